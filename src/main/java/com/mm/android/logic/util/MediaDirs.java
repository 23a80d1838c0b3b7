/*
 * Builds per-user media folders under one root on external storage and returns their paths.
 * initUserDirs renames a folder named after the hashed lower-case user name to one named after the
 * user id, then creates the subfolders; every getter rebuilds its path from the current user id
 * and an index into subDirNames, without creating it.
 */
package com.mm.android.logic.util;

import android.os.Environment;

import com.mm.android.app.ProviderFactory;
import com.mm.android.common.util.HashUtils;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class MediaDirs {

    private static String lowerUserName;
    private static String hashedUserName;
    private static String appDirName = OEMMoudle.getInstance().getAppFolderName();
    /**
     * Order matters: getters read indexes 0 to 3, 5 and 6, so inserting or reordering names shifts
     * which folder each getter returns.
     */
    private static String[] subDirNames = new String[]{"snapshot", "video", "mp4", "thumb", "facedetection", "cache", "temp"};
    /**
     * Fixed when the class loads, from the external storage root and the OEM folder name, and ends
     * with a separator.
     */
    private static final String rootDirPath = Environment.getExternalStorageDirectory() + File.separator + appDirName + File.separator;

    public static void initUserDirs(String userName) {
        String userID = String.valueOf(ProviderFactory.getAccountProvider().getUserId());

        lowerUserName = userName.toLowerCase();

        try {
            // If hashing throws, hashedUserName keeps its earlier value, null on the first call,
            // and the rename below looks for that folder instead.
            hashedUserName = HashUtils.hash(userName.toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        String oldDirPath = rootDirPath + hashedUserName;
        String newDirPath = rootDirPath + userID;
        File original = new File(oldDirPath);
        File current = new File(newDirPath);
        // Moves an existing folder from the hashed-name layout to the id layout before the
        // subfolders are made, so its contents end up under the id folder.
        if (original.exists()) {
            FileUtils.renameFile(original, current);
        }

        String dirPath;
        // Folders are only made when external storage is mounted; mkdirs also creates the root and
        // id folders, e.g. user id 42 gives ".../42/snapshot/".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            for (int i = 0; i < subDirNames.length; i++) {
                dirPath = rootDirPath + userID + File.separator + subDirNames[i] + File.separator;
                File dir = new File(dirPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
    }

    public static String getSnapshotDir() {
        String userID = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        // Index 0 is "snapshot"; the path ends with a separator so file names can be appended
        // directly.
        return rootDirPath + userID + File.separator + subDirNames[0] + File.separator;
    }

    public static String getVideoDir() {
        String userID = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        return rootDirPath + userID + File.separator + subDirNames[1] + File.separator;
    }

    /**
     * Like the other getters, this path is built from the current user id, matching the folder
     * created by initUserDirs.
     */
    public static String getMp4Dir() {
        String userID = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        return rootDirPath + userID + File.separator + subDirNames[2] + File.separator;
    }

    /**
     * Where loaded avatars are kept: the thumbnail dir, so the Me tab finds them there.
     */
    public static String getImageDir() {
        return getThumbDir();
    }

    public static String getThumbDir() {
        String userID = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        return rootDirPath + userID + File.separator + subDirNames[3] + File.separator;
    }

    public static String getCacheDir() {
        String userID = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        return rootDirPath + userID + File.separator + subDirNames[5] + File.separator;
    }

    public static String getTempDir() {
        String userID = String.valueOf(ProviderFactory.getAccountProvider().getUserId());
        return rootDirPath + userID + File.separator + subDirNames[6] + File.separator;
    }
}
