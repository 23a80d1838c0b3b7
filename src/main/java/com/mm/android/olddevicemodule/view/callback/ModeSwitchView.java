package com.mm.android.olddevicemodule.view.callback;

public interface ModeSwitchView {
    void onForgetPassword();

    void closePage();

    void onModifyPassword();

    void setChecked(boolean checked);

    /**
     * The mode is a raw int. No allowed values are defined here.
     */
    void setMode(int mode);
}
