/*
 * Checks that the motion detection switch of camera channel 0 is kept in the cloud. motionRow
 * starts DefenceSettingActivity for CAMERA and waits until the row's switch is visible, the sign
 * that its state has loaded. The test sees the switch off, taps it, waits for it to turn on, then
 * calls motionRow again and expects the new page to show it on.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefenceSettingActivity;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.mm.android.devicemodule.devicemanager.DevicePages.CAMERA;
import static com.mm.android.devicemodule.devicemanager.DevicePages.switchOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 4: the defence settings of a camera channel. */
@RunWith(RobolectricTestRunner.class)
public class DefenceSettingsTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /**
     * Each call starts a new activity, so the second call reads the state afresh instead of
     * reusing the view that was tapped.
     */
    static CommonItem motionRow(Activity from) throws InterruptedException {
        Intent intent = new Intent(from, DefenceSettingActivity.class).putExtra("device_id", CAMERA).putExtra("channel_id", "0");
        CommonItem motion = AppHost.start(intent).findViewById(R.id.defence_motion_detect_switch);
        assertTrue("switch state not loaded", AppHost.await(() -> switchOf(motion).getVisibility() == View.VISIBLE));
        return motion;
    }

    @Test
    public void motionAlarmSwitchIsSavedInTheCloudAndShownAgain() throws Exception {
        Activity main = DevicePages.signedIn();
        CommonItem motion = motionRow(main);
        assertFalse(motion.isSwitchSelected());
        // switchOf reaches the switch child of the row, the view a user taps, rather than the row
        // itself.
        switchOf(motion).performClick();
        assertTrue("motion alarm not switched on", AppHost.await(motion::isSwitchSelected));

        assertTrue("the cloud did not keep the motion alarm on", motionRow(main).isSwitchSelected());
    }
}
