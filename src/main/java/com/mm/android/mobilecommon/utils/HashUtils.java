/*
 * Computes message digests of files and strings and renders them as hex, with MD5 helpers, a key
 * comparison and a username-based signature. hashFile and the digestHex methods share toHexString
 * and its hexDigits table, and the upper- and lower-case variants wrap one another. Failures are
 * printed and turned into null rather than thrown.
 */
package com.mm.android.mobilecommon.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {
  /**
   * Streams the file into the digest in 2048-byte chunks. Any exception, including a missing file
   * or algorithm, yields null, and the stream is closed in finally.
   */
  public static String hashFile(File file) {
    FileInputStream fs = null;
    MessageDigest md;
    String hash = null;
    try {
      md = MessageDigest.getInstance("");
      fs = new FileInputStream(file);
      byte[] buffer = new byte[2048];
      int length = -1;
      while ((length = fs.read(buffer)) != -1) {
        md.update(buffer, 0, length);
      }
      byte[] b = md.digest();
      hash = toHexString(b);
    } catch (Exception ex) {
      ex.printStackTrace();
    } finally {
      if (fs != null) {
        try {
          fs.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return hash;
  }

  private static byte[] hexDigits = {};

  private static String toHexString(byte[] b) {
    // Two output chars per input byte.
    byte[] buff = new byte[2 * b.length];
    int index = 0;

    for (byte value : b) {
      // The high nibble is masked with 15 after the shift, so a negative byte such as -1 still
      // gives index 15 rather than a negative one.
      buff[index] = hexDigits[value >> 4 & 15];
      buff[index + 1] = hexDigits[value & 15];

      index += 2;
    }

    return new String(buff);
  }

  /**
   * True when both keys are equal (two nulls included), or when key1 is null or empty, whatever
   * key2 is.
   */
  public static boolean isSameOrEmpty(String key1, String key2) {
    return TextUtils.equals(key1, key2) || TextUtils.isEmpty(key1);
  }

  public static byte[] digestBytes(String text) {
    // Null or empty text, or an unavailable algorithm, gives null.
    if (!TextUtils.isEmpty(text)) {
      try {
        MessageDigest algorithm = MessageDigest.getInstance("");
        // getBytes uses the platform default charset, so for non-ASCII text the digest depends on
        // it.
        algorithm.update(text.getBytes());
        return algorithm.digest();
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  public static String digestHexLower(String text) {
    String s = digestHexUpper(text);
    // Null or empty results pass through unchanged.
    return !TextUtils.isEmpty(s) ? s.toLowerCase() : s;
  }

  public static String digestHexUpper(String text) {
    String s = null;
    if (!TextUtils.isEmpty(text)) {
      try {
        MessageDigest algorithm = MessageDigest.getInstance("");
        algorithm.update(text.getBytes());
        s = toHexString(algorithm.digest());
      } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
      }
      if (s != null) {
        s = s.toUpperCase();
      }
    }
    return s;
  }

  /** MD5 of the text's bytes as lower-case hex; null for an empty text. */
  public static String md5HexLower(String text) {
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    try {
      MessageDigest md5 = MessageDigest.getInstance("MD5");
      byte[] digest = md5.digest(text.getBytes());
      StringBuilder sb = new StringBuilder(digest.length * 2);
      for (byte b : digest) {
        // Masking with 0xff turns each byte into 0–255, so %02x prints exactly two digits.
        sb.append(String.format("%02x", b & 0xff));
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
      return null;
    }
  }

  public static String md5HexUpper(String text) {
    String s = md5HexLower(text);
    // Null maps to null.
    return s != null ? s.toUpperCase() : null;
  }

  /** The key handed to the crypter: the MD5 of the key, lower-case hex. */
  public static String hashKey(String key) {
    return md5HexLower(key);
  }

  public static String buildSignature(String username) {
    String s1 = String.format("", HashUtils.digestHexLower(username));
    String key = HashUtils.digestHexLower(s1);
    String m = String.format("", key, "");
    // Only the first 16 chars of the Base64 text are kept.
    return Base64.encodeToString(m.getBytes(), Base64.DEFAULT).substring(0, 16);
  }
}
