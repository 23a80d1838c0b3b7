/*
 * Checks under Robolectric that two setting sub-pages keep a switch: each test turns it on, closes
 * the page, opens it again by the same route and expects it still on. The device log page is
 * reached as a user reaches it, through the camera's settings hub, while the alarm-in page is
 * started directly with the extras its hub row would pass. The log state is read from the row's
 * data-bound presenter and the alarm input from its switch's drawable, and every wait goes through
 * AppHost.await, so a value that never arrives fails the named assertion.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingFragment2;
import com.mm.android.devicemodule.devicemanager.p_setting.Hub;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemState;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static com.mm.android.devicemodule.devicemanager.DevicePages.switchOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12: the device log sub-page opened from its hub row, and the alarm-in sub-page opened with the extras its hub row gives. */
@RunWith(RobolectricTestRunner.class)
public class LogAndAlarmInTest {
    /**
     * Gateway whose alarm inputs are listed; subPage takes it from the device cache, so the test
     * waits for the cache to hold it first.
     */
    private static final String GATEWAY = "PAASGW000001";

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The sub-page the hub row opens, given the device as the row gives it. */
    static FragmentActivity subPage(Activity from, String type, String deviceId) {
        // The device is looked up in the cache when the intent is built, so callers must have it
        // cached before this runs.
        Intent intent = new Intent(from, CommonSubPageActivity.class).putExtra("DEVICE_SETTING_SUB_PAGE_TYPE", type)
                .putExtra("DHDEVICE_INFO", ProviderFactory.getDeviceCacheManager().getDevice(deviceId));
        return (FragmentActivity) HubHost.settled(AppHost.start(intent));
    }

    /** The device log page, opened by a tap on its row of the camera's hub once the row shows the state it hands on. */
    static FragmentActivity deviceLog(Activity from) throws Exception {
        Hub.pulled(from);
        DeviceSettingFragment2 hub = Hub.open(from);
        ViewGroup row = Hub.row(hub, R.id.viewstub_device_log);
        // The row's fourth child is its value text; non-empty text means the hub has loaded the
        // state this row passes on when tapped.
        assertTrue("hub row shows no state", AppHost.await(() -> ((TextView) row.getChildAt(3)).getText().length() > 0));
        Hub.tap(row);
        FragmentActivity page = (FragmentActivity) HubHost.settled(AppHost.nextScreen(hub.getActivity(), 3000));
        // The page loads its own state after it opens, so callers may read isChecked only once
        // isLoaded holds.
        assertTrue("device log state not loaded", AppHost.await(() -> logState(page).isLoaded()));
        return page;
    }

    static SettingItemState logState(FragmentActivity page) {
        // The presenter's state object is updated in place, so a test can hold it and keep waiting
        // on it, as log::isChecked does.
        return ((DeviceSettingItemBinding) DataBindingUtil.getBinding(page.findViewById(R.id.device_log))).getPresenter().getState();
    }

    @Test
    public void deviceLogSwitchIsSavedAndShownAgain() throws Exception {
        Activity main = DevicePages.signedIn();
        FragmentActivity page = deviceLog(main);
        SettingItemState log = logState(page);
        assertFalse(log.isChecked());
        // The device_log row's second child holds its content; the switch is that content's last
        // child.
        ViewGroup row = (ViewGroup) ((ViewGroup) page.findViewById(R.id.device_log)).getChildAt(1);
        View toggle = row.getChildAt(row.getChildCount() - 1);
        assertTrue("no switch to tap", toggle.getVisibility() == View.VISIBLE && toggle.isEnabled());
        toggle.performClick();
        assertTrue("device log not switched on", AppHost.await(log::isChecked));
        page.finish();
        // Opened again through the whole hub route, so the state shown comes from a new load, not
        // from the finished page.
        assertTrue("saved device log not shown again", logState(deviceLog(main)).isChecked());
    }

    static ListView alarmIn(Activity from) throws InterruptedException {
        FragmentActivity page = subPage(from, "SUB_PAGE_LOCAL_ALARM", GATEWAY);
        ListView list = page.findViewById(R.id.data_list_lv);
        // The gateway is expected to list exactly one input; any other count fails here rather
        // than in firstOn.
        assertTrue("no alarm input listed", AppHost.await(() -> list.getChildCount() == 1));
        return list;
    }

    /** The first input's switch shows "on": its image, as the selected flag also follows the list's row selection (outside touch mode). */
    static boolean firstOn(ListView list) {
        CommonItem input = (CommonItem) list.getChildAt(0);
        // A null row while the list is still being filled gives false, so AppHost.await keeps
        // polling instead of failing.
        return input != null && switchOf(input).getVisibility() == View.VISIBLE
                && Shadows.shadowOf(((ImageView) switchOf(input)).getDrawable()).getCreatedFromResId() == android.R.drawable.button_onoff_indicator_on;
    }

    @Test
    public void alarmInputSwitchIsSavedAndShownAgain() throws Exception {
        Activity main = AppHost.mainScreen("hub@example.com", "hub1234");
        ((PullToRefreshListView) main.findViewById(R.id.device_list)).setRefreshing();
        assertTrue("gateway not cached", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getDevice(GATEWAY) != null));
        ListView list = alarmIn(main);
        // Waits for the switch to show, the sign that the input's state has loaded, before
        // checking that it starts off.
        assertTrue("input state not loaded", AppHost.await(() -> switchOf((CommonItem) list.getChildAt(0)).getVisibility() == View.VISIBLE));
        assertFalse(firstOn(list));
        switchOf((CommonItem) list.getChildAt(0)).performClick();
        assertTrue("alarm input not switched on", AppHost.await(() -> firstOn(list)));
        ((Activity) list.getContext()).finish();
        ListView again = alarmIn(main);
        assertTrue("saved alarm input not shown again", AppHost.await(() -> firstOn(again)));
    }
}
