package com.mm.android.olddevicemodule.view.callback;

public interface RecordView {
    void onRecordPause();

    void onRecordResume();

    void onRetry();

    void onRecordStart();

    void onRecordStop();

    void setEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setProgress(int progress, int total);

    void setStatus(boolean status, String message);

    /**
     * The start and end times are longs, and no unit is fixed here.
     */
    void setTime(long startTime, long endTime);

    void setTitle(String title);

    void setVisible(boolean visible);

    void showMessage(String message);

    boolean isRecording();

    boolean isPlaying();
}
