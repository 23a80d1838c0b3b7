/*
 * A plain holder filled through setters. Several getters differ in name from their fields:
 * getChildCount reads count, getPowerLevel reads electric, getPowerType reads electricType,
 * getWifiState reads wifiLinkEnable, and getHubType reads catalog. isEditing and isEditMode read
 * one flag. Only getChannel does any work, looking the channel up in the device cache.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.model;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * One row of the device detail page: a channel or an accessory (AP) of the device, with the
 * state the row shows (status, battery, Wi-Fi, alarm reminder) and whether it is being edited.
 */
public class ChildItem {
    /**
     * Decides whether getChannel looks anything up; only CHANNEL does.
     */
    private DeviceMainPageHelper.ChildType childType;
    private int count;
    private String name;
    private String status;
    private String childId;
    private String deviceId;
    /**
     * Starts at -1, so a row whose battery was never set reads as unknown.
     */
    private int electric = -1;
    private String electricType;
    private String wifiIntensity;
    private String wifiLinkEnable;
    private String remindStatus;
    private boolean shared;
    private String deviceModelName;
    private String catalog;
    private DHAp ap;
    /**
     * Separate from the ap object's own enable state; each is set on its own.
     */
    private boolean apEnabled;
    private String apType;
    private boolean editing;
    /**
     * Rows start visible, and new rows are not in edit mode.
     */
    private boolean visible = true;

    public DeviceMainPageHelper.ChildType getChildType() {
        return childType;
    }

    public void setChildType(DeviceMainPageHelper.ChildType childType) {
        this.childType = childType;
    }

    /** Number of children of the same type the device has. */
    public int getChildCount() {
        return count;
    }

    /**
     * A stored number, not computed; unlike ChildGroup.getChildCount it does not reflect any list
     * size.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /** Battery level, -1 when unknown. */
    public int getPowerLevel() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public String getPowerType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public String getWifiIntensity() {
        return wifiIntensity;
    }

    public void setWifiIntensity(String wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    /** "exist" or "noExist", as the cache stores the Wi-Fi link. */
    public String getWifiState() {
        return wifiLinkEnable;
    }

    public void setWifiLinkEnable(String wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public String getRemindStatus() {
        return remindStatus;
    }

    public void setRemindStatus(String remindStatus) {
        this.remindStatus = remindStatus;
    }

    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public void setDeviceModelName(String deviceModelName) {
        this.deviceModelName = deviceModelName;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    /** The kind of hub the child is added to: the device's catalog. */
    public String getHubType() {
        // Reads the same field as getCatalog, so setCatalog changes both.
        return catalog;
    }

    public DHAp getAp() {
        return ap;
    }

    public void setAp(DHAp ap) {
        this.ap = ap;
    }

    public boolean isApEnabled() {
        return apEnabled;
    }

    public void setApEnabled(boolean apEnabled) {
        this.apEnabled = apEnabled;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public boolean isEditing() {
        return editing;
    }

    public boolean isEditMode() {
        // Same flag as isEditing; setEditing drives both.
        return editing;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The cached channel of a channel row, or null for an AP row or an unknown channel. */
    public DHChannel getChannel() {
        // A null childType, deviceId or childId also yields null, with no cache lookup.
        if (childType != DeviceMainPageHelper.ChildType.CHANNEL || deviceId == null || childId == null) {
            return null;
        }
        // Looked up on every call; the item keeps no reference to the channel.
        return ProviderFactory.getDeviceCacheManager().getChannel(deviceId, childId);
    }
}
