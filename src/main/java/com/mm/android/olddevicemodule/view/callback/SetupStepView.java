package com.mm.android.olddevicemodule.view.callback;

import android.content.Context;

import com.mm.android.mobilecommon.entity.DeviceDetail;

public interface SetupStepView {
    boolean isValid();

    void onBack();

    void onCancel();

    void onNext();

    void setInfo(DeviceDetail deviceDetail);

    void setRange(int start, int end);

    void showTip(int msgId);

    /**
     * Same shape as PlaybackView.setTextWithFlag, with the text first and the flag second.
     */
    void setTextWithFlag(String text, boolean flag);

    void setVisible(boolean visible);

    void hideProgress();

    void start(Context context, int index);

    void hide();
}
