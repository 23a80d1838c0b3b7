package com.mm.android.mobilecommon.callback;

/**
 * Callback for an action that reports progress as a count out of maxCount.
 */
public interface ActionCallback {

    void setup();

    /**
     * @param progress 进度值
     * @param maxCount 最大值
     */
    void onProgress(int progress, int maxCount);

    void onFinish();
}
