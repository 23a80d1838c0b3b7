package com.mm.android.playmodule.playback2;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.entity.RecordInfo;

/**
 * Extends PlaybackLifecycle, so implementers also handle playback resume and pause.
 */
public interface RecordCallback extends PlaybackLifecycle {

    void onRecordStart(LCVideoView videoView, RecordInfo info);

    void onRecordStop(LCVideoView videoView, RecordInfo info);
}
