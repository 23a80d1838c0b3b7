/*
 * Holds the device and cloud encryption strings for one device in the ORMLite table tb_encryption.
 * Each row is keyed by device id.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DeviceEncryption.TABLE_NAME)
public class DeviceEncryption {
    public static final String TABLE_NAME = "tb_encryption";

    //************************* 列明定义区域  *************************//
    public static final String COL_DEVICE_ID = "DEVICE_ID";
    public static final String COL_DEVICE_ENCRYPTION = "DEVICE_ENCRYPTION";
    public static final String COL_CLOUD_ENCRYPTION = "CLOUD_ENCRYPTION";

    /**
     * This is the primary key, so each device has at most one encryption row, and it must be set
     * before the object is saved.
     */
    @DatabaseField(columnName = COL_DEVICE_ID, id = true)
    private String deviceId;
    @DatabaseField(columnName = COL_DEVICE_ENCRYPTION)
    private String deviceEncryption;
    @DatabaseField(columnName = COL_CLOUD_ENCRYPTION)
    private String cloudEncryption;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceEncryption() {
        return deviceEncryption;
    }

    public void setDeviceEncryption(String deviceEncryption) {
        this.deviceEncryption = deviceEncryption;
    }

    public String getCloudEncryption() {
        return cloudEncryption;
    }

    public void setCloudEncryption(String cloudEncryption) {
        this.cloudEncryption = cloudEncryption;
    }
}
