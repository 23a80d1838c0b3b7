// Stand-in for the cloud platform's client SDK utility com.telberen.utils.Base64, which can't be had here.
package com.telberen.utils;

public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
