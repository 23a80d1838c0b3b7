/*
 * Robolectric tests of a cloud camera's settings hub, each opened through Hub.open after
 * DevicePages.signedIn or an account-specific sign-in. Together they check that rows load their
 * state, lay out as designed and open their pages on a tap, and that switches round-trip through
 * the cloud. Each round trip is confirmed by reopening the hub and reading the value again. Other
 * tests check that the device survives hub recreation, and cover the delete and remove buttons
 * through their BottomMenuDialog. Where a test needs the channel cache filled, it first waits with
 * Hub.pulled, because each pull clears that cache before refilling it.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.DevicePages;
import com.mm.android.devicemodule.devicemanager.HubHost;
import com.mm.android.devicemodule.devicemanager.p_deviceinfo.DeviceBaseInfoActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.TimeFormatActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.CloudStoragePresenter;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.VideoEncryptionActivity;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.CloudOpenedEvent;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the settings hub of a cloud camera, opened from the device tab as its menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingHubTest {

    /**
     * Runs after every test, passed or failed, ending that test's AppHost session.
     */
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
        // The push switch starts checked; awaiting it also waits for the state to load.
        assertTrue("push state not loaded", AppHost.await(() -> push.getState().isChecked()));

        Hub.tap(Hub.switchOf(hub, R.id.viewstub_alarm_notification));
        // Switching push off first asks for confirmation, and the positive button confirms it.
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("push not switched off", AppHost.await(() -> !push.getState().isChecked()));
        hub.getActivity().finish();

        BasePresenter again = Hub.open(main).getSettingItem(R.id.viewstub_alarm_notification);
        // The reopened row is awaited until it has loaded before it is asserted unchecked, since
        // an unloaded state also reads unchecked.
        assertTrue(AppHost.await(() -> again.getState().isLoaded()));
        assertFalse("switched-off push not shown again", again.getState().isChecked());
    }

    @Test
    public void rowsReadTitleBesideValueAndTheSurfaceFlipSwitchFlipsTheImageThroughTheCloud() throws Exception {
        Activity main = DevicePages.signedIn();
        Hub.pulled(main);
        DeviceSettingFragment2 hub = Hub.open(main);
        ViewGroup version = Hub.row(hub, R.id.viewstub_device_version);
        // Child 3 of the content is the value text and child 1 is the title.
        TextView value = (TextView) version.getChildAt(3);
        // A width above zero means the value has been laid out; before that, its visible rect
        // would be empty.
        assertTrue("version not shown", AppHost.await(() -> value.isShown() && value.length() > 0 && value.getWidth() > 0));
        Rect title = new Rect();
        Rect shown = new Rect();
        version.getChildAt(1).getGlobalVisibleRect(title);
        value.getGlobalVisibleRect(shown);
        // The value must start where the title ends or further right, and the two must overlap
        // vertically; title (0,10)-(100,40) with value (120,12)-(200,38) passes.
        assertTrue("title " + title + " and value " + shown + " not side by side",
                title.right <= shown.left && title.top < shown.bottom && shown.top < title.bottom);
        ViewGroup flipRow = Hub.row(hub, R.id.viewstub_surface_flip);
        // The section header is the first child of the row's parent.
        View header = ((ViewGroup) flipRow.getParent()).getChildAt(0);
        assertTrue("no header shown", AppHost.await(() -> header.isShown() && header.getHeight() > 0));
        Rect above = new Rect();
        Rect row = new Rect();
        header.getGlobalVisibleRect(above);
        flipRow.getGlobalVisibleRect(row);
        assertTrue("header " + above + " not above its row " + row, above.bottom <= row.top);
        BasePresenter flip = hub.getSettingItem(R.id.viewstub_surface_flip);
        View sw = Hub.switchOf(hub, R.id.viewstub_surface_flip);
        // Hub.tap requires a visible, enabled switch, so this waits for the state and for the
        // switch to be laid out.
        assertTrue("no switch on screen", AppHost.await(() -> flip.getState().isLoaded() && sw.isShown() && sw.getWidth() > 0));
        Hub.tap(sw);
        assertTrue("image not flipped", AppHost.await(() -> flip.getState().isChecked()));
        hub.getActivity().finish();
        BasePresenter again = Hub.open(main).getSettingItem(R.id.viewstub_surface_flip);
        // A fresh hub must read the flip back checked, which shows the cloud kept it.
        assertTrue("flip not read back", AppHost.await(() -> again.getState().isLoaded() && again.getState().isChecked()));
    }

    @Test
    public void aRecreatedHubShowsOneSettingsPage() throws Exception {
        Activity hub = Hub.open(DevicePages.signedIn()).getActivity();
        // A second hub activity is built from the first hub's intent, then set up and recreated.
        FragmentActivity again = (FragmentActivity) HubHost.settled(Robolectric.buildActivity(DeviceSettingActivity.class, hub.getIntent()).setup().recreate().get());
        // The recreated activity must hold exactly one fragment; a settings page added on top of
        // the restored one would make two.
        assertEquals("settings page added again", 1, again.getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void aRowThatLoadsNothingStopsLoadingAndOpensItsPageByATap() throws Exception {
        DeviceSettingFragment2 hub = Hub.open(DevicePages.signedIn());
        ViewGroup row = Hub.row(hub, R.id.viewstub_video_encryption);
        // the row's spinner is the fifth view of its content
        assertTrue("the row keeps loading", AppHost.await(() -> row.getChildAt(4).getVisibility() == View.GONE));
        // The row is bound with data binding, so its binding is fetched from the stub's view to
        // reach the arrow icon.
        DeviceSettingItemBinding binding = DataBindingUtil.getBinding((View) hub.settingViews.get(R.id.viewstub_video_encryption));
        assertNotNull("no arrow shown", binding.arrowIcon.getDrawable());
        Hub.tap(row);
        // Waits up to 3000 ms for the next screen.
        assertTrue("its page not opened", AppHost.nextScreen(hub.getActivity(), 3000) instanceof VideoEncryptionActivity);
    }

    @Test
    public void aRowThatOpensItsPageWithATransitionOpensItByATap() throws Exception {
        // Another account whose camera has the time format row.
        DeviceSettingFragment2 hub = hubAfterPull("many@example.com", "many1234", "MANY00000001");
        Hub.tap(Hub.row(hub, R.id.viewstub_time_format));
        assertTrue("its page not opened", AppHost.nextScreen(hub.getActivity(), 3000) instanceof TimeFormatActivity);
    }

    @Test
    public void shareRowShowsTheCamerasShareCount() throws Exception {
        DeviceSettingFragment2 hub = Hub.open(DevicePages.signedIn());
        // the row's value is the fourth view of its content
        TextView count = (TextView) Hub.row(hub, R.id.viewstub_device_share).getChildAt(3);
        // A camera with no shares shows the "none" string as its share count.
        String none = hub.getString(R.string.device_manager_none);
        assertTrue("share count not shown: " + count.getText(), AppHost.await(() -> none.contentEquals(count.getText())));
    }

    @Test
    public void transferButtonShowsItsLabelAndOffersTheTransfer() throws Exception {
        DeviceSettingFragment2 hub = Hub.open(DevicePages.signedIn());
        TextView transfer = hub.getView().findViewById(R.id.device_setting_transfer_btn);
        assertEquals(hub.getString(R.string.device_manager_transfer_device), transfer.getText().toString());
        Hub.tap(transfer);
        // Running the main looper commits the dialog fragment, so it can be found by its tag.
        ShadowLooper.idleMainLooper();
        assertNotNull("no transfer choice offered", hub.getChildFragmentManager().findFragmentByTag("BottomMenuDialog"));
    }

    @Test
    public void theCloudStorageRowAsksTheCloudWhenCloudStorageOpens() throws Exception {
        // the tab's pulls end first: each clears the channel cache before it refills it
        Activity main = DevicePages.signedIn();
        Hub.pulled(main);
        DeviceSettingFragment2 hub = Hub.open(main);
        // The presenter is built directly on the camera's channel "0", which the earlier pull put
        // in the cache.
        CloudStoragePresenter row = new CloudStoragePresenter(hub, ProviderFactory.getDeviceCacheManager().getChannel(DevicePages.CAMERA, "0"));
        // The event goes to the default bus, and the presenter must answer it by asking the cloud
        // again.
        EventBus.getDefault().post(new CloudOpenedEvent());
        String none = hub.getString(R.string.device_manager_cloud_storage_no_exist);
        assertTrue("cloud storage state not asked", AppHost.await(() -> none.equals(row.getState().value.get())));
    }

    @Test
    public void deviceInfoRowOpensTheInfoPageWithNameAndSerial() throws Exception {
        DeviceSettingFragment2 hub = Hub.open(DevicePages.signedIn());
        Hub.tap(Hub.row(hub, R.id.viewstub_device_info));
        Activity info = AppHost.nextScreen(hub.getActivity(), 3000);
        assertTrue("the info page did not open", info instanceof DeviceBaseInfoActivity);
        View page = ((FragmentActivity) info).getSupportFragmentManager().findFragmentById(R.id.comment).getView();
        assertTrue("name not shown", AppHost.await(() -> "Porch Cloud Camera".equals(((CommonItem) page.findViewById(R.id.device_name_item)).getName())));
        assertEquals(DevicePages.CAMERA, ((CommonItem) page.findViewById(R.id.device_sn_item)).getName());
    }

    @Test
    public void deleteButtonDeletesTheDeviceFromTheAccount() throws Exception {
        Activity main = DevicePages.signedIn();
        PullToRefreshListView list = Hub.pulled(main);
        DeviceSettingFragment2 hub = Hub.open(main);
        hub.getView().findViewById(R.id.device_setting_delete_btn).performClick();
        ShadowLooper.idleMainLooper();
        Fragment menu = hub.getChildFragmentManager().findFragmentByTag("BottomMenuDialog");
        ViewGroup items = menu.getView().findViewById(R.id.comm);
        // Clicks the menu item whose tag carries the delete string id. If no item matches, nothing
        // is clicked and the wait below fails.
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((CommonMenu4Lc) items.getChildAt(i).getTag()).getStringId() == R.string.device_manager_delete_device) {
                items.getChildAt(i).performClick();
            }
        }
        // The hub finishes once the delete has gone through.
        assertTrue("the hub stayed open", AppHost.await(hub.getActivity()::isFinishing));
        // Pulls the device tab again (a pull ends a moment after its answer) until it lists the other cameras only.
        assertTrue("the device tab still lists the deleted device", AppHost.await(() -> {
            // Each poll runs the main looper for 100 ms and starts a new pull only when none is
            // running.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (!list.isRefreshing()) {
                list.setRefreshing();
            }
            StringBuilder names = new StringBuilder();
            ListAdapter shown = list.getRefreshableView().getAdapter();
            for (int i = 0; shown != null && i < shown.getCount(); i++) {
                // Builds a "|"-separated string of the device names; list items that are not
                // DHDevice add nothing.
                names.append(shown.getItem(i) instanceof DHDevice ? ((DHDevice) shown.getItem(i)).getName() + "|" : "");
            }
            // Requiring the other camera as well keeps an empty, not yet refilled list from
            // passing.
            return names.toString().contains("Living Room Camera") && !names.toString().contains("Porch Cloud Camera");
        }));
        // Besides the list, the cache must drop the device too.
        assertTrue("the device cache still holds the deleted device",
                AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getDevice(DevicePages.CAMERA) == null));
    }

    @Test
    public void aShareeRemovesASharedCameraAndTheOwnerKeepsIt() throws Exception {
        DeviceSettingFragment2 hub = hubAfterPull("friend@example.com", "friend1234", "MANY00000009");
        TextView remove = hub.getView().findViewById(R.id.device_setting_delete_btn);
        // For a sharee, the delete button reads "remove".
        assertEquals(hub.getString(R.string.device_manager_remove), remove.getText().toString());
        assertFalse("a sharee is offered the transfer", hub.getView().findViewById(R.id.device_setting_transfer_btn).isShown());
        Hub.tap(remove);
        ShadowLooper.idleMainLooper();
        ViewGroup items = hub.getChildFragmentManager().findFragmentByTag("BottomMenuDialog").getView().findViewById(R.id.comm);
        Hub.tap(items.getChildAt(0));  // the menu's first item, Remove device
        assertTrue("the hub stayed open", AppHost.await(hub.getActivity()::isFinishing));
        // The cache no longer holds the camera once the hub is finishing.
        assertNull("the sharee still has the camera", ProviderFactory.getDeviceCacheManager().getDevice("MANY00000009"));
        // Signs in as the owner and waits for the login screen to finish.
        assertTrue(AppHost.await(AppHost.login("many@example.com", "many1234")::isFinishing));
        // Asked through the net provider, the owner's account must still hold the camera.
        assertNotNull("the owner lost the camera", ProviderFactory.getDHDeviceNetProvider().getDevice("MANY00000009"));
    }

    /** Signs in, pulls the device tab and opens the hub of the camera once the pull has cached it. */
    private static DeviceSettingFragment2 hubAfterPull(String account, String password, String deviceId) throws Exception {
        Activity main = AppHost.mainScreen(account, password);
        ((PullToRefreshListView) main.findViewById(R.id.device_list)).setRefreshing();
        // Waits until the pull has cached channel "0" of the camera, which Hub.open uses.
        assertTrue(AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getChannel(deviceId, "0") != null));
        return Hub.open(main, deviceId);
    }
}
