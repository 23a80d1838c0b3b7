/*
 * Holds three display strings and two string-to-string maps for a device-add step. The getters
 * return the stored map objects themselves, not copies, so changes through a returned map show up
 * in this object.
 */
package com.mm.android.mobilecommon.entity.deviceadd;

import java.util.HashMap;

public class DeviceAddDetail {
    /**
     * These fields are package-private, so classes in this package can read or write them
     * directly, bypassing the setters.
     */
    String firstText;
    String secondText;
    String thirdText;
    /**
     * This map stays null until setFirstMap is called, and getFirstMap does not create one.
     */
    HashMap<String, String> firstMap;
    HashMap<String, String> secondMap;

    public HashMap<String, String> getFirstMap() {
        return firstMap;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public void setFirstMap(HashMap<String, String> firstMap) {
        this.firstMap = firstMap;
    }

    public HashMap<String, String> getSecondMap() {
        return secondMap;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

    public void setSecondMap(HashMap<String, String> secondMap) {
        this.secondMap = secondMap;
    }

    public String getFirstText() {
        return firstText;
    }

    public void setThirdText(String thirdText) {
        this.thirdText = thirdText;
    }

    public String getSecondText() {
        return secondText;
    }

    public String getThirdText() {
        return thirdText;
    }
}
