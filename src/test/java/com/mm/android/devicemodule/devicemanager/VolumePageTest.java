/*
 * Reads the camera's alarm sound on the volume page, picks the silent option on a wheel picker,
 * and checks that a new page opened afterwards shows it. The picker is a dialog fragment found by
 * its tag once pending transactions have run.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.VolumeConfigActivity;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.widget.WheelPicker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The volume row's page of the settings hub: the camera's alarm sound, picked and shown again. */
@RunWith(RobolectricTestRunner.class)
public class VolumePageTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    static Activity openVolume(Activity from) {
        return HubHost.settled(AppHost.start(new Intent(from, VolumeConfigActivity.class).putExtra("device_id", HubHost.CAMERA)));
    }

    @Test
    public void pickedAlarmSoundIsSavedAndShownAgain() throws Exception {
        Activity main = HubHost.signedIn();
        Activity page = openVolume(main);
        CommonItem item = page.findViewById(R.id.single_config_item);
        String loud = page.getString(R.string.device_manager_loud_voice);
        String silent = page.getString(R.string.device_manager_silent);
        // The camera starts on the loud sound; this wait also makes sure the value has loaded
        // before the row is tapped.
        assertTrue("current sound not shown", AppHost.await(() -> loud.equals(item.getName())));
        // The tap adds the picker dialog fragment through a pending transaction; running it next
        // lets findFragmentByTag see it.
        item.performClick();
        ((FragmentActivity) page).getSupportFragmentManager().executePendingTransactions();
        // Wheel position 2 is the silent option, which the next check expects.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("BaseSingleConfigActivity");
        ((WheelPicker<?>) picker.getView().findViewById(R.id.wheel_vertical_view)).setCurrentPosition(2, false);
        picker.getView().findViewById(R.id.confirm_btn).performClick();
        assertTrue("picked sound not shown", AppHost.await(() -> silent.equals(item.getName())));
        page.finish();
        // A new page is opened after the first is finished, so the value shown comes from a new
        // load.
        CommonItem again = openVolume(main).findViewById(R.id.single_config_item);
        assertTrue("saved sound not shown again", AppHost.await(() -> silent.equals(again.getName())));
    }
}
