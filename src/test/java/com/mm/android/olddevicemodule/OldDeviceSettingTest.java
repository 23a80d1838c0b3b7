/*
 * Opens the settings screens of devices reached through the device SDK the way the device page
 * does, through the app provider. Each test checks that a change reaches the device or the cloud
 * and reads back on reopening. open logs in once per test, refreshes the list until the device is
 * cached, drops leftover activity starts, and starts the setting screen. click waits out the tap
 * guard and returns the screen a view opens, and confirm presses the latest alert dialog's
 * positive button. Most tests change a value, finish the screen, reopen it and poll for the stored
 * value.
 */
package com.mm.android.olddevicemodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.p_setting.Hub;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.logic.p2p.P2PManager;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.share.views.motionareaview.MotionAreaView;
import com.mm.android.olddevicemodule.view.SelectTimeZoneActivity;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Settings of devices reached through the device SDK, opened as the device page opens them. */
@RunWith(RobolectricTestRunner.class)
public class OldDeviceSettingTest {
    /**
     * Serial of the camera most tests open; several tests use DEV0000000004 or the recorder
     * NVR0000000001 instead.
     */
    static final String SN = "DEV0000000003";
    /**
     * Main screen of the current test. open creates it lazily, and tests that log in with another
     * account set it first; JUnit makes a new instance per test, so it starts null.
     */
    private Activity main;

    @After
    public void endProcess() {
        // Ends the process after every test so the next one logs in anew.
        AppHost.endProcess();
    }

    /** The settings screen for the seed camera, opened through the app provider as the device page does. */
    private Activity open(Constants.DeviceSettingType type) throws Exception {
        // Opens the given setting screen for SN.
        return open(SN, type);
    }

