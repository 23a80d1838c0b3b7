/*
 * Drives the settings hub of a door-sensor accessory on a gateway, opened through
 * DeviceMainPageHelper as the device tab opens it. signedIn pulls the device list until the
 * accessory is cached, open starts the hub and returns its ApSettingFragment, and the tests then
 * read row values, tap rows to open linked pages, rename the accessory and delete it. Rows are
 * reached through the fragment's settingViews map keyed by view-stub id. Changes are checked by
 * reopening the hub or pulling the device tab again, so the value seen comes from a new load
 * rather than the changed page.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemanager.HubHost;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.ModifyDeviceNameActivity;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.devicemodule.devicemanager.p_protectionsetting.ApPeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemState;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.olddevicemodule.view.ShareListActivity;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.common.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1, 2 and 8 for an accessory: its settings hub, opened as the device tab opens it, shows the rows of its abilities, opens their pages, renames and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class AccessoryRowsTest {
    /**
     * Gateway the accessory AP0401 belongs to; the cache is asked for the accessory by both ids.
     */
    private static final String GATEWAY = "PAASGW000001";

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void theDoorSensorsHubShowsItsDoorLidSignalAndBatteryAsTheGatewayReportsThem() throws Exception {
        // Each value is read through valueOf, only after its row's state has loaded.
        ApSettingFragment<?> hub = open(signedIn());
        assertEquals(hub.getString(R.string.device_manager_not_open), valueOf(hub, R.id.viewstub_door_detector));
        assertEquals(hub.getString(R.string.device_manager_not_open), valueOf(hub, R.id.viewstub_lid_detector));
        assertEquals(hub.getString(R.string.mobile_common_strong), valueOf(hub, R.id.viewstub_signal_strength));
        assertEquals("90%", valueOf(hub, R.id.viewstub_electric));
    }

    @Test
    public void theGuardPlanLinkedCameraAndShareRowsOpenTheirPagesForTheAccessory() throws Exception {
        Activity main = signedIn();
        ApSettingFragment<?> hub = open(main);
        // The row's second child is its content; tapping it opens the row's page as a new screen.
        Hub.tap((ViewGroup) ((ViewGroup) hub.settingViews.get(R.id.viewstub_protection_setting)).getChildAt(1));
        Activity plan = AppHost.nextScreen(hub.getActivity(), 3000);
        assertTrue("no guard plan page", plan instanceof ApPeriodListActivity);
        // The plan page gets the accessory id as its ap_id extra.
        assertEquals("AP0401", plan.getIntent().getStringExtra("ap_id"));
        // The period list turns enabled once the plan has loaded.
        assertTrue("the accessory's plan is not loaded", AppHost.await(HubHost.settled(plan).findViewById(R.id.period_list)::isEnabled));
        plan.finish();
        Hub.tap((ViewGroup) ((ViewGroup) hub.settingViews.get(R.id.viewstub_link_camera)).getChildAt(1));
        Activity cameras = AppHost.nextScreen(hub.getActivity(), 3000);
        assertTrue("no linked camera page", cameras instanceof LinkageListActivity);
        // This accessory has no linked cameras, so the empty-state layout showing is the sign the
        // list loaded.
        View none = HubHost.settled(cameras).findViewById(R.id.no_alarm_set_linkage_layout);
        assertTrue("the accessory's linked cameras are not loaded", AppHost.await(() -> none.getVisibility() == View.VISIBLE));
        // The linked camera page is left open; the share row is still tapped on the hub's
        // fragment.
        Hub.tap((ViewGroup) ((ViewGroup) hub.settingViews.get(R.id.viewstub_device_share)).getChildAt(1));
        assertTrue("no share page", AppHost.nextScreen(hub.getActivity(), 3000) instanceof ShareListActivity);
    }

    @Test
    public void theSirenLinkageSwitchOfTheAccessoryIsSavedAndShownAgain() throws Exception {
        Activity main = signedIn();
        ViewGroup row = sirenLinkage(open(main));
        BasePresenter siren = ((DeviceSettingItemBinding) DataBindingUtil.getBinding(row)).getPresenter();
        assertFalse(siren.getState().isChecked());
        ViewGroup content = (ViewGroup) row.getChildAt(1);
        // The switch is the last child of the row's content.
        Hub.tap(content.getChildAt(content.getChildCount() - 1));
        assertTrue("siren linkage not switched on", AppHost.await(() -> siren.getState().isChecked()));
        // The hub and its linkage page are opened again, so the state read comes from a new load.
        assertTrue("saved siren linkage not shown again", ((DeviceSettingItemBinding) DataBindingUtil.getBinding(sirenLinkage(open(main)))).getPresenter().getState().isChecked());
    }

    @Test
    public void theAccessoryRenamedFromItsInfoRowShowsItsNewNameInTheHub() throws Exception {
        Activity main = signedIn();
        ApSettingFragment<?> hub = open(main);
        Hub.tap((ViewGroup) ((ViewGroup) hub.settingViews.get(R.id.viewstub_device_info)).getChildAt(1));
        Activity info = HubHost.settled(AppHost.nextScreen(hub.getActivity(), 3000));
        CommonItem name = info.findViewById(R.id.device_name_item);
        name.performClick();
        ModifyDeviceNameActivity rename = (ModifyDeviceNameActivity) HubHost.settled(AppHost.nextScreen(info, 3000));
        EditText input = rename.findViewById(R.id.name_input_et);
        // The rename page starts with the accessory's current name.
        assertEquals("Hall Door Sensor", input.getText().toString());
        input.setText("Porch Door Sensor");
        // Title button 2 saves the name; the page finishes once the save is done.
        rename.onTitleClick(2);
        assertTrue("rename not saved", AppHost.await(rename::isFinishing));
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        // Pulls the device tab again (a pull ends a moment after its answer) until the cloud's new name is cached.
        assertTrue("the cloud did not keep the new name", AppHost.await(() -> {
            // Each poll lets 100 ms of main-thread time pass so a running pull can finish.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Starts a new pull only once the previous one has ended.
            if (!list.isRefreshing()) {
                list.setRefreshing();
            }
            // a pull rewrites the gateway's accessory rows, so the accessory may be missing for a moment
            DHAp ap = ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0401");
            return ap != null && "Porch Door Sensor".equals(ap.getApName());
        }));
        // Renaming the accessory must leave the gateway's own name as it was.
        assertEquals("the gateway was renamed", "Hall Cloud Gateway", ProviderFactory.getDeviceCacheManager().getDevice(GATEWAY).getName());
        // A newly opened hub titles its info row with the accessory's new name.
        assertEquals("Porch Door Sensor", open(main).getSettingItem(R.id.viewstub_device_info).getState().title.get());
    }

    /** Real text metrics (native graphics), so the menu button's word has its true line height. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteButtonDeletesTheAccessoryFromTheGateway() throws Exception {
        Activity main = signedIn();
        ApSettingFragment<?> hub = open(main);
        Hub.tap(hub.getView().findViewById(R.id.device_setting_delete_btn));
        // Lets the tap's work run so the bottom menu dialog is added before it is looked up.
        ShadowLooper.idleMainLooper();
        ViewGroup items = hub.getChildFragmentManager().findFragmentByTag("BottomMenuDialog").getView().findViewById(R.id.comm);
        for (int i = 0; i < items.getChildCount(); i++) {
            // Menu items are matched by the string id in their CommonMenu4Lc tag, not by position
            // or visible text.
            if (((CommonMenu4Lc) items.getChildAt(i).getTag()).getStringId() == R.string.device_manager_delete_device) {
                TextView button = (TextView) items.getChildAt(i);
                // The button must be at least as tall as its top and bottom compound padding plus
                // one line of text, or its word would not fit.
                assertTrue("the delete button is too low for its word", button.getHeight() >= button.getCompoundPaddingTop() + button.getLineHeight() + button.getCompoundPaddingBottom());
                button.performClick();
            }
        }
        assertTrue("the hub stayed open", AppHost.await(hub.getActivity()::isFinishing));
        // The cache drops the accessory as soon as the delete is done, before any new pull.
        assertNull("the cache still holds the accessory", ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0401"));
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        list.setRefreshing();
        // Waits for the new pull to end, again letting 100 ms pass on each poll.
        assertTrue("the device tab was not pulled again", AppHost.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !list.isRefreshing();
        }));
        // After a new pull the cache reflects the cloud, which must no longer list the accessory.
        assertNull("the cloud still lists the accessory", ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0401"));
    }

    /** Opens the accessory's siren linkage page from its hub row; its row once loaded. */
    private static ViewGroup sirenLinkage(ApSettingFragment<?> hub) throws Exception {
        Hub.tap((ViewGroup) ((ViewGroup) hub.settingViews.get(R.id.viewstub_linkage_scout_siren)).getChildAt(1));
        Activity page = HubHost.settled(AppHost.nextScreen(hub.getActivity(), 3000));
        // The siren linkage row opens the common sub-page activity, not a page of its own.
        assertTrue("no siren linkage page", page instanceof CommonSubPageActivity);
        ViewGroup row = page.findViewById(R.id.linkage_scout_siren);
        BasePresenter siren = ((DeviceSettingItemBinding) DataBindingUtil.getBinding(row)).getPresenter();
        // The presenter loads after the page opens; the row is returned only once its state has
        // loaded.
        assertTrue("siren linkage not loaded", AppHost.await(() -> siren.getState().isLoaded()));
        return row;
    }

    /** The row's shown value, once it is loaded. */
    private static String valueOf(SettingBaseFragment<?> hub, int stubId) throws Exception {
        SettingItemState state = hub.getSettingItem(stubId).getState();
        // The failure message names the row by its resource entry name.
        assertTrue("row " + hub.getResources().getResourceEntryName(stubId) + " not loaded", AppHost.await(state::isLoaded));
        return state.value.get();
    }

    private static Activity signedIn() throws Exception {
        Activity main = AppHost.mainScreen("hub@example.com", "hub1234");
        ((PullToRefreshListView) main.findViewById(R.id.device_list)).setRefreshing();
        // The pull fills the cache asynchronously; the hub can be opened only once the accessory
        // is in it.
        assertTrue("accessory not cached", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0401") != null));
        return HubHost.settled(main);
    }

    private static ApSettingFragment<?> open(Activity main) throws Exception {
        // Opens the hub as the device tab does: the gateway id, the accessory id, the accessory
        // child type and the device setting type.
        DeviceMainPageHelper.openDeviceSettings(main, GATEWAY, "AP0401", DeviceMainPageHelper.ChildType.AP, Constants.DeviceSettingType.DEV_SETTING);
        Activity hub = HubHost.settled(AppHost.nextScreen(main, 3000));
        // The hub activity hosts ApSettingFragment in its R.id.comment container.
        return (ApSettingFragment<?>) ((FragmentActivity) hub).getSupportFragmentManager().findFragmentById(R.id.comment);
    }
}
