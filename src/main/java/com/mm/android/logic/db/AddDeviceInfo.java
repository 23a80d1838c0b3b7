/*
 * Serializable holder for a device's add/pairing details, filled field by field through its
 * setters. Its only logic is the int overload of setPairMode, which decodes the low bits of a
 * numeric value into one of four DevicePairMode values.
 */
package com.mm.android.logic.db;

import java.io.Serializable;
import java.util.List;

public class AddDeviceInfo implements Serializable {
    private String devExist;
    private String deviceFamily;
    private String deviceSN;
    private String deviceSerial;
    private DevicePairMode devicePairMode;
    private boolean isAP;
    private int onOffLine;
    private int platForm;
    private List<String> users;
    private int wifiBand;
    private String mClass;

    public String getDevExist() {
        return devExist;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public boolean getIsAP() {
        return isAP;
    }

    public int getOnOffLine() {
        return onOffLine;
    }

    public DevicePairMode getPairMode() {
        return devicePairMode;
    }

    public int getPlatForm() {
        return platForm;
    }

    public List<String> getUsers() {
        return users;
    }

    public int getWifiBand() {
        return wifiBand;
    }

    public String getmClass() {
        return mClass;
    }

    public void setDevExist(String devExist) {
        this.devExist = devExist;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public void setIsAP(boolean isAP) {
        this.isAP = isAP;
    }

    public void setOnOffLine(int onOffLine) {
        this.onOffLine = onOffLine;
    }

    /**
     * Decodes the low bits of value from its binary string. Bits "1000" at the end give ap (8 is
     * "1000", 24 is "11000"). Ending in "01", or a plain "1", gives wired (1, 5 as "101"). Ending
     * in "10" gives wifi. Anything else stays other, for example 0 ("0"), 3 ("11"), 4 ("100", too
     * short for the ap test) and 12 ("1100"). The ap test runs first, but its values end in "00",
     * so they could not match the later tests anyway.
     */
    public void setPairMode(int value) {
        // Set before any test so that values matching no pattern end as other.
        this.devicePairMode = DevicePairMode.other;
        String binaryStr = Integer.toBinaryString(value);
        if (binaryStr == null || binaryStr.length() <= 0) {
            return;
        } else if ((binaryStr.length() > 3 && binaryStr.substring(binaryStr.length() - 1, binaryStr.length()).equals("0")
                && binaryStr.substring(binaryStr.length() - 2, binaryStr.length() - 1).equals("0")
                && binaryStr.substring(binaryStr.length() - 3, binaryStr.length() - 2).equals("0")
                && binaryStr.substring(binaryStr.length() - 4, binaryStr.length() - 3).equals("1"))) {
            // 手机直连无线模式：XX1000
            this.devicePairMode = DevicePairMode.ap;
        } else if ((binaryStr.length() == 1 && binaryStr.equals("1"))
                || (binaryStr.length() > 1 && binaryStr.substring(binaryStr.length() - 1, binaryStr.length()).equals("1")
                            && binaryStr.substring(binaryStr.length() - 2, binaryStr.length() - 1).equals("0"))) {
            // 有线模式：XX01
            this.devicePairMode = DevicePairMode.wired;
        } else if (binaryStr.length() > 1 && binaryStr.substring(binaryStr.length() - 1, binaryStr.length()).equals("0")
                && binaryStr.substring(binaryStr.length() - 2, binaryStr.length() - 1).equals("1")) {
            // Reached when the last two bits are "10", for example 2 ("10") or 6 ("110").
            this.devicePairMode = DevicePairMode.wifi;
        }
    }

    /**
     * Sets the mode directly with no decoding; null is stored as given.
     */
    public void setPairMode(DevicePairMode mode) {
        this.devicePairMode = mode;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public void setWifiBand(int wifiBand) {
        this.wifiBand = wifiBand;
    }

    public void setmClass(String mClass) {
        this.mClass = mClass;
    }

    /**
     * Result of setPairMode(int); other is the fallback for undecoded values.
     */
    public enum DevicePairMode {
        wifi, wired, ap, other
    }
}
