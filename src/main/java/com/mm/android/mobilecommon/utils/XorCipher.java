/*
 * Reversibly scrambles text by XOR-ing each UTF-8 byte with every key byte in turn. Applying all
 * the key bytes in sequence equals a XOR with one combined byte. encrypt and decrypt therefore do
 * the same work, and running the transform twice over the same bytes restores them.
 */
package com.mm.android.mobilecommon.utils;

import java.nio.charset.Charset;

/**
 * XORs every byte of the input with each byte of a fixed key.
 * This is not cryptographically strong.
 */
public class XorCipher {
    private static final String KEY_STRING = "FECOI()*&<MNCXZPKL";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static byte[] KEY_BYTES = KEY_STRING.getBytes(UTF8);

    public static byte[] encrypt(String input) {
        byte[] inputs = input.getBytes(UTF8);
        for (int i = 0, il = inputs.length; i < il; i++) {
            for (byte keyByte : KEY_BYTES) {
                inputs[i] ^= keyByte;
            }
        }
        return inputs;
    }

    public static byte[] decrypt(String output) {
        byte[] outputs = output.getBytes(UTF8);
        for (int i = 0, il = outputs.length; i < il; i++) {
            for (byte keyByte : KEY_BYTES) {
                outputs[i] ^= keyByte;
            }
        }
        return outputs;
    }
}
