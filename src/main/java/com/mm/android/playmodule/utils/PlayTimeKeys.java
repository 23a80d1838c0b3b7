/*
 * Names the timestamp keys recorded around play start, URL fetch, talk stop, pause, resume, stop
 * and fragment lifecycle steps, mostly as begin and end pairs, and logs a message under a fixed
 * tag. logPlayTime is the only method; it holds no state and does not read the keys.
 */
package com.mm.android.playmodule.utils;

import com.mm.android.mobilecommon.utils.Logger2;

public class PlayTimeKeys {

    /**
     * The tag differs from the class name; log filters must use this value.
     */
    private static final String TAG = "MediaPlayDataStatisticsUtil";

    /**
     * Lookups compare the values, which can differ from the names, e.g. PLAY_URL_GOT_TIME holds
     * play_url_getted_time; keep each value as written.
     */
    public static final String START_PLAY_TIME = "start_play_time";
    public static final String PLAY_URL_GOT_TIME = "play_url_getted_time";//播放url请求成功时间
    public static final String PLAY_URL_GET_FAILED_TIME = "play_url_get_failed_time";//播放url请求失败时间
    public static final String VIDEO_VIEW_PLAY_METHOD_BEGIN_TIME = "video_view_play_method_begin_time";//视频组件播放方法的开始时间
    public static final String VIDEO_VIEW_PLAY_METHOD_END_TIME = "video_view_play_method_end_time";//视频组件播放方法的结束时间
    /**
     * Stream played and play failed are single points rather than begin and end pairs, like
     * START_PLAY_TIME.
     */
    public static final String VIDEO_VIEW_STREAM_PLAYED_TIME = "video_view_stream_played_time";//视频流开始播放时间
    public static final String VIDEO_VIEW_PLAY_FAILED_TIME = "video_view_play_failed_time";//视频流播放失败时间
    public static final String VIDEO_VIEW_STOP_TALK_BEGIN_TIME = "video_view_stop_talk_begin_time";//组件停止talk的方法开始时间
    public static final String VIDEO_VIEW_STOP_TALK_END_TIME = "video_view_stop_talk_end_time";//组件停止talk的方法结束时间
    public static final String VIDEO_VIEW_PAUSE_METHOD_BEGIN_TIME = "video_view_pause_method_begin_time";//视频组件暂停方法的开始时间
    public static final String VIDEO_VIEW_PAUSE_METHOD_END_TIME = "video_view_pause_method_end_time";//视频组件暂停方法的结束时间
    public static final String VIDEO_VIEW_RESUME_METHOD_BEGIN_TIME = "video_view_resume_method_begin_time";//视频组件恢复方法的开始时间
    public static final String VIDEO_VIEW_RESUME_METHOD_END_TIME = "video_view_resume_method_end_time";//视频组件恢复方法的结束时间
    public static final String STOP_BEGIN_TIME = "stop_begin_time";//Play停止的开始时间
    public static final String STOP_END_TIME = "stop_end_time";//Play停止的结束时间
    public static final String FRAGMENT_ON_PAUSE_BEGIN_TIME = "fragment_on_pause_begin_time";//播放组件的pause方法开始时间
    public static final String FRAGMENT_ON_PAUSE_END_TIME = "fragment_on_pause_end_time";//播放组件的pause方法结束时间
    public static final String FRAGMENT_ON_STOP_BEGIN_TIME = "fragment_on_stop_begin_time";//播放组件的on_stop方法开始时间
    public static final String FRAGMENT_ON_STOP_END_TIME = "fragment_on_stop_end_time";//播放组件的on_stop方法结束时间
    public static final String FRAGMENT_ON_DESTROY_VIEW_BEGIN_TIME = "fragment_on_destroy_view_begin_time";//播放组件的on_destroy_view方法开始时间
    public static final String FRAGMENT_ON_DESTROY_VIEW_END_TIME = "fragment_on_destroy_view_end_time";//播放组件的on_destroy_view方法结束时间

    /**
     * Logs at debug level through Logger2 with a ---> prefix, e.g. logPlayTime("x") logs --->x
     * under the tag above.
     */
    public static void logPlayTime(String msg) {
        Logger2.d(TAG, "--->" + msg);
    }
}
