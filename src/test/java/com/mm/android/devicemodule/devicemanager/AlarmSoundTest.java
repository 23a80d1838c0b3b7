/*
 * Checks that a choice on the alarm hub's voice broadcast page is saved and read back. open starts
 * VoiceSettingActivity with the hub id under "device_id" and passes the started activity through
 * HubHost.settled. The test waits for gear 0 to be checked and three indicator circles to appear,
 * taps the second circle, saves through the title, waits for the page to finish, then opens a new
 * page and expects gear 1 checked.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VoiceSettingActivity;
import com.mm.android.devicemodule.devicemanager.views.GearView;
import com.mm.android.devicemodule.devicemanager.views.GearViewIndicator;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 11: the alarm sound (voice broadcast) page of the alarm hub, as its settings row opens it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSoundTest {
    static final String HUB = "ARC0000000001";

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    static VoiceSettingActivity<?> open(Activity from) {
        // Builds the intent as the settings row does and casts the result of HubHost.settled back
        // to the page type.
        return (VoiceSettingActivity<?>) HubHost.settled(AppHost.start(new Intent(from, VoiceSettingActivity.class).putExtra("device_id", HUB)));
    }

    @Test
    public void pickedAlarmSoundIsSavedAndShownAgain() throws Exception {
        Activity main = HubHost.signedIn();
        VoiceSettingActivity<?> page = open(main);
        GearView gears = page.findViewById(R.id.gear_view);
        GearViewIndicator indicator = page.findViewById(R.id.steps_indicator);
        assertTrue("current sound not shown", AppHost.await(() -> page.findViewById(R.id.voice_setting_area).isShown()
                && gears.getCheckedPosition() == 0 && indicator.getCircleCenterXList().size() == 3));
        // the user taps the second gear, "soft"
        float x = indicator.getCircleCenterXList().get(1);
        // A single ACTION_UP at circle 1's x and half the indicator's height is sent as the tap,
        // with no ACTION_DOWN before it.
        indicator.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, indicator.getHeight() / 2f, 0));
        // onTitleClick(2) is called directly, and the page finishing is taken as the save having
        // gone through.
        page.onTitleClick(2);
        assertTrue("sound not saved", AppHost.await(page::isFinishing));
        GearView again = open(main).findViewById(R.id.gear_view);
        assertTrue("saved sound not shown again", AppHost.await(() -> again.getCheckedPosition() == 1));
    }
}
