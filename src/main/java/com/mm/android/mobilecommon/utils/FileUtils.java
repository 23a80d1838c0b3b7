/*
 * Most helpers accept a null path and report failure as false, an empty result or zero, while
 * downloadFile throws IOException instead. The delete and search helpers walk directory trees
 * recursively through listFiles. downloadFile streams an HTTP response to disk and then hands the
 * file to an optional decoder.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * File helpers: delete, rename, search by name, assets, URIs and downloads.
 */
public class FileUtils {

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        // Only regular files are deleted; a directory or a missing path gives false, and trees go
        // through deleteFileOrDirectory.
        return file != null && file.isFile() && file.delete();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFileOrDirectory(String path) {
        return path != null && deleteFileOrDirectory(new File(path));
    }

    public static boolean deleteFileOrDirectory(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory. Failures
        // on children are not reported; only the final delete of this file decides the result.
        if (file.isDirectory()) {
            // listFiles returns null when the directory can't be read; the loop is then skipped,
            // and the delete below fails if anything remains inside.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFileOrDirectory(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean renameFile(String oldPath, String newPath) {
        if (oldPath == null || newPath == null) {
            return false;
        }
        File from = new File(oldPath);
        // A missing source gives false without any attempt; renameTo can also fail, for example
        // across file systems, and then returns false.
        return from.exists() && from.renameTo(new File(newPath));
    }

    /** Renames and reports nothing. */
    public static void renameFileSilently(String oldPath, String newPath) {
        renameFile(oldPath, newPath);
    }

    /** Adds to out the paths of all files under dir (searched deeply) whose name ends with suffix. */
    public static void findFilesByName(String dir, List<String> out, String suffix) {
        // out is appended to and never cleared, so the results of several calls collect in one
        // list; a null suffix adds every file found.
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        // null means dir is not a directory or can't be read, and this branch then ends quietly.
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                findFilesByName(f.getPath(), out, suffix);
            } else if (suffix == null || f.getName().endsWith(suffix)) {
                out.add(f.getPath());
            }
        }
    }

    public static long getExternalAvailableBytes() {
        File dir = Environment.getExternalStorageDirectory();
        // A null or missing external storage directory is reported as 0 bytes free.
        if (dir == null || !dir.exists()) {
            return 0;
        }
        StatFs stat = new StatFs(dir.getPath());
        return stat.getAvailableBytes();
    }

    public static Uri getUriForFile(Context context, File file) {
        // Builds a plain file: URI from the path; the context is not used.
        return Uri.fromFile(file);
    }

    public static Uri getImageUri(Context context, File file) {
        return getUriForFile(context, file);
    }

    /** The whole asset as UTF-8 text; "" when it can't be read. */
    public static String readAssetAsString(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decodes all the collected bytes as one UTF-8 string, so a multi-byte character split
            // across two buffer reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Downloads url into path, then hands the file to the decoder (which decrypts it in place). */
    public static File downloadFile(String url, String path, FileImageDecoder decoder) throws IOException {
        // openConnection does not connect yet. The request is sent when getInputStream is called
        // below, and that call throws IOException on connection errors and on an HTTP error
        // status.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        File file = new File(path);
        if (file.getParentFile() != null) {
            // Creates missing parent folders so that FileOutputStream can create the file.
            file.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            // Runs even when the copy fails and releases the connection; in that case a partly
            // written file is left at path.
            connection.disconnect();
        }
        // With no decoder, the downloaded file is returned as is; otherwise the method returns
        // whatever file the decoder returns.
        return decoder != null ? decoder.fileImageDecode(file) : file;
    }
}
