/*
 * Drives the device add flow end to end under Robolectric. Helpers put the phone on a named Wi-Fi
 * network, open the flow from the device tab, type into and click the current page, and wait for
 * the next page class in the flow's container. The tests cover scanning and provisioning a camera,
 * wrong device passwords, a device held by another account, an accessory added under a gateway,
 * and the LAN search. endProcess stops the add manager before ending the process, so no flow state
 * reaches the next test.
 */
package com.mm.android.deviceaddmodule;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.*;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.google.zxing.client.android.ZxingView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.fragment.*;
import com.mm.android.deviceaddmodule.ui.*;
import com.mm.android.deviceaddmodule.ui.setup.*;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Adding a device: from the device tab through the add flow's pages; the LAN search. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    @After
    public void endProcess() {
        DeviceAddManager.getInstance().stop();      // the flow's state ends with the process
        AppHost.endProcess();
    }

    /** The host's part: the phone is on the Wi-Fi network of that name. */
    static void phoneOnWifi(String ssid) {
        Application app = RuntimeEnvironment.getApplication();
        // A connected TYPE_WIFI NetworkInfo, made the active network below so that connectivity
        // checks see Wi-Fi.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // Set by reflection so that getTypeName() on this instance returns WIFI.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The SSID the flow reads back; provision later switches it to the device's hotspot name.
        Shadows.shadowOf(info).setSSID(ssid);
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        // Sent after both shadows are set, so any receiver reacting to the change reads the new
        // network and SSID.
        app.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    static Activity mainScreenOnWifi() throws InterruptedException {       // the seed account's main screen
        phoneOnWifi("home");
        return AppHost.mainScreen();
    }

    static Fragment page(DeviceAddActivity flow) {
        // The page now shown in the flow's fragment container; findFragmentById gives null before
        // a page is attached.
        return flow.getSupportFragmentManager().findFragmentById(R.id.device_add_container);
    }

    /** Waits (up to 9 s: the flow's cloud calls) for the page. */
    static boolean on(DeviceAddActivity flow, Class<?> pageClass) throws InterruptedException {
        // Makes up to two extra waits while the page is absent, then a final one whose result is
        // returned. A page that appears during the second wait ends the loop, and the final await
        // returns true. A page that never appears costs three waits and gives false.
        for (int i = 0; i < 2 && !pageClass.isInstance(page(flow)); i++) {
            AppHost.await(() -> pageClass.isInstance(page(flow)));
        }
        return AppHost.await(() -> pageClass.isInstance(page(flow)));
    }

    static void type(DeviceAddActivity flow, int id, String text) {
        ((EditText) page(flow).getView().findViewById(id)).setText(text);
    }

    static void next(DeviceAddActivity flow, int id) {
        // Looks the view up on the current page, so call this only after on() has confirmed that
        // page.
        page(flow).getView().findViewById(id).performClick();
    }

    /** Taps the device tab's add button: the add flow opens on its serial number page. */
    static DeviceAddActivity openAddFlow(Activity main) throws InterruptedException {
        // The camera permission is granted first, so the flow's first page, which holds the QR
        // scanner, opens without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((CommonTitle) main.findViewById(com.mm.android.devicemodule.R.id.common_title)).getTextViewRight().performClick();
        return (DeviceAddActivity) AppHost.nextScreen(main, 5000);
    }

    static DeviceAddActivity addBySerial(DeviceAddActivity flow, String sn, String code) {
        type(flow, R.id.sn_input, sn);
        type(flow, R.id.code_input, code);
        next(flow, R.id.tv_next);
        return flow;
    }

    /** Wi-Fi password, the device's hotspot guide, joining the hotspot: ends on the device password page. */
    static void provision(DeviceAddActivity flow, String sn) throws InterruptedException {
        assertTrue("no Wi-Fi page", on(flow, WifiPwdFragment.class));
        type(flow, R.id.wifi_pwd, "wifi-secret");
        next(flow, R.id.next);
        assertTrue("no hotspot page", on(flow, SoftApFragment.class));
        next(flow, R.id.tv_next);
        // The phone joins the device's hotspot, whose SSID is "Doorbell-" followed by the serial,
        // for example Doorbell-DEV0000000002.
        phoneOnWifi("Doorbell-" + sn);
        assertTrue("no device password page", on(flow, DeviceLoginFragment.class));
    }

    static DHDevice listed(ListAdapter adapter, String deviceId) {
        // Stops at the first DHDevice with that id. Other row types are skipped, and a null
        // adapter gives null.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof DHDevice && deviceId.equals(((DHDevice) item).getDeviceId())) {
                return (DHDevice) item;
            }
        }
        return null;
    }

    @Test
    public void aScannedCameraEndsAsANamedBoundDeviceInTheDeviceTab() throws Exception {
        Activity main = mainScreenOnWifi();
        DeviceAddActivity flow = openAddFlow(main);
        ZxingView scanner = page(flow).getView().findViewById(R.id.add_device_zxing_view);
        // The QR payload carries the same serial and code that addBySerial types by hand in the
        // other tests.
        assertTrue("not scanning", scanner.decode("SN:DEV0000000002,SC:ABC123"));   // the device's QR code
        provision(flow, "DEV0000000002");
        // On the device password page, the flow's title must show the model for this serial.
        assertEquals("the model is not shown", "DB-11", ((TextView) flow.findViewById(R.id.title_center)).getText().toString());
        type(flow, R.id.device_pwd_input, "admin123");
        next(flow, R.id.tv_next);
        assertTrue("no naming page after the bind", on(flow, BindSuccessFragment.class));
        type(flow, R.id.device_name_input, "Porch");
        next(flow, R.id.tv_next);
        assertTrue("no free cloud storage offer", on(flow, FreeCloudStorageFragment.class));
        next(flow, R.id.tv_later);
        assertTrue("the flow did not end", AppHost.await(flow::isFinishing));
        PullToRefreshListView list = main.findViewById(com.mm.android.devicemodule.R.id.device_list);
        // Retried until the refreshed list holds the serial with the name typed on the naming
        // page.
        assertTrue("the named device is not listed", AppHost.await(() -> {
            DHDevice added = listed(list.getRefreshableView().getAdapter(), "DEV0000000002");
            return added != null && "Porch".equals(added.getName());
        }));
    }

    @Test
    public void aWrongDevicePasswordIsRefusedOnTheDevicePasswordPage() throws Exception {
        DeviceAddActivity flow = addBySerial(openAddFlow(mainScreenOnWifi()), "DEV0000000002", "ABC123");
        provision(flow, "DEV0000000002");
        type(flow, R.id.device_pwd_input, "wrong");
        next(flow, R.id.tv_next);
        // The tip for a wrong password, matched against the latest toast; the flow must also stay
        // on the password page.
        String tip = flow.getString(R.string.add_device_password_error_and_will_lock);
        assertTrue("no password tip", AppHost.await(() -> tip.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("left the password page", page(flow) instanceof DeviceLoginFragment);
    }

    @Test
    public void aNewSerialOfTheDataFileIsBoundThroughTheFlow() throws Exception {
        DeviceAddActivity flow = addBySerial(openAddFlow(mainScreenOnWifi()), "DEV0000000008", "DEF456");
        provision(flow, "DEV0000000008");
        type(flow, R.id.device_pwd_input, "study2024");                   // the camera's own password
        next(flow, R.id.tv_next);
        assertTrue("no naming page after the bind", on(flow, BindSuccessFragment.class));
    }

    @Test
    public void aWrongPasswordOnAnAuthDeviceIsRefusedByTheCloudAndTheRightOneBinds() throws Exception {
        // This device goes straight from the Wi-Fi page to the password page, without provision's
        // hotspot steps.
        DeviceAddActivity flow = addBySerial(openAddFlow(mainScreenOnWifi()), "DEV0000000009", "GHJ789");
        assertTrue("no Wi-Fi page", on(flow, WifiPwdFragment.class));
        type(flow, R.id.wifi_pwd, "wifi-secret");
        next(flow, R.id.next);
        assertTrue("no device password page", on(flow, DeviceLoginFragment.class));
        type(flow, R.id.device_pwd_input, "wrong");
        next(flow, R.id.tv_next);
        // Here the refusal has its own tip string, distinct from the lock warning of the previous
        // test, and the page stays put so the right password can be typed.
        String tip = flow.getString(R.string.add_device_verify_device_pwd_failed);
        assertTrue("no password tip", AppHost.await(() -> tip.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue("left the password page", page(flow) instanceof DeviceLoginFragment);
        type(flow, R.id.device_pwd_input, "hall2024");
        next(flow, R.id.tv_next);
        assertTrue("no naming page after the bind", on(flow, BindSuccessFragment.class));
    }

    @Test
    public void aDeviceBoundToAnotherAccountEndsOnTheFlowsErrorPage() throws Exception {
        // The network and permissions are set before another account logs in, since this test does
        // not start from mainScreenOnWifi.
        phoneOnWifi("home");
        AppHost.grantPermissions();
        Activity login = AppHost.login("friend@example.com", "friend1234");
        assertTrue("login failed", AppHost.await(login::isFinishing));
        // The app is launched again after the login, and the main screen may take up to 10000 ms.
        Activity main = AppHost.nextScreen(AppHost.launch().get(), 10000);
        // With an empty code, the flow must reach the error page, whose tip text must equal
        // add_device_error_tip_7006.
        DeviceAddActivity flow = addBySerial(openAddFlow(main), "DEV0000000001", "");
        assertTrue("no error page", on(flow, ErrorTipFragment.class));
        assertEquals(flow.getString(R.string.add_device_error_tip_7006),
                ((TextView) page(flow).getView().findViewById(R.id.tip_txt)).getText().toString());
    }

    @Test
    public void anAccessoryAddedThroughTheGatewayShowsUnderIt() throws Exception {
        Activity main = mainScreenOnWifi();
        PullToRefreshListView deviceList = main.findViewById(com.mm.android.devicemodule.R.id.device_list);
        // The refresh brings the gateway row; its add button is pressed only once the gateway is
        // listed.
        deviceList.setRefreshing();
        assertTrue("no gateway", AppHost.await(() -> listed(deviceList.getRefreshableView().getAdapter(), "GW00000000001") != null));
        DeviceMainPageHelper.openAddDevice("GW00000000001");       // the gateway row's add button
        DeviceAddActivity flow = addBySerial((DeviceAddActivity) AppHost.nextScreen(main, 5000), "AP0000000002", "");
        // The accessory flow's pages come in this order: the gateway list, the battery tip, then
        // the naming page.
        assertTrue("no gateway list", on(flow, GatewayListFragment.class));
        next(flow, R.id.tv_next);
        assertTrue("no battery tip", on(flow, BatteryIntroFragment.class));
        next(flow, R.id.tv_next);
        assertTrue("not paired", on(flow, ApNameFragment.class));
        type(flow, R.id.ap_name_input, "Kitchen Window");
        next(flow, R.id.tv_next);
        assertTrue("the flow did not end", AppHost.await(flow::isFinishing));
        DHAp ap = ProviderFactory.getDeviceCacheManager().getAp("GW00000000001", "AP0000000002");
        // A missing accessory compares as null, so the assertion fails with a message instead of a
        // NullPointerException.
        assertEquals("Kitchen Window", ap == null ? null : ap.getApName());
    }

    @Test
    public void lanSearchFindsTheDevicesOnTheNetwork() throws Exception {
        mainScreenOnWifi();
        List<String> found = new ArrayList<>();
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Each message carries a DEVICE_NET_INFO_EX. trim drops any leading or trailing
                // chars at or below U+0020, NULs included, so a fixed-length serial field compares
                // equal to the plain serial.
                found.add(new String(((DEVICE_NET_INFO_EX) msg.obj).szSerialNo).trim());
            }
        };
        long search = ProviderFactory.getDeviceAddProvider().saveDevice(handler);   // route /DeviceAddModule/provider/DeviceAddProvider
        assertTrue("the stand-in camera was not found", AppHost.await(() -> found.contains("DEV0000000002")));
        // The handle returned by saveDevice is passed back to the same provider, and the test
        // requires true from it.
        assertTrue("the search did not stop", ProviderFactory.getDeviceAddProvider().isDeviceOnline(search));
    }
}
