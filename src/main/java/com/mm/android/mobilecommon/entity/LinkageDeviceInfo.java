/*
 * Describes a device channel that can be linked: ids, name and six flags. Each flag is held in a
 * pair of fields, a plain one such as onLine and a prefixed one such as isOnLine. The setIsX
 * setters write both fields of the pair, and the isX getters read only the plain one. For example,
 * setIsOnLine(true) sets onLine and isOnLine to true, so isOnLine() returns true. Any new code
 * that assigns only the prefixed field would leave the getter unchanged.
 */
package com.mm.android.mobilecommon.entity;

public class LinkageDeviceInfo extends DataInfo {
    private String channelId;
    private String deviceId;
    private String deviceUuid;
    private String name;
    /**
     * The plain flag fields are the ones the isX getters return. They change only through the
     * matching setIsX setters.
     */
    private boolean currentIndex;
    private boolean enable;
    private boolean linkage;
    private boolean linkageMax;
    private boolean onLine;
    private boolean pTZ;
    /**
     * Mirror copies of the plain flags, written by the same setters. No getter in this class reads
     * them.
     */
    private boolean isCurrentIndex;
    private boolean isEnable;
    private boolean isLinkage;
    private boolean isLinkageMax;
    private boolean isOnLine;
    private boolean isPTZ;

    public String getChannelId() {
        return channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getName() {
        return name;
    }

    public boolean isCurrentIndex() {
        return currentIndex;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isLinkage() {
        return linkage;
    }

    public boolean isLinkageMax() {
        return linkageMax;
    }

    public boolean isOnLine() {
        return onLine;
    }

    public boolean isPTZ() {
        return pTZ;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    /**
     * Both assignments are needed: dropping the second one would leave isCurrentIndex() returning
     * the old value.
     */
    public void setIsCurrentIndex(boolean isCurrentIndex) {
        this.isCurrentIndex = isCurrentIndex;
        this.currentIndex = isCurrentIndex;
    }

    public void setIsEnable(boolean isEnable) {
        this.isEnable = isEnable;
        this.enable = isEnable;
    }

    public void setIsLinkage(boolean isLinkage) {
        this.isLinkage = isLinkage;
        this.linkage = isLinkage;
    }

    public void setIsLinkageMax(boolean isLinkageMax) {
        this.isLinkageMax = isLinkageMax;
        this.linkageMax = isLinkageMax;
    }

    public void setIsOnLine(boolean isOnLine) {
        this.isOnLine = isOnLine;
        this.onLine = isOnLine;
    }

    public void setIsPTZ(boolean isPTZ) {
        this.isPTZ = isPTZ;
        this.pTZ = isPTZ;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * Set only, with no getter here, and kept apart from deviceUuid and DataInfo's uuid.
     */
    private String channelUUid;

    public void setChannelUUid(String channelUUid) {
        this.channelUUid = channelUUid;
    }
}
