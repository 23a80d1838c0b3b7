package com.mm.android.saas;

import com.mm.android.app.ProviderFactory;
import com.mm.android.device.cloud.DeviceCloudService;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The cloud layer (SaasProvider through the client SDK stand-in) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CloudLayerTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    private static DHDevice find(List<DHDevice> devices, String sn) {
        for (DHDevice device : devices) {
            if (sn.equals(device.getDeviceId())) {
                return device;
            }
        }
        throw new AssertionError(sn + " is not in the list");
    }

    @Test
    public void renamedDeviceShowsInTheNextList() throws Exception {
        assertTrue(AppHost.await(AppHost.login("demo@example.com", "demo1234")::isFinishing));
        DeviceCloudService cloud = ProviderFactory.getSaasProvider();
        String newName = "Front door " + System.nanoTime();
        assertTrue(cloud.isDeviceOnlineV2("DEV0000000001", "", newName, 15000));
        List<DHDevice> devices = cloud.getDeviceList(0, 20, "bindAndShare", "true", 15000);
        assertEquals(newName, find(devices, "DEV0000000001").getName());
    }
}
