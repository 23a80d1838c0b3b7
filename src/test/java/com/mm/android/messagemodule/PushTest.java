package com.mm.android.messagemodule;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mm.android.easy4ip.AppHost;
import com.mm.android.easy4ip.MainActivity;
import com.mm.android.easy4ip.message.PushDispatcherActivity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A push given to the app's own handler: notification, then its tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void pushedAlarmIsNotifiedAndItsTapOpensTheChannelsAlarms() throws Exception {
        Activity main = AppHost.mainScreen();
        MessageScreens.messagesTab(main);
        Application app = RuntimeEnvironment.getApplication();
        String json = "{\"msgId\":\"6001\",\"msgType\":\"beOpenedDoor\",\"msgDeviceId\":\"DEV0000000001\",\"msgChannelId\":\"0\","
                + "\"time\":\"" + System.currentTimeMillis() / 1000 + "\",\"alert\":{\"body\":\"Door opened\"}}";
        PushMessageHandler handler = MessageCenterFactory.getInstance().createCenter(false, json);
        handler.handlePushMessage(app, "", json);

        Notification shown = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2001);
        assertNotNull("no notification", shown);
        assertEquals("Door opened", Shadows.shadowOf(shown).getContentTitle().toString());

        // the tap: the system delivers the notification's broadcast to the app's receiver
        Intent tap = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        new NotificationClickReceiver().onReceive(app, tap);
        Activity dispatcher = AppHost.nextScreen(main, 3000);
        assertEquals(PushDispatcherActivity.class, dispatcher == null ? null : dispatcher.getClass());
        Activity opened = AppHost.nextScreen(dispatcher, 3000);
        assertEquals(MainActivity.class, opened == null ? null : opened.getClass());
        Activity list = AppHost.nextScreen(opened, 3000);
        assertEquals(AlarmMessageActivity.class, list == null ? null : list.getClass());
        assertEquals("DEV0000000001", list.getIntent().getStringExtra(AlarmMessageListFragment.KEY_DEVICE_ID));
    }
}
