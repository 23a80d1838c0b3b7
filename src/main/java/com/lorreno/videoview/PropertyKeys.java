/*
 * String keys under which a player's properties live in its Bundle extras, plus two int constants.
 * A key's value type is fixed only by the put method callers use; reading it with a different
 * typed Bundle getter returns that getter's default. Most keys share the lc.player.property.
 * prefix, but PLAY_NEXT_RECORD_KEY and SELECTED_POINT_KEY do not.
 */
package com.lorreno.videoview;

public class PropertyKeys {

    public static final String PTZ_OPENED_KEY = "lc.player.property.PTZ_STATE_IS_OPENED";

    /**
     * BasePlayer's constructor sets this to true, so getBoolean on it reads true until changed.
     */
    public static final String EPTZ_OPENED_KEY = "lc.player.property.EPTZ_IS_OPENED";

    public static final String SCALE_RATIO_KEY = "lc.player.property.SCALE_RATIO";

    public static final String TRANSLATE_X_KEY = "lc.player.property.TRANSLATE_X";

    public static final String TRANSLATE_Y_KEY = "lc.player.property.TRANSLATE_Y";

    public static final String PLAYER_AUDIO_KEY = "lc.player.property.PLAYER_AUDIO";

    public static final String PLAYER_RECORD_KEY = "lc.player.property.PLAYER_RECORD";

    public static final String PLAY_NEXT_RECORD_KEY = "PLAY_NEXT_RECORD";

    public static final String RECORD_PATH_KEY = "lc.player.property.PLAYER_RECORD_PATH";

    public static final String SNAP_IMAGE_PATH_KEY = "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH";

    public static final String RECORD_START_TIME_KEY = "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME";

    /**
     * BasePlayer stores PlayState values here with putSerializable: STOPPED at construction and
     * after each result that stops the player.
     */
    public static final String PLAY_STATE_KEY = "lc.player.property.PLAY_STATE";

    public static final String TALK_TO_CHANNEL_KEY = "lc.player.property.IS_TALK_TO_CHANNEL";

    public static final String TALK_STATE_KEY = "lc.player.property.TALK_STATE";

    public static final String CHANNEL_ONLINE_KEY = "lc.player.property.PROPERTY_CHANNEL_ONLINE";

    public static final String CHANNEL_CAMERA_CLOSE_KEY = "lc.player.property.PROPERTY_CHANNEL_CAMERA_CLOSE";

    public static final String CAN_PLAY_KEY = "lc.player.property.CAN_PLAY";

    public static final String RTSP_AUTH_FAILED_KEY = "lc.player.property.RTSP_AUTH_FAILED";

    public static final String VIDEO_KEY_ERROR_KEY = "lc.player.property.VIDEO_KEY_ERROR";

    public static final String SELECTED_POINT_KEY = "SELECTED_POINT";

    public static final String STOP_BY_USER_KEY = "lc.player.property.STOP_BY_USER";

    public static final String PAUSE_BY_USER_KEY = "lc.player.property.PAUSE_BY_USER";

    public static final String PLAYER_SPEED_KEY = "lc.player.property.PLAYER_SPEED";

    public static final String PLAYER_SPEED_DEFAULT_KEY = "lc.player.property.PROPERTY_PLAYER_SPEED_DEFAULT";

    public static final int FLAG_ONE = 1;

    public static final int FLAG_FOUR = 4;

    public static final String HLS_EXTRACT_FAILED_KEY = "lc.player.property.PROPERTY_HLS_EXTRACT_FAILED";
}
