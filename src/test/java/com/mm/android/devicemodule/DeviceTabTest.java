/*
 * Exercises the device tab of the main screen and the screens it opens, under Robolectric, with
 * AppHost supplying signed-in main screens for different accounts. Helpers find a device's row in
 * the tab's ListView, wait for a pull to refresh to fill it, and build a row's view the way the
 * list does. The tests drive covers, switches, sorting, the detail page's accessories and siren,
 * the gateway scene mode and the my devices search. Each checks what is drawn and what the cloud
 * provider or device cache holds afterwards, and endProcess ends the process after each test.
 */
package com.mm.android.devicemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.support.v4.app.FragmentActivity;

import org.robolectric.shadows.ShadowInstrumentation;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemainpage.p_detail.DeviceDetailActivity;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeChangeActivity;
import com.mm.android.devicemodule.devicemainpage.views.CloseCameraLayer;
import com.mm.android.devicemodule.devicemanager.DevicePages;
import com.mm.android.devicemodule.devicemanager.HubHost;
import com.mm.android.devicemodule.devicemanager.p_setting.Hub;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.CustomSearchView;
import com.mm.android.playmodule.MediaPlayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The device tab, first tab of the main screen, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /**
     * Index of the first DHDevice with that id in the adapter, or -1 if it is absent or the
     * adapter is null. The index counts header rows, since ListView.getAdapter() wraps the headers
     * in.
     */
    private static int rowOf(ListAdapter adapter, String deviceId) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DHDevice && deviceId.equals(((DHDevice) item).getDeviceId())) {
                return i;
            }
        }
        return -1;
    }

    /** The tab's list after a pull to refresh has brought the account's devices. */
    static ListView refreshed(Activity main) throws InterruptedException {
        // Uses DEV0000000001 as the row whose arrival, with its channels, marks the refresh as
        // done.
        return refreshed(main, "DEV0000000001");
    }

    public static ListView refreshed(Activity main, String deviceId) throws InterruptedException {
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        list.setRefreshing();
        ListView lv = list.getRefreshableView();
        // The rows come first from the id list, then with their channels from the details.
        assertTrue("the camera is not listed with its channel", AppHost.await(() -> listed(lv, deviceId) != null
                && !listed(lv, deviceId).getChannels().isEmpty()));
        // Its result is not checked: the rows are already there, and this only lets the refresh
        // finish before the caller acts.
        AppHost.await(() -> !list.isRefreshing());
        return lv;
    }

    /** The row's view as the list builds it: the view type first, then the view. */
    public static View rowView(ListView lv, String deviceId) {
        int row = rowOf(lv.getAdapter(), deviceId);
        // The result is ignored; the call is made so the adapter sees the same call order as when
        // the ListView lays out the row.
        lv.getAdapter().getItemViewType(row);
        return lv.getAdapter().getView(row, null, lv);
    }

    private static DHDevice listed(ListView lv, String deviceId) {
        int row = rowOf(lv.getAdapter(), deviceId);
        return row < 0 ? null : (DHDevice) lv.getAdapter().getItem(row);
    }

    @Test
    public void pullToRefreshShowsTheAccountsDevicesFromTheCloud() throws Exception {
        ListView lv = refreshed(AppHost.mainScreen());
        // The gateway must be in the same refreshed list as the camera that refreshed() waited
        // for.
        assertTrue("the gateway is not listed", rowOf(lv.getAdapter(), "GW00000000001") >= 0);
    }

    @Test
    public void theTabListsTheAccountsDevicesWhenItOpens() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView lv = ((PullToRefreshListView) main.findViewById(R.id.device_list)).getRefreshableView();
        // the phone's clock runs on while the user waits
        assertTrue("the tab lists nothing by itself", AppHost.await(() -> {
            // Each poll moves the main looper's clock 100 ms, so delayed work the tab posts for
            // itself can run without any pull to refresh.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return rowOf(lv.getAdapter(), "DEV0000000001") >= 0;
        }));
        // The first row after the headers must also be laid out and visible, not only present in
        // the adapter.
        assertTrue("no row on the screen", AppHost.await(() -> lv.getChildCount() > lv.getHeaderViewsCount()
                && AppHost.onScreen(lv.getChildAt(lv.getHeaderViewsCount()))));
    }

    @Test
    public void anAccountWithNineCamerasListsAllNine() throws Exception {
        Activity main = AppHost.mainScreen("many@example.com", "many1234");
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        list.setRefreshing();
        ListView lv = list.getRefreshableView();
        assertTrue("not all nine cameras listed", AppHost.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The ids are MANY0000000 plus i, so MANY00000001 through MANY00000009.
            for (int i = 1; i <= 9; i++) {
                if (rowOf(lv.getAdapter(), "MANY0000000" + i) < 0) {
                    return false;
                }
            }
            // All nine being present is not enough: the refresh must also have ended before the
            // count below is taken.
            return !list.isRefreshing();
        }));
        // The adapter count minus header and footer rows, since the ListView's adapter includes
        // both; 9 means no duplicate or extra row.
        assertEquals(9, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
    }

    @Test
    public void theSirenConfirmedOnTheDetailPageSoundsAndItsCountdownShowsWhenThePageOpensAgain() throws Exception {
        Activity main = AppHost.mainScreen("siren@example.com", "siren1234");
        ListView lv = refreshed(main, "DEV0000000007");
        Activity detail = AppHost.start(new Intent(main, DeviceDetailActivity.class)
                .putExtra("DEVICE_INFO", listed(lv, "DEV0000000007")));
        detail.findViewById(R.id.siren_container).performClick();
        // A one-element array lets the lambda store the dialog it finds, because a captured local
        // must be effectively final.
        CommonDialog[] ask = new CommonDialog[1];
        // Looked up by the tag CommonDialog's class name; its Dialog must exist before its button
        // can be clicked.
        assertTrue("no siren confirmation", AppHost.await(() -> (ask[0] = (CommonDialog) ((FragmentActivity) detail).getSupportFragmentManager()
                .findFragmentByTag(CommonDialog.class.getName())) != null && ask[0].getDialog() != null));
        ((AlertDialog) ask[0].getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the siren's countdown is not shown", AppHost.await(() -> detail.findViewById(R.id.siren_countdown_container).isShown()));
        // Read back from the SaaS provider directly, with the arguments given here; a positive
        // countdown means the siren sounds.
        assertTrue("the siren does not sound", ProviderFactory.getSaasProvider().refreshSoundCameraStatus("DEV0000000007", "", 15000).getCountDownTime() > 0);
        // the page opened again reads the sounding siren's countdown
        Activity again = AppHost.start(new Intent(main, DeviceDetailActivity.class)
                .putExtra("DEVICE_INFO", listed(lv, "DEV0000000007")));
        // A second detail page, opened with the same DHDevice, must show the countdown without any
        // click.
        assertTrue("the siren's countdown is not shown again", AppHost.await(() -> again.findViewById(R.id.siren_countdown_container).isShown()));
    }

    @Test
    public void aCloudCameraThatReportsNoBatteryDrawsItsRowWithoutAPowerIcon() throws Exception {
        PullToRefreshListView list = AppHost.mainScreen("many@example.com", "many1234").findViewById(R.id.device_list);
        list.setRefreshing();
        ListView lv = list.getRefreshableView();
        // refreshed() is not used because it waits for DEV0000000001, so this test waits for its
        // own row instead.
        assertTrue(AppHost.await(() -> rowOf(lv.getAdapter(), "MANY00000001") >= 0));
        // Built through rowView, so the row is checked as the adapter draws it, not as it sits on
        // screen.
        assertEquals(View.GONE, rowView(lv, "MANY00000001").findViewById(R.id.power_state_img).getVisibility());
    }

    @Test
    public void tappingACoverOpensLiveViewOfThatChannel() throws Exception {
        ListView lv = refreshed(AppHost.mainScreen());
        // The click goes to the cover of the row view built by rowView, and the started intent is
        // read from the application's shadow.
        rowView(lv, "DEV0000000001").findViewById(R.id.cover).performClick();
        Intent live = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen opened", live);
        assertEquals(MediaPlayActivity.class.getName(), live.getComponent().getClassName());
        // The expected channel uuid is built by DeviceUtils from the same arguments: the device
        // id, channel "0" and 4.
        assertEquals(DeviceUtils.createChannelUuid("DEV0000000001", "0", 4), live.getStringExtra("CHANNEL_UUID"));
        assertTrue(live.getBooleanExtra("IS_VIDEO_ONLINE", false));
    }

    @Test
    public void cameraSwitchOnTheCoverTurnsTheCameraOffThroughTheCloud() throws Exception {
        ListView lv = refreshed(AppHost.mainScreen());
        assertTrue(AppHost.await(() -> rowOf(lv.getAdapter(), "DEV0000000005") >= 0));
        ViewGroup cover = rowView(lv, "DEV0000000005").findViewById(R.id.cover);
        CloseCameraLayer layer = null;
        // Scans the cover's children; if several are CloseCameraLayer, the last one wins.
        for (int i = 0; i < cover.getChildCount(); i++) {
            if (cover.getChildAt(i) instanceof CloseCameraLayer) {
                layer = (CloseCameraLayer) cover.getChildAt(i);
            }
        }
        assertNotNull("the cover has no camera switch", layer);
        // The layer's first child is the switch that gets clicked.
        layer.getChildAt(0).performClick();
        assertTrue("the camera is still on", AppHost.await(() -> {
            DHDevice cached = ProviderFactory.getDeviceCacheManager().getDevice("DEV0000000005");
            // The cache must show channel 0 as off; an empty channel list keeps the wait going
            // instead of throwing.
            return !cached.getChannels().isEmpty() && "off".equals(cached.getChannels().get(0).getCameraStatus());
        }));
        assertEquals("the cloud's list still has the camera on", "off",
                ProviderFactory.getDHDeviceNetProvider().getDevice("DEV0000000005").getChannels().get(0).getCameraStatus());
    }

    @Test
    public void sortedOrderIsSavedAndShownOnTheTab() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView lv = refreshed(main);
        // Waits for the hub row, without checking the result, so the later order check has both
        // rows.
        AppHost.await(() -> rowOf(lv.getAdapter(), "ARC0000000001") >= 0);
        main.findViewById(R.id.sort_btn).performClick();
        Activity sort = AppHost.nextScreen(main, 3000);
        assertEquals("DeviceSortActivity", sort.getClass().getSimpleName());
        ListAdapter sortList = ((ListView) sort.findViewById(R.id.device_list)).getAdapter();
        // The device at the top of the sort screen, which drop(0, count - 1) below moves to the
        // last place.
        String first = ((DHDevice) sortList.getItem(0)).getDeviceId();
        ((com.mobeta.android.dslv.DragSortListView.DropListener) sort).drop(0, sortList.getCount() - 1);
        // The main screen is paused before the save, as it would be while the sort screen is in
        // front, so the resume below follows the real lifecycle order.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);
        ((CommonTitle.OnTitleClickListener) sort).onTitleClick(CommonTitle.ID_RIGHT);
        // Saving through the title's right button must close the sort screen.
        assertTrue(sort.isFinishing());
        // The sort screen closed: the main screen comes back to the front.
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
        // Rows are compared by adapter index: the moved device must now come after both the
        // gateway and the hub rows.
        assertTrue("the tab does not show the moved device last", AppHost.await(() ->
                rowOf(lv.getAdapter(), first) > rowOf(lv.getAdapter(), "GW00000000001")
                        && rowOf(lv.getAdapter(), first) > rowOf(lv.getAdapter(), "ARC0000000001")));
    }

    /** The alarm hub's detail page, opened from "more" on its row. */
    private static Activity hubDetail(ListView lv, Activity main) throws InterruptedException {
        assertTrue(AppHost.await(() -> rowOf(lv.getAdapter(), "ARC0000000001") >= 0));
        rowView(lv, "ARC0000000001").findViewById(R.id.more_options_img).performClick();
        // The detail page must open within 3000 ms of the click on the more icon.
        Activity detail = AppHost.nextScreen(main, 3000);
        assertTrue(detail instanceof DeviceDetailActivity);
        return detail;
    }

    @Test
    public void deletingAnAccessoryOnTheDetailPageRemovesItInTheCloud() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView lv = refreshed(main);
        Activity detail = hubDetail(lv, main);
        ExpandableListView children = detail.findViewById(R.id.child_list);
        ExpandableListAdapter adapter = children.getExpandableListAdapter();
        // The hub's first group must hold its two accessories before the first one is deleted.
        assertTrue(AppHost.await(() -> adapter.getGroupCount() > 0 && adapter.getChildrenCount(0) == 2));
        adapter.getChildView(0, 0, false, null, children).findViewById(R.id.child_delete_img).performClick();
        assertTrue(AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The same adapter object is read again, so the page must update it in place.
        assertTrue("the detail page still shows it", AppHost.await(() -> adapter.getChildrenCount(0) == 1));
        DHDevice hub = ProviderFactory.getDHDeviceNetProvider().getDevice("ARC0000000001");
        assertEquals("the cloud kept the deleted accessory", 1, hub.getAps().size());
        // Only AP0102 may remain in the cloud's copy of the hub.
        assertEquals("AP0102", ((DHAp) hub.getAps().get(0)).getApId());
    }

    @Test
    public void deletingTheAccessoryOfAGatewayWithACameraKeepsTheCameraOnTheDetailPage() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView lv = refreshed(main);
        assertTrue(AppHost.await(() -> listed(lv, "GW00000000001") != null));
        // the gateway's options sheet opens its detail page as the hub's "more" does
        Activity detail = AppHost.start(new Intent(main, DeviceDetailActivity.class)
                .putExtra("DEVICE_INFO", listed(lv, "GW00000000001")));
        ExpandableListView children = detail.findViewById(R.id.child_list);
        ExpandableListAdapter adapter = children.getExpandableListAdapter();
        // Two groups: group 0 holds the gateway's camera and group 1 its one accessory, which is
        // the one deleted.
        assertTrue(AppHost.await(() -> adapter.getGroupCount() == 2 && adapter.getChildrenCount(1) == 1));
        adapter.getChildView(1, 0, false, null, children).findViewById(R.id.child_delete_img).performClick();
        assertTrue(AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the detail page still shows the accessory", AppHost.await(() -> adapter.getChildrenCount(1) == 0));
        // Deleting from group 1 must leave group 0's camera in place.
        assertEquals("the camera went from the detail page", 1, adapter.getChildrenCount(0));
    }

    @Test
    public void gatewaySceneModeChangeAndAnAccessorysSwitchInItAreSavedInTheCloud() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView lv = refreshed(main);
        Activity detail = hubDetail(lv, main);
        // The mode button must be visible, not only present, before it is clicked.
        assertTrue(AppHost.onScreen(detail.findViewById(R.id.mode_btn)));
        detail.findViewById(R.id.mode_btn).performClick();
        Activity mode = AppHost.nextScreen(detail, 3000);
        assertTrue(mode instanceof GatewayModeChangeActivity);
        // Disarm is the selected mode at the start; the test then switches to leave home and
        // confirms the dialog.
        assertTrue(mode.findViewById(R.id.mode_disarm_btn).isSelected());
        assertTrue(AppHost.onScreen(mode.findViewById(R.id.mode_leave_home_btn)));
        mode.findViewById(R.id.mode_leave_home_btn).performClick();
        assertTrue(AppHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("away is not selected", AppHost.await(() -> mode.findViewById(R.id.mode_leave_home_btn).isSelected()));
        assertFalse(mode.findViewById(R.id.mode_disarm_btn).isSelected());
        assertEquals("the cloud did not keep the mode", "Away",
                ProviderFactory.getDHDeviceNetProvider().getDevice("ARC0000000001").getSceneMode());

        // the Away mode's accessories: one switched off and saved stays off when the page is reopened
        ExpandableListView aps = accessories(mode);
        // Hub.tap clicks the switch of the first accessory's CommonItem in group 0.
        Hub.tap(DevicePages.switchOf((CommonItem) aps.getExpandableListAdapter().getChildView(0, 0, false, null, aps)));
        View save = ((CommonTitle) aps.getRootView().findViewById(R.id.common_title)).getTextViewRight();
        Hub.tap(save);
        // The save button becoming disabled is taken as the end of the save.
        assertTrue("the save did not end", AppHost.await(() -> !save.isEnabled()));
        assertEquals("the cloud did not keep the switch", "off",
                ((DHAp) ProviderFactory.getDHDeviceNetProvider().getDevice("ARC0000000001").getAps().get(0)).getApEnable());
        ((Activity) aps.getContext()).finish();
        // Reopened from the mode page after the accessories screen is finished, so the switch is
        // read from a freshly built page.
        aps = accessories(mode);
        assertFalse("the reopened page shows the switch on",
                ((CommonItem) aps.getExpandableListAdapter().getChildView(0, 0, false, null, aps)).isSwitchSelected());
    }

    /** The accessories page, as the scene mode page's settings row opens it. */
    private static ExpandableListView accessories(Activity mode) throws InterruptedException {
        // Hub.tap on the settings row; the next screen, opened within 3000 ms, is handed to
        // HubHost.settled before its list is read.
        Hub.tap(mode.findViewById(R.id.mode_setting_ll));
        ExpandableListView aps = HubHost.settled(AppHost.nextScreen(mode, 3000)).findViewById(R.id.ap_list);
        // The list is ready when it is visible and group 0 holds both accessories.
        assertTrue("no accessory listed", AppHost.await(() -> aps.getVisibility() == View.VISIBLE
                && aps.getExpandableListAdapter().getChildrenCount(0) == 2));
        return aps;
    }

    @Test
    public void myDevicesSearchShowsOnlyTheDevicesWhoseNameMatchesAndLeavingItShowsThemAll() throws Exception {
        Activity main = AppHost.mainScreen();
        refreshed(main);
        main.findViewById(R.id.me_my_devices).performClick();
        Activity myDevices = AppHost.nextScreen(main, 3000);
        // The ExpandableListView inside the refresh list, found by android.R.id.list.
        ExpandableListView list = myDevices.findViewById(R.id.device_list_refresh_list).findViewById(android.R.id.list);
        assertTrue("my devices lists no devices", AppHost.await(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() >= 3));
        EditText box = ((CustomSearchView) myDevices.findViewById(R.id.device_list_search_view)).getSearchText();
        // Takes focus first, as a user tapping the box would, before the query is typed.
        box.requestFocus();
        box.setText("garage");
        ExpandableListAdapter found = list.getExpandableListAdapter();
        // Filtering is checked right after setText, with no looper idling, so it must happen
        // synchronously on the same adapter.
        assertEquals(1, found.getGroupCount());
        assertEquals("ARC0000000001", ((DHDevice) found.getGroup(0)).getDeviceId());
        // Clearing the text and focus leaves the search; the same adapter must then list at least
        // three groups again.
        box.setText("");
        box.clearFocus();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);  // the list is drawn again
        // Both the adapter and the laid-out children must show at least three devices.
        assertTrue("not all devices listed again", found.getGroupCount() >= 3 && list.getChildCount() >= 3);
    }
}
