package com.mm.android.mobilecommon.okhttp.listener.impl;

import com.mm.android.mobilecommon.okhttp.listener.ProgressListener;

import java.io.File;

/**
 * Callbacks of HttpRequests.download, all on the UI thread of the activity given there: progress,
 * then either the saved file or the failure.
 */
public abstract class DownloadListener implements ProgressListener {
    public abstract void onDownloadSuccess(File file);

    public abstract void onDownloadFailed(Exception e);
}
