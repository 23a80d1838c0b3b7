/*
 * Encrypts and decrypts text with AES through the JDK Cipher API. encrypt turns UTF-8 text into an
 * uppercase hex string of the cipher output, and decrypt turns such a hex string back into UTF-8
 * text. Both public methods hand off to one crypt routine, which uses the cipher mode to choose
 * how input is decoded and output is encoded. Two private helpers convert between bytes and
 * two-characters-per-byte hex.
 */
package com.mm.android.oemconfigmodule.crypto;

import android.text.TextUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @describe AES加解密算法
 */
public class CipherUtil {
	public static final String MOBILE_ID = "YOUR_MOBILE_ID";
	public static final String OVERSEA_APP_ID = "YOUR_OVERSEA_APP_ID";

	private static final String CIPHER_TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String CIPHER_ALGORITHM = "AES";
	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /** 
     * 加密 
     */  
    public static String encrypt(String content, String key) {  
        return crypt(content, key, Cipher.ENCRYPT_MODE);  
    }
    
    /** 
     * 解密 
     */  
    public static String decrypt(String encryptResult, String key) {  
        return crypt(encryptResult, key, Cipher.DECRYPT_MODE);  
    }  
      
    /**
     * Returns null when the input or key is null or empty, and also when any step throws. The
     * exception is only printed, so a key of the wrong length, non-hex input or a wrong key on
     * decrypt (a padding failure) all end in null rather than an error for the caller.
     */
    private static String crypt(String input, String key, int opmode){
        String output = null;  
        try {  
        	byte[] byContent = null;  
        	boolean bIsEncrypt = opmode == Cipher.ENCRYPT_MODE;
        	if (TextUtils.isEmpty(input) || TextUtils.isEmpty(key)) {  
        		return output;  
        	}  
        	byContent = bIsEncrypt ? input.getBytes(UTF8_CHARSET) : hexToBytes(input);  
    		// The key string's bytes are used directly as the AES key, so they must come to 16, 24
    		// or 32 bytes, or init throws and crypt returns null.
    		SecretKeySpec key1 = new SecretKeySpec(key.getBytes(), CIPHER_ALGORITHM);
    		Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORMATION);
    		cipher.init(opmode, key1);  
    		byte[] result = cipher.doFinal(byContent);  
    		output = bIsEncrypt ? bytesToHex(result) : new String(result, UTF8_CHARSET);  
        } catch (Exception e) {  
        	e.printStackTrace();  
        }  
        return output;
    }
    
    
    /** 
     * byte数组转换为16进制字符串 
     * @param bytes byte数组 
     * @return 16进制字符串 
     */  
    private static String bytesToHex(byte[] bytes) {  
        final StringBuilder sb = new StringBuilder();  
        int value;  
        for (byte b : bytes) {  
            // Masking with 0xFF maps a negative byte into 0..255 before formatting; byte -1
            // becomes 255, which formats as "ff" and is appended as "FF".
            value = b & 0xFF;  
            String tem = Integer.toHexString(value);  
            // Pads values below 16 so every byte takes exactly two characters; 10 formats as "a",
            // becomes "0a" and is appended as "0A". hexToBytes depends on this fixed width.
            if (tem.length() == 1)  
            	tem = "0"+tem;  
            sb.append(tem.toUpperCase());  
        }  
        return sb.toString();  
    }  
    
    /** 
     * 16进制字符串转换为byte数组 
     * @param hex 16进制的字符串 
     * @return byte数组 
     */  
    private static byte[] hexToBytes(String hex) {  
        if (hex.length() < 1) {  
            return null;  
        } else {  
            // Reads two characters per byte: "1F" gives high 1 and low 15, so 1*16+15 = 31. A
            // character that is not hex makes parseInt throw, and crypt catches that and returns
            // null.
            byte[] result = new byte[hex.length() / 2];  
            for (int i = 0; i < hex.length() / 2; i++) {  
                int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), 16);  
                int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), 16);  
                result[i] = (byte) (high * 16 + low);  
            }  
            return result;  
        }  
    }  
}
