/*
 * A push message sent to the user. It holds a title, content, URL, type text, and the device and
 * channel it concerns, on top of the common message fields. The alert fields hold a flag together
 * with an alert body and a launch image name. Every member stores or returns its value unchanged.
 */
package com.mm.android.mobilecommon.entity.message;


public class UniUserPushMessageInfo extends UniMessageInfo {
    private String alertBody;
    private String alertLaunchImage;
    private String channelId;
    private String content;
    private String deviceId;
    private String title;
    /**
     * Kept as free text, unlike the enum types of the other message beans, so no value is checked.
     */
    private String type;
    private String url;
    /**
     * False until setHasAlert is called.
     */
    private boolean hasAlert;

    public String getAlertBody() {
        return alertBody;
    }

    public String getAlertLaunchImage() {
        return alertLaunchImage;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContent() {
        return content;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public void setAlertBody(String alertBody) {
        this.alertBody = alertBody;
    }

    public void setAlertLaunchImage(String alertLaunchImage) {
        this.alertLaunchImage = alertLaunchImage;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
