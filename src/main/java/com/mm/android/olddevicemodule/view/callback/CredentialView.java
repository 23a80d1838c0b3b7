package com.mm.android.olddevicemodule.view.callback;

/**
 * hide and resetPlayback return String here, unlike the void methods of the same name in other
 * views.
 */
public interface CredentialView {
    String getServer();

    String hide();

    void onLoad();

    void onReset();

    void onSave();

    String resetPlayback();

    void setItemAt(int index, String value);

    void setLabel(String label);

    void setServer(String server);

    void setUsername(String username);
}
