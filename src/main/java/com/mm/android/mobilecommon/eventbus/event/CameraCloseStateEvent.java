package com.mm.android.mobilecommon.eventbus.event;

/**
 * Posted when a camera is closed or opened (the privacy shutter), with the channel, device and
 * new state; subscribers read the device serial from info. The static flags remember the
 * one-time prompts (mobile data, network tips) across screens: a screen clears its flag once the
 * user has answered the prompt.
 */
public class CameraCloseStateEvent extends BaseEvent {

    public static boolean pending = false;
    public static boolean cameraClosed = false;
    public static boolean isPromptShowing = false;
    public static boolean needPrompt = true;
    public static boolean shouldPrompt = true;
    public static boolean showMobileDataTip = true;
    public static boolean pauseOnMobileData = true;
    public static boolean closeOnMobileData = true;
    public static boolean showMobilePlayPrompt = true;
    public static boolean showMobileDownloadPrompt = true;
    public static boolean showMobileNetworkTip = true;
    public static boolean needMobileNetworkTip = true;
    public static boolean needPlayNetworkTip = true;
    public static boolean needDownloadNetworkTip = true;

    public String channelId;
    public String deviceId;
    public boolean state;
    public boolean connected;
    public String info;
    public String networkType;

    public CameraCloseStateEvent(String channelId, String deviceId, boolean state) {
        super("camera_close_state");
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.state = state;
        this.info = deviceId;
    }
}
