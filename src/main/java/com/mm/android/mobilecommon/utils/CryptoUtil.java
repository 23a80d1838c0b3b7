/*
 * Provides SHA-1 hex digests, hex formatting, and AES/CBC/PKCS5Padding string encryption and
 * decryption keyed from a password. encrypt and decrypt call aesEncrypt or aesDecrypt, which
 * derive the same key through deriveKey: the SHA-1 of the password wrapped in KEY_PREFIX and
 * KEY_SUFFIX, cut to 32 hex characters and turned into bytes by XorCipher. Encrypted bytes are
 * written out with HexCodec, and decrypt reads its input with TextCodec before deciphering.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    public static final String KEY_PREFIX = "<key-prefix>";
    public static final String KEY_SUFFIX = "<key-suffix>";
    public static final String VENDOR_KEY = "SAMPLEVENDOR";
    private static final String HEX_DIGITS = "0123456789ABCDEF";
    private static final String AES_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String AES_ALGORITHM = "AES";
    private static final String PRNG_ALGORITHM = "SHA1PRNG";
    private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    /**
     * Returns 40 lowercase hex characters, or null if the platform lacks SHA-1.
     */
    public static String sha1(String inStr) {
        byte[] inData = inStr.getBytes(UTF8_CHARSET);
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("SHA-1");
            md.update(inData);

            byte[] bytes = md.digest();
            return toHexString(bytes);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String encrypt(String context, String key) {
        String result = context;

        // Null or empty input is returned as is, without encryption. Any failure during encryption
        // yields null, so null means failure rather than empty input.
        if (!TextUtils.isEmpty(context)) {
            try {
                byte[] enc = aesEncrypt(context.getBytes(UTF8_CHARSET), key);
                result = HexCodec.encode(enc);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    public static String toUpperHex(byte[] raw) {
        if (raw == null) return "";
        StringBuffer sb = new StringBuffer(raw.length * 2);
        for (byte b : raw) {
            CryptoUtil.appendHexByte(sb, b);
        }
        return sb.toString();
    }

    public static void appendHexByte(StringBuffer sb, byte b) {
        // Appends the high nibble, then the low nibble. The mask strips sign extension, so byte -1
        // gives (b >> 4) & 0xf = 15 and appends "FF".
        sb.append(HEX_DIGITS.charAt((b >> 4) & 0xf));
        sb.append(HEX_DIGITS.charAt(b & 0xf));
    }

    public static byte[] aesEncrypt(byte[] byteContext, String key) throws Exception {
        byte[] rawKey = deriveKey(key);
        SecretKeySpec keySpec = new SecretKeySpec(rawKey, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);

        byte[] iv = new byte[cipher.getBlockSize()];
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        return cipher.doFinal(byteContext);
    }

    public static String decrypt(String context, String key) {
        String result = context;

        if (!TextUtils.isEmpty(context)) {
            try {
                byte[] enc = aesDecrypt(TextCodec.decode(context), key);
                result = new String(enc);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
        }

        return result;
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking with 0xFF turns negative bytes into 0..255, so -1 becomes "ff". Single
            // digits get a leading zero, so 5 becomes "05", and each byte yields two lowercase
            // characters.
            String tmp = Integer.toHexString(b & 0xFF);
            if (tmp.length() == 1) {
                sb.append("0");
            }
            sb.append(tmp);
        }

        return sb.toString();
    }

    private static byte[] deriveKey(String password) {
        StringBuffer tmpKey = new StringBuffer(32);
        String digestText = KEY_PREFIX + password + KEY_SUFFIX;
        tmpKey.append(sha1(digestText));
        // Padding covers digest text shorter than 32 characters; a full 40-character SHA-1 hex
        // string is instead cut to its first 32 characters below.
        while (tmpKey.length() < 32) {
            tmpKey.append("0");
        }

        // make sure the key length is 32
        if (tmpKey.length() > 32) {
            tmpKey.setLength(32);
        }

        String rawKey = tmpKey.toString();
        return XorCipher.encrypt(rawKey);
    }

    public static byte[] aesDecrypt(byte[] byteContext, String key) throws Exception {

        byte[] rawKey = deriveKey(key);
        SecretKeySpec keySpec = new SecretKeySpec(rawKey, AES_ALGORITHM);
        Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
        byte[] iv = new byte[cipher.getBlockSize()];
        AlgorithmParameterSpec ivSpec = new IvParameterSpec(iv);

        // Decryption must use the same derived key and transformation as aesEncrypt. A wrong key
        // or corrupted input can make doFinal throw BadPaddingException, which decrypt turns into
        // null.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        return cipher.doFinal(byteContext);
    }
}
