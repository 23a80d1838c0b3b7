/*
 * Raises an SOS alarm message for the alarm hub as a notification tap would, checks that the
 * full-screen alert shows its title, and taps disarm. The hub is armed first and its scene mode is
 * read back from the net provider, so the final check shows the button changed it.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_sos.SOSAlarmActivity;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 13: an SOS alarm of the alarm hub opens its full-screen alert, whose disarm disarms the hub in the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SosAlarmTest {
    static final String HUB = "ARC0000000001";

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void sosAlarmScreenDisarmsTheHub() throws Exception {
        Activity main = HubHost.signedIn();
        // Arms the hub as Away beforehand, so reading Disarm at the end can only come from the
        // alert's button.
        ProviderFactory.getSaasProvider().setDefenceSceneMode(HUB, "Away", 15000);
        UniAlarmMessageInfo sos = new UniAlarmMessageInfo();
        sos.mMsgType = UniMessageInfo.MsgType.GeneralAlarmMessage;
        sos.setAlarmMessageType("sosAlarm");
        sos.setDeviceId(HUB);
        sos.setChildId("0");
        sos.setTitle("SOS");
        sos.setTime(System.currentTimeMillis());
        // the app opens a message as its tap on the alarm notification does
        ProviderFactory.getMessageProvider().openMessage(sos, false);
        Activity page = AppHost.nextScreen(main, 3000);
        assertTrue("no SOS screen", page instanceof SOSAlarmActivity);
        assertEquals("SOS", ((TextView) page.findViewById(R.id.sos_info_tv)).getText().toString());
        page.findViewById(R.id.sos_disarm_btn).performClick();
        assertTrue("SOS screen not closed", AppHost.await(page::isFinishing));
        // Read through the net provider, so the check is of the cloud's value rather than of the
        // screen.
        assertEquals("the hub is not disarmed", "Disarm", ProviderFactory.getDHDeviceNetProvider().getDevice(HUB).getSceneMode());
    }
}
