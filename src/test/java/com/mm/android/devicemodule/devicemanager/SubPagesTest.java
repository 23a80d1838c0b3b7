/*
 * Opens camera setting sub-pages directly with the extras their hub rows would give, changes one
 * value on each, and checks that the saved value shows on a newly opened page.
 * CommonSubPageActivity picks its page from the sub-page type extra and its subject from a channel
 * or a device extra; the siren linkage page is started with a device id instead. Values are read
 * from the text of CommonItem rows or from data-bound presenter state, and each read waits through
 * AppHost.await, since pages load their values after they open.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.databinding.DataBindingUtil;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CarrierSettingFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.CommonSubPageActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.p_subpage.SirenConfigActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SettingItemState;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.widget.WheelPicker;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;

import java.io.Serializable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mm.android.devicemodule.devicemanager.DevicePages.CAMERA;
import static com.mm.android.devicemodule.devicemanager.DevicePages.switchOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12: setting sub-pages of a camera, opened with the extras their hub rows give. */
@RunWith(RobolectricTestRunner.class)
public class SubPagesTest {

    /**
     * Runs after each test, pass or fail, so AppHost can end the process that test's screens ran
     * in.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** A sub-page of the camera's channel, or with the device itself for the pages that take it. */
    static FragmentActivity subPage(Activity from, String type) {
        // Channel 0 of the camera, taken from the device cache at call time; pages that need the
        // whole device use the four-argument form instead.
        return subPage(from, type, "DHCHANNEL_INFO", ProviderFactory.getDeviceCacheManager().getChannel(CAMERA, "0"));
    }

    static FragmentActivity subPage(Activity from, String type, String key, Serializable payload) {
        // The key decides what the page receives: DHCHANNEL_INFO for a channel, DHDEVICE_INFO for
        // a device.
        Intent intent = new Intent(from, CommonSubPageActivity.class).putExtra("DEVICE_SETTING_SUB_PAGE_TYPE", type).putExtra(key, payload);
        return (FragmentActivity) HubHost.settled(AppHost.start(intent));
    }

    static TextView lightMode(Activity from) throws InterruptedException {
        FragmentActivity page = subPage(from, "SUB_PAGE_SEARCH_LIGHT_SETTING", "DHDEVICE_INFO", ProviderFactory.getDeviceCacheManager().getDevice(CAMERA));
        TextView mode = page.findViewById(R.id.light_mode_value);
        // Empty text means the mode has not come back yet; the caller reads the text only after it
        // is filled.
        assertTrue("light mode not loaded", AppHost.await(() -> mode.getText().length() > 0));
        return mode;
    }

    @Test
    public void searchLightModeIsSavedAndShownAgain() throws Exception {
        Activity main = HubHost.signedIn();
        TextView mode = lightMode(main);
        FragmentActivity page = (FragmentActivity) mode.getContext();
        assertEquals(page.getString(R.string.device_manager_manual), mode.getText().toString());
        page.findViewById(R.id.light_mode_setting_ll).performClick();
        // The row's tap shows the picker as a dialog fragment through a pending transaction;
        // running pending transactions now makes it findable by tag.
        page.getSupportFragmentManager().executePendingTransactions();
        // The picker's wheel is then set to position 1, the dusk-to-dawn mode that the check below
        // expects.
        DialogFragment picker = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("CommonRollSelectDialog");
        ((WheelPicker<?>) picker.getView().findViewById(R.id.wheel_vertical_view)).setCurrentPosition(1, false);
        Thread.sleep(600); // a tap within the double-click interval of the row's tap is ignored
        picker.getView().findViewById(R.id.confirm_btn).performClick();
        String dusk = page.getString(R.string.device_manager_dusk_to_dawn);
        assertTrue("picked mode not shown", AppHost.await(() -> dusk.equals(mode.getText().toString())));
        page.finish();
        assertEquals("saved mode not shown again", dusk, lightMode(main).getText().toString());
    }

    @Test
    public void hoverAlarmAndStayTimeAreSavedAndShownAgain() throws Exception {
        Activity main = HubHost.signedIn();
        FragmentActivity page = subPage(main, "SUB_PAGE_HOVERING_ALARM");
        CommonItem hover = page.findViewById(R.id.hovering_alarm);
        CommonItem stay = page.findViewById(R.id.stay_time);
        // Every non-digit is stripped from the row's name, so only its number is compared,
        // whatever words or unit surround it.
        assertTrue("stay time not loaded", AppHost.await(() -> "30".equals(stay.getName().replaceAll("\\D", ""))));
        switchOf(hover).performClick();
        assertTrue("hover alarm not switched on", AppHost.await(hover::isSwitchSelected));
        stay.performClick();
        page.getSupportFragmentManager().executePendingTransactions();
        // The stay-time picker's seconds wheel is set to item 4, which gives the 60 the next check
        // expects.
        DialogFragment picker = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("StayLongSelectDialog");
        ((AbstractWheel) picker.getView().findViewById(R.id.secornd_wheel)).setCurrentItem(4);
        picker.getView().findViewById(R.id.confirm_btn).performClick();
        assertTrue("picked stay time not shown", AppHost.await(() -> "60".equals(stay.getName().replaceAll("\\D", ""))));

        // The first page is left open; a second page is started and must load both values again.
        FragmentActivity again = subPage(main, "SUB_PAGE_HOVERING_ALARM");
        CommonItem stayAgain = again.findViewById(R.id.stay_time);
        assertTrue("saved stay time not shown", AppHost.await(() -> "60".equals(stayAgain.getName().replaceAll("\\D", ""))));
        // Read without a wait, once the stay time on the same page has loaded.
        assertTrue("hover alarm not kept on", ((CommonItem) again.findViewById(R.id.hovering_alarm)).isSwitchSelected());
    }

