/*
 * Maps a device to the string ids of its channels and accessories, persisted through ORMLite. The
 * ids are stored as comma-separated strings. The getChannelIdList and getApIdList getters split
 * those strings into cached, non-persisted lists on every call. clone and copyFrom both duplicate
 * an instance shallowly, so any list fields end up shared.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@DatabaseTable(tableName = DHDeviceLite.TABLE_NAME)
public class DHDeviceLite extends DataInfo implements Cloneable {
    public static final String COL_BIND_ID = "bindId";
    public static final String COL_CHANNEL_IDS = "channelIds";
    public static final String COL_AP_IDS = "apIds";
    public static final String COL_ID = "id";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String TABLE_NAME = "DHDeviceLite";
    /**
     * Transient caches filled by the list getters; they are not database columns, so they are
     * rebuilt from the comma strings after a load.
     */
    List<String> apIdList;
    List<String> channelIdList;
    /**
     * The database assigns this on insert; a new object has 0 until it is saved.
     */
    @DatabaseField(columnName = COL_ID, generatedId = true)
    private int id;
    @DatabaseField(columnName = COL_BIND_ID)
    private long bindId;
    /**
     * deviceId is the only uniqueCombo field, so the uniqueness constraint applies to deviceId
     * alone.
     */
    @DatabaseField(columnName = COL_DEVICE_ID, uniqueCombo = true)
    private String deviceId;
    @DatabaseField(columnName = COL_CHANNEL_IDS)
    private String channelIds;
    @DatabaseField(columnName = COL_AP_IDS)
    private String apIds;

    /**
     * This is a shallow copy that shares apIdList and channelIdList with the source. The class
     * implements Cloneable, so the null return in the catch path is not reached in practice.
     */
    @Override
    public Object clone() {
        DHDeviceLite deviceLite = null;
        try {
            deviceLite = (DHDeviceLite) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return deviceLite;
    }

    /**
     * Overwrites every field, including the generated id, so saving the target afterwards updates
     * the source's row; the lists are shared, not copied.
     */
    public void copyFrom(DHDeviceLite deviceLite) {
        this.id = deviceLite.id;
        this.bindId = deviceLite.bindId;
        this.deviceId = deviceLite.deviceId;
        this.channelIds = deviceLite.channelIds;
        this.apIds = deviceLite.apIds;
        this.apIdList = deviceLite.apIdList;
        this.channelIdList = deviceLite.channelIdList;
    }

    /**
     * Re-splits apIds on each call, for example "a,b" gives [a, b], and returns null when apIds is
     * null or empty. The cached list is cleared and refilled in place, so a list given to
     * setApIdList gets overwritten, and earlier callers see it change.
     */
    public List<String> getApIdList() {
        List<String> result = null;
        if (apIds != null && apIds.length() != 0) {
            String[] apIdStrs = apIds.split(",");
            if (null == this.apIdList) {
                this.apIdList = new ArrayList<>();
            }
            this.apIdList.clear();
            Collections.addAll(this.apIdList, apIdStrs);
            result = this.apIdList;
        }
        return result;
    }

    public String getApIds() {
        return apIds;
    }

    public long getBindId() {
        return bindId;
    }

    /**
     * Uses the same split-and-refill logic as getApIdList, applied to channelIds, and returns null
     * when channelIds is null or empty.
     */
    public List<String> getChannelIdList() {
        List<String> result = null;
        if (channelIds != null && channelIds.length() != 0) {
            String[] channelIdStrs = channelIds.split(",");
            if (null == this.channelIdList) {
                this.channelIdList = new ArrayList<>();
            }
            this.channelIdList.clear();
            Collections.addAll(this.channelIdList, channelIdStrs);
            result = this.channelIdList;
        }
        return result;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Only replaces the cache and leaves apIds unchanged, so the next getApIdList call refills
     * this list from apIds.
     */
    public void setApIdList(List<String> apIdList) {
        this.apIdList = apIdList;
    }

    public void setApIds(String apIds) {
        this.apIds = apIds;
    }

    public void setBindId(long bindId) {
        this.bindId = bindId;
    }

    /**
     * Like setApIdList, this sets only the cached list; channelIds, the stored column, stays
     * unchanged.
     */
    public void setChannelIdList(List<String> channelIdList) {
        this.channelIdList = channelIdList;
    }

    public void setChannelIds(String channelIds) {
        this.channelIds = channelIds;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
