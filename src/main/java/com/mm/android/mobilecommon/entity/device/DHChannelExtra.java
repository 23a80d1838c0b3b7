/*
 * Maps one ORMLite row of per-channel side data, tied to its channel by the channelId and deviceId
 * strings rather than by a foreign-key field. The live expiry is a plain long and the overturn
 * status is a string, and this class does not interpret either value.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Extra channel data kept apart from the channel rows (table DHChannelExtra): the live share
 * token and its expiry, and the picture overturn status.
 */
@DatabaseTable(tableName = "DHChannelExtra")
public class DHChannelExtra extends DataInfo {
    /**
     * ORMLite assigns this when the row is created; it is only the local key, so finding the row
     * for a channel means querying on channelId and deviceId.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "livePublicExpire")
    private long livePublicExpire;
    @DatabaseField(columnName = "liveToken")
    private String liveToken;
    @DatabaseField(columnName = "overturnStatus")
    private String overturnStatus;
    /**
     * Both key fields have setters only, so they have to be set before the row is created, or they
     * are stored as null.
     */
    @DatabaseField(columnName = "channelId")
    private String channelId;
    @DatabaseField(columnName = "deviceId")
    private String deviceId;

    public long getLivePublicExpire() {
        return livePublicExpire;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public String getOverturnStatus() {
        return overturnStatus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLivePublicExpire(long livePublicExpire) {
        this.livePublicExpire = livePublicExpire;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public void setOverturnStatus(String overturnStatus) {
        this.overturnStatus = overturnStatus;
    }
}
