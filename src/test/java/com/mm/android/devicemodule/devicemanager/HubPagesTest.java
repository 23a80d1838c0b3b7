/*
 * Robolectric tests of pages the settings hub opens for the cloud camera, plus a doorbell's chime
 * list. Rename, firmware upgrade and password change are started directly with the extras the hub
 * would pass. The chime list is reached from the doorbell's card on the device tab. Each test acts
 * as a user would, then reads the outcome back from the cloud's side: the device list pulled
 * again, the upgrade page reopened, or the chime list opened a second time. The add page's result
 * is handed to the chime list with Robolectric's receiveResult.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.devicemodule.DeviceTabTest;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_cloudupgrade.CloudUpgradeActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDeviceNameActivity;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDevicePasswordActivity;
import com.mm.android.devicemodule.devicemanager.p_doorbell.RelateChimeActivity;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Pages the settings hub opens for a cloud device: rename, firmware upgrade, password, a doorbell's chimes. */
@RunWith(RobolectricTestRunner.class)
public class HubPagesTest {
    /**
     * The same camera id HubHost.signedIn waits for in the device cache.
     */
    static final String CAMERA = HubHost.CAMERA;

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /**
     * True only if the device tab's adapter holds a DHDevice with exactly this name; a list with
     * no adapter yet reads as false.
     */
    static boolean listsName(Activity main, String name) {
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.device_list)).getRefreshableView();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DHDevice && name.equals(((DHDevice) item).getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void renamedDeviceShowsInTheDeviceList() throws Exception {
        Activity main = HubHost.signedIn();
        Bundle extras = new Bundle();
        extras.putString("device_id", CAMERA);
        extras.putString("DEVICE_NAME", "Living Room Camera");
        ModifyDeviceNameActivity page = (ModifyDeviceNameActivity) AppHost.start(new Intent(main, ModifyDeviceNameActivity.class).putExtras(extras));
        assertEquals("Living Room Camera", ((EditText) page.findViewById(R.id.name_input_et)).getText().toString());
        ((EditText) page.findViewById(R.id.name_input_et)).setText("Hall Camera");
        // Saves through the page's title click handler, the same call the password test uses.
        page.onTitleClick(2);
        // The page only finishes once the rename is stored.
        assertTrue("rename not saved", AppHost.await(page::isFinishing));
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        // Pulls the list again once the earlier pull has ended (it ends a moment after its answer).
        assertTrue("new name not in the device list", AppHost.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (!list.isRefreshing()) {
                list.setRefreshing();
            }
            // The name is read from the list's adapter items, so it only matches once a pull has
            // brought back the renamed device.
            return listsName(main, "Hall Camera");
        }));
    }

    static Activity openUpgrade(Activity from) {
        // settled waits until the page's loading has ended, so the version fields are filled when
        // read.
        return HubHost.settled(AppHost.start(new Intent(from, CloudUpgradeActivity.class).putExtra("device_id", CAMERA).putExtra("channel_id", "0")));
    }

    @Test
    public void upgradeShowsTheOfferedVersionAndInstallsIt() throws Exception {
        Activity main = HubHost.signedIn();
        CloudUpgradeActivity page = (CloudUpgradeActivity) openUpgrade(main);
        TextView latest = page.findViewById(R.id.latest_version_content);
        // The cloud offers 2.800.0000.2 while the device reports 2.800.0000.1, asserted next.
        assertTrue("offered version not shown", AppHost.await(() -> "2.800.0000.2".equals(latest.getText().toString())));
        assertEquals("2.800.0000.1", ((TextView) page.findViewById(R.id.current_version_content)).getText().toString());
        TextView current = page.findViewById(R.id.current_version_content);
        // Started as the user does; tried again if the first try was refused (other tests share the cloud session).
        boolean installed = false;
        // Up to three tries. Each taps upgrade, confirms the latest dialog's positive button, then
        // waits for the current version to become the offered one.
        for (int i = 0; i < 3 && !installed; i++) {
            page.findViewById(R.id.upgrade_btn).performClick();
            AppHost.await(() -> ShadowDialog.getLatestDialog() != null);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            installed = AppHost.await(() -> "2.800.0000.2".equals(current.getText().toString()));
        }
        assertTrue("upgrade not finished", installed);
        // The page is closed and opened again, so the current version below is read fresh.
        page.finish();
        Activity again = openUpgrade(main);
        TextView currentAgain = again.findViewById(R.id.current_version_content);
        assertTrue("new version not current", AppHost.await(() -> "2.800.0000.2".equals(currentAgain.getText().toString())));
    }

    /** A wrong old password is refused and keeps the page; the right one changes the password. */
    @Test
    public void devicePasswordChangeNeedsTheOldPassword() throws Exception {
        Activity main = HubHost.signedIn();
        ModifyDevicePasswordActivity page = (ModifyDevicePasswordActivity) AppHost.start(
                new Intent(main, ModifyDevicePasswordActivity.class).putExtra("device_id", CAMERA));
        EditText oldPassword = page.findViewById(R.id.modify_password_old_et);
        ((EditText) page.findViewById(R.id.modify_password_new_et)).setText("newpass123");
        oldPassword.setText("wrong-one");
        // A wrong old password is submitted first.
        page.onTitleClick(2);
        HubHost.settled(page);
        // A toast reports the refusal, and the page must stay open.
        assertTrue("refused change not reported", AppHost.await(() -> ShadowToast.getLatestToast() != null));
        assertFalse("page closed on a refused change", page.isFinishing());
        // With the right old password the same save closes the page.
        oldPassword.setText("admin123");
        page.onTitleClick(2);
        HubHost.settled(page);
        assertTrue("password not changed", AppHost.await(page::isFinishing));
    }

    /** The doorbell's chimes, opened as a user does: its card's options, then the ring entry. */
    static ListView chimesOf(Activity main) throws Exception {
        // The device tab's list once it shows the doorbell.
        ListView lv = DeviceTabTest.refreshed(main, "BELL00000001");
        DeviceTabTest.rowView(lv, "BELL00000001").findViewById(R.id.more_options_img).performClick();
        // The options button opens a popup window, and its ring entry starts the chime flow.
        Shadows.shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ring_container).performClick();
        // The ring entry first opens an intermediate page, which in turn opens the chime list read
        // below.
        Activity opener = AppHost.nextScreen(main, 3000);
        return HubHost.settled(AppHost.nextScreen(opener, 3000)).findViewById(R.id.list_view);
    }

    /** A chime picked on the add page is related to the doorbell: its chime list shows it, also when opened again. */
    @Test
    public void aChimePickedForTheDoorbellIsListedAsItsChime() throws Exception {
        Activity main = AppHost.mainScreen("bell@example.com", "bell1234");
        ListView chimes = chimesOf(main);
        // The chime list's context is its page, which receives the add page's result.
        RelateChimeActivity page = (RelateChimeActivity) chimes.getContext();
        // No chime is related at the start, so one row afterwards is the new chime.
        assertEquals(0, chimes.getCount());
        ((CommonTitle) ((ViewGroup) chimes.getParent()).getChildAt(0)).getTextViewRight().performClick();
        // The title's right-hand button opens the add page, whose list at index 1 under the
        // content root is clicked at row 0.
        Activity add = AppHost.nextScreen(page, 3000);
        ((ListView) ((ViewGroup) ((ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).performItemClick(null, 0, 0);
        // Delivers the add page's result to the chime list, which then shows the picked chime.
        Shadows.shadowOf(page).receiveResult(add.getIntent(), Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        // The adapter's items are chime names, compared as strings.
        assertTrue("picked chime not listed", AppHost.await(() -> chimes.getCount() == 1 && "Hall Chime".equals(chimes.getAdapter().getItem(0))));
        page.finish();
        Thread.sleep(1000);                                             // past the double-tap guard
        // Opened again from the main screen, so the list reflects what the cloud kept.
        ListView again = chimesOf(main);
        assertTrue("chime not related", AppHost.await(() -> again.getCount() == 1 && "Hall Chime".equals(again.getAdapter().getItem(0))));
    }
}
