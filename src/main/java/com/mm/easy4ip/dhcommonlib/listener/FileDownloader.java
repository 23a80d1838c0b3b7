package com.mm.easy4ip.dhcommonlib.listener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a local media file into a folder under a new name, keeping its extension, and reports
 * through the convert listener as the SDK's file converter does: progress in percent, then code 5
 * when done, 2 on failure, 7 when stopped.
 */
public class FileDownloader {
    private volatile boolean stopped;

    public void download(ConvertListenerAdapter listener, String src, String saveDir, String name) {
        stopped = false;
        File in = new File(src);
        int dot = src.lastIndexOf('.');
        String ext = dot >= 0 ? src.substring(dot) : "";
        File out = new File(saveDir, name + ext);
        long total = Math.max(1, in.length());
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            int n;
            while ((n = is.read(buffer)) > 0) {
                if (stopped) {
                    listener.onError(7);
                    return;
                }
                os.write(buffer, 0, n);
                done += n;
                listener.onProgress((int) (done * 100 / total));
            }
        } catch (IOException e) {
            listener.onError(2);
            return;
        }
        listener.onError(5);
    }

    public void stop() {
        stopped = true;
    }
}
