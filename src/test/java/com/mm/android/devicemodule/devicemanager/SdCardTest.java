package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_localstorage.LocalStorageActivity;
import com.mm.android.devicemodule.devicemanager.views.StorageStatusView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.easy4ip.message.alarm.MessageCenterFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static com.mm.android.devicemodule.devicemanager.DevicePages.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 5: the SD card page of a camera, its capacity and a format. */
@RunWith(RobolectricTestRunner.class)
public class SdCardTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The page as the hub's SD card entry opens it (device id, no channel), once the capacity is shown. */
    static Activity open(Activity from) throws InterruptedException {
        Activity page = AppHost.start(new Intent(from, LocalStorageActivity.class).putExtra("device_id", CAMERA));
        DevicePages.settle();
        assertTrue("no capacity shown", AppHost.await(() -> usedOf(page, R.id.storage_status_view).contains("/")));
        return page;
    }

    /** The used / total line of a storage block. */
    static String usedOf(Activity page, int id) {
        return ((TextView) ((StorageStatusView) page.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /** Taps the card, then format, confirms, and waits for the card to show empty. */
    private static void formatOn(Activity page) throws InterruptedException {
        page.findViewById(R.id.storage_status_view).performClick();
        assertTrue("no format page", AppHost.await(() -> page.findViewById(R.id.format_storage_tv) != null));
        page.findViewById(R.id.format_storage_tv).performClick();
        assertTrue("no format confirmation", AppHost.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue("the card was not formatted", AppHost.await(() -> usedOf(page, R.id.format_storage_status_view).startsWith("0")));
    }

    @Test
    public void formattingEmptiesTheCard() throws Exception {
        Activity main = DevicePages.signedIn();
        Activity page = open(main);
        assertTrue(usedOf(page, R.id.storage_status_view), !usedOf(page, R.id.storage_status_view).startsWith("0"));

        formatOn(page);

        assertTrue("the cloud did not keep the format", usedOf(open(main), R.id.storage_status_view).startsWith("0"));
    }

    @Test
    public void formattingRunsForACameraTheCacheNoLongerHolds() throws Exception {
        Activity page = open(DevicePages.signedIn());
        ProviderFactory.getDeviceCacheManager().deleteDevice(CAMERA);
        formatOn(page);
    }

    @Test
    public void aFormatDonePushForACameraTheCacheNoLongerHoldsShowsTheEmptiedCard() throws Exception {
        Activity page = open(DevicePages.signedIn());
        page.findViewById(R.id.storage_status_view).performClick();
        assertTrue("no format page", AppHost.await(() -> page.findViewById(R.id.format_storage_tv) != null));
        assertTrue(usedOf(page, R.id.format_storage_status_view), !usedOf(page, R.id.format_storage_status_view).startsWith("0"));
        String json = "{\"msgType\":\"storageRecoverOk\",\"did\":\"" + CAMERA + "\"}";
        // the push service hands a push over on a thread of its own; the page hears of it on the main thread
        Thread push = new Thread(() -> MessageCenterFactory.getInstance().createCenter(false, json)
                .handlePushMessage(RuntimeEnvironment.getApplication(), "", json));
        push.start();
        push.join();
        ProviderFactory.getDeviceCacheManager().deleteDevice(CAMERA);   // gone from the cache before the page hears of the push
        ShadowLooper.idleMainLooper();
        assertEquals(page.getString(R.string.device_manager_format_success), ShadowToast.getTextOfLatestToast());
        assertTrue("the emptied card is not shown", usedOf(page, R.id.format_storage_status_view).startsWith("0"));
    }
}
