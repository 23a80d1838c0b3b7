/*
 * Maps one accessory row through ORMLite and answers share and ability questions from its raw
 * string fields. The share checks compare those strings to enum names with equalsIgnoreCase, so
 * letter case does not matter and null never matches, while hasAbility matches ability names
 * exactly after trimming. The dhDevice reference has no column, so an accessory read back from the
 * table has no parent device until setDhDevice is called; deviceId is the stored value that ties
 * the row to its device.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * An accessory (ap: sensor, siren, lock ...) of a gateway device (table DHAp): type, model,
 * status, enable state, io type and share state. Status-like fields hold the name of one of the
 * nested enums.
 */
@DatabaseTable(tableName = "DHAp")
public class DHAp extends DataInfo {
    public enum ApEnable {
        off,
        on;
    }

    public enum ApStatus {
        offline,
        online;
    }

    /**
     * apType holds one of these names as a string, so compare it with a name such as
     * ApType.SmartLock.name(), not with the enum value.
     */
    public enum ApType {
        AlarmBell,
        CurtainSensor,
        Defence,
        Magnetomer,
        MobileSensor,
        RemoteControl,
        SmartLock,
        SmokeDetector,
        SoundLight,
        UrgencyButton,
        WaterDetector,
        WirelessRepeater;
    }

    public enum DoorStatus {
        close,
        open;
    }

    public enum IoType {
        in,
        out;
    }

    public enum ShareStatus {
        auth,
        share,
        shareAndAuth;
    }

    public enum ShareToOthersState {
        none,
        shareToOthers;
    }
    /**
     * ORMLite assigns this when the row is created; it is only the local row key and is separate
     * from apId and deviceId.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "apCapacity")
    private String apCapacity;
    @DatabaseField(columnName = "apEnable")
    private String apEnable;
    @DatabaseField(columnName = "apId")
    private String apId;
    @DatabaseField(columnName = "apModel")
    private String apModel;
    @DatabaseField(columnName = "apName")
    private String apName;
    /**
     * Stored with DataType.SERIALIZABLE, so ORMLite writes the whole DHApState as one serialized
     * value and reads it back as a new object; changes to that object reach the table only when
     * this row is updated.
     */
    @DatabaseField(columnName = "apState", dataType = DataType.SERIALIZABLE)
    private DHApState apState;
    @DatabaseField(columnName = "apStatus")
    private String apStatus;
    @DatabaseField(columnName = "apType")
    private String apType;
    @DatabaseField(columnName = "apVersion")
    private String apVersion;
    @DatabaseField(columnName = "deviceId")
    private String deviceId;
    /**
     * Not annotated, so it is never stored; it stays null on rows loaded from the table until
     * setDhDevice runs.
     */
    private DHDevice dhDevice;
    @DatabaseField(columnName = "ioType")
    private String ioType;
    @DatabaseField(columnName = "shareFunctions")
    private String shareFunctions;
    @DatabaseField(columnName = "canBeUpgrade")
    private boolean canBeUpgrade;
    @DatabaseField(columnName = "shareStatus")
    private String shareStatus;
    @DatabaseField(columnName = "shareToOthers")
    private String shareToOthers;

    public String getApCapacity() {
        return apCapacity;
    }

    public String getApEnable() {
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

    public DHApState getApState() {
        return apState;
    }

    public String getApStatus() {
        return apStatus;
    }

    public String getApType() {
        return apType;
    }

    public String getApVersion() {
        return apVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DHDevice getDhDevice() {
        return dhDevice;
    }

    public String getIoType() {
        return ioType;
    }

    public String getShareFunctions() {
        return shareFunctions;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setApCapacity(String apCapacity) {
        this.apCapacity = apCapacity;
    }

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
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

    public void setApState(DHApState apState) {
        this.apState = apState;
    }

    public void setApStatus(String apStatus) {
        this.apStatus = apStatus;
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

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDhDevice(DHDevice dhDevice) {
        this.dhDevice = dhDevice;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }

    public void setShareFunctions(String shareFunctions) {
        this.shareFunctions = shareFunctions;
    }

    public void setShareStatus(String shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setShareToOthers(String shareToOthers) {
        this.shareToOthers = shareToOthers;
    }

    /**
     * True only when shareToOthers equals "shareToOthers" ignoring case; "none", any other value
     * and null give false.
     */
    public boolean hasSharedToOthers() {
        return DHAp.ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    /**
     * Any of share, auth or shareAndAuth counts as shared, in any letter case, and the three
     * checks together cover every ShareStatus constant; null or an unknown value gives false.
     */
    public boolean isShared() {
        return DHAp.ShareStatus.share.name().equalsIgnoreCase(shareStatus)
                || DHAp.ShareStatus.auth.name().equalsIgnoreCase(shareStatus)
                || DHAp.ShareStatus.shareAndAuth.name().equalsIgnoreCase(shareStatus);
    }

    /**
     * apCapacity is the comma-separated ability list reported by the platform.
     */
    public boolean hasAbility(String ability) {
        // An empty capability list or an empty query returns false before splitting, which also
        // keeps a null apCapacity away from split.
        if (TextUtils.isEmpty(apCapacity) || TextUtils.isEmpty(ability)) {
            return false;
        }
        // Each comma-separated item is trimmed and compared exactly, so for apCapacity "A, B" the
        // query "B" matches the trimmed " B" while "b" does not, and a query never matches part of
        // a longer item.
        for (String item : apCapacity.split(",")) {
            if (ability.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }
}
