/*
 * Builds, parses and locates local recording files whose names are underscore-separated fields
 * under the app provider's record directory. The buildRecordPaths overloads make matching .mp4 and
 * .jpg paths from a timestamp, device serial, channel, a literal 0 and a tag, then create parent
 * directories through mkdirsRecursive. The parsing helpers strip the record directory prefix by
 * its length and read or replace fields by position, so they expect paths that start with that
 * directory. A field containing an underscore shifts every later index. The directory getters
 * create their folder on first use.
 */
package com.mm.android.playmodule.utils;

import android.os.Environment;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LocalFileManager {

    public static final String VIDEO_DIR = "/VIDEO/";
    public static final String IMAGE_DIR = "/IMAGE/";
    public static final String LEFT_CORRIDOR = "LCORRIDOR";
    public static final String CENTER_CORRIDOR = "CCORRIDOR";
    /**
     * Type codes: buildLeftPathFromDate writes TYPE_LOCAL into names, and getFileTypeCode returns
     * it when a name has too few fields.
     */
    public final static String TYPE_CAMERA = "C";
    public final static String TYPE_LOCAL = "L";
    public final static String TYPE_TIMED = "T";
    public final static String JPG_EXT =".jpg";
    public final static String MP4_EXT = ".mp4";
    private final static String TAG = "LC_LocalFileManager";
    /**
     * Read once when the class loads; DOWNLOAD_TMP_DIR is fixed from it at the same time.
     */
    private final static String EXTERNAL_STORAGE_ROOT = Environment.getExternalStorageDirectory().getPath();

    public final static String DOWNLOAD_TMP_DIR =
            EXTERNAL_STORAGE_ROOT + "/LorreNoDownloadTmp/";

    /**
     * Returns the provider's temp path after creating the directory if absent; a failed mkdirs is
     * ignored and the path is still returned.
     */
    public static String getTempDir() {
        String ret = ProviderFactory.getAppProvider().getTempDirPath();
        File dir = new File(ret);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return ret;
    }

    /**
     * Same steps as getRecordBaseDir: the provider's record path, created if missing.
     */
    public static String getRecordDir() {
        String ret = ProviderFactory.getAppProvider().getRecordDirPath();
        File dir = new File(ret);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return ret;
    }


    public static String getRecordBaseDir() {
        String ret = ProviderFactory.getAppProvider().getRecordDirPath();
        File dir = new File(ret);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return ret;
    }


    private static String getAccountIdString() {
        return String.valueOf(ProviderFactory.getUserProvider().getUserId());
    }


    /**
     * Collects files under path matching suffix through FileUtils.findFilesByName, then maps each
     * to its tag part with toRelativeName. That step strips the record directory's length whatever
     * path was searched.
     */
    public static ArrayList<String> listLocalFiles(String path, String suffix) {
        ArrayList<String> paths = new ArrayList<String>();
        FileUtils.findFilesByName(path, paths, suffix);
        return toLocalPaths(paths);
    }


    /**
     * Returns the first .mp4 under the record directory whose full path contains fileName, or an
     * empty string when none does; which match wins depends on the search order.
     */
    public static String findRecordFile(String fileName) {
        ArrayList<String> paths = new ArrayList<String>();
        FileUtils.findFilesByName(ProviderFactory.getAppProvider().getRecordDirPath(), paths, LocalFileManager.MP4_EXT);
        for (String path : paths) {
            if (path.contains(fileName)) {
                return path;
            }
        }
        return "";
    }

    /**
     * Creates the directories named before the last slash, one level per call. The segment before
     * the first slash is made under parent, or on its own when parent is null, and the rest is
     * passed on with that directory as the new parent. The text after the last slash is never
     * created, and recursion stops when a directory can neither be found nor made.
     */
    public static void mkdirsRecursive(File parent, String path) {
        int i = path.indexOf("/");
        if (i==-1) {
            return;
        }
        // A leading slash is dropped once so the first segment is not empty.
        if (i==0) {
            path = path.substring(i+1, path.length());
            i = path.indexOf("/");
        }
        String subpath = path.substring(0, i);
        File f;
        if (parent==null) {
            f = new File(subpath);
        } else {
            f = new File(parent.getPath()+"/"+subpath);
        }
        if (f.exists() || f.mkdir()) {
            // Recursion continues only if text remains after this slash, so a trailing slash ends
            // it.
            if (i<path.length()-1) {
                mkdirsRecursive(f, path.substring(i+1, path.length()));
            }
        }
    }

    /**
     * Returns {mp4, jpg} paths sharing one stem: record dir + yyyyMMddHHmmssSSS + _sn_channel_0_ +
     * channel + two-digit year value + MMddHHmmss, all taken from the current time.
     */
    public static String[] buildRecordPaths(String deviceSnCode, String channelIndex) {
        String[] ret = new String[2];

        Date date = new Date();
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat df2 = new SimpleDateFormat("MMddHHmmss", Locale.US);
        // getYear counts from 1900, so a date in 2020 gives 120 - 115 + 1 = 6, written as "06".
        int year = date.getYear() - 115 + 1;
        String yearStr = String.format(Locale.US, "%02d", year);

        String makePrefix = getRecordBaseDir();

        String suffix = makePrefix+df1.format(date)+"_"+deviceSnCode+"_"+channelIndex+"_0_"+channelIndex+yearStr+df2.format(date);
        ret[0] = suffix + MP4_EXT;
        ret[1] = suffix + JPG_EXT;

        mkdirsRecursive(null, ret[0]);
        mkdirsRecursive(null, ret[1]);

        return ret;
    }

    /**
     * Uses channelIndex as the tag and takes the year value and MMddHHmmss from time.
     */
    public static String[] buildRecordPaths(String deviceSnCode, String channelIndex, long time) {
        return buildRecordPaths(deviceSnCode,channelIndex,channelIndex,time);
    }

    /**
     * Same as the two-argument form, but with preTag in place of the repeated channel index.
     */
    public static String[] buildRecordPaths(String deviceSnCode, String channelIndex, String preTag) {
        String[] ret = new String[2];

        Date date = new Date();
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat df2 = new SimpleDateFormat("MMddHHmmss", Locale.US);
        int year = date.getYear() - 115 + 1;
        String yearStr = String.format(Locale.US, "%02d", year);

        String makePrefix = getRecordBaseDir();

        String suffix = makePrefix+df1.format(date)+"_"+deviceSnCode+"_"+channelIndex+"_0_"+preTag+yearStr+df2.format(date);
        ret[0] = suffix + MP4_EXT;
        ret[1] = suffix + JPG_EXT;

        mkdirsRecursive(null, ret[0]);
        mkdirsRecursive(null, ret[1]);

        return ret;
    }

    /**
     * The leading 17-digit stamp uses the current time, while the year value and MMddHHmmss come
     * from time, so calls with the same time still differ when made at different milliseconds.
     */
    public static String[] buildRecordPaths(String deviceSnCode, String channelIndex, String preTag,long time) {
        String[] ret = new String[2];

        Date currentDate =  new Date();
        Date date = new Date(time);
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        SimpleDateFormat df2 = new SimpleDateFormat("MMddHHmmss", Locale.US);
        int year = date.getYear() - 115 + 1;
        String yearStr = String.format(Locale.US, "%02d", year);

        // Uses the provider path directly, without getRecordBaseDir's existence check.
        String makePrefix = ProviderFactory.getAppProvider().getRecordDirPath();

        String suffix = makePrefix+df1.format(currentDate)+"_"+deviceSnCode+"_"+channelIndex+"_0_"+preTag+yearStr+df2.format(date);
        ret[0] = suffix + MP4_EXT;
        ret[1] = suffix + JPG_EXT;

        mkdirsRecursive(null, ret[0]);
        mkdirsRecursive(null, ret[1]);

        return ret;
    }

    /**
     * Returns field 1 of the name after the record directory, or an empty string when there is
     * only one field; in buildRecordPaths names that field is the device serial.
     */
    public static String getPrefixFromPath(String fullPath) {
        String prefix = ProviderFactory.getAppProvider().getRecordDirPath();
        String suffix = fullPath.substring(prefix.length());
        return getSecondSegment(suffix);
    }

    private static String getSecondSegment(String fileName) {
        String[] segments=fileName.split("_");
        String second = "";
        if (segments.length>1) {
            second = segments[1];
        }
        return second;
    }

    /**
     * Returns field 3 of the name after the record directory as an int, or 0 when there are fewer
     * than four fields or the field is not a number.
     */
    public static int getChannelIndexFromPath(String fullPath) {
        String prefix = ProviderFactory.getAppProvider().getRecordDirPath();
        String suffix = fullPath.substring(prefix.length());
        return parseChannelIndex(suffix);
    }

    private static int parseChannelIndex(String fullPath) {
        int channelIndex=0;
        String[] segments=fullPath.split("_");
        if (segments.length>3) {
            try {
                channelIndex = Integer.valueOf(segments[3]).intValue();
            } catch (NumberFormatException e) {
            }
        }
        return channelIndex;
    }

    /**
     * Replaces field 3 of the name after the base directory with channelIndex and substitutes the
     * rejoined name back into fullPath. A null path returns "default", and fewer than four fields
     * throws ArrayIndexOutOfBoundsException. Example: base + "T_SN_1_0_x.mp4" with 5 becomes base
     * + "T_SN_1_5_x.mp4".
     */
    public static String withChannelIndex(String fullPath, int channelIndex) {
        String prefix = getRecordBaseDir();
        int fromIndex = 0;
        if(fullPath==null){
            return "default";
        }else {
            fromIndex = prefix.length();
        }

        String suffix = fullPath.substring(fromIndex);
        String[] segments=suffix.split("_");
        segments[3] = String.valueOf(channelIndex);
        StringBuilder sb = new StringBuilder();
        for(String s:segments){
            sb.append(s);
            sb.append("_");
        }
        // Drops the trailing underscore added after the last field.
        String replaceString = sb.substring(0,sb.length()-1);

        return fullPath.replace(suffix, replaceString);
    }

    /**
     * Replaces every ".mp4" in the string, not only the extension.
     */
    public static String mp4ToJpgPath(String mp4FullPath) {
        return mp4FullPath.replace(MP4_EXT, JPG_EXT);
    }

    public static String toRelativeName(String fullPath) {
        String prefix = ProviderFactory.getAppProvider().getRecordDirPath();
        return extractTagSuffix(fullPath.substring(prefix.length()));
    }

    /**
     * Removes .mp4, splits on underscores and rejoins fields 4 onward. "T_SN_1_0_a_b.mp4" yields
     * "a_b", and names with fewer than five fields yield an empty string.
     */
    public static String extractTagSuffix(String midString) {
        midString = midString.replace(MP4_EXT, "");
        String[]			strings = midString.split("_");
        StringBuilder	sb = new StringBuilder();

        for(int i=4; i<strings.length; i++)
        {
            sb.append(strings[i]);
            sb.append("_");
        }

        if(sb.length() > 0)
        {
            return sb.substring(0, sb.length()-1);
        }
        else
        {
            return "";
        }
    }

    /**
     * Keeps the first four fields of the name after the base directory and appends newSuffix in
     * place of the rest. The extension stays, because only the extension-free name is replaced,
     * and fewer than four fields throws ArrayIndexOutOfBoundsException. Example:
     * "T_SN_1_0_old.mp4" with "new" gives "T_SN_1_0_new.mp4".
     */
    public static String replaceSuffixTag(String fullPath, String newSuffix) {
        String prefix=getRecordBaseDir();
        int	i=0;

        String suffix = fullPath.substring(prefix.length());
        suffix = suffix.replace(MP4_EXT, "");
        String[] strings = suffix.split("_");
        StringBuilder sb = new StringBuilder();
        for(i=0; i<4; i++)
        {
            sb.append(strings[i]);
            sb.append("_");
        }
        sb.append(newSuffix);

        return fullPath.replace(suffix, sb.substring(0));
    }

    /**
     * Parses the name after the base directory as yyyyMMddHHmmss through TimeUtils.parseDate,
     * using now when that yields null. Returns record dir + 17-digit stamp + "__L_0_" + channelId
     * + .mp4, where the double underscore leaves field 1 empty so L lands in field 2.
     */
    public static String buildLeftPathFromDate(String suffix, String channelId) {
        Date date = TimeUtils.parseDate(suffix.substring(getRecordBaseDir().length()).replace(".mp4", ""), "yyyyMMddHHmmss");
        if(date==null){
            date = new Date();
        }
        // Formats with the default locale, unlike the Locale.US formats in buildRecordPaths.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String ret = ProviderFactory.getAppProvider().getRecordDirPath();
        String newFileName  = ret+df1.format(date)+"_"+"_"+TYPE_LOCAL +"_0_"+channelId;
        return newFileName + LocalFileManager.MP4_EXT;
    }

    /**
     * Returns field 2 of the name after the base directory with .jpg removed, or TYPE_LOCAL when
     * there are fewer than three fields.
     */
    public static String getFileTypeCode(String path) {
        String prefix = getRecordBaseDir();
        path = path.substring(prefix.length());
        path = path.replace(LocalFileManager.JPG_EXT, "");
        String[] segments=path.split("_");
        if(segments.length>2){
            return segments[2];
        }
        return TYPE_LOCAL;
    }

    private static ArrayList<String> toLocalPaths(ArrayList<String> paths) {
        ArrayList<String> ret = new ArrayList<String>();

        for (String str : paths) {
            ret.add(toRelativeName(str));
        }

        return ret;
    }

    /**
     * Drops the last character of the record path and appends DownloadTmp, so "/x/Record/" becomes
     * "/x/RecordDownloadTmp"; an empty record path throws StringIndexOutOfBoundsException.
     */
    public static String getDownloadTmpPath() {
        return ProviderFactory.getAppProvider().getRecordDirPath().substring(0,ProviderFactory.getAppProvider().getRecordDirPath().length()-1)+"DownloadTmp";
    }
}
