/*
 * Tests the alarm schedule editor and list for camera channel 0 against the cloud. Both tests
 * start DefencePeriodSettingActivity the way the list opens it: with CAMERA, channel "0" and an
 * empty slice list. They then pick an every-day period through DevicePages helpers. The first test
 * saves 08:00-18:00, waits for the editor to finish, then opens DefencePeriodListActivity and
 * expects seven rows, the first containing that slice. The second enters 08:00-08:10 and expects
 * the ten-minute error toast, with the picker still added.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefencePeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefencePeriodSettingActivity;
import com.mm.android.devicemodule.devicemanager.views.TimeSelectDialog;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.TimeSlice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static com.mm.android.devicemodule.devicemanager.DevicePages.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the alarm schedule of a camera channel, edited and read back from the cloud. */
@RunWith(RobolectricTestRunner.class)
public class DefenceScheduleTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void aSlicePickedForEveryDayIsSavedAndListed() throws Exception {
        // signedIn returns only after the camera and gateway are in the device cache, which these
        // pages read.
        Activity main = DevicePages.signedIn();
        // as the schedule list opens its editor: the page's extras plus the current slices
        Intent intent = new Intent(main, DefencePeriodSettingActivity.class).putExtra("device_id", CAMERA)
                .putExtra("channel_id", "0").putExtra("TIME_SLICES_LIST", new ArrayList<TimeSlice>());
        FragmentActivity editor = (FragmentActivity) AppHost.start(intent);
        DevicePages.saveEverydaySlice(editor);
        // The editor finishing is the sign that the cloud save completed.
        assertTrue("the schedule was not saved", AppHost.await(editor::isFinishing));

        Activity overview = AppHost.start(new Intent(main, DefencePeriodListActivity.class).putExtra("device_id", CAMERA).putExtra("channel_id", "0"));
        // Advances the main looper by 300 ms, so the list's delayed load starts.
        DevicePages.settle();
        ListView days = overview.findViewById(R.id.period_list);
        // Seven rows, one per day; row 0, built with a null convertView, must contain the saved
        // slice.
        assertTrue("the cloud did not keep the slice", AppHost.await(() -> days.getAdapter().getCount() == 7
                && ((TextView) days.getAdapter().getView(0, null, days)).getText().toString().contains("08:00-18:00")));
    }

    @Test
    public void aPeriodOfTenMinutesOrLessIsRefused() throws Exception {
        Activity main = DevicePages.signedIn();
        Intent intent = new Intent(main, DefencePeriodSettingActivity.class).putExtra("device_id", CAMERA)
                .putExtra("channel_id", "0").putExtra("TIME_SLICES_LIST", new ArrayList<TimeSlice>());
        FragmentActivity editor = (FragmentActivity) AppHost.start(intent);
        // 08:00 to 08:10 is exactly ten minutes, which the rule refuses as "ten minutes or less".
        TimeSelectDialog dialog = DevicePages.pickEverydaySlice(editor, 8, 0, 8, 10);
        assertEquals(editor.getString(R.string.device_manager_time_set_tenmin_error), ShadowToast.getTextOfLatestToast());
        // isAdded still true means the picker stayed open for the user to correct the period.
        assertTrue("the picker was closed", dialog.isAdded());
    }
}
