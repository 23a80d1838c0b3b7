/*
 * Encrypts text to an uppercase hex string, and decrypts such hex back to text, with AES in ECB
 * mode with PKCS5 padding; both directions go through crypt. Plain text is taken as UTF-8, while
 * the key's bytes in the platform default charset are used directly as the AES key, so they must
 * be 16, 24 or 32 bytes long. Any failure, including empty input, a bad key or bad hex, yields
 * null instead of an exception.
 */
package com.mm.easy4ip.dhcommonlib.utils;

import android.text.TextUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static final String KEY_ALGORITHM = "AES";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String ALGORITHM = "AES/ECB/PKCS5Padding";

    /**
     * 加密
     *
     * @param source
     * @param key    加密密钥
     * @return
     */
    public static String encrypt(String source, String key) {
        return crypt(source, key, Cipher.ENCRYPT_MODE);
    }

    /**
     * @param text
     * @param key
     * @param mode 加密模式
     * @return
     */
    private static String crypt(final String text, final String key, final int mode) {
        try {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(key))
                return null;
            final boolean isEncrpt = (mode == Cipher.ENCRYPT_MODE);
            // Decryption input is hex, so it is turned back into bytes first; encryption input is
            // the UTF-8 bytes of the text.
            final byte[] source = isEncrpt ? text.getBytes(UTF8) : hexToBytes(text);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), KEY_ALGORITHM);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(mode, secretKeySpec);
            byte[] result = cipher.doFinal(source);
            return isEncrpt ? bytesToHex(result) : new String(result, UTF8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static String bytesToHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        String str = "";
        for (byte aB : b) {
            // Masking with 0xFF keeps the byte unsigned. For example, byte 10 gives "a", which is
            // padded to "0a" and output as "0A", and byte -1 gives "FF".
            str = Integer.toHexString(aB & 0xFF);
            if (str.length() == 1) {
                str = '0' + str;
            }
            sb.append(str.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 16进制字符串转字节数组
     *
     * @param b 16进制字符串
     * @return 返回的字节数组
     */
    private static byte[] hexToBytes(String b) {
        byte[] result = null;
        if (b.length() < 1) {
            return null;
        } else {
            // Each output byte takes two hex digits, computed as the high digit times 16 plus the
            // low digit; for example, "0A" gives 0*16+10 = 10. With an odd length the last digit
            // is not read, and a non-hex digit throws NumberFormatException, which crypt catches.
            result = new byte[b.length() / 2];
            for (int i = 0; i < b.length() / 2; i++) {
                int lent = Integer.parseInt(b.substring(i * 2, i * 2 + 1), 16) * 16
                        + Integer.parseInt(b.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (lent);
            }
            return result;
        }
    }

    /**
     * 解密
     *
     * @param enc
     * @param key 加密密钥
     * @return
     */
    public static String decrypt(String enc, String key) {
        return crypt(enc, key, Cipher.DECRYPT_MODE);
    }
}
