/*
 * A Robolectric test that moves an online cloud camera to another Wi-Fi network through its
 * settings hub. It goes from the network row to the Wi-Fi list and then to the password page. Each
 * page's result is handed back by hand with receiveResult, first to the list and then to the hub.
 * The test checks that the list, the hub row and a reopened hub all show the new network.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.DevicePages;
import com.mm.android.devicemodule.devicemanager.p_networkconfig.DeviceWifiListActivity;
import com.mm.android.devicemodule.devicemanager.p_networkconfig.DeviceWifiPasswordActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 14: the Wi-Fi of an online cloud camera, from its settings hub: the network list and the password page. */
@RunWith(RobolectricTestRunner.class)
public class DeviceWifiTest {

    /**
     * Runs after each test, passed or failed, to end that test's AppHost session.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /**
     * Waits until the hub's network row shows the given SSID and returns the row. It is used both
     * before the change and on a reopened hub afterwards.
     */
    static BasePresenter networkRow(DeviceSettingFragment2 hub, String ssid) throws InterruptedException {
        BasePresenter row = hub.getSettingItem(R.id.viewstub_network_config);
        assertTrue("current network not shown in the hub", AppHost.await(() -> ssid.equals(row.getState().value.get())));
        return row;
    }

    @Test
    public void deviceJoinsAnotherNetworkWithItsPassword() throws Exception {
        Activity main = DevicePages.signedIn();
        DeviceSettingFragment2 hub = Hub.open(main);
        BasePresenter row = networkRow(hub, "HomeNet");
        Hub.tap(Hub.row(hub, R.id.viewstub_network_config));
        Activity list = AppHost.nextScreen(hub.getActivity(), 3000);
        assertTrue("Wi-Fi list not opened", list instanceof DeviceWifiListActivity);
        assertEquals("HomeNet", ((TextView) list.findViewById(R.id.device_wifi_current_ssid)).getText().toString());
        ListView networks = list.findViewById(R.id.device_wifi_list);
        // The list must show exactly two seen networks, the first being the one that is then
        // chosen.
        assertTrue("seen networks not listed", AppHost.await(() -> networks.getAdapter() != null && networks.getAdapter().getCount() == 2));
        assertEquals("Office5G", networks.getAdapter().getItem(0));
        // Clicks position 0 with no view, which picks the first network.
        networks.performItemClick(null, 0, 0);

        Activity password = AppHost.nextScreen(list, 3000);
        assertTrue("password page not opened", password instanceof DeviceWifiPasswordActivity);
        assertEquals("Office5G", ((TextView) password.findViewById(R.id.device_wifi_ssid)).getText().toString());
        EditText input = password.findViewById(R.id.device_wifi_password);
        input.setText("office-pass-2");
        password.findViewById(R.id.device_wifi_password_done_btn).performClick();
        DevicePages.settle();
        // The password page finishes only after the device has joined the network.
        assertTrue("network not joined", AppHost.await(password::isFinishing));

        // The password page's result code and data are fed to the list, as the platform does on
        // return, so the list's current SSID updates.
        Shadows.shadowOf(list).receiveResult(password.getIntent(), Shadows.shadowOf(password).getResultCode(), Shadows.shadowOf(password).getResultIntent());
        assertEquals("Office5G", ((TextView) list.findViewById(R.id.device_wifi_current_ssid)).getText().toString());
        list.finish();
        // The list's result goes to the hub in the same way, which must update the network row's
        // value.
        Shadows.shadowOf(hub.getActivity()).receiveResult(list.getIntent(), Shadows.shadowOf(list).getResultCode(), Shadows.shadowOf(list).getResultIntent());
        assertEquals("Office5G", row.getState().value.get());
        hub.getActivity().finish();
        // A new hub must read the new network from the cloud, not just from the result passed
        // back.
        networkRow(Hub.open(main), "Office5G");
    }
}
