/*
 * Robolectric tests of the list of camera channels that gateway accessory "AP0001" triggers,
 * opened directly with its device and accessory ids. One test deletes the seeded linkage from its
 * swipe row and reopens the list to see the cloud has dropped it. The other adds a pan-tilt camera
 * through the add page and that camera's preview. Each child page's result is passed up by hand
 * with receiveResult, so the list reloads and shows two linkages.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.AddLinkageActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.mm.android.devicemodule.devicemanager.DevicePages.GATEWAY;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 6: the camera channels an accessory of the gateway triggers. */
@RunWith(RobolectricTestRunner.class)
public class LinkageVideoTest {

    /**
     * Runs after every test, so the hosted app process never outlives the test that started it.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /**
     * Opens the linkage list directly, not through the settings hub.
     */
    static Activity open(Activity from) {
        return AppHost.start(new Intent(from, LinkageListActivity.class).putExtra("device_id", GATEWAY).putExtra("ap_id", "AP0001"));
    }

    @Test
    public void aDeletedLinkageIsGoneWhenTheListIsOpenedAgain() throws Exception {
        Activity main = DevicePages.signedIn();
        Activity page = open(main);
        ListView list = page.findViewById(R.id.alarm_set_linkage_listview);
        // One seeded linkage is expected before anything is changed.
        assertTrue("the seeded linkage is not listed", AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // A row is built from the adapter; the first child of its swipe layout is the delete
        // button clicked next.
        View row = list.getAdapter().getView(0, null, list);
        ((ViewGroup) row.findViewById(R.id.swipe)).getChildAt(0).performClick();
        // ProgressDialog is itself an AlertDialog, so it is excluded; otherwise a progress dialog
        // shown as the latest one would be mistaken for the confirmation.
        assertTrue("no delete confirmation", AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirmation the same list must drop to zero rows.
        assertTrue("the linkage is still listed", AppHost.await(() -> list.getAdapter().getCount() == 0));

        // A second list page loads from the cloud; its empty layout is shown only when no linkage
        // comes back.
        View empty = open(main).findViewById(R.id.no_alarm_set_linkage_layout);
        assertTrue("the cloud still has the linkage", AppHost.await(() -> empty.getVisibility() == View.VISIBLE));
    }

    /** Add: the accessory's add button lists the account's cameras; a pan-tilt one opens its preview, whose submit links it. */
    @Test
    public void aCameraAddedThroughItsPreviewIsListed() throws Exception {
        Activity main = DevicePages.signedIn();
        // Set before any page opens, so the pages below see an active Wi-Fi connection.
        Shadows.shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));   // the phone is on Wi-Fi
        Activity page = open(main);
        ListView list = page.findViewById(R.id.alarm_set_linkage_listview);
        assertTrue("the seeded linkage is not listed", AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        ((ViewGroup) page.findViewById(R.id.title)).getChildAt(2).performClick();                // the title's add button
        // The add page lists the account's cameras.
        Activity add = AppHost.nextScreen(page, 5000);
        assertNotNull("the camera list did not open", add);
        ListView cameras = add.findViewById(R.id.alarm_set_linkage_devices_listview);
        // A one-element array lets the lambda record the row; if the camera appeared twice, the
        // last row would be kept.
        int[] at = {-1};
        assertTrue("the pan-tilt camera is not offered", AppHost.await(() -> {
            for (int i = 0; cameras.getAdapter() != null && i < cameras.getAdapter().getCount(); i++) {
                if ("DEV0000000003".equals(((LinkageDeviceInfo) cameras.getAdapter().getItem(i)).getDeviceId())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }));
        // Tapping the content layout of the camera's row opens its preview.
        cameras.getAdapter().getView(at[0], null, cameras).findViewById(R.id.content_layout).performClick();
        Activity preview = AppHost.nextScreen(add, 5000);
        assertNotNull("the camera's preview did not open", preview);
        // The preview's setting button is from the play module; it becomes enabled once the camera
        // plays.
        assertTrue("the camera's preview does not play", AppHost.await(() -> preview.findViewById(com.mm.android.playmodule.R.id.setting_btn).isEnabled()));
        assertTrue("the preview's button is not on screen", AppHost.onScreen(preview.findViewById(com.mm.android.playmodule.R.id.setting_btn)));
        // This button submits the linkage, and the preview finishes once it is saved.
        preview.findViewById(com.mm.android.playmodule.R.id.setting_btn).performClick();
        assertTrue("the linkage was not saved", AppHost.await(preview::isFinishing));
        // The preview's result code reaches the add page through an intent naming the preview's
        // class, with no data.
        Shadows.shadowOf(add).receiveResult(new Intent(add, preview.getClass()), Shadows.shadowOf(preview).getResultCode(), null);
        // On that result the add page finishes at once, checked without waiting.
        assertTrue("the camera list stayed open", add.isFinishing());
        // The add page's result code then goes to the list page, which reloads.
        Shadows.shadowOf(page).receiveResult(new Intent(page, AddLinkageActivity.class), Shadows.shadowOf(add).getResultCode(), null);
        // Two rows now, with the new camera's linkage at index 1, after the seeded one.
        assertTrue("the added camera is not listed", AppHost.await(() -> list.getAdapter().getCount() == 2
                && "DEV0000000003".equals(((LinkageInfo) list.getAdapter().getItem(1)).getLinkDeviceId())));
    }
}
