/*
 * String keys for play-module properties, plus the states a panorama build can take.
 */
package com.mm.android.playmodule.utils;

/**
 * Description: 属性key集合
 */
public class MediaPlayPropertyKey {
    public static final String PTZ_BTN_STATE = "PTZ_BTN_STATE";
    public static final String WAIT_PREVIEW = "WAIT_PREVIEW";
    /**
     * Unlike the other keys, these four values do not equal their constant names, so code that
     * stores or reads them has to use the constants rather than the names.
     */
    public static final String RECORD_INFO = "recordinfo";
    public static final String CHANNEL_INFO = "channelInfo";
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String HAS_WEATHER = "has_weather";
    public static final String BUILD_PANORAMA_STATE = "BUILD_PANORAMA_STATE";
    public static final String GET_PANORAMA_PROGRESS = "GET_PANORAMA_PROGRESS";
    public static final String PANORAMA_URL = "PANORAMA_URL";
    public static final String PANORAMA_HAS_LOADED = "PANORAMA_HAS_LOADED";
    public static final String CHANNEL_ZOOM_FOCUS = "CHANNEL_ZOOM_FOCUS";
    public static final String COLLECTION_POINT_SUPPORT = "COLLECTION_POINT_SUPPORT";
    public static final String TIMED_CRUISE_SUPPORT = "TIMED_CRUISE_SUPPORT";
    public static final String PANORAMA_SUPPORT = "PANORAMA_SUPPORT";
    public static final String MEDIA_CONTROLLER_STATE = "MEDIA_CONTROLLER_STATE";
    public static final String PANORAMA_VIEW_STATE = "PANORAMA_VIEW_STATE";
    public static final String MEDIA_PLAY_DATA_SEEK_BAR_SCALE = "MEDIA_PLAY_DATA_SEEK_BAR_SCALE";
    public static final String COLLECTION_POINT_INFOS = "COLLECTION_POINT_INFOS";
    public static final String RECORD_CALENDAR = "RECORD_CALENDAR";
    public static final String SELECTED_WINID = "SELECTED_WINID";
    public static final String BTN_TAG_CLOSE_CAMERA = "BTN_TAG_CLOSE_CAMERA";
    public static final String BTN_TAG_OFFLINE_HELP = "BTN_TAG_OFFLINE_HELP";
    public static final String TALK_OPENED = "TALK_OPENED";
    public static final String POPUP_WINDOW_SHOWN = "POPUP_WINDOW_SHOWN";
    public static final String OFF_LINE_STATE_IGNORE = "OFF_LINE_STATE_IGNORE";
    public static final String CLOUD_RECORD_COVER_VIEW_URL = "CLOUD_RECORD_COVER_VIEW_URL";
    //下一条录像（status ： 播放下一录像）
    public static final String PLAY_NEXT_RECORD = "PLAY_NEXT_RECORD";
    /**
     * A separate key from PLAY_NEXT_RECORD with its own distinct value, so the two never overlap.
     */
    public static final String NEXT_RECORD = "NEXT_RECORD";

    /**
     * The five states of a panorama build, listed alongside the BUILD_PANORAMA_STATE key.
     */
    public static enum BuildPanoramaState {
        Failed,
        Building,
        Success,
        Stopped,
        KeyError,
    }
}
