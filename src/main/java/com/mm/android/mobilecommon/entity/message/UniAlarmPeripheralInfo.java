/*
 * Holds one alarm peripheral's description and state as plain fields with getters and setters. Two
 * nested enums hold its on/off switch and its online/offline status. Values are stored and read
 * back unchanged, except for the IO-type setter, which writes two fields at once.
 */
package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.DataInfo;

public class UniAlarmPeripheralInfo extends DataInfo {
    /**
     * The peripheral's switch state; only off and on exist, and apEnable is null until setApEnable
     * is called.
     */
    public enum AlarmPeripheralEnable {
        off,
        on;
    }

    /**
     * The peripheral's connection state; apStatus is null until setApStatus is called.
     */
    public enum AlarmPeripheralStatus {
        offline,
        online;
    }
    private String ability;
    private AlarmPeripheralEnable apEnable;
    private String apId;
    private String apModel;
    private String apName;
    private AlarmPeripheralStatus apStatus;
    private String apType;
    private String apVersion;
    private String deviceSnCode;
    private boolean canBeUpgrade;
    /**
     * Has no setter of its own name; only setmIoType writes it, so isIoType returns what
     * setmIoType last stored, or false by default.
     */
    private boolean ioType;

    public String getAbility() {
        return ability;
    }

    public AlarmPeripheralEnable getApEnable() {
        return apEnable;
    }

    public String getApId() {
        return apId;
    }

    public String getApModel() {
        return apModel;
    }

    public String getApName() {
        return apName;
    }

    public AlarmPeripheralStatus getApStatus() {
        return apStatus;
    }

    public String getApType() {
        return apType;
    }

    public String getApVersion() {
        return apVersion;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public boolean isIoType() {
        return ioType;
    }
    /**
     * Written only by setmIoType, together with ioType, so the two fields always hold the same
     * value.
     */
    private boolean mIoType;

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public void setApId(String apId) {
        this.apId = apId;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    /**
     * Writes both fields, so a call such as setmIoType(true) makes isIoType() return true.
     */
    public void setmIoType(boolean mIoType) {
        this.mIoType = mIoType;
        this.ioType = mIoType;
    }

    public void setApEnable(AlarmPeripheralEnable apEnable) {
        this.apEnable = apEnable;
    }

    public void setApStatus(AlarmPeripheralStatus apStatus) {
        this.apStatus = apStatus;
    }
}
