/*
 * Image downloader for Universal Image Loader that can decrypt cloud images. Non-HTTPS URIs go to
 * the base downloader. An HTTPS body is read whole into memory. If a Bundle extra is supplied and
 * the body begins with the marker "DHAV", the bytes are decrypted with a hashed key and then
 * retried with the device serial; if both attempts fail, the bytes are returned as received. A
 * malformed URI yields null.
 */
package com.mm.android.easy4ip.share;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.lorreno.lcsdk.LCSDK_Crypter;
import com.mm.android.common.util.HashUtils;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.logic.util.CodecUtils;
import com.nostra13.universalimageloader.core.assist.FlushedInputStream;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;

public class SecureImageDownloader extends BaseImageDownloader {
	
	public static final String tag = SecureImageDownloader.class.getName();
	
	/**
	 * These timeouts go to the base downloader through the public constructor and are also set on
	 * the HTTPS connection below.
	 */
	private static final int connectTimeoutMs=5000;
    private static final int readTimeoutMs=20000;
	
	/**
	 * Reads in 512 KiB (524288-byte) chunks and always closes the stream. An IOException is
	 * printed and null is returned, so a partial read is never passed on as complete.
	 */
	private byte[] readFully(InputStream in){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[524288];
		int count;
		try {
			while (-1 != (count = in.read(buffer))) {
				baos.write(buffer, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally{
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
      
      return baos.toByteArray();

	}
	
	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {		
		InputStream imagesStream = null;		
		URL url = null;
		try{
			url = new URL(imageUri);
		}catch(MalformedURLException e){
			Log.e(tag, e.getMessage(), e);
		}
		
		if(url!=null){			
			// HTTP and every other scheme take the base download path; only HTTPS is handled here.
			switch(Scheme.ofUri(imageUri)){
			case HTTP:
			default:
				imagesStream = super.getStreamFromNetwork(imageUri, extra);
				break;
			case HTTPS:
		        HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();

		        conn.setConnectTimeout(connectTimeoutMs);
		        conn.setReadTimeout(readTimeoutMs);
		        conn.connect();
		        
		        byte[] encArr = readFully(conn.getInputStream());
		        if(encArr == null) throw new IOException("Image download incomplete: " + imageUri);
		        // extra must be a Bundle or null; any other type throws ClassCastException here.
		        Bundle extraData = (Bundle)extra;
		        // The whole body is decoded as UTF-8 only to test its prefix.
		        if(extraData != null && CodecUtils.decodeUtf8(encArr).startsWith("DHAV")){
		        	String devSN = extraData.getString(AppConstant.IntentExtras.devSN);
		        	String key = extraData.getString("cloudPwd");
		        	// A missing or empty cloudPwd falls back to the serial, so the first attempt
		        	// then uses the serial.
		        	if(key==null || key.length()==0) key=devSN;
		        	byte[] outBuf = new byte[524288];
		    		// outSize[0] goes in as the buffer capacity, 524288 bytes. After a successful
		    		// call it holds the decrypted length, which is used to wrap outBuf.
		    		int[] outSize = new int[2];
		    		outSize[0] = outBuf.length;
		    		int ret = -1; 
		    		
		        	try {
		        		// A NoSuchAlgorithmException leaves ret at -1, which leads to the second
		        		// attempt.
		        		ret = LCSDK_Crypter.decryptDataWithoutHead(encArr, encArr.length, HashUtils.hash(key).toLowerCase(), outBuf, outSize);
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
		    		if(ret==0){
		    			imagesStream = new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(outBuf, 0, outSize[0])));
		    		}else{
		    			// 第二次尝试使用设备序列号解密
		    			if(key!=null && key.equals(devSN)){
		    				devSN = ShareHelper.resolveCloudPassword(devSN);
		    			}
		    			
		    			// A fresh buffer and a reset capacity keep the failed first call's output
		    			// and size out of the retry.
		    			outBuf = new byte[524288];
			    		outSize[0] = outBuf.length;
		    			
		    			try {
		    				ret = LCSDK_Crypter.decryptDataWithoutHead(encArr, encArr.length, HashUtils.hash(devSN).toLowerCase(), outBuf, outSize);
						} catch (NoSuchAlgorithmException e) {
							e.printStackTrace();
						}
						if(ret==0){
			    			imagesStream = new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(outBuf, 0, outSize[0])));
			    		}else{
			    			// Both attempts failed, so the bytes go on still encrypted.
			    			imagesStream = new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(encArr)));
			    		}
		    		}
		        }else{
		        	imagesStream = new FlushedInputStream(new BufferedInputStream(new ByteArrayInputStream(encArr)));
		        }
		        
				break;
			}
		}
		return imagesStream;
	}

	 /**
	  * Uses a 5000 ms connect timeout and a 20000 ms read timeout.
	  */
	 public SecureImageDownloader(Context context) {
		  this(context, connectTimeoutMs, readTimeoutMs);
	 }
	  
	
	 private SecureImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
	 }
}
