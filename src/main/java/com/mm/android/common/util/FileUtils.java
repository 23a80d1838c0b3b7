package com.mm.android.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * Helpers for copying files, looking up MediaStore thumbnails, listing and grouping files, and
 * deleting files and directories.
 */
public class FileUtils {

    /**
     * Copy a file
     * 
     * @param srcFile
     *            the source file
     * @param destFile
     *            the file to write
     * @return elapsed milliseconds
     * @throws IOException
     */
    public static final long copyFile(File srcFile, File destFile)
            throws IOException {
        // The measured time also covers opening both files.
        long start = new Date().getTime();
        long end;
        FileInputStream fromFileStream = null;
        FileOutputStream destFileStream = null;
        FileChannel fromFileChannel = null;
        FileChannel destFileChannel = null;
        try {
            fromFileStream = new FileInputStream(srcFile);
            destFileStream = new FileOutputStream(destFile);
            fromFileChannel = fromFileStream.getChannel();
            destFileChannel = destFileStream.getChannel();

            // At most 20 MiB (20971520 bytes) goes per transferTo call. For example, a 50 MiB file
            // takes three passes of 20, 20 and 10 MiB.
            int maxCount = 20 * 1024 * 1024;
            while (fromFileChannel.position() != fromFileChannel.size()) {

                int count = 0;
                if ((fromFileChannel.size() - fromFileChannel.position()) < maxCount) {

                    count = (int) (fromFileChannel.size() - fromFileChannel
                            .position());
                } else {
                    count = maxCount;
                }
                // transferTo with an explicit position leaves the channel position unchanged,
                // which is why the position is advanced by hand on the next line.
                fromFileChannel.transferTo(fromFileChannel.position(), count,
                        destFileChannel);
                fromFileChannel.position(fromFileChannel.position() + count);
            }
            end = new Date().getTime();
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after printing, so callers still see the failure and the
            // return below is never reached. Closing happens in finally.
            throw e;
        } finally {
            // Channels are closed before their streams. Errors while closing are printed and not
            // thrown.
            try {
                if (fromFileChannel != null) {
                    fromFileChannel.close();
                }
                if (destFileChannel != null) {
                    destFileChannel.close();
                }
                if (fromFileStream != null) {
                    fromFileStream.close();
                }
                if (destFileStream != null) {
                    destFileStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return end - start;
    }

    /**
     * Look up the thumbnail of an image, falling back to the image path
     * 
     * @param mContext
     * @param mPath
     * @return String
     */
    private static String queryThumbnailPath(Context mContext, String mPath) {
        // The first query finds the image's MediaStore id by its file path, and the second finds
        // the thumbnail row by that id. A null cursor or an empty result falls back to mPath.
        String whereClause = "_data = ?";
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { "_id" }, whereClause, new String[] { mPath }, null);
        if (cursor == null) {
            return mPath;
        }
        // If no image row matches, the id stays -1 and the thumbnail query looks for image_id
        // '-1'.
        int _ID = -1;
        if (cursor.moveToFirst()) {
            _ID = cursor.getInt(cursor.getColumnIndex("_ID"));
        }
        cursor.close();

        String[] THUMB = { "_data" };
        whereClause = "image_id = '" + _ID + "'";
        cursor = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, THUMB, whereClause,
                null, null);
        if (cursor == null) {
            return mPath;
        }
        String thumbnail = mPath;
        if (cursor.moveToFirst()) {
            thumbnail = cursor.getString(cursor.getColumnIndex("_data"));
        }
        cursor.close();

        return thumbnail;
    }

    /**
     * Parse the date from a file name, 20140505100133.jpg gives 2014-05-05
     * 
     * @param name
     * @return String
     */
    public static String parseDateFromFileName(String name) {
        // The file name after the last slash must start with yyyyMMdd: "/x/20140505100133.jpg"
        // gives "2014-05-05". Shorter names throw StringIndexOutOfBoundsException.
        int startIndex = name.lastIndexOf("/") + 1;
        String date = name.substring(startIndex, startIndex + 4) + "-"
                + name.substring(startIndex + 4, startIndex + 6) + "-"
                + name.substring(startIndex + 6, startIndex + 8);
        return date;
    }

    /**
     * Obtain all the picture paths of a directory
     * 
     * @param abPath
     *            directory path
     * @param imgPathList
     *            all image paths found
     * @param presetImgPathList
     *            image paths with the tmp suffix
     * @param thumbImgPathList
     *            thumbnails of the suffixed paths
     * @param decorate
     *            second name filter
     * @param extension
     *            first name filter
     * @param tmp
     *            suffix for the suffixed paths
     */
    public static void collectFilesWithThumbnails(Context ctx,
            String abPath, ArrayList<String> imgPathList,
            ArrayList<String> presetImgPathList,
            ArrayList<String> thumbImgPathList, String decorate,
            String extension, String tmp) {
        // Both filters append to imgPathList after anything it already holds, so a name matching
        // both filters is listed twice.
        listFilesRecursive(abPath, imgPathList, extension);
        listFilesRecursive(abPath, imgPathList, decorate);
        // The loop also covers entries that were in imgPathList before this call.
        for (int i = 0; i < imgPathList.size(); i++) {
            // The path is cut at the first dot of the file name; directory names are kept. For
            // example, "/sd/20140505.jpg" with tmp "_p.jpg" gives "/sd/20140505_p.jpg".
            String imgPath = imgPathList.get(i);
            int dot = imgPath.indexOf(".", imgPath.lastIndexOf("/") + 1);
            String presetImg = (dot == -1 ? imgPath : imgPath.substring(0, dot)) + tmp;
            presetImgPathList.add(presetImg);
            // thumbImgPathList stays index-aligned with presetImgPathList.
            thumbImgPathList.add(queryThumbnailPath(ctx, presetImg));
        }
    }

    /**
     * Group the files of a directory by date
     * 
     * @param ctx
     *            Context
     * @param path
     *            File path
     * @param fileList
     *            Single picture files
     * @param thumbnailList
     *            Single picture thumb files
     * @param grouppedList
     *            Grouped files in groups of 2014-05-05, 2014-05-06, etc
     * @param extension
     *            File extension such as .jpg or .mp4
     */
    public static void groupFilesByDate(Context ctx, String path,
            ArrayList<String> fileList, ArrayList<String> thumbnailList,
            HashMap<String, ArrayList<String>> grouppedList, final String extension) {
        if (path == null) {
            return;
        }
        // The name is lowercased but extension is not, so extension must be passed in lowercase to
        // match.
        File[] cloudFileList = new File(path).listFiles(new FileFilter() {

            @Override
            public boolean accept(File pathname) {
                return pathname.getName().toLowerCase().endsWith(extension);
            }

        });
        if (cloudFileList != null) {
            // Sorting is descending by path, so yyyyMMdd names come newest first and files with
            // the same date sit next to each other. The grouping below relies on that order.
            Arrays.sort(cloudFileList, new Comparator<File>() {

                public int compareFilesDescending(File file0, File file1) {
                    return file1.compareTo(file0);
                }

                @Override
                public int compare(File lhs, File rhs) {
                    return compareFilesDescending(lhs, rhs);
                }
            });
            String date = "";

            ArrayList<String> filesInfo = new ArrayList<String>();

            File[] files = cloudFileList;
            int length = files.length;
            for (int i = 0; i < length; i++) {
                File cloudFile = files[i];
                // Files inside subdirectories go into fileList only. They get no thumbnail entry
                // and no date group.
                if (cloudFile.isDirectory()) {
                    listFilesRecursive(cloudFile.getPath(), fileList, extension);
                } else {
                    fileList.add(cloudFile.getPath());
                    thumbnailList.add(queryThumbnailPath(ctx, cloudFile.getPath()));
                    String recordPath = cloudFile.getPath();
                    String newDate = parseDateFromFileName(recordPath);
                    // The first file sets the current date.
                    if (TextUtils.isEmpty(date)) {
                        date = newDate;
                    }
                    if (newDate.equals(date)) {
                        filesInfo.add(recordPath);

                    } else {
                        // A change of date stores the running group and starts a new one holding
                        // this file.
                        grouppedList.put(date, filesInfo);
                        date = newDate;
                        filesInfo = new ArrayList<String>();
                        filesInfo.add(recordPath);
                    }
                    // The last element stores the group that is still open.
                    if (i == length - 1) {
                        grouppedList.put(date, filesInfo);
                    }
                }
            }
        }
    }

    /**
     * Obtain a list of files in the form of a directory and root directory file
     * FileList
     * 
     * @param path
     *            File path
     * @param filePathList
     *            The path of all files, including subdirectories
     * @param extension
     *            File extension
     * @return void
     */
    public static void listFilesRecursive(String path,
            ArrayList<String> filePathList, final String extension) {
        if (path == null) {
            return;
        }
        // A name is accepted if it contains extension anywhere, so "a.jpg.bak" matches ".jpg". A
        // subdirectory is only entered when its own name matches too.
        File[] fileList = new File(path).listFiles(new FileFilter() {

            @Override
            public boolean accept(File file) {
                return file.getName().toLowerCase().endsWith(extension)
                        || file.getName().toLowerCase().contains(extension);
            }
        });

        if (fileList != null) {
            // Entries are visited in descending path order, and subdirectory results are appended
            // depth-first.
            Arrays.sort(fileList, new Comparator<File>() {

                public int compareFilesDescending(File file0, File file1) {
                    return file1.compareTo(file0);
                }

                @Override
                public int compare(File lhs, File rhs) {
                    return compareFilesDescending(lhs, rhs);
                }
            });

            for (File file : fileList) {
                if (file.isDirectory()) {
                    listFilesRecursive(file.getPath(), filePathList, extension);
                } else {
                    filePathList.add(file.getPath());
                }
            }
        }
    }

    /**
     * Copy an asset file into the target directory
     * 
     * @return boolean
     */
    public static boolean copyAssetToFile(final Context context,
            final String assetFileName, final String targetFileFullPathString) {

        try {
            File cacheFileDirectory = new File(targetFileFullPathString);

            // targetFileFullPathString is treated as a directory, and the asset is written inside
            // it under its own name. An existing file of that name is overwritten.
            if ((cacheFileDirectory.exists() || cacheFileDirectory.mkdirs())) {
                File targetFile = new File(cacheFileDirectory, assetFileName);
                if (targetFile.exists() || targetFile.createNewFile()) {
                    InputStream myInput = context.getAssets().open(
                            assetFileName);
                    FileOutputStream myOutput = null;
                    try {
                        myOutput = new FileOutputStream(targetFile);

                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = myInput.read(buffer)) > 0) {
                            myOutput.write(buffer, 0, length);
                        }
                    } finally {
                        try {
                            if (myOutput != null) {
                                myOutput.close();
                            }
                        } finally {
                            myInput.close();
                        }
                    }
                    return true;
                }
            }
        } catch (IOException e) {
            // Only IOException is caught, and it is reported as false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Create each directory of a relative path
     * 
     * @param dir
     * @param path
     * @return boolean
     */
    public static boolean createDirectoryPath(File dir, String path) {
        // Only segments followed by a slash are created: "a/b/c" creates a and b, while "a/b/c/"
        // creates all three. The result of the recursive call is not used.
        int strIndex = path.indexOf("/");
        if (strIndex == -1) {
            return false;
        }
        // One leading slash is dropped, so the path is resolved against dir, or against the
        // working directory when dir is null.
        if (strIndex == 0) {
            path = path.substring(strIndex + 1, path.length());
            strIndex = path.indexOf("/");
            if (strIndex == -1) {
                return false;
            }
        }
        String dirName = path.substring(0, strIndex);
        File newDir = null;
        if (dir == null) {
            newDir = new File(dirName);
        } else {
            newDir = new File(dir.getPath() + "/" + dirName);
        }
        if (!newDir.exists()) {
            if (!newDir.mkdir()) {
                return false;
            }
        }
        if (strIndex < path.length() - 1) {
            createDirectoryPath(newDir,
                    path.substring(strIndex + 1, path.length()));
        }
        return true;
    }

    /**
     * Get the file size
     * 
     * @param fileSizePath
     *            file path
     * @return String unit K
     */
    public static String getFileSizeText(String fileSizePath) {
        InputStream inputStream = null;
        try {
            File file = new File(fileSizePath);
            inputStream = new FileInputStream(file);
            DecimalFormat df = new DecimalFormat("#.##");
            // The size is in KB with up to two decimals: 1536 bytes gives "1.5k". A missing or
            // unreadable file gives null.
            double fileSize = inputStream.available() / 1024.0;
            inputStream.close();
            return df.format(fileSize) + "k";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delete a file, or a directory together with its contents
     * 
     * @param path
     *            file path
     * @return Boolean
     */
    public static boolean deletePath(String path) {
        // A missing path gives false. Otherwise the call goes to deleteFile or deleteDirectory
        // depending on the type.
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

    /**
     * Delete all contents of a directory, keeping the directory itself
     * 
     * @param dirPath
     *            file path
     * @return Boolean
     */
    public static boolean clearDirectory(String dirPath) {
        boolean flag = true;
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] filelist = dirFile.listFiles();
        if (filelist == null) {
            return flag;
        }
        // Deletion stops at the first entry that fails, and entries handled before it are already
        // gone. An empty directory gives true.
        for (File file : filelist) {
            if (file.isFile()) {// Delete sub file
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {// Delete sub directory
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        return flag;
    }

    /**
     * If the file exists or not
     * 
     * @param filePath
     * @return boolean
     */
    public static boolean fileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * delete file
     * 
     * @param fileName
     *            file name
     * @return Boolean
     */
    private static boolean deleteFile(String fileName) {
        boolean flag = false;
        File f = new File(fileName);

        if (f.isFile() && f.exists()) {
            flag = f.delete();
        }
        return flag;
    }

    /**
     * Remove a directory (regardless of the files contained)
     * 
     * @param dirPath
     *            file path
     * @return Boolean
     */
    private static boolean deleteDirectory(String dirPath) {
        boolean flag = false;
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        File[] filelist = dirFile.listFiles();
        // If the listing fails, the result is false and nothing is deleted.
        if (filelist == null) {
            return flag;
        }

        flag = true;
        for (int i = 0; i < filelist.length; i++) {
            if (filelist[i].isFile()) {// Delete sub file
                flag = deleteFile(filelist[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {// Delete sub directory
                flag = deleteDirectory(filelist[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // Contents are removed first because delete() only removes an empty directory.
        flag = dirFile.delete();// Delete the current directory
        return flag;
    }

}
