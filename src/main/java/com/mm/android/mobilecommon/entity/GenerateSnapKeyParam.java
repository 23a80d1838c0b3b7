/*
 * Gathers the inputs for creating a snap key: account, device id, validation code, validity
 * periods, and key name, number, type and effect time. Every field has a getter. Only account,
 * device id, validation code and the period list have setters, so the rest are null unless filled
 * from outside.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.entity.things.SnapKeyEffectPeriod;

import java.util.List;
public class GenerateSnapKeyParam extends DataInfo {
    private String account;
    private String deviceId;
    /**
     * Each entry is a SnapKeyEffectPeriod. The list reference is stored as given by
     * setEffectPeriod.
     */
    private List<SnapKeyEffectPeriod> effectPeriod;
    /**
     * Text with no setter in this class, like name, number and type.
     */
    private String effectTime;
    private String name;
    private String number;
    private String type;
    private String validCode;

    public String getAccount() {
        return account;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<SnapKeyEffectPeriod> getEffectPeriod() {
        return effectPeriod;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getType() {
        return type;
    }

    public String getValidCode() {
        return validCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Stored as given. Nothing here checks the code's length or characters.
     */
    public void setValidCode(String validCode) {
        this.validCode = validCode;
    }

    public void setEffectPeriod(List<SnapKeyEffectPeriod> effectPeriod) {
        this.effectPeriod = effectPeriod;
    }
}
