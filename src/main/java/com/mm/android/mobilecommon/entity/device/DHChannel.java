/*
 * Maps one channel row through ORMLite and answers ability, share and electric questions from its
 * string fields. Abilities are held in two forms, the persisted comma-joined ability string and an
 * unpersisted abilityArray; the two setters keep them in step, and hasAbility checks the list
 * first and then the string. The parent device reference is not stored either, so
 * hasAbilityInDevice reaches the device's abilities only after setDhDevice has been called.
 * getElectricInfo gathers the four electric fields into a new bean.
 */
package com.mm.android.mobilecommon.entity.device;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;
import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * A channel (camera) of a device (table DHChannel): name, status, cover picture, camera, share,
 * storage strategy, battery and wifi state, and the device it belongs to. Status-like fields hold
 * the name of one of the nested enums.
 */
@DatabaseTable(tableName = "DHChannel")
public class DHChannel extends DataInfo {
    public enum CameraStatus {
        off,
        on;
    }

    public enum ChannelState {
        offline,
        online,
        sleep;
    }

    public enum CoverMode {
        auto,
        custom;
    }

    public enum OverturnStatus {
        Normal,
        Reverse;
    }

    public enum RemindStatus {
        off,
        on;
    }

    /**
     * Has the same three constants as DHAp.ShareStatus but is a separate type; isShared in this
     * class compares against the names of this enum.
     */
    public enum ShareStatus {
        auth,
        share,
        shareAndAuth;
    }

    public enum ShareToOthersState {
        none,
        shareToOthers;
    }

    public enum StorageStatus {
        expired,
        notExist,
        using;
    }
    /**
     * ORMLite assigns this when the row is created; it is the local row key, separate from
     * channelId and deviceId.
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
     * Persisted comma-joined ability names; this equals the joined abilityArray whenever
     * setAbilityArray receives a non-null list.
     */
    @DatabaseField(columnName = "ability")
    private String ability;
    @DatabaseField(columnName = "shareToOthers")
    private String shareToOthers;
    @DatabaseField(columnName = "cameraStatus")
    private String cameraStatus;
    @DatabaseField(columnName = "channelCode")
    private String channelCode;
    @DatabaseField(columnName = "channelId")
    private String channelId;
    @DatabaseField(columnName = "channelName")
    private String channelName;
    /**
     * deviceId ties the row to its device by value; dhDevice below is the in-memory link and has
     * no column, so loaded rows start with it null.
     */
    @DatabaseField(columnName = "deviceId")
    private String deviceId;
    private DHDevice dhDevice;
    @DatabaseField(columnName = "electric")
    private String electric;
    @DatabaseField(columnName = "electricType")
    private String electricType;
    @DatabaseField(columnName = "lastOfflineTime")
    private String lastOfflineTime;
    @DatabaseField(columnName = "picType")
    private String picType;
    @DatabaseField(columnName = "picUrl")
    private String picUrl;
    @DatabaseField(columnName = "remindStatus")
    private String remindStatus;
    @DatabaseField(columnName = "shareFunctions")
    private String shareFunctions;
    @DatabaseField(columnName = "shareStatus")
    private String shareStatus;
    @DatabaseField(columnName = "status")
    private String status;
    @DatabaseField(columnName = "storageStrategyExpireTime")
    private String storageStrategyExpireTime;
    @DatabaseField(columnName = "storageStrategyStatus")
    private String storageStrategyStatus;
    @DatabaseField(columnName = "wifiIntensity")
    private String wifiIntensity;
    @DatabaseField(columnName = "wifiLinkEnable")
    private String wifiLinkEnable;
    @DatabaseField(columnName = "wifiSsId")
    private String wifiSsId;
    @DatabaseField(columnName = "canBeUpgrade")
    private boolean canBeUpgrade;
    /**
     * Not persisted, so after a load from the table this is null and hasAbility answers from the
     * ability string alone.
     */
    private List<String> abilityArray;
    @DatabaseField(columnName = "alkElec")
    private String alkElec;
    @DatabaseField(columnName = "litElec")
    private String litElec;
    @DatabaseField(columnName = "wifiSigStrength")
    private String wifiSigStrength;

    public String getAbility() {
        return ability;
    }

