package com.mm.android.mobilecommon.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtil {
    /**
     * 10M Bytes
     */
    public static final long TEN_MEGABYTES = 10 * 1024 * 1024;
    /**
     * 20M Bytes
     */
    public static final long TWENTY_MEGABYTES = 20 * 1024 * 1024;

    public static File getExternalDir() {
        return Environment.getExternalStorageDirectory();
    }

    public static String formatGigabytes(long bytes) {
        return new DecimalFormat("0.00").format(bytes / 1024f / 1024f / 1024f);
    }

    /**
     * Get available bytes of external storage
     * 
     * @return available byte count or 0 indicate available space unknown
     */
    public static long getAvailableBytes() {
        File file = getExternalDir();
        try {
            StatFs stat = new StatFs(file.getPath());
            long blockSize = stat.getBlockSize();
            long avaialbeBlocks = stat.getAvailableBlocks();

            return avaialbeBlocks * blockSize;

        } catch (IllegalArgumentException e) {
        }

        return 0;
    }

    public static boolean isMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * If the storage has at least 20MB available space, it thinks it has
     * enough space
     */
    public static boolean hasEnoughSpace() {
        return getAvailableBytes() >= TWENTY_MEGABYTES;
    }
}
