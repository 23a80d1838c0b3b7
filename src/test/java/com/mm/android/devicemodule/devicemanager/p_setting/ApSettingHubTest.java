package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemanager.HubHost;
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

/** Job 1: the hubs of a cloud gateway's accessory (no switch rows of its own) and of the gateway itself, opened as the device tab opens them. */
@RunWith(RobolectricTestRunner.class)
public class ApSettingHubTest {
    private static final String GATEWAY = "PAASGW000001";

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void accessoryHubShowsItsNameAndTheGatewayHubsLightSwitchRoundTripsThroughTheCloud() throws Exception {
        Activity main = signedIn();
        SettingBaseFragment<?> ap = open(main, "AP0401", DeviceMainPageHelper.ChildType.AP);
        assertTrue(ap instanceof ApSettingFragment);
        assertEquals("Hall Door Sensor", ap.getSettingItem(R.id.viewstub_device_info).getState().title.get());
        ap.getActivity().finish();

        SettingBaseFragment<?> hub = open(main, "", DeviceMainPageHelper.ChildType.CHANNEL);
        assertTrue(hub instanceof DeviceSettingFragment3);
        BasePresenter light = hub.getSettingItem(R.id.viewstub_device_light);
        assertTrue("light state not loaded", AppHost.await(() -> light.getState().isLoaded()));
        assertFalse(light.getState().isChecked());
        ViewGroup row = (ViewGroup) ((ViewGroup) hub.settingViews.get(R.id.viewstub_device_light)).getChildAt(1);
        Hub.tap(row.getChildAt(row.getChildCount() - 1));
        assertTrue("light not switched on", AppHost.await(() -> light.getState().isChecked()));
        hub.getActivity().finish();

        BasePresenter again = open(main, "", DeviceMainPageHelper.ChildType.CHANNEL).getSettingItem(R.id.viewstub_device_light);
        assertTrue("switched-on light not shown again", AppHost.await(() -> again.getState().isChecked()));
    }

    /** Logs in with the gateway's owner and pulls the device tab until the accessory is cached. */
    private static Activity signedIn() throws Exception {
        Activity main = AppHost.mainScreen("hub@example.com", "hub1234");
        ((PullToRefreshListView) main.findViewById(R.id.device_list)).setRefreshing();
        assertTrue("accessory not cached", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0401") != null));
        return HubHost.settled(main);
    }

    private static SettingBaseFragment<?> open(Activity main, String childId, DeviceMainPageHelper.ChildType type) throws Exception {
        DeviceMainPageHelper.openDeviceSettings(main, GATEWAY, childId, type, Constants.DeviceSettingType.DEV_SETTING);
        Activity hub = HubHost.settled(AppHost.nextScreen(main, 3000));
        assertTrue("the settings hub did not open", hub instanceof DeviceSettingActivity);
        return (SettingBaseFragment<?>) ((FragmentActivity) hub).getSupportFragmentManager().findFragmentById(R.id.comment);
    }
}
