package com.mm.android.olddevicemodule.view.callback;

public interface LifecycleView {
    void hide();

    void onFinish();

    void onRetry();

    void resetPlayback();

    /**
     * The state is a raw int. No allowed values are defined here.
     */
    void setState(int state);
}
