package com.mm.android.playmodule.downloadmanager.cloudrecord;

/**
 * What a screen hears about one download task from ProcessDownloadManager: started, progress
 * (bytes done, total, overall percent), a status code, finished, failed (the partial file is
 * gone), stopped.
 */
public interface DownloadListener {

    void onStarted();

    void onProgress(long current, long total, int percent);

    void onStatusChanged(int status);

    void onFinished();

    void onFailed();

    void onStopped();
}
