/*
 * Handles a tap on a push notification. It first searches recent tasks for one belonging to this
 * app. In debug mode a push click is also rebroadcast with this receiver's action. An existing
 * task is brought forward, and outside debug mode the click's extras are then posted as a
 * FingerprintEvent; with no task, the intent itself is reused to start PushDispatcherActivity.
 */
package com.mm.android.easy4ip.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.message.PushDispatcherActivity;
import com.mm.android.mobilecommon.eventbus.event.a.FingerprintEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
     * Broadcast Receiver used to detect the click on a notification.
     * If the app already has a task, that task is moved to the front;
     * otherwise PushDispatcherActivity is started in a new task.
     */
public class NotificationClickReceiver extends BroadcastReceiver
{
    // NotificationClickReceiver filter action
    public static final String ACTION_NOTIFICATION_CLICK = "com.mm.android.easy4ip.NotificationClickReceiver";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // -1 means that no task of this app was found.
        int currentTopTaskId = -1;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The first recent task whose base component is in this package wins. A task whose base
        // intent has no component throws inside the try and is skipped.
        List<ActivityManager.RecentTaskInfo> tasks = am.getRecentTasks(Integer.MAX_VALUE, 2);
        if (tasks != null) {
            for (ActivityManager.RecentTaskInfo info : tasks) {
                try {
                    String packageName = info.baseIntent.getComponent().getPackageName();
                    if (context.getApplicationContext().getPackageName().equals(packageName)) {
                        currentTopTaskId = info.id;
                        break;
                    }
                } catch (Exception e) {
                }
            }
        }

        // In debug mode the rebroadcast copies all extras under this receiver's action, and
        // MESSAGE_NOTIFY_TIME is copied again explicitly as a long when present.
        Boolean isPush = intent.getBooleanExtra("isPush", false);
        if (Easy4ipApplication.isDebugMode && isPush) {
            Intent safetyIntent=new Intent();
            safetyIntent.putExtras(intent);
            safetyIntent.setAction(ACTION_NOTIFICATION_CLICK);
            if (intent.getExtras() != null && intent.getExtras().containsKey("MESSAGE_NOTIFY_TIME")) {
                safetyIntent.putExtra("MESSAGE_NOTIFY_TIME",intent.getLongExtra("MESSAGE_NOTIFY_TIME",0));
            }
            context.sendBroadcast(safetyIntent);
        }

        // With an existing task, only non-debug mode marks isPushStart and hands the extras to
        // subscribers through the event; debug mode just moves the task to the front.
        if (currentTopTaskId != -1) {
            am.moveTaskToFront(currentTopTaskId, ActivityManager.MOVE_TASK_WITH_HOME);
            if (!Easy4ipApplication.isDebugMode) {
                intent.putExtra("isPushStart",true);
                EventBus.getDefault().post(new FingerprintEvent(FingerprintEvent.notificationClickIntent,intent.getExtras()));
            }
        } else {
            // Mark the intent as started from a push notification
            intent.putExtra("isPushStart",true);

            // Launch the push dispatcher in a new task
            intent.setClass(context, PushDispatcherActivity.class);
            // Needed because a receiver's context is not an activity, and starting an activity
            // from it without a new task throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
