/*
 * Declares loading and saving of one channel's motion-region data, with results reported to a
 * caller-supplied Handler, plus release.
 */
package com.mm.android.playmodule.previewsetting.model;

import android.os.Handler;

import com.mm.android.mobilecommon.base.mvp.Releasable;

public interface MotionRegionRepository extends Releasable {

    void loadMotionRegion(String deviceId, String channelId, Handler handler);

    void saveMotionRegion(String deviceId, String channelId, String motionRegionData, Handler handler);
}
