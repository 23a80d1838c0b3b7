package com.mm.android.mobilecommon.entity.download;

import java.util.List;

/**
 * Listener for the download records kept by the record cache: told when the stored records
 * are loaded (or saved as a whole) and when one record changes.
 */
public interface DownloadRecordListener<T> {

    void onDownloadsLoaded(List<T> data);

    void onDownloadEvent(T entity);

    /**
     * The cache reports a whole saved list under this name; it is the same as a load.
     */
    default void onSaveAll(List<T> list) {
        onDownloadsLoaded(list);
    }
}
