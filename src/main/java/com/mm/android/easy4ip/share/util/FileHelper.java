/*
 * Deletes a single file or a whole directory tree by path and reports success as a boolean.
 * deletePath chooses by type; deleteDirectory walks the children depth-first, calling deleteFile
 * or itself, then removes the emptied directory.
 */
package com.mm.android.easy4ip.share.util;

import java.io.File;

public class FileHelper {
    /**
     * 删除单个文件或者文件夹
     * @param path 文件路径
     * @return 是否删除成功
     */
    public static boolean deletePath(String path) {
        // A missing path returns false rather than counting as already deleted.
        File f = new File(path);
        if (!f.exists()) {
            return false;
        }
        if (f.isFile()) {
            return deleteFile(path);
        } else {
            return deleteDirectory(path);
        }
    }

    // 删除文件
    private static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        boolean flag = false;
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    // 删除文件夹
    private static boolean deleteDirectory(String dirPath) {
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        File dirFile = new File(dirPath);
        boolean flag = true;
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        // A null listing, for example from an unreadable directory, fails the whole call.
        File[] listFiles = dirFile.listFiles();
        if (listFiles != null) {
            // The first child that fails to delete stops the walk, and the children removed before
            // it stay deleted. An empty directory keeps flag true, so the directory itself is
            // still deleted.
            for (File listFile : listFiles) {
                if (listFile.isFile()) {
                    flag = deleteFile(listFile.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                } else {
                    flag = deleteDirectory(listFile.getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        } else return false;
        if (!flag) {
            return false;
        }
        return dirFile.delete() ? true : false;
    }
}
