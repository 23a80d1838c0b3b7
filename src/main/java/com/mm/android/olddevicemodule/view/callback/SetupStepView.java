/*
 * Declares a settings screen with a readable summer time state, time zone clearing, saving, exit
 * confirmation, a DeviceDetail to show, error codes, tips, loading that may be cancelable,
 * visibility, progress, page opening and closing.
 */
package com.mm.android.olddevicemodule.view.callback;

import android.content.Context;

import com.mm.android.mobilecommon.entity.DeviceDetail;

public interface SetupStepView {
    boolean isSummerTimeOn();

    void clearTimeZone();

    void save();

    void confirmExit();

    void showConfig(DeviceDetail deviceDetail);

    void showErrorCode(int resId, int code);

    void showTip(int msgId);

    void showLoadingMessage(String text, boolean cancelable);

    void setVisible(boolean visible);

    void hideProgress();

    void openPage(Context context, int requestCode);

    void close();
}
