/*
 * Tracks whether the app is in the foreground, using screen on/off broadcasts and a count of
 * started activities, and clears notification 1002 when the app comes back. register installs both
 * listeners on the Application. The screen receiver sets the shared isForeground flag from the
 * process importance, and the lifecycle callbacks read and clear that flag on the first activity
 * start after all activities have stopped. Each activity creation is also announced on EventBus.
 * unregister removes both listeners; the lifecycle object is built once and reused, so its
 * counters persist across register calls.
 */
package com.mm.android.easy4ip.share;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.playmodule.liveplaybackmix.c.Label;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ForegroundMonitor {
    private final static String logTag = "LorreNo.ForeGroundMonitor";
    /**
     * The screen receiver sets this flag, and onActivityStarted reads and clears it.
     */
    private static boolean isForeground = false;
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * A static receiver for screen on and off; after either broadcast it recomputes isForeground
     * from the process importance.
     */
    private static BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(intent.getAction())) {
                Logger2.log("32752 broadcast", "ACTION_SCREEN_OFF mute notification ");
                onScreenStateChanged(context, true);
            }
            if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(intent.getAction())) {
                Logger2.log("32752 broadcast", "ACTION_SCREEN_ON un_mute notification ");
                onScreenStateChanged(context, false);
            }

            // This runs for screen on and screen off alike, so the flag reflects the state at the
            // most recent screen change.
            if (!isAppInForeground(context)) {
                Logger2.log(logTag, "receive a screen off broadcast in background");
                isForeground = false;
            } else {
                isForeground = true;
                Logger2.log(logTag, "receive a screen off broadcast in forwground");
            }
        }

    };

    public static void register(Application app) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        app.registerReceiver(screenStateReceiver, filter);

        // The callbacks are created only once; a later register call reuses the same object and
        // keeps its counters.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

                // aliveCount is the number of activities started and not yet stopped. isStarted
                // records that an activity has started since the count was last zero.
                int aliveCount = 0;
                boolean isStarted = false;
                @Override
                public void onActivityStarted(Activity activity) {
                    aliveCount++;
                    // Only the first start after the count reaches zero acts here. Example: A
                    // starts (count 1), B starts (2), both stop (0, isStarted false), and the next
                    // start enters this branch again.
                    if(!isStarted){
                        isStarted = true;
                        // If the screen receiver last found the app in the foreground, the flag is
                        // consumed and the notification is left alone; the early return also skips
                        // the log below.
                        if(isForeground){
                            isForeground = false;
                            return;
                        }else{
                            // The cancel call is handed to the thread pool, off the thread running
                            // this lifecycle callback.
                            FixedThreadPool.submit(new Runnable() {
                                public void run() {
                                    ((android.app.NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(AppConstant.notificationIdArc);
                                }
                            });
                        }
                    }
                    Logger2.log(logTag, "Activity onStart aliveCount="+aliveCount+
                            "\n\rActivity="+activity.getLocalClassName()
                    );
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    aliveCount--;
                    // Because isStarted is reset only at zero, switching from one activity to
                    // another never enters the branch in onActivityStarted.
                    if(aliveCount == 0){
                        isStarted = false;
                    }

                    Logger2.log(logTag, "Activity onStop aliveCount="+aliveCount+
                            "\n\rActivity="+activity.getLocalClassName()
                    );
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityResumed(Activity activity) {

                }

                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    Logger2.log("call", "call ended !!!");
                    // Sends the created activity's class name to EventBus subscribers of Label.
                    EventBus.getDefault().post(new Label(activity.getClass().getName()));
                }
            };
        }

        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * The callbacks are removed only if they were ever created. The receiver field is set when the
     * class loads and is never reassigned in this class.
     */
    public static void unregister(Application app) {
        if (lifecycleCallbacks != null)
            app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        if (screenStateReceiver != null) {
            app.unregisterReceiver(screenStateReceiver);
        }
    }

    /**
     * sleep is true for screen off and false for screen on.
     */
    private static void onScreenStateChanged(Context context, boolean sleep) {

    }

    private static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The result is true when this process is reported with foreground importance.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // A null process list, or no entry with this pid, yields false.
        if (processes != null) {
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == myPid)
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }


}