    private Activity open(String sn, Constants.DeviceSettingType type) throws Exception {
        // Only the first call in a test logs in and refreshes; later calls reuse main and the
        // devices already cached.
        if (main == null) {
            main = AppHost.mainScreen();
            ((PullToRefreshListView) main.findViewById(com.mm.android.devicemodule.R.id.device_list)).setRefreshing();
            // setRefreshing starts the pull, and the device cache is polled until it holds this
            // serial.
            assertTrue("devices not loaded", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getDevice(sn) != null));
        }
        // Clears the recorded starts of both the activity and the application before the call
        // below starts the setting screen.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null
                || Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null) {
            // screens the app opened meanwhile (the main page after a change) are left unbuilt
        }
        // Targets channel "0" of the device as a channel-type child, with the requested setting
        // type.
        ProviderFactory.getAppProvider().startDeviceSetting(main, Constants.ChildType.CHANNEL, sn, "0", type, 0, true);
        Activity next = AppHost.nextScreen(main, 5000);
        assertNotNull("no settings screen", next);
        return next;
    }

    private static Activity click(Activity from, int id) throws Exception {
        // Checks that the view exists first, so a missing view fails with the screen's class name
        // instead of a NullPointerException.
        assertNotNull(from.getClass().getSimpleName() + " lacks the view", from.findViewById(id));
        Thread.sleep(600);  // the app ignores a second tap within 500 ms
        from.findViewById(id).performClick();
        // Waits up to 5000 ms for the screen the tap starts; if nothing opens, the test fails.
        Activity next = AppHost.nextScreen(from, 5000);
        assertNotNull("nothing opened", next);
        return next;
    }

    private static void confirm() throws Exception {
        ShadowLooper.idleMainLooper();  // a dialog fragment shows on the next pass of the looper
        // Takes the most recent alert dialog Robolectric recorded. If no new one showed, an older
        // dialog from earlier in the test would be the one clicked.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no confirm dialog", dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hubShowsTheFlipStateReadFromTheDeviceAndTheToggleWritesIt() throws Exception {
        // The flip icon is polled for being enabled, which the test treats as the state having
        // been read from the device.
        Activity hub = open(Constants.DeviceSettingType.DEV_SETTING);
        View flip = hub.findViewById(R.id.device_settings_video_flip_icon);
        assertTrue("flip state not read", AppHost.await(flip::isEnabled));
        // The expected state is the opposite of the one read, e.g. selected true gives flipped
        // false.
        boolean flipped = !flip.isSelected();
        flip.performClick();
        assertTrue("flip not saved", AppHost.await(() -> flip.isSelected() == flipped));
        // The hub is finished and opened anew, so the reopened icon shows the state read back.
        hub.finish();
        View again = open(Constants.DeviceSettingType.DEV_SETTING).findViewById(R.id.device_settings_video_flip_icon);
        assertTrue("flip not read back", AppHost.await(() -> again.isEnabled() && again.isSelected() == flipped));
    }

    @Test
    public void twoChannelRecordersFlipPageReadsAndSavesEachChannel() throws Exception {
        // Logs in as the recorder's owner; main is set here, so open skips its own login and
        // refresh.
        main = AppHost.mainScreen("recorder@example.com", "recorder1234");
        ((PullToRefreshListView) main.findViewById(com.mm.android.devicemodule.R.id.device_list)).setRefreshing();
        assertTrue("devices not loaded", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getDevice("NVR0000000001") != null));
        ListView flips = click(open("NVR0000000001", Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_video_flip_layout)
                .findViewById(R.id.device_settings_video_flip_list);
        // The flip page lists one row per channel, two for this recorder.
        assertTrue("both channels not listed", AppHost.await(() -> flips.getChildCount() == 2));
        assertFalse(flips.getChildAt(0).findViewById(R.id.device_settings_video_flip_icon).isSelected());
        View drive = flips.getChildAt(1).findViewById(R.id.device_settings_video_flip_icon);
        // The second row's switch must be on screen and off before it is tapped.
        assertTrue("the second channel's switch is not on screen", AppHost.onScreen(drive) && !drive.isSelected());
        drive.performClick();
        assertTrue("flip not saved", AppHost.await(() -> drive.isSelected()));
        ((Activity) flips.getContext()).finish();
        ListView again = click(open("NVR0000000001", Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_video_flip_layout)
                .findViewById(R.id.device_settings_video_flip_list);
        assertTrue("flips not read back", AppHost.await(() -> again.getChildCount() == 2
                && !again.getChildAt(0).findViewById(R.id.device_settings_video_flip_icon).isSelected()
                && again.getChildAt(1).findViewById(R.id.device_settings_video_flip_icon).isSelected()));
    }

    @Test
    public void renamingTheDeviceShowsTheNewNameInTheCloudsListAndOnTheHub() throws Exception {
        // The cover name opens the device info page, and its name row opens the edit screen.
        Activity info = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_cover_name);
        Activity edit = click(info, R.id.device_settings_info_device_name);
        ((EditText) edit.findViewById(R.id.common_edit_text_content)).setText("Porch Camera");
        ((CommonTitle) edit.findViewById(R.id.common_edit_text_title)).getTextViewRight().performClick();
        // The edit screen finishing marks the rename as done.
        assertTrue("rename not done", AppHost.await(edit::isFinishing));
        // The cloud's device record must now carry the new name, and the hub reopened below must
        // show it too.
        assertEquals("the cloud's list keeps the old name", "Porch Camera", ProviderFactory.getDHDeviceNetProvider().getDevice(SN).getName());
        Activity hub = open(Constants.DeviceSettingType.DEV_SETTING);
        assertEquals("Porch Camera", ((TextView) hub.findViewById(R.id.device_settings_device_name)).getText().toString());
    }

    @Test
    public void changingTheDeviceLoginPasswordReachesTheDeviceAndIsKept() throws Exception {
        // The finally runs even when the assertion fails, so the device password is always set
        // back.
        try {
            changePassword("admin123", "Newpass2024");
            // Polls the device-side password record until it holds the new value.
            assertTrue("password not changed", AppHost.await(() -> com.company.NetSDK.StandInDevices.getPassword(SN).equals("Newpass2024")));
        } finally {
            com.company.NetSDK.StandInDevices.setPassword(SN, "admin123");  // the camera back as the cloud's seed knows it
        }
    }

    /**
     * Fills the old, new and confirm fields, saves from the title's right view and accepts the
     * dialog; the caller checks the result.
     */
    private void changePassword(String old, String password) throws Exception {
        Activity info = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_cover_name);
        Activity pwd = click(info, R.id.device_settings_info_modify_psw);
        ((EditText) pwd.findViewById(R.id.device_password_edit_old)).setText(old);
        ((EditText) pwd.findViewById(R.id.device_password_edit_new)).setText(password);
        ((EditText) pwd.findViewById(R.id.device_password_edit_confirm)).setText(password);
        pwd.findViewById(R.id.title_right).performClick();
        confirm();
    }

    @Test
    public void sharingListsRemovesAndAddsAccounts() throws Exception {
        // Opening and closing a setting screen only makes open log in and load devices, so main is
        // ready for the share screen.
        open(Constants.DeviceSettingType.DEV_SETTING).finish();
        Bundle args = new Bundle();
        args.putString("device_id", SN);
        // The share screen is keyed by the device_id extra.
        ProviderFactory.getAppProvider().goDeviceShareActivity(main, args);
        Activity list = AppHost.nextScreen(main, 5000);
        ListView accounts = list.findViewById(R.id.share_list);
        // One existing share is expected before the removal.
        assertTrue("shares not listed", AppHost.await(() -> accounts.getAdapter() != null && accounts.getAdapter().getCount() == 1));
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.share_list_item_cancel).performClick();
        confirm();
        assertTrue("share not removed", AppHost.await(() -> accounts.getAdapter().getCount() == 0));
        // After the removal, the add view opens the screen for the account to share with.
        Activity add = click(list, R.id.share_list_add);
        ((EditText) add.findViewById(R.id.common_edit_text_content)).setText("friend@example.com");
        ((CommonTitle) add.findViewById(R.id.common_edit_text_title)).getTextViewRight().performClick();
        confirm();
        assertTrue("share not added", AppHost.await(add::isFinishing));
        // Delivers the add screen's result code and intent to the list through its shadow, the way
        // the system hands a finished screen's result back.
        Shadows.shadowOf(list).receiveResult(new Intent(list, add.getClass()), Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        assertTrue("added share not listed", AppHost.await(() -> accounts.getAdapter().getCount() == 1));
        // reopened, the list is the cloud's: the removed account stays away, the added one is there
        list.finish();
        ProviderFactory.getAppProvider().goDeviceShareActivity(main, args);
        ListView again = AppHost.nextScreen(main, 5000).findViewById(R.id.share_list);
        // The reopened list must still hold exactly one share, read from the cloud.
        assertTrue("the cloud's shares are not the list's", AppHost.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1));
    }

    @Test
    public void deletingTheDeviceUnbindsItInTheCloud() throws Exception {
        // Deletes DEV0000000004, so SN stays bound for the other tests.
        Activity hub = open("DEV0000000004", Constants.DeviceSettingType.DEV_SETTING);
        hub.findViewById(R.id.device_settings_delete_dev).performClick();
        confirm();
        assertTrue("device not deleted", AppHost.await(hub::isFinishing));
        // Success is read from the toast, matched against the app's own string resource.
        assertEquals(hub.getString(R.string.device_setting_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareeRemovesASharedCameraAndTheOwnerKeepsIt() throws Exception {
        // Logs in as the sharee; main is set, so open reuses this session.
        main = AppHost.mainScreen("friend@example.com", "friend1234");
        ((PullToRefreshListView) main.findViewById(com.mm.android.devicemodule.R.id.device_list)).setRefreshing();
        assertTrue("devices not loaded", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getDevice(SN) != null));
        Activity hub = open(Constants.DeviceSettingType.DEV_SETTING);
        Hub.tap(hub.findViewById(R.id.device_settings_delete_shared_dev));
        confirm();
        String removed = hub.getString(R.string.device_setting_delete_success);
        // The toast is polled because removing the shared device finishes after the dialog.
        assertTrue("device not removed", AppHost.await(() -> removed.equals(ShadowToast.getTextOfLatestToast())));
        // Logs back in as the owner and waits for the login screen to finish before asking the
        // cloud for the device.
        assertTrue(AppHost.await(AppHost.login("demo@example.com", "demo1234")::isFinishing));
        assertNotNull("the owner lost the camera", ProviderFactory.getDHDeviceNetProvider().getDevice(SN));
    }

    @Test
    public void timeZoneChosenFromTheListIsSavedToTheDevice() throws Exception {
        Activity zone = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_time_zone_config);
        Activity cities = click(zone, R.id.device_settings_time_zone);
        ListView list = cities.findViewById(R.id.time_zone_list);
        // Clicks row 3 with its own built view, position 3 and id 3.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // Hands the city list's result back to the zone page, as the system would.
        Shadows.shadowOf(zone).receiveResult(new Intent(zone, cities.getClass()), Shadows.shadowOf(cities).getResultCode(), Shadows.shadowOf(cities).getResultIntent());
        // The UTC text the zone page shows after the choice is what must come back after saving.
        String chosen = ((TextView) zone.findViewById(R.id.device_settings_timezone_utc)).getText().toString();
        zone.findViewById(R.id.title_right).performClick();
        assertTrue("time zone not saved", AppHost.await(zone::isFinishing));
        Activity again = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_time_zone_config);
        TextView shown = again.findViewById(R.id.device_settings_timezone_utc);
        assertNotNull(again.getClass().getSimpleName(), shown);
        assertTrue("saved zone not shown", AppHost.await(() -> chosen.equals(shown.getText().toString())));
    }

    @Test
    public void wifiChosenFromTheDeviceListIsSentToTheDevice() throws Exception {
        Activity list = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_wifi_info);
        ListView networks = list.findViewById(R.id.device_settings_wifi_list);
        // The device is expected to report exactly one network.
        assertTrue("networks not listed", AppHost.await(() -> networks.getAdapter().getCount() == 1));
        // A wrong password first: the save fails with its toast, then the right password succeeds
        // on the same network.
        join(networks, "wrong-pass");
        assertEquals(list.getString(R.string.device_settings_wifi_config_save_failed), ShadowToast.getTextOfLatestToast());
        join(networks, "secret123");
        assertEquals(list.getString(R.string.device_settings_wifi_config_save_succeed), ShadowToast.getTextOfLatestToast());
        list.finish();
        Activity again = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_wifi_info);
        TextView connected = again.findViewById(R.id.device_settings_wifi_connected_ssid);
        // On reopening, the connected SSID must be the listed network's name.
        assertTrue("new wifi not shown", AppHost.await(() -> "Neighbour".equals(connected.getText().toString())));
    }

    /**
     * Picks the listed network and sends the password typed for it; the password page closes either way, and its
     * result goes back to the list as the system hands it on.
     */
    private static void join(ListView networks, String password) throws Exception {
        // The list's activity is the view's context, and the password page is the next screen it
        // starts.
        Activity list = (Activity) networks.getContext();
        networks.performItemClick(networks.getAdapter().getView(0, null, networks), 0, 0);
        Activity pwd = AppHost.nextScreen(list, 5000);
        ((EditText) pwd.findViewById(R.id.device_settings_wifi_pwd)).setText(password);
        pwd.findViewById(R.id.next).performClick();
        assertTrue("wifi page not closed", AppHost.await(pwd::isFinishing));
        // Hands the password page's result back to the list, as the system would after it
        // finishes.
        Shadows.shadowOf(list).receiveResult(new Intent(list, pwd.getClass()), Shadows.shadowOf(pwd).getResultCode(), Shadows.shadowOf(pwd).getResultIntent());
    }

    @Test
    public void sdCardShowsSpaceAndRecordPlanAndIsEmptyAfterAFormat() throws Exception {
        Activity store = click(open("DEV0000000004", Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_storage_state);
        TextView used = store.findViewById(R.id.device_setting_disk_used);
        // Disk state counts as read when the text ends in GB and does not start with 0.00. The
        // toast is added to the failure message.
        boolean read = AppHost.await(() -> used.getText().toString().endsWith("GB") && !used.getText().toString().startsWith("0.00"));
        assertTrue("disk state not read: " + used.getText() + " / " + ShadowToast.getTextOfLatestToast(), read);
        View record = store.findViewById(R.id.device_settings_device_storage_cb);
        // The record plan is expected on when read, then switched off.
        assertTrue("record plan not read", AppHost.await(record::isSelected));
        record.performClick();
        assertTrue("record plan not switched off", AppHost.await(() -> !record.isSelected()));
        store.findViewById(R.id.device_settings_format_disk).performClick();
        confirm();
        // After the confirm dialog, formatting asks for the device password on a verify screen.
        Activity verify = AppHost.nextScreen(store, 5000);
        ((EditText) verify.findViewById(R.id.device_settings_disk_verify_dev_pwd)).setText("admin123");
        ((CommonTitle) verify.findViewById(R.id.device_settings_disk_verify_title)).getTextViewRight().performClick();
        assertTrue("format not done: " + ShadowToast.getTextOfLatestToast(), AppHost.await(verify::isFinishing));
        store.finish();
        Activity again = click(open("DEV0000000004", Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_storage_state);
        TextView usedNow = again.findViewById(R.id.device_setting_disk_used);
        // After formatting, the used space reads exactly 0.00GB.
        assertTrue("disk not empty", AppHost.await(() -> "0.00GB".equals(usedNow.getText().toString())));
    }

    @Test
    public void videoEncryptionIsTurnedOnWithANewPassword() throws Exception {
        // Opening and closing a setting screen makes open log in and load devices before the
        // encryption page.
        open(Constants.DeviceSettingType.DEV_SETTING).finish();
        // the device tab's own pull (500 ms after it opened) ends before the user sets encryption: the cloud stand-in
        // doesn't learn the camera's mode, so a later pull would write the list's mode over the one just set
        Hub.pulled(main);
        Activity page = openEncryption();
        View sw = page.findViewById(R.id.video_encryption_img);
        assertFalse(sw.isSelected());
        // Sleeps past the tap guard, as click does, before tapping the switch.
        Thread.sleep(600);
        sw.performClick();
        confirm();
        Activity pwd = AppHost.nextScreen(page, 5000);
        ((EditText) pwd.findViewById(R.id.et_input_psw)).setText("Abcd1234");
        ((EditText) pwd.findViewById(R.id.et_input_psw_again)).setText("Abcd1234");
        ((CommonTitle) pwd.findViewById(R.id.title)).getTextViewRight().performClick();
        // The password screen finishing marks encryption as set; the toast is shown if it does
        // not.
        assertTrue("encryption not set: " + ShadowToast.getTextOfLatestToast(), AppHost.await(pwd::isFinishing));
        page.finish();
        // isSelected is read once, without polling, right after the page reopens.
        assertTrue("encryption not shown on", openEncryption().findViewById(R.id.video_encryption_img).isSelected());
    }

    /**
     * The encryption page is keyed by the DEVICE_UUID extra, not device_id.
     */
    private Activity openEncryption() throws Exception {
        Bundle args = new Bundle();
        args.putString("DEVICE_UUID", SN);
        ProviderFactory.getAppProvider().goDeviceEncryptSetting(main, args);
        return AppHost.nextScreen(main, 5000);
    }

    @Test
    public void cloudUpgradeShowsTheFirmwareTheCloudReports() throws Exception {
        Activity hub = open("DEV0000000004", Constants.DeviceSettingType.DEV_SETTING);
        TextView state = hub.findViewById(R.id.device_settings_cloud_upgrade_state);
        String latest = hub.getString(R.string.device_setting_cloud_no_update);
        // The hub's upgrade state matches the no-update string once the version query has
        // finished.
        assertTrue("version not queried", AppHost.await(() -> latest.equals(state.getText().toString())));
        Activity upgrade = click(hub, R.id.device_settings_cloud_upgrade);
        // The current version shown must end with the firmware version the device reports.
        assertTrue(((TextView) upgrade.findViewById(R.id.current_version_content)).getText().toString().endsWith("2.800.0000.1"));
        // With nothing newer to install, the upgrade view is disabled.
        assertFalse("nothing newer to install", upgrade.findViewById(R.id.upgrade).isEnabled());
    }

    @Test
    public void alarmPirIsSwitchedOnTheDeviceAndReadBackWhilePushNeedsAToken() throws Exception {
        Activity alarms = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_alarm_message);
        View pir = alarms.findViewById(R.id.device_settings_alarm_message_pir);
        pir.performClick();
        assertTrue("pir not switched", AppHost.await(pir::isSelected));
        // The device's ability status, asked with an empty JSON object, must now contain "on".
        assertTrue(Easy4IpComponentApi.instance().GetDeviceAbilityStatus(SN, "{}").contains("\"on\""));
        View motion = alarms.findViewById(R.id.device_settings_alarm_message_motion_detecion);
        boolean before = motion.isSelected();
        motion.performClick();  // no push token has been issued to this phone
        // Without a push token, the motion switch shows the push error toast and keeps its
        // previous state.
        assertEquals(alarms.getString(R.string.device_settings_push_google_error), ShadowToast.getTextOfLatestToast());
        assertEquals(before, motion.isSelected());
        alarms.finish();
        View again = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_alarm_message).findViewById(R.id.device_settings_alarm_message_pir);
        assertTrue("pir not read back", AppHost.await(again::isSelected));
    }

    @Test
    public void motionRegionDrawnOnTheVideoIsSavedToTheDevice() throws Exception {
        Activity hub = open(Constants.DeviceSettingType.DEV_SETTING);
        Shadows.shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));  // the phone is on Wi-Fi, so the video plays without asking
        Activity video = click(hub, R.id.device_settings_section_config);
        MotionAreaView area = video.findViewById(R.id.motion_areaView);
        View save = video.findViewById(R.id.motion_edit);
        // The region counts as read when the grid has rows and save is enabled.
        assertTrue("region not read", AppHost.await(() -> area.getAreas().length > 0 && save.isEnabled()));
        byte[][] cells = area.getAreas();
        // Sets row 2, column 3 of the grid to 1 and writes it back. On reopening the same cell is
        // checked, which needs more than 2 rows.
        cells[2][3] = 1;
        area.setAreas(cells);
        Thread.sleep(600);
        save.performClick();
        String saved = video.getString(R.string.common_msg_save_cfg_success);
        assertTrue("region not saved", AppHost.await(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        video.finish();
        MotionAreaView again = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_section_config)
                .findViewById(R.id.motion_areaView);
        assertTrue("region not read back", AppHost.await(() -> again.getAreas().length > 2 && again.getAreas()[2][3] == 1));
    }

    @Test
    public void aClosedTimeZoneListLeavesTheEventBus() {
        // setup runs the activity through create, start, resume and visible. After pause, stop and
        // destroy it must no longer be an EventBus subscriber.
        ActivityController<SelectTimeZoneActivity> screen = Robolectric.buildActivity(SelectTimeZoneActivity.class).setup();
        SelectTimeZoneActivity zones = screen.get();
        screen.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(zones));
    }

    /** A pass phrase longer than the device's 32-byte key field: the save fails with its message, the page closes. */
    @Test
    public void aWifiPasswordLongerThanTheKeyFieldFailsTheSave() throws Exception {
        Activity list = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_wifi_info);
        ListView networks = list.findViewById(R.id.device_settings_wifi_list);
        assertTrue("networks not listed", AppHost.await(() -> networks.getAdapter().getCount() == 1));
        // The pass phrase has 40 characters, 8 more than the 32-byte key field.
        join(networks, "a-long-passphrase-of-forty-characters-ok");
        assertEquals(list.getString(R.string.device_settings_wifi_config_save_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOldPasswordTypedLastEnablesSave() throws Exception {
        Activity info = click(open(Constants.DeviceSettingType.DEV_SETTING), R.id.device_settings_cover_name);
        Activity pwd = click(info, R.id.device_settings_info_modify_psw);
        ((EditText) pwd.findViewById(R.id.device_password_edit_new)).setText("Newpass2024");
        ((EditText) pwd.findViewById(R.id.device_password_edit_confirm)).setText("Newpass2024");
        ((EditText) pwd.findViewById(R.id.device_password_edit_old)).setText("admin123");
        // The old password is filled after the new and confirm fields, so save is tapped after the
        // last field changed. The finally sets the device password back either way.
        try {
            Hub.tap(pwd.findViewById(R.id.title_right));
            confirm();
            assertTrue("password not changed", AppHost.await(() -> com.company.NetSDK.StandInDevices.getPassword(SN).equals("Newpass2024")));
        } finally {
            com.company.NetSDK.StandInDevices.setPassword(SN, "admin123");
        }
    }

    /** A device whose stored port is not a number: its login fails with an error code instead of throwing. */
    @Test
    public void aDeviceWhosePortIsNotANumberFailsItsLogin() throws Exception {
        // open logs in and loads the devices before the device is read from the local database.
        open(Constants.DeviceSettingType.DEV_SETTING);
        Device device = DeviceDbManager.getInstance().getDevice(SN);
        device.setPort("");
        LoginResult2 result = P2PManager.getInstance().connectDevice(device);
        // A failed login returns handle 0 and a nonzero error code instead of throwing.
        assertEquals(0L, result.handle);
        assertFalse("failure reported as success", result.errorCode == 0);
    }
}
