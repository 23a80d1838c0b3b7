/*
 * Declares string key constants for the play screen, each value starting with media_play_, most of
 * them named after a guide, tip or prompt. The class holds only these constants and no logic, so
 * the string values, not the constant names, are what any code comparing keys sees.
 */
package com.mm.android.playmodule.utils;

public class PlayGuideKeys {

    public static final String PTZ_FIRST_SHOWN = "media_play_is_ptz_first_shown";
    public static final String TC5S_FIRST_SHOWN = "media_play_is_tc5s_first_shown";
    /**
     * The value does not follow the constant name word for word; lookups compare the value, so it
     * stays exactly as written here.
     */
    public static final String LINKAGE_VIDEO_PTZ_TIP_SHOWN = "media_play_is_linkage_video_ptz_tip_shadow_window_firt_shown";
    public static final String PANORAMA_FIRST_SHOWN = "media_play_is_panorama_first_shown";
    public static final String NEVER_REMIND_LIVE_SHARE_DEADLINE = "media_play_is_never_remind_live_share_deadline";
    public static final String PAGE_CHANGE_GUIDE_SHOWN = "media_play_is_page_change_guide_shown";
    public static final String COVER_PREVIEW_GUIDE_SHOWN = "media_play_is_cover_preview_guide_shown";
    public static final String SLIDE_GUIDE_SHOWN = "media_play_slide_guide_shown";
    public static final String ALARM_VIDEO_TAP = "media_play_alarm_video_tap";

    /**
     * Values from here on mostly leave out the is_ segment, e.g. media_play_ptz_check_guide, while
     * CLOUD_RECORD_SPEED_GUIDE_SHOWN keeps it; check each value rather than deriving it from the
     * name.
     */
    public static final String REMIND_REGION_GUIDE_SHOWN = "media_play_remind_region_guide_shown";
    public static final String RECORD_CHECK_GUIDE = "media_play_record_check_guide";
    public static final String PTZ_CHECK_GUIDE = "media_play_ptz_check_guide";
    public static final String CONTINUE_RECORD_GUIDE = "media_play_continue_record_guide";
    public static final String CONTINUE_RECORD_SCALE_GUIDE = "media_play_continue_record_scale_guide";
    public static final String PANORAMA_GUIDE = "media_play_panorama_guide";
    public static final String COLLECTIONS_GUIDE = "media_play_collections_guide";
    public static final String CORRIDOR_MODE_MORE_ACTION = "media_play_corridor_mode_more_action";
    public static final String ZOOM_FOCUS_GUIDE = "media_play_zoom_focus_guide";
    public static final String CLOUD_RECORD_SPEED_GUIDE_SHOWN = "media_play_is_cloud_record_speed_guide_shown";
    public static final String FLOOD_SIREN_GUIDE = "media_play_flood_siren_guide";
    public static final String FLOOD_LIGHT_GUIDE = "media_play_flood_light_guide";
    public static final String FLOOD_GO_SETTING_GUIDE = "media_play_flood_go_setting_guide";
    public static final String SPOT_SIREN_GUIDE = "media_play_spot_siren_guide";
    public static final String SPOT_LIGHT_GUIDE = "media_play_spot_light_guide";
}
