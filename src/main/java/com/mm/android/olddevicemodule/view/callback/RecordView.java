package com.mm.android.olddevicemodule.view.callback;

public interface RecordView {
    void showFormatLoading();

    void hideFormatLoading();

    void onRetry();

    void finishPage();

    void showFormatDialog();

    void setEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setStatus(boolean status, String message);

    /**
     * The start and end times are longs, and no unit is fixed here.
     */
    void setTime(long startTime, long endTime);

    void setTitle(String title);

    void setStorageEnabled(boolean visible);

    void showMessage(String message);

    boolean isRecording();

    boolean isPlaying();
}
