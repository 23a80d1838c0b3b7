/*
 * Blocking whole-file helpers that close the streams they open in finally blocks and pass
 * IOExceptions on to the caller.
 */
package com.mm.android.mobilecommon.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Whole-file reads, writes and copies.
 */
public class FileStreamUtils {
    public static byte[] readFileBytes(String path) throws IOException {
        File file = new File(path);
        // The array is sized from the file's length up front, so the file must fit in an int-sized
        // array; for a missing file the length is 0 and FileInputStream then throws.
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int off = 0;
            int n;
            // read may return fewer bytes than asked for, so the loop keeps reading at offset off
            // until the array is full or the stream ends.
            while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
                off += n;
            }
        } finally {
            in.close();
        }
        return data;
    }

    public static void writeBytesToFile(String path, byte[] data) throws IOException {
        OutputStream out = new FileOutputStream(path);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        InputStream in = new FileInputStream(from);
        OutputStream out;
        try {
            out = new FileOutputStream(to);
        } catch (IOException e) {
            // If the target can't be opened, the input that is already open is closed here before
            // rethrowing, because the finally below covers only the copy.
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
