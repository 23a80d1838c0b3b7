/*
 * Robolectric tests that drive the door-lock pages the way a user reaches them: a gateway
 * accessory's key list grouped by kind, and a lock device's key list with edit, add and delete.
 * They also cover the lock's open-door and call records, and a snap key obtained for a lock
 * accessory. Most tests go through lockHub, which signs in to the lock account, waits until the
 * lock and its gateway's accessory are in the device cache, then opens the settings hub; lockPage
 * taps one of its rows. Edit, add and delete go through edit and saveAndReturn. The child page's
 * result code and intent are passed back to the list by hand with Robolectric's receiveResult, and
 * only then does the list read the keys again.
 */
package com.mm.android.devicemodule.devicemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemanager.entity.KeyItem;
import com.mm.android.devicemodule.devicemanager.p_apdoorlock.ApKeyListActivity;
import com.mm.android.devicemodule.devicemanager.p_doorlock.KeyEditActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.DeviceSettingActivity;
import com.mm.android.devicemodule.devicemanager.p_setting.Hub;
import com.mm.android.devicemodule.devicemanager.p_setting.SettingBaseFragment;
import com.mm.android.devicemodule.devicemanager.p_apdoorlock.ApSnapKeyVerifyFragment;
import com.mm.android.devicemodule.devicemanager.p_doorlock.ValidTimeDialog;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static com.mm.android.devicemodule.devicemanager.DevicePages.GATEWAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: the keys of a lock accessory, grouped by kind; a lock device's keys, open-door and call records. */
@RunWith(RobolectricTestRunner.class)
public class DoorLockKeysTest {

    /**
     * Runs after every test, so the hosted app process never outlives the test that started it.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void theAccessorysKeysAreListedByKind() throws Exception {
        // The intent below reads the accessory from the device cache, so sign-in has to come
        // first; without it the extra would carry whatever getAp returns for an uncached
        // accessory.
        Activity main = DevicePages.signedIn();
        // as the accessory's settings row opens the key list
        Intent intent = new Intent(main, ApKeyListActivity.class)
                .putExtra("DHAP_INFO", ProviderFactory.getDeviceCacheManager().getAp(GATEWAY, "AP0001"));
        Activity page = AppHost.start(intent);
        // Lets the key list page run its loading before its views are read.
        DevicePages.settle();
        PullToRefreshExpandableListView list = page.findViewById(R.id.keys_listview);
        ExpandableListAdapter keys = list.getRefreshableView().getExpandableListAdapter();
        // Two groups means the keys came back split into two kinds; child 0 of group 0 and of
        // group 1 is the first key of each kind.
        assertTrue("the keys are not listed", AppHost.await(() -> keys.getGroupCount() == 2));
        assertEquals("Front door code", ((KeyItem) keys.getChild(0, 0)).getName());
        assertEquals("Blue card", ((KeyItem) keys.getChild(1, 0)).getName());
    }

    /**
     * The lock device, addressed by channel "0"; LOCK_GATEWAY is the gateway whose accessory
     * "AP0601" is a lock.
     */
    private static final String LOCK = "LOCK00000001";
    private static final String LOCK_GATEWAY = "LOCKGW000001";

