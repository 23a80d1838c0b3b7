/*
 * Declares an encryption switch, forget and modify password actions, closing and resource-id
 * messages.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface ModeSwitchView {
    void onForgetPassword();

    void closePage();

    void onModifyPassword();

    void switchEncryption(boolean on);

    void showMessage(int resId);
}
