/*
 * Feeds JSON pushes to the handler that MessageCenterFactory creates and checks what the app does
 * with each. The door alarm test reads the notification back from the shadow notification manager
 * and checks its title and its tap target. It then delivers the tap and expects the alarm list for
 * the pushed device. The personal push test finds the Messages tab icon and clears the active
 * message types. It then captures System.err while the push is handled and expects no
 * JSONException and the unread drawable. The motion test delivers one tap and expects exactly one
 * SinglePlayActivity start.
 */
package com.mm.android.messagemodule;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.easy4ip.AppHost;
import com.mm.android.easy4ip.message.alarm.MessageCenterFactory;
import com.mm.android.easy4ip.message.alarm.PushMessageHandler;
import com.mm.android.easy4ip.receiver.NotificationClickReceiver;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A push given to the app's own handler: notification, then its tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Ends the AppHost process after every test, whatever its outcome.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void pushedAlarmIsNotifiedAndItsTapOpensTheChannelsAlarms() throws Exception {
        Activity main = AppHost.mainScreen();
        MessageScreens.messagesTab(main);
        Application app = RuntimeEnvironment.getApplication();
        // The time is sent in whole seconds, e.g. 123456 ms becomes 123; msgChannelId 0 names the
        // device's channel.
        String json = "{\"msgId\":\"6001\",\"msgType\":\"beOpenedDoor\",\"msgDeviceId\":\"DEV0000000001\",\"msgChannelId\":\"0\","
                + "\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"alert\":{\"body\":\"Door opened\"}}";
        PushMessageHandler handler = MessageCenterFactory.getInstance().createCenter(false, json);
        handler.handlePushMessage(app, "", json);

        Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2001);
        assertNotNull("no notification", shown);
        // The notification's title is the alert body carried in the JSON.
        assertEquals("Door opened", Shadows.shadowOf(shown).getContentTitle().toString());

        // the tap: the system delivers the notification's broadcast to the app's receiver
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        // The tap intent targets the receiver by component, so delivering it by hand below reaches
        // the same class the system would.
        assertEquals(NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        new NotificationClickReceiver().onReceive(app, tap);
        // The receiver opens the list through the running main screen, so the next screen is
        // looked for from main, up to 3000 ms.
        Activity list = AppHost.nextScreen(main, 3000);   // the running main screen opens it
        assertEquals(AlarmMessageActivity.class, list == null ? null : list.getClass());
        // The list is scoped to the pushed device through the KEY_DEVICE_ID extra.
        assertEquals("DEV0000000001", list.getIntent().getStringExtra(AlarmMessageListFragment.KEY_DEVICE_ID));
    }

    @Test
    public void aPersonalPushMarksTheMessagesTabUnread() throws Exception {
        Activity main = AppHost.mainScreen();
        MessageScreens.messagesTab(main);
        ArrayList<View> tabIcons = new ArrayList<>();
        // Collects every view whose text is the Messages tab label. The Messages page title
        // matches too, so the loop below keeps only a match whose parent holds a tab image.
        main.getWindow().getDecorView().findViewsWithText(tabIcons, main.getString(com.mimo.android.aissmarthome.R.string.tab_message_text), View.FIND_VIEWS_WITH_TEXT);
        ImageView tabIcon = null;
        // Walks the matches in order until a parent has tab_img. If none has, get runs past the
        // list and the IndexOutOfBoundsException fails the test.
        for (int i = 0; tabIcon == null; i++) {   // the tab's word, not the Messages page's title
            tabIcon = ((View) tabIcons.get(i).getParent()).findViewById(com.mimo.android.aissmarthome.R.id.tab_img);
        }
        com.mm.android.messagemodule.alarmhelper.MessageManager.clearActiveTypes();   // the user has seen every message
        String json = "{\"msgId\":\"7002\",\"msgType\":\"deviceShare\",\"msgDeviceId\":\"DEV0000000001\","
                + "\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"alert\":{\"body\":\"A camera was shared with you\"}}";
        // System.err is swapped for an autoflushing stream into a buffer, so any stack trace
        // printed while handling can be searched.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            MessageCenterFactory.getInstance().createCenter(false, json).handlePushMessage(RuntimeEnvironment.getApplication(), "", json);
        } finally {
            // The finally restores the original stream even if handling throws.
            System.setErr(err);
        }
        // The captured output is the failure message, so a failing run shows what was printed.
        assertFalse(log.toString(), log.toString().contains("JSONException"));
        // getCreatedFromResId tells which drawable resource the tab icon came from; it must be the
        // unread selector.
        assertEquals(com.mimo.android.aissmarthome.R.drawable.message_tab_unread_selector,
                Shadows.shadowOf(tabIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aMotionAlarmsTapOpensItsPlaybackOnce() throws Exception {
        Activity main = AppHost.mainScreen();
        MessageScreens.messagesTab(main);
        Application app = RuntimeEnvironment.getApplication();
        String json = "{\"msgId\":\"6002\",\"msgType\":\"videoMotion\",\"msgDeviceId\":\"DEV0000000001\",\"msgChannelId\":\"0\","
                + "\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"alert\":{\"body\":\"Motion\"}}";
        MessageCenterFactory.getInstance().createCenter(false, json).handlePushMessage(app, "", json);
        Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2001);
        assertNotNull("no notification", shown);

        new NotificationClickReceiver().onReceive(app, Shadows.shadowOf(shown.contentIntent).getSavedIntent());
        // A one-element array lets the lambda count starts across polls.
        int[] plays = {0};
        BooleanSupplier started = () -> {
            // Drains starts recorded on both the application and the main activity, since a start
            // is recorded on the context that made it.
            for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null
                    || (i = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) {
                plays[0] += i.getComponent().getClassName().endsWith(".SinglePlayActivity") ? 1 : 0;
            }
            // Returns true only on a second playback. await then runs to its end when the tap
            // works and ends early on a duplicate.
            return plays[0] > 1;
        };
        // The await's result is ignored; the count after it decides the test.
        AppHost.await(started);   // the tap's screens start (a second playback would too)
        assertEquals("the alarm's playback screens started", 1, plays[0]);
    }
}
