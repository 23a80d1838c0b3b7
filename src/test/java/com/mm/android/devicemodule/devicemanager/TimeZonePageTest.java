/*
 * Opens the cloud camera's time zone page, picks the third city on the selection screen, saves,
 * and checks that a newly opened page shows the new zone.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_timezone.TimeZoneConfigActivity;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertTrue;

/** The time zone page the settings hub opens for a cloud device. */
@RunWith(RobolectricTestRunner.class)
public class TimeZonePageTest {
    static final String CAMERA = HubHost.CAMERA;

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    static TimeZoneConfigActivity openTimeZone(Activity from) {
        return HubHost.settled((TimeZoneConfigActivity) AppHost.start(new Intent(from, TimeZoneConfigActivity.class).putExtra("device_id", CAMERA)));
    }

    @Test
    public void pickedTimeZoneIsSavedAndShownAgain() throws Exception {
        Activity main = HubHost.signedIn();
        TimeZoneConfigActivity page = openTimeZone(main);
        CommonItem zone = page.findViewById(R.id.time_zone_item);
        zone.performClick();
        Activity select = AppHost.nextScreen(page, 1000);
        ListView cities = select.findViewById(R.id.data_list_lv);
        // Clicks the list item at position 2 with id 2, passing a row view built from the adapter
        // rather than one taken from the screen.
        cities.performItemClick(cities.getAdapter().getView(2, null, cities), 2, 2);
        assertTrue(select.isFinishing());
        // Robolectric does not deliver a finished screen's result by itself, so the selection's
        // result code and intent are handed to the page here.
        Shadows.shadowOf(page).receiveResult(select.getIntent(), Shadows.shadowOf(select).getResultCode(),
                Shadows.shadowOf(select).getResultIntent());
        // Title button 2 saves; the page finishes once the save is done.
        page.onTitleClick(2);
        assertTrue("time zone not saved", AppHost.await(page::isFinishing));
        CommonItem again = openTimeZone(main).findViewById(R.id.time_zone_item);
        // Beijing is the zone the third city is expected to give.
        assertTrue("saved time zone not shown", AppHost.await(() -> again.getName().contains("Beijing")));
    }
}