    public String getCameraStatus() {
        return cameraStatus;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DHDevice getDhDevice() {
        return dhDevice;
    }

    public String getElectric() {
        return electric;
    }

    public String getElectricType() {
        return electricType;
    }

    public String getLastOfflineTime() {
        return lastOfflineTime;
    }

    public String getPicType() {
        return picType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public String getShareFunctions() {
        return shareFunctions;
    }

    public String getShareStatus() {
        return shareStatus;
    }

    public String getStatus() {
        return status;
    }

    public String getStorageStrategyExpireTime() {
        return storageStrategyExpireTime;
    }

    public String getStorageStrategyStatus() {
        return storageStrategyStatus;
    }

    public String getWifiIntensity() {
        return wifiIntensity;
    }

    public String getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public String getWifiSsId() {
        return wifiSsId;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    /**
     * Clears abilityArray so hasAbility cannot answer from a list that no longer matches the new
     * string.
     */
    public void setAbility(String ability) {
        this.ability = ability;
        this.abilityArray = null;
    }

    /**
     * Rebuilds the string from the list, so ["A", "B"] becomes "A,B". A null list clears the array
     * but leaves the old string in place, and hasAbility then falls back to that string.
     */
    public void setAbilityArray(List<String> abilityArray) {
        this.abilityArray = abilityArray;
        if (abilityArray != null) {
            this.ability = TextUtils.join(",", abilityArray);
        }
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }

    public void setCameraStatus(String cameraStatus) {
        this.cameraStatus = cameraStatus;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDhDevice(DHDevice dhDevice) {
        this.dhDevice = dhDevice;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public void setLastOfflineTime(String lastOfflineTime) {
        this.lastOfflineTime = lastOfflineTime;
    }

    public void setLitElec(String litElec) {
        this.litElec = litElec;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStorageStrategyExpireTime(String storageStrategyExpireTime) {
        this.storageStrategyExpireTime = storageStrategyExpireTime;
    }

    public void setStorageStrategyStatus(String storageStrategyStatus) {
        this.storageStrategyStatus = storageStrategyStatus;
    }

    public void setWifiIntensity(String wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public void setWifiLinkEnable(String wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public void setWifiSigStrength(String wifiSigStrength) {
        this.wifiSigStrength = wifiSigStrength;
    }

    public void setWifiSsId(String wifiSsId) {
        this.wifiSsId = wifiSsId;
    }

    /**
     * ability is the comma-separated ability list reported by the platform.
     */
    public boolean hasAbility(String ability) {
        // The list check comes first and returns on a hit without splitting the string; a miss
        // falls through, so an ability present only in the string is still found.
        if (abilityArray != null && abilityArray.contains(ability)) {
            return true;
        }
        // An empty string or an empty query gives false here, which also keeps split from running
        // on null.
        if (TextUtils.isEmpty(this.ability) || TextUtils.isEmpty(ability)) {
            return false;
        }
        // Items are trimmed and compared case-sensitively: for "A, B" the query "B" matches and
        // "b" does not, and a query never matches part of a longer item.
        for (String item : this.ability.split(",")) {
            if (ability.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for "shareToOthers" in any letter case; "none" and null give false.
     */
    public boolean hasSharedToOthers() {
        return DHChannel.ShareToOthersState.shareToOthers.name().equalsIgnoreCase(shareToOthers);
    }

    /**
     * Matches any of the three ShareStatus names, ignoring case; null or any other value gives
     * false.
     */
    public boolean isShared() {
        return DHChannel.ShareStatus.share.name().equalsIgnoreCase(shareStatus)
                || DHChannel.ShareStatus.auth.name().equalsIgnoreCase(shareStatus)
                || DHChannel.ShareStatus.shareAndAuth.name().equalsIgnoreCase(shareStatus);
    }

    /**
     * True when this channel or the device it belongs to has the ability.
     */
    public boolean hasAbilityInDevice(String ability) {
        // The channel is checked first. When dhDevice is null, as on a freshly loaded row, only
        // the channel's own abilities count.
        return hasAbility(ability) || (dhDevice != null && dhDevice.hasAbility(ability));
    }

    /**
     * The battery values as one bean, or null when the item reports none.
     */
    public DeviceEletricInfo getElectricInfo() {
        // Returns null only when electric, alkElec and litElec are all null or empty. One
        // non-empty value is enough: with alkElec set and the other two empty, a bean is still
        // returned.
        if (TextUtils.isEmpty(electric) && TextUtils.isEmpty(alkElec) && TextUtils.isEmpty(litElec)) {
            return null;
        }
        // Builds a new bean on each call, carrying electricType as well; changing the bean does
        // not change this channel.
        DeviceEletricInfo info = new DeviceEletricInfo();
        info.setType(electricType);
        info.setElectric(electric);
        info.setAlkElec(alkElec);
        info.setLitElec(litElec);
        return info;
    }
}
