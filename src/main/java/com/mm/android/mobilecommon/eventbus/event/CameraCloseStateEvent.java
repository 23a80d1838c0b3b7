package com.mm.android.mobilecommon.eventbus.event;

public class CameraCloseStateEvent extends BaseEvent {
    public CameraCloseStateEvent(String action) {
        super(action);
    }
    public static final String cameraClosed = "cameraClosed";
    public static final String closeOnMobileData = "closeOnMobileData";
    public static final String isPromptShowing = "isPromptShowing";
    public static final String needDownloadNetworkTip = "needDownloadNetworkTip";
    public static final String needMobileNetworkTip = "needMobileNetworkTip";
    public static final String needPlayNetworkTip = "needPlayNetworkTip";
    public static final String needPrompt = "needPrompt";
    public static final String pauseOnMobileData = "pauseOnMobileData";
    public static final String pending = "pending";
    public static final String shouldPrompt = "shouldPrompt";
    public static final String showMobileDataTip = "showMobileDataTip";
    public static final String showMobileDownloadPrompt = "showMobileDownloadPrompt";
    public static final String showMobileNetworkTip = "showMobileNetworkTip";
    public static final String showMobilePlayPrompt = "showMobilePlayPrompt";
    public String connected;
    public String info;
    public String networkType;
}
