/*
 * Declares the view side of alarm settings: a flip switch that can be read and set, per-index and
 * per-mode enabling, upgrade progress and state, share state, dialogs by resource id, messages and
 * page opening. showMessage is overloaded for a string resource id and for plain text.
 */
package com.mm.android.olddevicemodule.view.callback;

import android.content.Context;

public interface AlarmSettingView {
    boolean isFlipOn();

    void popPage();

    void hideFlipProgress();

    void showDeleteDialog(int viewId);

    void showUpgradeProgress(boolean shown);

    void showUpgradeState(boolean hasNewVersion);

    void setIndexEnabled(int index, boolean enabled);

    void showMessageWithCode(String message, int code);

    void showMessage(int resId);

    void setModeEnabled(int mode, boolean enabled);

    void showConfirmDialog(int resId, int dialogCode);

    void setFlipOn(boolean on);

    void setShareState(boolean shared);

    void showMessage(String message);

    void openPage(Context context, int requestCode);

    void stopLoading();
}
