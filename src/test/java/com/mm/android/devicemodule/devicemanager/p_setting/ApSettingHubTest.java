/*
 * Robolectric tests that sign in, open settings hubs the way the device tab does and check what
 * their rows show and do. signedIn logs in and pulls the device list until the accessory is in the
 * device cache. open then calls DeviceMainPageHelper.openDeviceSettings, waits for the next screen
 * and returns the fragment that sits in R.id.comment. One test compares the hubs of an accessory
 * and of its gateway, and reads the gateway's light switch back from a fresh hub. The other
 * follows a scene mode gateway's hub through to its home mode's accessory list.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeConfigActivity;
import com.mm.android.devicemodule.devicemanager.HubHost;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.SceneModeSettingFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.common.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the hubs of a cloud gateway's accessory (no switch rows of its own) and of the gateway itself, opened as the device tab opens them; a scene mode gateway's hub opens its scene mode page. */
@RunWith(RobolectricTestRunner.class)
public class ApSettingHubTest {
    /**
     * Gateway id used by signedIn and the first test; the accessory is looked up in the cache
     * under this id.
     */
    private static final String GATEWAY = "PAASGW000001";

    /**
     * JUnit runs this after each test, passed or failed, so each test ends its AppHost session
     * before the next one signs in.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void accessoryHubShowsItsNameAndTheGatewayHubsLightSwitchRoundTripsThroughTheCloud() throws Exception {
        Activity main = signedIn();
        // A child id with the AP type opens the accessory's hub, which must be an
        // ApSettingFragment.
        SettingBaseFragment<?> ap = open(main, GATEWAY, "AP0401", DeviceMainPageHelper.ChildType.AP);
        assertTrue(ap instanceof ApSettingFragment);
        assertEquals("Hall Door Sensor", ap.getSettingItem(R.id.viewstub_device_info).getState().title.get());
        ap.getActivity().finish();

        // An empty child id with the CHANNEL type opens the gateway's own hub, a
        // DeviceSettingFragment3.
        SettingBaseFragment<?> hub = open(main, GATEWAY, "", DeviceMainPageHelper.ChildType.CHANNEL);
        assertTrue(hub instanceof DeviceSettingFragment3);
        BasePresenter light = hub.getSettingItem(R.id.viewstub_device_light);
        // The state loads asynchronously, so the assertFalse below only means something once
        // isLoaded is true; an unloaded state could read unchecked too.
        assertTrue("light state not loaded", AppHost.await(() -> light.getState().isLoaded()));
        assertFalse(light.getState().isChecked());
        // Child 1 of the stub's view is the row content and its last child is the switch, as in
        // Hub.row and Hub.switchOf; switchOf takes only a DeviceSettingFragment2, so the lookup is
        // done here directly.
        ViewGroup row = (ViewGroup) ((ViewGroup) hub.settingViews.get(R.id.viewstub_device_light)).getChildAt(1);
        Hub.tap(row.getChildAt(row.getChildCount() - 1));
        assertTrue("light not switched on", AppHost.await(() -> light.getState().isChecked()));
        hub.getActivity().finish();

        // A new hub reads the light state again, so a checked switch here shows the change was
        // kept, not just drawn.
        BasePresenter again = open(main, GATEWAY, "", DeviceMainPageHelper.ChildType.CHANNEL).getSettingItem(R.id.viewstub_device_light);
        assertTrue("switched-on light not shown again", AppHost.await(() -> again.getState().isChecked()));
    }

    @Test
    public void sceneModeRowOfASceneModeGatewaysHubOpensTheHomeModesAccessories() throws Exception {
        Activity main = AppHost.mainScreen("lock@example.com", "lock1234");
        // Waits for the tab's pulls to end before the hub is opened.
        Hub.pulled(main);
        SettingBaseFragment<?> hub = open(main, "LOCKGW000001", "", DeviceMainPageHelper.ChildType.CHANNEL);
        Hub.tap(Hub.row(hub, R.id.viewstub_gateway_mode_setting));
        FragmentActivity page = (FragmentActivity) HubHost.settled(AppHost.nextScreen(hub.getActivity(), 3000));
        // The scene mode page shows its fragment in the same R.id.comment container that the hub
        // uses.
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.comment) instanceof SceneModeSettingFragment);
        View home = page.findViewById(R.id.scenemode_home_setting);
        // Hub.tap asserts that the view is visible, so this waits for the home mode entry to be
        // shown first.
        assertTrue("home mode not on screen", AppHost.onScreen(home));
        Hub.tap(home);
        Activity mode = HubHost.settled(AppHost.nextScreen(page, 3000));
        assertTrue(mode instanceof GatewayModeConfigActivity);
        ExpandableListView aps = mode.findViewById(R.id.ap_list);
        // Group 0 must list exactly one accessory, and the list must be visible before its adapter
        // is read.
        assertTrue("the gateway's accessories are not listed", AppHost.await(() -> aps.getVisibility() == View.VISIBLE
                && aps.getExpandableListAdapter().getChildrenCount(0) == 1));
    }

    /** Logs in with the gateway's owner and pulls the device tab until the accessory is cached. */
    private static Activity signedIn() throws Exception {
        Activity main = AppHost.mainScreen("hub@example.com", "hub1234");
        ((PullToRefreshListView) main.findViewById(R.id.device_list)).setRefreshing();
        // Polls until the pull has put accessory AP0401 of the gateway into the device cache,
        // since the hub reads it from there.
        assertTrue("accessory not cached", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0401") != null));
        return HubHost.settled(main);
    }

    /** A device's or child's settings hub, opened as the device tab opens it. */
    private static SettingBaseFragment<?> open(Activity main, String deviceId, String childId, DeviceMainPageHelper.ChildType type) throws Exception {
        // Same call and setting type that the device tab uses to open a hub.
        DeviceMainPageHelper.openDeviceSettings(main, deviceId, childId, type, Constants.DeviceSettingType.DEV_SETTING);
        Activity hub = HubHost.settled(AppHost.nextScreen(main, 3000));
        assertTrue("the settings hub did not open", hub instanceof DeviceSettingActivity);
        // The hub's page is the fragment in R.id.comment; the caller checks its concrete type.
        return (SettingBaseFragment<?>) ((FragmentActivity) hub).getSupportFragmentManager().findFragmentById(R.id.comment);
    }
}
