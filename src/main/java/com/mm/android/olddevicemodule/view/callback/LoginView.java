/*
 * Declares connect and disconnect, reading an address, and setting host, name and token.
 */
package com.mm.android.olddevicemodule.view.callback;

public interface LoginView {
    void connect();

    void disconnect();

    String getAddress();

    void setHost(String host);

    void setName(String name);

    void setToken(String token);
}
