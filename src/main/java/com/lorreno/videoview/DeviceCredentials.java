/*
 * Holds the credentials and connection options for one device as plain fields, on top of
 * ParamBundle's key-value store. Two sources count as the same only when both are
 * DeviceCredentials with equal device IDs.
 */
package com.lorreno.videoview;

public class DeviceCredentials extends ParamBundle {
	private String deviceId;
    private String password;
    private boolean isEncrypt;
    private String rtspAuthPassword;
    private String rtspAuthUserName;
    private int easy4ipPlatform = 2;
    private boolean isEasy4ip = false;

    /**
     * In encrypted mode the password defaults to the device ID; otherwise it stays null until
     * setPassword is called.
     */
    public DeviceCredentials(String deviceId, boolean isEncrypt) {
        this.deviceId = deviceId;
        this.isEncrypt = isEncrypt;
        if (isEncrypt) {
            password = deviceId;
        }
    }
    public DeviceCredentials(String deviceId, boolean isEncrypt, String password) {
        this.deviceId = deviceId;
        this.isEncrypt = isEncrypt;
        this.password = password;
    }

    @Override
    public boolean equalsSource(PlayerSource anotherSource) {
        if (anotherSource == this) {
            return true;
        } else if (anotherSource == null) {
            return false;
        } else {
            if (anotherSource instanceof DeviceCredentials) {
                if (((DeviceCredentials)anotherSource).getDeviceId().equals(this.deviceId)) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }
    
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;

    }
    
    @Override
    public String toString() {
        return "\n--mPassword = " + password + "\n--mIsEncrypt = " + isEncrypt + "\n--mRTSPAuthPassword = " + rtspAuthPassword
                + "\n--mRTSPAuthUserName = " + rtspAuthUserName + "\n--mEasy4ipPlatfrom = " + easy4ipPlatform + "\n--isEasy4ip = " + isEasy4ip;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Returns the value stored by setRtspAuthPassword.
     */
    public String getBundle() {
        return rtspAuthPassword;
    }

    public boolean isEncrypt() {
        return isEncrypt;
    }

    public boolean isEasy4ip() {
        return isEasy4ip;
    }

    public String getRtspAuthUserName() {
        return rtspAuthUserName;
    }

    public void setRtspAuthUserName(String rtspAuthUserName) {
        this.rtspAuthUserName = rtspAuthUserName;
    }
    
    public int getEasy4ipPlatform() {
        return easy4ipPlatform;
    }

    public void setEasy4ipPlatform(int easy4ipPlatform) {
        this.easy4ipPlatform = easy4ipPlatform;
    }

    public void setRtspAuthPassword(String rtspAuthPassword) {
        this.rtspAuthPassword = rtspAuthPassword;
    }

    public void setEasy4ip(boolean isEasy4ip) {
        this.isEasy4ip = isEasy4ip;
    }

}
