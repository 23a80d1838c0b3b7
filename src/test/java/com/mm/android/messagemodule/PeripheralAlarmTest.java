/*
 * Drives a gateway accessory's local alarm through the app's push handler and follows what a user
 * would do with it. The JSON push goes to the handler that MessageCenterFactory creates. The
 * posted notification's saved intent is delivered to NotificationClickReceiver, and the test
 * follows the screens that open until the peripheral alarm detail appears. On that screen it
 * checks the single linked clip, taps stop-siren and confirms through the SaaS provider that the
 * accessory's alarm is off. It then taps the clip and expects MediaPlayActivity to start with that
 * clip's message.
 */
package com.mm.android.messagemodule;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.easy4ip.message.alarm.MessageCenterFactory;
import com.mm.android.easy4ip.receiver.NotificationClickReceiver;
import com.mm.android.messagemodule.ui.mvp.view.AlarmPeripheralMessageActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A gateway accessory's alarm with linked cameras: its push opens the alarm detail with the linked clips. */
@RunWith(RobolectricTestRunner.class)
public class PeripheralAlarmTest {

    /**
     * Runs after every test, passed or failed, so the process that AppHost started does not carry
     * over into the next test.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void accessoryAlarmShowsLinkedClipsAndStopsTheSiren() throws Exception {
        Activity main = AppHost.mainScreen();
        MessageScreens.messagesTab(main);
        Application app = RuntimeEnvironment.getApplication();
        // The time is the current time in whole seconds, e.g. 123456 ms gives 123. The linked clip
        // checked below is the linked camera's alarm of that minute, so the push must carry a
        // current time.
        String json = "{\"msgId\":\"5006\",\"msgType\":\"alarmLocal\",\"msgDeviceId\":\"GW00000000001\",\"msgChannelId\":\"AP0001\","
                + "\"msgApType\":\"Magnetomer\",\"msgLinkage\":\"true\",\"time\":\"" + System.currentTimeMillis() / 1000
                + "\",\"alert\":{\"body\":\"Door opened\"}}";
        // The same JSON both picks the handler and is handled by it; false and the empty string
        // are passed as the other push tests pass them.
        MessageCenterFactory.getInstance().createCenter(false, json).handlePushMessage(app, "", json);
        // Robolectric's shadow notification manager keeps every posted notification, so the one
        // posted under id 2001 can be read back directly.
        Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2001);
        assertNotNull("no notification", shown);
        // Plays the user's tap: the intent saved in the notification's pending intent is handed
        // straight to the receiver.
        new NotificationClickReceiver().onReceive(app, Shadows.shadowOf(shown.contentIntent).getSavedIntent());
        Activity detail = main; // notification tap → dispatcher → main screen → alarm detail
        // Follows at most four screens from the main screen, waiting up to 3000 ms for each. It
        // stops early on reaching the detail screen or when nothing opens, which leaves detail
        // null.
        for (int i = 0; i < 4 && detail != null && !(detail instanceof AlarmPeripheralMessageActivity); i++) {
            detail = AppHost.nextScreen(detail, 3000);
        }
        // Comparing classes with a null fallback makes a failure name the screen actually reached
        // instead of throwing a NullPointerException.
        assertEquals(AlarmPeripheralMessageActivity.class, detail == null ? null : detail.getClass());

        ListView clips = detail.findViewById(R.id.linkage_camera_list);
        // The clip list fills after the screen opens, so the test polls until there is an adapter
        // holding exactly one item before reading from it.
        assertTrue("no linked clip", MessageScreens.awaitLong(() -> clips.getAdapter() != null && clips.getAdapter().getCount() == 1));
        UniLinkageMessageInfo clip = (UniLinkageMessageInfo) clips.getAdapter().getItem(0);
        // The clip is found by its alarm id, which must be the linked camera's alarm 5005, not the
        // pushed accessory message 5006.
        assertEquals("the linked camera's alarm of that minute", 5005L, clip.getId());
        assertEquals("Living Room", ((TextView) clips.getAdapter().getView(0, null, clips).findViewById(R.id.title_tv)).getText().toString());

        View stopSiren = detail.findViewById(R.id.ignore_tv);
        // The stop-siren view is polled until it becomes visible; a timeout fails with the message
        // about the online gateway.
        assertTrue("the online gateway offers no stop-siren", MessageScreens.awaitLong(() -> stopSiren.getVisibility() == View.VISIBLE));
        stopSiren.performClick();
        // Success is read from the accessory's alarm state through the SaaS provider, not from the
        // screen. A BusinessException becomes an AssertionError that carries it as the cause.
        assertTrue("the siren is still on", AppHost.await(() -> {
            try {
                return !ProviderFactory.getSaasProvider().isApEnabled("GW00000000001", "AP0001", "alarm", 5000);
            } catch (BusinessException e) {
                throw new AssertionError(e);
            }
        }));
        // Rules out the app's own turn-off-failed toast, even when the provider already reports
        // the alarm off.
        assertFalse("stopping the siren failed", detail.getString(R.string.message_linkage_turinoffalarmaudiofailed)
                .equals(ShadowToast.getTextOfLatestToast()));

        // A null view with position 0 fires the list's item click listener for the first clip.
        clips.performItemClick(null, 0, 0);   // the clip plays among the alarm's clips
        Intent[] play = new Intent[1];
        assertTrue("the clip does not play", MessageScreens.awaitLong(() -> {
            // Drains every activity start the application recorded and keeps the last one whose
            // class ends in .MediaPlayActivity. The one-element array carries the result out of
            // the lambda.
            for (Intent i; (i = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
                play[0] = i.getComponent().getClassName().endsWith(".MediaPlayActivity") ? i : play[0];
            }
            return play[0] != null;
        }));
        // The player gets the clip's alarm message under the MESSAGE_INFO extra, with the same id
        // 5005 the list showed.
        assertEquals(5005L, ((UniAlarmMessageInfo) play[0].getSerializableExtra("MESSAGE_INFO")).getId());
    }
}
