package com.mm.android.easy4ip.me.settings.view;

public interface SwitchView {
    void setChecked(boolean paramBoolean);

    void showMessage(String paramString);

    void dismiss();
}
