package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.DevicePages;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the settings hub of a cloud camera, opened from the device tab as its menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingHubTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void hubShowsTheDeviceAndItsAlarmPushSwitchRoundTripsThroughTheCloud() throws Exception {
        Activity main = DevicePages.signedIn();
        DeviceSettingFragment2 hub = Hub.open(main);
        assertEquals("Porch Cloud Camera", hub.getSettingItem(R.id.viewstub_device_info).getState().title.get());
        BasePresenter push = hub.getSettingItem(R.id.viewstub_alarm_notification);
        assertTrue("push state not loaded", AppHost.await(() -> push.getState().isChecked()));

        Hub.row(hub, R.id.viewstub_alarm_notification).performClick();
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("push not switched off", AppHost.await(() -> !push.getState().isChecked()));
        hub.getActivity().finish();

        BasePresenter again = Hub.open(main).getSettingItem(R.id.viewstub_alarm_notification);
        assertTrue(AppHost.await(() -> again.getState().isLoaded()));
        assertFalse("switched-off push not shown again", again.getState().isChecked());
    }

    @Test
    public void deleteButtonDeletesTheDeviceFromTheAccount() throws Exception {
        Activity main = DevicePages.signedIn();
        DeviceSettingFragment2 hub = Hub.open(main);
        hub.getView().findViewById(R.id.device_setting_delete_btn).performClick();
        ShadowLooper.idleMainLooper();
        Fragment menu = hub.getChildFragmentManager().findFragmentByTag("BottomMenuDialog");
        ViewGroup items = menu.getView().findViewById(R.id.comm);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((CommonMenu4Lc) items.getChildAt(i).getTag()).getStringId() == R.string.device_manager_delete_device) {
                items.getChildAt(i).performClick();
            }
        }
        assertTrue("the hub stayed open", AppHost.await(hub.getActivity()::isFinishing));
        PullToRefreshListView list = main.findViewById(R.id.device_list);
        // Pulls the device tab again (a pull ends a moment after its answer) until it lists the other cameras only.
        assertTrue("the device tab still lists the deleted device", AppHost.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (!list.isRefreshing()) {
                list.setRefreshing();
            }
            StringBuilder names = new StringBuilder();
            ListAdapter shown = list.getRefreshableView().getAdapter();
            for (int i = 0; shown != null && i < shown.getCount(); i++) {
                names.append(shown.getItem(i) instanceof DHDevice ? ((DHDevice) shown.getItem(i)).getName() + "|" : "");
            }
            return names.toString().contains("Living Room Camera") && !names.toString().contains("Porch Cloud Camera");
        }));
    }
}
