package com.mm.android.devicemodule;

import android.app.Activity;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The device tab, first tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTabTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    private static boolean lists(ListAdapter adapter, String deviceId) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DHDevice && deviceId.equals(((DHDevice) item).getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pullToRefreshShowsTheAccountsDevicesFromTheCloud() throws Exception {
        Activity main = AppHost.mainScreen();
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        list.setRefreshing();
        assertTrue("the camera is not listed",
                AppHost.await(() -> lists(list.getRefreshableView().getAdapter(), "DEV0000000001")));
        assertTrue("the gateway is not listed", lists(list.getRefreshableView().getAdapter(), "GW00000000001"));
    }
}
