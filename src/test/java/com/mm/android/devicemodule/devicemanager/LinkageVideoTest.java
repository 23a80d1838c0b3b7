package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.mm.android.devicemodule.devicemanager.DevicePages.GATEWAY;
import static org.junit.Assert.assertTrue;

/** Job 6: the camera channels an accessory of the gateway triggers. */
@RunWith(RobolectricTestRunner.class)
public class LinkageVideoTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    static Activity open(Activity from) {
        return AppHost.start(new Intent(from, LinkageListActivity.class).putExtra("device_id", GATEWAY).putExtra("ap_id", "AP0001"));
    }

    @Test
    public void aDeletedLinkageIsGoneWhenTheListIsOpenedAgain() throws Exception {
        Activity main = DevicePages.signedIn();
        Activity page = open(main);
        ListView list = page.findViewById(R.id.alarm_set_linkage_listview);
        assertTrue("the seeded linkage is not listed", AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        View row = list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.findViewById(R.id.swipe)).getChildAt(0).performClick();
        assertTrue("no delete confirmation", AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the linkage is still listed", AppHost.await(() -> list.getAdapter().getCount() == 0));

        View empty = open(main).findViewById(R.id.no_alarm_set_linkage_layout);
        assertTrue("the cloud still has the linkage", AppHost.await(() -> empty.getVisibility() == View.VISIBLE));
    }
}
