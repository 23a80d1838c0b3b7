/*
 * Checks the message-reminder switch against the push config kept in the cloud. cloudConfig asks
 * PushConfigManager for the config with a main-looper Handler and waits for the reply. The test
 * first waits for the manager's cached config, then expects the reminder on and the cloud status
 * 1. It then fires the device tab's title action and confirms the dialog that appears. Finally it
 * expects the local flag off, the cloud status 0 and a whole-day first receive window.
 */
package com.mm.android.messagemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.message.PushConfigManager;
import com.mm.android.devicemodule.devicemainpage.fragment.DeviceMainPageFragment;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The message reminder: on as the cloud has it at the start, switched off from the device tab's title. */
@RunWith(RobolectricTestRunner.class)
public class PushConfigTest {

    /**
     * Ends the process after each test so the reminder state is loaded again by the next test's
     * main screen.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /**
     * Passes a main-looper handler whose handleMessage puts msg.obj into a one-element array,
     * which the anonymous class can write to, and polls until it is set. A reply that never comes
     * fails the test; a reply whose obj is null also reads as never arriving.
     */
    private static UniPushConfigInfo cloudConfig(PushConfigManager push) throws InterruptedException {
        UniPushConfigInfo[] fetched = new UniPushConfigInfo[1];
        push.getPushConfig(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fetched[0] = (UniPushConfigInfo) msg.obj;
            }
        });
        assertTrue("no push config from the cloud", AppHost.await(() -> fetched[0] != null));
        return fetched[0];
    }

    @Test
    public void theReminderFollowsTheCloudAndGoesOffFromTheDeviceTab() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.mainScreen();
        PushConfigManager push = ProviderFactory.getPushConfigProvider();
        // The manager loads its config after the main screen starts, so the cached config is
        // polled for before the flag is read.
        assertTrue("the reminder state was not loaded", AppHost.await(() -> push.getPushConfig() != null));
        assertTrue(push.isMessageRemindEnabled());
        // Status 1 from the cloud matches the enabled flag read from the manager.
        assertEquals(1, cloudConfig(push).getStatus());

        // Calls the title listener on each DeviceMainPageFragment present. If there is none,
        // nothing is clicked and the dialog wait below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceMainPageFragment) {
                ((CommonTitle.OnTitleClickListener) f).onTitleClick(CommonTitle.ID_RIGHT_2);   // the title's message icon
            }
        }
        CommonDialog[] ask = new CommonDialog[1];
        // Scans the fragments on every poll and keeps the last CommonDialog seen.
        assertTrue("no confirmation", AppHost.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                ask[0] = f instanceof CommonDialog ? (CommonDialog) f : ask[0];
            }
            return ask[0] != null;
        }));
        ((AlertDialog) ask[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The local flag is polled because the change is made after the dialog's positive button,
        // possibly off the main thread.
        assertTrue("the reminder is still on", AppHost.await(() -> !push.isMessageRemindEnabled()));
        // Fetches the config again rather than trusting the local flag, so the cloud itself must
        // report status 0.
        UniPushConfigInfo cloud = cloudConfig(push);
        assertEquals(0, cloud.getStatus());
        // The first receive window must cover the whole day.
        assertEquals("00:00-23:59", cloud.getReceiveTime().get(0));
    }
}
