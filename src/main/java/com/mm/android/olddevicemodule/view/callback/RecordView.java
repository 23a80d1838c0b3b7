/*
 * Declares a recording screen: a record plan switch and a storage detail panel that can be read
 * and set, free and used disk sizes as longs, a format dialog with its loading, status, results,
 * messages, retry and closing.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface RecordView {
    void showFormatLoading();

    void hideFormatLoading();

    void onRetry();

    void finishPage();

    void showFormatDialog();

    void setRecordPlanOn(boolean on);

    void showStorageDetail(boolean show);

    void setStatus(boolean status, String message);

    void showDiskSize(long freeSize, long usedSize);

    void showResult(String message);

    void setStorageEnabled(boolean visible);

    void showMessage(String message);

    boolean isStorageDetailShown();

    boolean isRecordPlanOn();
}
