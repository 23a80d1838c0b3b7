package com.mm.android.olddevicemodule.view.callback;

public interface ServerConfigView {
    void close();

    String getPassword();

    void open();

    void setIp(String ip);

    /**
     * The port arrives as a String and no parsing happens here.
     */
    void setPort(String port);

    void setUser(String user);

    void toggle();
}
