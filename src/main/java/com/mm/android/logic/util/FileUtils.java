/*
 * File helpers: moving database and other files to new names, checking names for an .mp4 part, and
 * copying a file while reporting percentage progress to a listener. renameDatabase resolves both
 * names through the application's database path and hands them to renameFile, which AppPrefs and
 * MediaDirs also call.
 */
package com.mm.android.logic.util;

import android.content.Context;

import com.mm.easy4ip.dhcommonlib.listener.ConvertListenerAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static File getDatabaseFile(Context context, String databaseName) {
        String databasePath = context.getApplicationContext().getDatabasePath(databaseName).getPath();
        return new File(databasePath);
    }

    public static boolean renameDatabase(Context context, String originDbName, String newDbName) {
        File originDbFile = getDatabaseFile(context, originDbName);
        File newDbFile = getDatabaseFile(context, newDbName);
        return renameFile(originDbFile, newDbFile);
    }

    public static boolean renameFile(File originFile, File newFile) {
        boolean result = false;
        // A missing origin gives false without touching the target; otherwise any existing target
        // is deleted first so the origin takes its place, and the result is what renameTo returns.
        if (originFile.exists()) {
            if (newFile.exists()) {
                newFile.delete();
            }

            result = originFile.renameTo(newFile);
        }

        return result;
    }

    public static boolean isMp4File(String fileName) {
        // Matching ignores case, and contains also accepts ".mp4" in the middle, e.g.
        // "clip.mp4.tmp" gives true.
        return fileName.toLowerCase().endsWith(".mp4") || fileName.toLowerCase().contains(".mp4");
    }

    public static void copyFile(ConvertListenerAdapter convertListener, String src, String dest) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        float total = 0;
        File file = new File(src);
        // No listener call is made when the source is missing.
        if (!file.exists()) {
            return;
        }
        try {
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dest);
            byte[] bytes = new byte[1024];
            int len = 0;

            while ((len = inputStream.read(bytes)) != -1) {
                total += len;
                outputStream.write(bytes, 0, len);
                // total is a float so the division keeps its fraction: 1536 of 2048 bytes gives
                // 75; the cap holds it at 100 if the file grows during the copy. An empty source
                // never enters the loop, so a length of 0 is never divided by.
                int progress = (int) (total / file.length() * 100);
                if (progress > 100) {
                    progress = 100;
                }
                convertListener.onProgress(progress);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including opening either stream, reports error 6 after the stack trace;
            // the streams are still closed in finally.
            convertListener.onError(6);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
