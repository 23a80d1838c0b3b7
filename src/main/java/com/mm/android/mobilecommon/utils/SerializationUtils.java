package com.mm.android.mobilecommon.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <p>
 * A helper class for Serialization, used to deep-copy objects.
 * </p>
 *
 */
public final class SerializationUtils {

     /**
     * Custom method to copy the object
     *
     * @param obj  Object
     * @return T
     * @see #serialize(Serializable)
     */
    @SuppressWarnings("unchecked")
  	public static <T> T deepCopy(Serializable obj) {
    	if (null == obj) return null;  
        return (T) deserialize(serialize(obj));  
  	}

    /**
     * Deserializes an Object from the input byte array.
     *
     * @param objectData The byte array
     * @return deserialized object
     * @see #serialize(Serializable)
     */
    private static Object deserialize(byte[] objectData) {
    	Object obj = null;  
    	if (null != objectData) {  
        	ObjectInputStream in = null;  
        	try {  
            	in = new ObjectInputStream(new ByteArrayInputStream(objectData));  
            	obj = in.readObject();  
        	} catch (Exception e) {  
        	    e.printStackTrace();  
        	} finally {  
        	    if (null != in) {  
            		try {  
                		in.close();  
            		} catch (IOException e) {  
                		e.printStackTrace();  
            		}  
        	    }  
        	}  
    	}  
    	return obj;  
    }
    
    /**
     * Serializes a Java Object to a byte array
     *
     * @param obj  The object
     * @return serialized byte array
     */
    private static byte[] serialize(Serializable obj) {
        byte[] objectData = null;  
        if (null != obj) {  
            ObjectOutputStream out = null;  
            try {  
                ByteArrayOutputStream bos = new ByteArrayOutputStream();  

                out = new ObjectOutputStream(bos);  
                out.writeObject(obj);  
                objectData = bos.toByteArray();  
            } catch (Exception e) {  
                e.printStackTrace();  
            } finally {  
                if (null != out) {  
                    try {  
                        out.close();  
                    } catch (IOException e) {  
                        e.printStackTrace();  
                    }  
                }  
            }  
        }  
        return objectData;  
    }
	
}
