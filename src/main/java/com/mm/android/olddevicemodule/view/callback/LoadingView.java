package com.mm.android.olddevicemodule.view.callback;

public interface LoadingView {
    void dismiss();

    String getLoadingTitle();

    void hide();

    /**
     * Matches Activity.isFinishing's signature, so an Activity implementer satisfies it directly.
     */
    boolean isFinishing();

    void setLoadingRange(int start, int end);

    void setLoadingTitle(String title);

    void setProgressValue(int value);

    void show3();

    void showLoadingMessage(String message);
}
