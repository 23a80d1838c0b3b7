package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemanager.DevicePages;
import com.mm.android.devicemodule.devicemanager.HubHost;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.common.Constants;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/** Helpers of the settings hub tests: the hub of the PaaS camera, its rows. */
public final class Hub {
    private Hub() {
    }

    /** Opens the hub of the camera's channel the way the device tab's settings button does. */
    public static DeviceSettingFragment2 open(Activity main) throws Exception {
        return open(main, DevicePages.CAMERA);
    }

    /** The same for another camera of the signed-in account. */
    public static DeviceSettingFragment2 open(Activity main, String deviceId) throws Exception {
        DeviceMainPageHelper.openDeviceSettings(main, deviceId, "0", DeviceMainPageHelper.ChildType.CHANNEL,
                Constants.DeviceSettingType.DEV_SETTING);
        Activity hub = HubHost.settled(AppHost.nextScreen(main, 3000));
        assertTrue("the settings hub did not open", hub instanceof DeviceSettingActivity);
        return (DeviceSettingFragment2) ((FragmentActivity) hub).getSupportFragmentManager().findFragmentById(R.id.comment);
    }

    /**
     * The device tab's list once its pulls (the test's and the tab's own, 500 ms after it opened) have ended, as a user's
     * tap on a listed device comes after the list.
     */
    public static PullToRefreshListView pulled(Activity main) throws InterruptedException {
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(AppHost.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !list.isRefreshing();
        }));
        return list;
    }

    /** The row's content, the part of a row a user taps. */
    public static ViewGroup row(SettingBaseFragment<?> hub, int stubId) throws InterruptedException {
        assertTrue("row not shown", AppHost.await(() -> hub.getSettingItem(stubId) != null));
        return (ViewGroup) ((ViewGroup) hub.settingViews.get(stubId)).getChildAt(1);
    }

    /** The switch of a switch row (the last view of its content). */
    public static View switchOf(DeviceSettingFragment2 hub, int stubId) throws InterruptedException {
        ViewGroup row = row(hub, stubId);
        return row.getChildAt(row.getChildCount() - 1);
    }

    /** Taps a view as a user can: only a shown, enabled, clickable view takes the tap. */
    public static void tap(View view) {
        assertTrue("a user cannot tap this view", view.getVisibility() == View.VISIBLE && view.isEnabled() && view.isClickable());
        view.performClick();
    }
}
