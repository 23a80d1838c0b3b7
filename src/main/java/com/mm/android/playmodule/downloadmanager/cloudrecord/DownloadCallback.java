/*
 * Adapts the SDK download listener to four abstract callbacks that a subclass implements. Received
 * data goes straight to onProgress. A state report pairs a text code with an int status and is
 * matched against fixed pairs. Status 99 means an error: codes listed in ErrorCodes are broadcast,
 * and any other code goes to onFailure.
 */
package com.mm.android.playmodule.downloadmanager.cloudrecord;

import com.lorreno.lcsdk.LCSDK_DownloadListener;
import com.mm.android.mobilecommon.utils.BroadcastUtil;
import com.mm.android.mobilecommon.utils.ErrorCodes;
import com.mm.android.mobilecommon.utils.Logger2;

public abstract class DownloadCallback implements LCSDK_DownloadListener {

    private static final String TAG = "LCDownLoadCallback";

    public final static int STATUS_READY = 1;
    public final static int STATUS_PROCESSING  = 11;

    /**
     * Every event check needs status 1, which equals STATUS_READY.
     */
    private final static int STATUS_STARTED = 0;
    private final static int STATUS_FINISHED = 2;
    private final static int STATUS_PAUSED = 1;
    private final static int ERROR_CODE_TOAST = 99;

    private boolean isFinishedEvent(int code, int status) {
        return (code == STATUS_FINISHED) && (status == STATUS_PAUSED);
    }

    private boolean isStartedEvent(int code, int status) {
        return (code == STATUS_STARTED) && (status == STATUS_PAUSED);
    }

    private boolean isProcessingEvent(int code, int status) {
        return (code == STATUS_PROCESSING) && (status == STATUS_PAUSED);
    }

    @Override
    public void onDownloadReceiveData(int index, int dataLength) {
        // The index is ignored; each call reports the length of one chunk, not a running total.
        onProgress(dataLength);
    }

    /**
     * Examples: code "2" with status 1 calls onSuccess, "0" with status 1 calls onFailure, and
     * "11" with status 1 calls onCancel. Any other pair, such as status 3, is only logged.
     */
    @Override
    public void onDownloadState(int index, String code, int status) {
        Logger2.log(TAG, "onPlayerResult code:" + code);
        // parseInt throws NumberFormatException on a non-numeric code, so it is skipped for status 99,
        // whose code need not be numeric.
        if (status != ERROR_CODE_TOAST && isFinishedEvent(Integer.parseInt(code), status)) {
            onSuccess();
        } else if (status != ERROR_CODE_TOAST && isStartedEvent(Integer.parseInt(code), status)) {
            onFailure();
        } else if (status != ERROR_CODE_TOAST && isProcessingEvent(Integer.parseInt(code), status)) {
            onCancel();
        } else if (status == 99) {
            // A known code is broadcast and no callback fires, so the subclass is not told about
            // it.
            if (ErrorCodes.isKnownCode(code)) {
                BroadcastUtil.postMessage(code);
            } else {
                onFailure();
            }
        }
    }

    public abstract void onSuccess();
    /**
     * Receives the int chunk length, widened to long.
     */
    public abstract void onProgress(long process);
    public abstract void onFailure();
    public abstract void onCancel();
}
