package com.mm.android.olddevicemodule.view.callback;

import android.content.Context;

public interface AlarmSettingView {
    boolean isValid();

    void onLoad();

    void onReset();

    void removeItem(int index);

    void setChecked(boolean checked);

    void setEnabled(boolean enabled);

    void setIndexEnabled(int index, boolean enabled);

    /**
     * setItemValue puts the value before the index, while setIndexEnabled puts the index first.
     */
    void setItemValue(String value, int index);

    void setMode(int mode);

    void setModeEnabled(int mode, boolean enabled);

    void setRange(int start, int end);

    void setSaveEnabled(boolean enabled);

    void setShareState(boolean shared);

    void showError(String message);

    void showPage(Context context, int index);

    void hide();

    /**
     * Lets the caller ask the view to drop its local broadcast registration.
     */
}