    static SettingItemState smartTrack(FragmentActivity page) throws InterruptedException {
        SettingItemState state = ((DeviceSettingItemBinding) DataBindingUtil.getBinding(page.findViewById(R.id.smart_track))).getPresenter().getState();
        // The presenter loads after the page opens, so callers see the state only once isLoaded
        // holds.
        assertTrue("smart track not loaded", AppHost.await(state::isLoaded));
        return state;
    }

    @Test
    public void smartTrackSwitchIsSavedAndShownAgain() throws Exception {
        Activity main = HubHost.signedIn();
        FragmentActivity page = subPage(main, "SUB_PAGE_SMART_TRACK");
        SettingItemState track = smartTrack(page);
        // Starts off; the smart_track row's second child is its content, whose click toggles the
        // switch.
        assertFalse(track.isChecked());
        ((ViewGroup) page.findViewById(R.id.smart_track)).getChildAt(1).performClick();
        assertTrue("smart track not switched on", AppHost.await(track::isChecked));
        page.finish();
        assertTrue("saved smart track not shown again", smartTrack(subPage(main, "SUB_PAGE_SMART_TRACK")).isChecked());
    }

    @Test
    public void batteryLevelsAreShownAndACameraWithoutBatteryOffersReload() throws Exception {
        Activity main = HubHost.signedIn();
        FragmentActivity page = subPage(main, "SUB_PAGE_DEVICE_ELECTRIC");
        CommonItem alkaline = page.findViewById(R.id.alk_electric);
        assertTrue("battery levels not shown", AppHost.await(() -> "80%".equals(alkaline.getName())));
        assertEquals("45%", ((CommonItem) page.findViewById(R.id.lit_electric)).getName());
        // A different camera from the first page's: this one reports no battery, so the page
        // offers a reload and hides the level rows.
        FragmentActivity none = subPage(main, "SUB_PAGE_DEVICE_ELECTRIC", "DHCHANNEL_INFO",
                ProviderFactory.getDeviceCacheManager().getChannel(HubHost.CAMERA, "0"));
        assertTrue("no reload offered", AppHost.await(() -> none.findViewById(R.id.reload_btn).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, none.findViewById(R.id.alk_electric).getVisibility());
    }

    static CommonItem linkageSiren(Activity from) throws InterruptedException {
        Activity page = HubHost.settled(AppHost.start(new Intent(from, SirenConfigActivity.class).putExtra("device_id", CAMERA)));
        CommonItem siren = page.findViewById(R.id.linkage_siren_switch);
        // The switch shows only once the linkage is loaded; callers read isSwitchSelected after
        // that.
        assertTrue("siren linkage not loaded", AppHost.await(() -> switchOf(siren).getVisibility() == View.VISIBLE));
        return siren;
    }

    @Test
    public void sirenLinkageIsConfirmedSavedAndShownAgain() throws Exception {
        Activity main = HubHost.signedIn();
        CommonItem siren = linkageSiren(main);
        assertFalse(siren.isSwitchSelected());
        switchOf(siren).performClick();
        // Turning the linkage on asks for confirmation first; the switch changes only after the
        // positive button.
        assertTrue("no confirmation", AppHost.await(() -> ShadowDialog.getLatestDialog() != null));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("siren linkage not switched on", AppHost.await(siren::isSwitchSelected));
        assertTrue("saved siren linkage not shown again", linkageSiren(main).isSwitchSelected());
    }

    static EditText apn(Activity carrierPage) throws InterruptedException {
        carrierPage.findViewById(R.id.carrier_settings).performClick();
        Activity settings = AppHost.nextScreen(carrierPage, 3000);
        ListView list = settings.findViewById(R.id.listview);
        // A visible list with more than one row is the sign the SIM settings have loaded; the
        // first row's input field is the APN.
        assertTrue("SIM settings not loaded", AppHost.await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1));
        return list.getChildAt(0).findViewById(R.id.input);
    }

    @Test
    public void carrierApnIsSavedAndShownAgain() throws Exception {
        Activity main = HubHost.signedIn();
        FragmentActivity carrier = subPage(main, "SUB_PAGE_DEVICE_CARRIER", "DHDEVICE_INFO", ProviderFactory.getDeviceCacheManager().getDevice(CAMERA));
        EditText apn = apn(carrier);
        // the user touches the APN row and types
        apn.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        apn.setText("cmnet");
        // The APN field lives on the settings screen; title button 2 of its fragment saves, and
        // the success toast shows the save completed.
        FragmentActivity settings = (FragmentActivity) apn.getContext();
        ((CarrierSettingFragment) settings.getSupportFragmentManager().getFragments().get(0)).onTitleClick(2);
        assertTrue("APN not saved", AppHost.await(() -> settings.getString(R.string.device_manager_save_success).equals(ShadowToast.getTextOfLatestToast())));
        settings.finish();
        // The carrier page stays open, so its row opens a new settings screen that must load the
        // saved APN.
        assertEquals("saved APN not shown again", "cmnet", apn(carrier).getText().toString());
    }
}
