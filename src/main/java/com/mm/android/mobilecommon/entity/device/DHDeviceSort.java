/*
 * Persists device ids through ORMLite: each instance maps to one table row holding a text deviceId
 * and an integer key.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * The user's device order (table DHDeviceSort): one row per device, in list order.
 */
@DatabaseTable(tableName = "DHDeviceSort")
public class DHDeviceSort extends DataInfo {
    /**
     * generatedId makes the database assign this key when a row is created; no setter exists, so
     * new rows leave it unset and ORMLite fills it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "deviceId")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
