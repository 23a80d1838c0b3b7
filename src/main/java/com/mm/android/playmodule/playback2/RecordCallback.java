/*
 * Plays a RecordInfo on a video view from cloud or device storage, with resume and pause hooks.
 */
package com.mm.android.playmodule.playback2;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.entity.RecordInfo;

public interface RecordCallback extends PlaybackLifecycle {

    void playCloudRecord(LCVideoView videoView, RecordInfo info);

    void playDeviceRecord(LCVideoView videoView, RecordInfo info);
}
