/*
 * Builds, creates and parses names of media record files under the directory the app provider
 * reports as the record path. The generate methods join a timestamp, ids and a time-derived tail
 * into one base name, then hand back an mp4 path and a jpg path that share it. They run
 * createDirectories over each path. The parse and list methods work the other way: they strip the
 * record directory prefix and keep the name fields from the fifth underscore-separated part on.
 */
package com.mm.android.app.media;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MediaFileUtils {
    public static final String jpgSuffix = ".jpg";
    public static final String mp4Suffix = ".mp4";

    /**
     * The result of mkdirs is ignored, so the path is returned whether or not the directory was
     * made. Callers append the file name straight onto it with no separator added.
     */
    public static String getMediaDir() {
        String mediaDir = ProviderFactory.getAppProvider().getRecordDirPath();
        File file = new File(mediaDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return mediaDir;
    }

    public static String parseRecordName(String fileName) {
        // Cuts off as many leading characters as the record directory path has, so fileName must
        // start with that path. A shorter string makes substring throw
        // StringIndexOutOfBoundsException.
        String relativeName = fileName.substring(ProviderFactory.getAppProvider().getRecordDirPath().length());

        return extractRecordDetail(relativeName);
    }

    public static ArrayList<String> parseRecordNames(ArrayList<String> fileNames) {
        ArrayList<String> newNames = new ArrayList<>();
        for (String name : fileNames) {
            newNames.add(parseRecordName(name));
        }

        return newNames;
    }

    /**
     * Walks path one slash-separated part at a time, making each directory under parent and
     * recursing on the rest. The part after the last slash is never made: with no slash left,
     * indexOf gives -1 and the call returns false. For example, "a/b/c.mp4" makes a, then a/b, and
     * stops at c.mp4. The return value covers only the first directory.
     */
    public static boolean createDirectories(File parent, String path) {
        boolean result = false;

        int slashIndex = path.indexOf("/");
        if (slashIndex == -1) {
            return result;
        } else if (slashIndex == 0) {
            path = path.substring(slashIndex + 1, path.length());
            slashIndex = path.indexOf("/");
        }

        String dirName = path.substring(0, slashIndex);
        File file;

        if (parent == null) {
            file = new File(dirName);
        } else {
            file = new File(parent.getPath() + "/" + dirName);
        }
        if (file.exists()) {
            result = true;
        } else {
            result = file.mkdir();
            if (!result) {
                return result;
            }
        }

        // the result of the nested call is ignored; the last path part is a file name
        if (slashIndex < path.length() - 1) {
            createDirectories(file, path.substring(slashIndex + 1, path.length()));
        }

        return result;
    }

    public static String[] generateRecordFiles(String channelId, String deviceId) {
        String[] recordFiles = new String[2];

        Date today = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat channelIdFormat = new SimpleDateFormat("MMddHHmmss", Locale.US);
        // Date.getYear counts from 1900, so this is the calendar year minus 2014. The %02d format
        // pads it to at least two digits, so 9 becomes "09".
        int year = today.getYear() + 1900 - 2015 + 1;
        String yearSuffix = String.format(Locale.US, "%02d", year);

        // The fields are the timestamp, channelId, deviceId, a literal 0, then deviceId with the
        // year suffix and MMddHHmmss; extractRecordDetail keeps the fifth field onward.
        String fileName = getMediaDir() + dateFormat.format(today) + "_" + channelId + "_" + deviceId + "_0_" + deviceId + yearSuffix + channelIdFormat.format(today);

        recordFiles[0] = fileName + mp4Suffix;
        recordFiles[1] = fileName + jpgSuffix;

        createDirectories(null, recordFiles[0]);
        createDirectories(null, recordFiles[1]);

        return recordFiles;
    }

    public static String[] generateRecordFilesAtTime(String channelId, String deviceId, long timeMillis) {
        // Arguments pass by position, so the name gets channelId then deviceId as its id fields
        // and deviceId again as the fifth field. This is the same layout as generateRecordFiles,
        // but timed at timeMillis.
        return generateRecordFilesForChannelAtTime(channelId, deviceId, deviceId, timeMillis);
    }

    public static String[] generateRecordFilesForChannel(String channelId, String deviceId, String channelName) {
        String[] recordFiles = new String[2];

        Date today = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat channelIdFormat = new SimpleDateFormat("MMddHHmmss", Locale.US);
        int year = today.getYear() + 1900 - 2015 + 1;
        String yearSuffix = String.format(Locale.US, "%02d", year);

        String fileName = getMediaDir() + dateFormat.format(today) + "_" + channelId + "_" + deviceId + "_0_" + channelName + yearSuffix + channelIdFormat.format(today);

        recordFiles[0] = fileName + mp4Suffix;
        recordFiles[1] = fileName + jpgSuffix;

        createDirectories(null, recordFiles[0]);
        createDirectories(null, recordFiles[1]);

        return recordFiles;
    }

    public static String[] generateRecordFilesForChannelAtTime(String deviceId, String channelId, String channelName, long timeMillis) {
        String[] recordFiles = new String[2];

        // The leading timestamp uses the current time, while the year suffix and the MMddHHmmss
        // tail come from timeMillis.
        Date today = new Date();
        Date fileTime = new Date(timeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat channelIdFormat = new SimpleDateFormat("MMddHHmmss", Locale.US);
        int year = fileTime.getYear() + 1900 - 2015 + 1;
        String yearSuffix = String.format(Locale.US, "%02d", year);

        // This reads the record path directly rather than through getMediaDir, so no mkdirs runs
        // first; only the createDirectories calls below do.
        String fileName = ProviderFactory.getAppProvider().getRecordDirPath() + dateFormat.format(today) + "_" + deviceId + "_" + channelId + "_0_" + channelName + yearSuffix + channelIdFormat.format(fileTime);

        recordFiles[0] = fileName + mp4Suffix;
        recordFiles[1] = fileName + jpgSuffix;

        createDirectories(null, recordFiles[0]);
        createDirectories(null, recordFiles[1]);

        return recordFiles;
    }

    /**
     * Returns the first mp4 path that contains name anywhere, taken in the order findFilesByName
     * filled the list. Returns an empty string when none matches.
     */
    public static String findRecordFile(String name) {
        ArrayList<String> recordFiles = new ArrayList<String>();
        FileUtils.findFilesByName(ProviderFactory.getAppProvider().getRecordDirPath(), recordFiles, mp4Suffix);

        String foundFile = "";
        for (String fileName : recordFiles) {
            if (fileName.contains(name)) {
                foundFile = fileName;
                break;
            }
        }

        return foundFile;
    }

    public static ArrayList<String> listRecordFiles(String directory, String fileName) {
        ArrayList<String> recordFiles = new ArrayList<String>();
        FileUtils.findFilesByName(directory, recordFiles, fileName);

        // parseRecordNames strips the record path length from each result, not the length of
        // directory, so found paths must start with the record path.
        return parseRecordNames(recordFiles);
    }

    public static String extractRecordDetail(String recordName) {
        String detailSeperator = "_";
        // replace removes every ".mp4"; a ".jpg" name keeps its suffix on the last field. For
        // example, "T_c_d_0_x.mp4" gives five parts and returns "x", while fewer than five parts
        // give an empty string.
        recordName = recordName.replace(mp4Suffix, "");

        String[] recordInfo = recordName.split(detailSeperator);

        StringBuffer buffer = new StringBuffer();
        for (int i = 4; i < recordInfo.length; i++) {
            buffer.append(recordInfo[i]).append(detailSeperator);
        }

        if (buffer.length() > 0) {
            return buffer.substring(0, buffer.length() - 1);
        }

        return "";
    }
}
