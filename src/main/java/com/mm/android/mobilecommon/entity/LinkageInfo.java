/*
 * Describes a linkage between an item and a channel: the target device and channel ids, the
 * previous ones, a count, and flags for whether a limit is exceeded and whether a preset exists.
 * Both flags and the new ids have getters. The count and old ids have setters only.
 */
package com.mm.android.mobilecommon.entity;

public class LinkageInfo extends DataInfo {
    private boolean isExceed;
    private String linkChannelId;
    private String linkDeviceId;
    private boolean hasPreset;

    /**
     * Named getIsExceed rather than isExceed, so it pairs with setIsExceed. Renaming it would
     * change the accessor pair.
     */
    public boolean getIsExceed() {
        return isExceed;
    }

    public String getLinkChannelId() {
        return linkChannelId;
    }

    public String getLinkDeviceId() {
        return linkDeviceId;
    }

    public boolean isHasPreset() {
        return hasPreset;
    }

    public void setHasPreset(boolean hasPreset) {
        this.hasPreset = hasPreset;
    }
    /**
     * Defaults to 0 until setNum is called, and there is no getter here.
     */
    private int num;
    /**
     * The old ids sit beside the new ones so the previous link target is kept while the new one is
     * set. Only setters exist for them.
     */
    private String oldLinkChannelId;
    private String oldLinkDeviceId;

    public void setIsExceed(boolean isExceed) {
        this.isExceed = isExceed;
    }

    public void setLinkChannelId(String linkChannelId) {
        this.linkChannelId = linkChannelId;
    }

    public void setLinkDeviceId(String linkDeviceId) {
        this.linkDeviceId = linkDeviceId;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOldLinkChannelId(String oldLinkChannelId) {
        this.oldLinkChannelId = oldLinkChannelId;
    }

    public void setOldLinkDeviceId(String oldLinkDeviceId) {
        this.oldLinkDeviceId = oldLinkDeviceId;
    }
}
