/*
 * Copies a file into memory in 8 KB chunks and returns its bytes; every read failure becomes null.
 */
package com.mm.android.mobilecommon.takephoto.uitl;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an image file whole.
 */
public class TImageFiles {
    /** The file's bytes; null when it can't be read. */
    public static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A missing file also ends up here, because FileNotFoundException is an IOException.
            return null;
        } finally {
            if (in != null) {
                // A failure while closing is ignored, because the bytes were already copied into
                // the result.
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
