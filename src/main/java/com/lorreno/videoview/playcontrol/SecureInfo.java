/*
 * Interface for sources that may be encrypted and carry the password needed to play them.
 */
package com.lorreno.videoview.playcontrol;

public interface SecureInfo {

    void setEncrypt(boolean encrypt);

    void setPassword(String password);

    String getPassword();

    boolean isEncrypt();
}
