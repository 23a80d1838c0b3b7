/*
 * Turns raw sensor angles into screen orientation constants and posts each new one, 200 ms later,
 * as a Position event on the EventBus. Readings outside the snap bands map to UNSPECIFIED and are
 * ignored, and lastOrientation keeps a repeated type from posting again.
 */
package com.mm.android.playmodule.playback2;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;

import com.mm.android.playmodule.liveplaybackmix.c.Position;

import org.greenrobot.eventbus.EventBus;

public class OrientationListener extends OrientationEventListener{
    /**
     * Starts at -1, the value of SCREEN_ORIENTATION_UNSPECIFIED, which is never posted, so the
     * first known reading always differs from it.
     */
    private int lastOrientation = -1;

    public OrientationListener(Context context, int rate) {
        super(context, rate);
    }

    private int toOrientationType(int orientation) {
        int ret = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        if (orientation == -1)
            ;
        else if (orientation >= 10 && orientation <= 350) {
            // Each band is 20 degrees wide with exclusive bounds: 90 gives REVERSE_LANDSCAPE and
            // 270 gives LANDSCAPE, while 80 or 100 stay UNSPECIFIED.
            if (orientation < 100 && orientation > 80)
                ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            else if (orientation < 190 && orientation > 170)
                ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            else if (orientation < 280 && orientation > 260)
                ret = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            // Angles 0 to 9 and 351 to 359 end up here as PORTRAIT.
            ret = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return ret;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int type = toOrientationType(orientation);
        if (type != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED && lastOrientation != type) {
            // Posted 200 ms later on the main thread, which the readings arrive on, without blocking
            // it meanwhile.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new Position(type));
                }
            }, 200);
            // Set at once, not in the delayed task, so more readings in the same band during the
            // delay queue no duplicate events.
            lastOrientation = type;
        }
    }

}
