package com.mm.android.playmodule.downloadmanager.cloudrecord;

/**
 * Package-private outcome callbacks for success, failure and cancellation, without progress.
 */
interface DownloadStateHandler {

    void onSuccess();

    void onFailure();

    void onCancel();
}
