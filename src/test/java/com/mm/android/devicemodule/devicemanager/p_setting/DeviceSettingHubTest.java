package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.DevicePages;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        assertTrue("device name not shown", AppHost.await(() -> Hub.text(hub.getView()).contains("Porch Cloud Camera")));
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
}