    /** Signs in to the lock's account and opens the settings hub of its lock or its gateway's lock accessory. */
    static SettingBaseFragment<?> lockHub(String deviceId, String childId, DeviceMainPageHelper.ChildType type) throws Exception {
        Activity main = AppHost.mainScreen("lock@example.com", "lock1234");
        ((PullToRefreshListView) main.findViewById(R.id.device_list)).setRefreshing();
        // openDeviceSettings looks the device up in the cache, so both the lock's channel and the
        // gateway's accessory must be there before the hub is opened.
        assertTrue("locks not cached", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getChannel(LOCK, "0") != null
                && ProviderFactory.getDeviceCacheManager().getAp(LOCK_GATEWAY, "AP0601") != null));
        Hub.pulled(main);   // the device tab's own pull (which rebuilds the cached devices) ends before the user opens the settings
        DeviceMainPageHelper.openDeviceSettings(main, deviceId, childId, type, Constants.DeviceSettingType.DEV_SETTING);
        // HubHost.settled idles the main looper and waits until the app's tasks have ended and the
        // looper is idle, so the hub's rows exist when the caller taps them.
        Activity hubPage = HubHost.settled(AppHost.nextScreen(main, 3000));
        assertTrue("the settings hub did not open", hubPage instanceof DeviceSettingActivity);
        // The hub's settings fragment is the one held in the container whose id is comment.
        return (SettingBaseFragment<?>) ((FragmentActivity) hubPage).getSupportFragmentManager().findFragmentById(R.id.comment);
    }

    /** Taps a row of the lock's settings hub; its page is returned. */
    static Activity lockPage(int rowStub) throws Exception {
        // Always the lock device's own hub (channel "0"), never the accessory's.
        SettingBaseFragment<?> hub = lockHub(LOCK, "0", DeviceMainPageHelper.ChildType.CHANNEL);
        Hub.tap(Hub.row(hub, rowStub));
        return AppHost.nextScreen(hub.getActivity(), 3000);
    }

    /** The key list's rows (the list under its title). */
    static ListView keyRows(Activity keyList) {
        // The content root's first child holds the title at index 0 and the rows at index 1; a
        // change to that page's layout breaks this cast.
        return (ListView) ((ViewGroup) ((ViewGroup) keyList.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    }

    /**
     * Keeps the adapter's order, so callers compare with List.equals; the tests compare with key
     * names, which relies on getItem returning each key's name.
     */
    static List<Object> shown(ListAdapter adapter) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    /** Opens a key list row (or the title's add button: row -1) on the edit page, with its detail shown. */
    static KeyEditActivity edit(Activity keyList, int row) throws InterruptedException {
        // Row -1 taps the right-hand text of the title, index 0 of the same container whose index
        // 1 keyRows returns.
        if (row < 0) {
            Hub.tap(((CommonTitle) ((ViewGroup) ((ViewGroup) keyList.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getTextViewRight());
        } else {
            // Clicks with no view, using the row as both position and id.
            keyRows(keyList).performItemClick(null, row, row);
        }
        KeyEditActivity edit = (KeyEditActivity) AppHost.nextScreen(keyList, 3000);
        HubHost.settled(edit);
        // Text in the period field is taken as the sign that the key's detail has loaded; a new
        // key must fill it in too, or the wait fails.
        assertTrue("the key's detail not shown", AppHost.await(() -> ((TextView) edit.findViewById(R.id.period_use_time)).length() > 0));
        return edit;
    }

    /** Taps the edit page's "complete"; the saved key's page ends and the list reads the keys again. */
    static void saveAndReturn(Activity keyList, KeyEditActivity edit) throws InterruptedException {
        // The title's right-hand text is the page's "complete" button.
        Hub.tap(((CommonTitle) edit.findViewById(R.id.key_edit_title)).getTextViewRight());
        // The edit page only finishes once the save has been answered, so isFinishing marks a
        // stored key.
        assertTrue("the key was not saved", AppHost.await(edit::isFinishing));
        // Delivers the edit page's result code and intent to the list's onActivityResult; without
        // this the list keeps its old rows.
        Shadows.shadowOf(keyList).receiveResult(edit.getIntent(), Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
    }

    @Test
    public void aLocksKeyEditedOnItsPageShowsWhenReopened() throws Exception {
        Activity keyList = lockPage(R.id.viewstub_keys_manage);
        ListView rows = keyRows(keyList);
        // The three seed keys in list order; row 1 is "Nanny card", the one edited below.
        assertTrue("the seed keys are not listed", AppHost.await(() -> shown(rows.getAdapter()).equals(List.of("Owner code", "Nanny card", "Left thumb"))));
        KeyEditActivity edit = edit(keyList, 1);
        assertEquals("Nanny card", ((EditText) edit.findViewById(R.id.key_edit_name)).getText().toString());
        // The key's own use period as stored, checked before anything is changed.
        assertEquals("08:00-18:00", ((TextView) edit.findViewById(R.id.period_use_time)).getText().toString());
        ((EditText) edit.findViewById(R.id.key_edit_name)).setText("Cleaner card");
        // The valid time row is tapped only once it is checked to be on screen.
        assertTrue("the valid time row is not on screen", AppHost.onScreen(edit.findViewById(R.id.period_valid_time_container)));
        Hub.tap(edit.findViewById(R.id.period_valid_time_container));
        assertTrue("no valid time picker", AppHost.await(() -> edit.getSupportFragmentManager().findFragmentByTag("PeriodSelectDialog") != null));
        ValidTimeDialog validTime = (ValidTimeDialog) edit.getSupportFragmentManager().findFragmentByTag("PeriodSelectDialog");
        ((AbstractWheel) validTime.getView().findViewById(R.id.secornd_wheel)).setCurrentItem(59);
        // Confirms the picker through its confirmButton field, as tapping its button does.
        validTime.confirmButton.performClick();
        saveAndReturn(keyList, edit);
        // The list reads the keys again after the result, so the new name shows there before the
        // key is reopened.
        assertTrue("the edited name is not listed", AppHost.await(() -> shown(rows.getAdapter()).contains("Cleaner card")));
        // Reopening row 1 makes the edit page load the key again, so the name and valid time below
        // are the saved values.
        KeyEditActivity again = edit(keyList, 1);
        assertEquals("Cleaner card", ((EditText) again.findViewById(R.id.key_edit_name)).getText().toString());
        assertEquals("60" + again.getString(R.string.device_manager_day), ((TextView) again.findViewById(R.id.period_valid_time)).getText().toString());
    }

    @Test
    public void aNewKeyNeedsANameAndIsListedOnceSaved() throws Exception {
        Activity keyList = lockPage(R.id.viewstub_keys_manage);
        ListView rows = keyRows(keyList);
        // Three seed keys, so a successful add is seen as a count of four.
        assertTrue("the seed keys are not listed", AppHost.await(() -> rows.getAdapter().getCount() == 3));
        // Row -1 opens the add page through the title's add button.
        KeyEditActivity edit = edit(keyList, -1);
        assertEquals("", ((EditText) edit.findViewById(R.id.key_edit_name)).getText().toString());
        // With the name empty, the "complete" button is disabled, so no nameless key can be saved.
        assertFalse("a key without a name can be saved", ((CommonTitle) edit.findViewById(R.id.key_edit_title)).getTextViewRight().isEnabled());
        ((EditText) edit.findViewById(R.id.key_edit_name)).setText("Guest code");
        saveAndReturn(keyList, edit);
        assertTrue("the new key is not listed", AppHost.await(() -> shown(rows.getAdapter()).contains("Guest code")));
        // Exactly one row more than the three seeds, so the save added a key and did not replace
        // one.
        assertEquals(4, rows.getAdapter().getCount());
    }

    @Test
    public void aDeletedKeyLeavesTheList() throws Exception {
        Activity keyList = lockPage(R.id.viewstub_keys_manage);
        ListView rows = keyRows(keyList);
        assertTrue("the seed keys are not listed", AppHost.await(() -> rows.getAdapter().getCount() == 3));
        // Row 2 is the third seed key, "Left thumb", which the final check expects to be gone.
        KeyEditActivity edit = edit(keyList, 2);
        Hub.tap(edit.findViewById(R.id.key_edit_delete_btn));
        // A one-element array lets the lambda below keep the dialog it finds.
        CommonDialog[] ask = new CommonDialog[1];
        assertTrue("no confirmation", AppHost.await(() -> {
            for (Fragment f : edit.getSupportFragmentManager().getFragments()) {
                // Scans every fragment on the edit page; if more than one is a CommonDialog, the
                // last one in the list is kept.
                ask[0] = f instanceof CommonDialog ? (CommonDialog) f : ask[0];
            }
            return ask[0] != null;
        }));
        ((AlertDialog) ask[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation's positive button, the edit page only finishes once the delete is
        // done.
        assertTrue("the key was not deleted", AppHost.await(edit::isFinishing));
        Shadows.shadowOf(keyList).receiveResult(edit.getIntent(), Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        // The two remaining seed keys, still in their original order.
        assertTrue("the deleted key is still listed", AppHost.await(() -> shown(rows.getAdapter()).equals(List.of("Owner code", "Nanny card"))));
    }

    @Test
    public void aLocksOpenDoorRecordsAreListed() throws Exception {
        Activity records = lockPage(R.id.viewstub_unlock_record);
        // The records list is the RecyclerView at index 1 under the content root's first child,
        // below the title.
        RecyclerView list = (RecyclerView) ((ViewGroup) ((ViewGroup) records.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        // Two records are expected from the seeded data.
        assertTrue("the open-door records are not listed", AppHost.await(() -> list.getAdapter().getItemCount() == 2));
        // the first row as the list shows it (newest first)
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        // The view holder is created and bound directly instead of waiting for a layout pass, so
        // row 0 is read without the list being measured.
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Nanny card", ((TextView) row.itemView.findViewById(R.id.unlock_record_name)).getText().toString());
    }

    @Test
    public void aLocksCallRecordsAreListed() throws Exception {
        Activity records = lockPage(R.id.viewstub_call_record);
        PullToRefreshListView list = records.findViewById(R.id.call_record_list);
        ListView rows = list.getRefreshableView();
        // findViewById returns the first matching view, so this waits for the first call record
        // row to be bound.
        assertTrue("the call records are not listed", AppHost.await(() -> rows.findViewById(R.id.call_record_time) != null));
        // The first record's time, in the format the row shows it.
        assertEquals("26/12/10 12:11", ((TextView) rows.findViewById(R.id.call_record_time)).getText().toString());
    }

    @Test
    public void aSnapKeyObtainedForALockAccessoryIsListedAndKeptByTheCloud() throws Exception {
        // Opens the hub of accessory "AP0601" of the lock gateway, with type AP rather than
        // CHANNEL.
        SettingBaseFragment<?> hub = lockHub(LOCK_GATEWAY, "AP0601", DeviceMainPageHelper.ChildType.AP);
        Hub.tap(Hub.row(hub, R.id.viewstub_snap_key));
        // The snap key list; its obtain button opens the page that verifies a code.
        Activity keys = HubHost.settled(AppHost.nextScreen(hub.getActivity(), 3000));
        Hub.tap(keys.findViewById(R.id.btn_obtain_snapkey));
        FragmentActivity obtain = (FragmentActivity) HubHost.settled(AppHost.nextScreen(keys, 3000));
        // the code as the page's check of it hands it on (the list gives the page no account to check it with: README):
        // one mailed to the signed-in account
        String account = ProviderFactory.getAccountProvider().getUsername();
        // Sends a code to the signed-in account, and the verify fragment below is handed the code
        // mailed for it.
        ProviderFactory.getSaasProvider().sendValidCode(UniAccountUniversalInfo.createChangeEmailInfo(account,
                UniAccountUniversalInfo.Usage.ChangeAccount), 15000);
        ((ApSnapKeyVerifyFragment) obtain.getSupportFragmentManager().findFragmentById(R.id.comment))
                .onValidCodeVerified(AppHost.mailedCode(account));
        // The obtain page finishes once a key has been obtained.
        assertTrue("no key obtained", AppHost.await(obtain::isFinishing));
        // Hands the obtain page's result back to the snap key list, which then lists the keys
        // again.
        Shadows.shadowOf(keys).receiveResult(obtain.getIntent(), Shadows.shadowOf(obtain).getResultCode(), Shadows.shadowOf(obtain).getResultIntent());
        // The first snap key the cloud keeps for the gateway, which must be the one the list shows
        // first.
        String kept = ProviderFactory.getSaasProvider().getSnapKeys(LOCK_GATEWAY, 15000).getK5SnapKeyList().get(0).getSnapKey();
        ListView rows = ((PullToRefreshListView) keys.findViewById(R.id.lv_snapkey_list)).getRefreshableView();
        assertTrue("the obtained key is not listed", AppHost.await(() -> rows.findViewById(R.id.tv_snapkey) != null
                && kept.equals(((TextView) rows.findViewById(R.id.tv_snapkey)).getText().toString())));
    }
}
