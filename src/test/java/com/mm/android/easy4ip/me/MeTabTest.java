/*
 * Exercises the Me tab of the main screen and the screens its entries open. meTab builds the
 * signed-in main screen through AppHost.mainScreen and pages the ViewPager to index 2. open taps
 * an entry and returns the activity that tap starts, so most tests chain open calls from the tab.
 * Files the screens should list or count are written into the app's media folders before those
 * screens open. AppHost.endProcess resets the app statics and cloud data after each test.
 */
package com.mm.android.easy4ip.me;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.GridView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.easy4ip.me.settings.ResetPwdCaptureActivity;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.google.zxing.client.android.ZxingView;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Me tab, third tab of the main screen, and the screens its entries open. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The main screen with the Me tab shown. */
    static Activity meTab() throws InterruptedException {
        Activity main = AppHost.mainScreen();
        // Comparing classes makes a null main screen fail with a readable message rather than a
        // NullPointerException.
        assertEquals(com.mm.android.easy4ip.MainActivity.class, main == null ? null : main.getClass());
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // Idles the looper so the page change settles before the tab's views are used.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps an entry of the Me tab and returns the screen it opens. */
    static Activity open(Activity main, int entry) throws InterruptedException {
        main.findViewById(entry).performClick();
        // Waits up to 3 seconds and gives null when the tap starts nothing.
        return AppHost.nextScreen(main, 3000);
    }

    @Test
    public void headerShowsTheNickname() throws Exception {
        Activity main = meTab();
        String nickname = ProviderFactory.getAccountProvider().getUserInfo().getNickName();
        // The nickname comes from the account provider after login, and only its prefix is fixed
        // by the seed data.
        assertTrue(nickname.startsWith("Demo"));   // the seed account's, as the cloud gave it at login
        assertEquals(nickname, ((TextView) main.findViewById(R.id.me_nick_name)).getText().toString());
    }

    /** Logs out from the Me tab's settings, confirming as a user does, and returns the screen the app opens. */
    public static Activity logOut(Activity main) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        Activity settings = open(main, R.id.me_settings);
        settings.findViewById(R.id.me_settings_logout).performClick();
        // The logout confirmation is a framework DialogFragment added with an empty tag, which is
        // how it is found here and below.
        AppHost.await(() -> settings.getFragmentManager().findFragmentByTag("") != null);
        // a user reads the question first: the app drops a tap that follows the last within its double-tap guard
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ((DialogFragment) settings.getFragmentManager().findFragmentByTag("")).getView().findViewById(R.id.exit_confirm).performClick();
        return AppHost.nextScreen(settings, 3000);
    }

    @Test
    public void logoutFromSettingsGoesToTheLoginScreenWithTheSessionCleared() throws Exception {
        Activity login = logOut(meTab());
        assertEquals(UserLoginActivity.class, login.getClass());
        // An empty token shows the session itself was cleared, not just that the screen changed.
        assertTrue(ProviderFactory.getAccountProvider().getUserToken().isEmpty());
    }

    @Test
    public void clearCacheShowsTheSizeThenZero() throws Exception {
        Activity main = meTab();
        File cached = new File(MediaDirs.getCacheDir(), "cached.bin");
        cached.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // Makes a 2 × 1024 × 1024 = 2097152 byte file in the cache folder, which the settings
            // screen must show as 2.0MB.
            f.setLength(2 * 1024 * 1024);
        }
        Activity settings = open(main, R.id.me_settings);
        TextView size = settings.findViewById(R.id.me_settings_total_cache_size);
        assertTrue(AppHost.await(() -> size.getText().toString().equals("2.0MB")));
        settings.findViewById(R.id.me_settings_clear_cache).performClick();
        // Waits for a support fragment added with no tag. The loop then keeps the last
        // CommonDialog among the support fragments, since the tag alone does not single it out.
        AppHost.await(() -> ((FragmentActivity) settings).getSupportFragmentManager().findFragmentByTag(null) != null);
        CommonDialog ask = null;
        for (Fragment f : ((FragmentActivity) settings).getSupportFragmentManager().getFragments()) {
            ask = f instanceof CommonDialog ? (CommonDialog) f : ask;
        }
        ((AlertDialog) ask.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.await(() -> size.getText().toString().equals("0.0MB")));
        // Clearing must delete the file as well as reset the shown size to 0.0MB.
        assertTrue(!cached.exists());
    }

    @Test
    public void feedbackWithinTheByteLimitIsSentAndLongerTextIsRefused() throws Exception {
        Activity settings = open(meTab(), R.id.me_settings);
        Activity feedback = open(settings, R.id.me_settings_feedback);
        ((EditText) feedback.findViewById(R.id.me_settings_feedback_email)).setText("demo@example.com");
        EditText content = feedback.findViewById(R.id.me_settings_feedback_content);
        // 241 single-byte characters, one more than the 240 sent below, must be refused with the
        // over-limit toast.
        content.setText(new String(new char[241]).replace('\0', 'x'));
        feedback.findViewById(R.id.title_right).performClick();
        AppHost.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(feedback.getString(R.string.common_over_limit), ShadowToast.getTextOfLatestToast());
        content.setText(new String(new char[240]).replace('\0', 'x'));
        feedback.findViewById(R.id.title_right).performClick();
        // A sent feedback finishes the screen and shows the success toast.
        assertTrue("feedback not sent", AppHost.await(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.me_settings_feekback_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localFilesListASnapshotInTheSnapshotFolderAndDeleteIt() throws Exception {
        Activity main = meTab();
        File shot = new File(MediaDirs.getSnapshotDir(), "20261215120000.jpg");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // Writes a real 8 by 8 JPEG into the snapshot folder rather than an empty file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity files = open(main, R.id.me_local_file);
        // Opens the photo tag so the grid holds snapshots, and the file written above must be its
        // only item.
        files.findViewById(R.id.settings_localfile_tagphoto).performClick();
        assertTrue("the snapshot is not listed", AppHost.await(() -> {
            GridView grid = files.findViewById(R.id.grid);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 1;
        }));
        GridView grid = files.findViewById(R.id.grid);
        files.findViewById(R.id.settings_localfile_manage).performClick();   // edit mode
        // Selects the first item in edit mode, after which the delete control must be wholly
        // inside the window.
        grid.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(AppHost.onScreen(files.findViewById(R.id.delete)));
        files.findViewById(R.id.delete).performClick();
        // The dialog's right button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_btn).performClick();
        // Deletion must remove the file from disk and empty the grid.
        assertTrue("the snapshot is still there", AppHost.await(() -> !shot.exists() && grid.getAdapter().getCount() == 0));
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void cloudPlanPageOpensOnTheCloudAndItsBridgeGivesTheLoginInfo() throws Exception {
        Activity main = meTab();
        Activity cloud = open(main, R.id.me_my_order);             // an entry the tab keeps hidden
        Activity page = open(cloud, R.id.tv_my_plan);
        WebView web = page.findViewById(com.mm.android.mobilecommon.R.id.common_webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        String entry = ProviderFactory.getAccountProvider().getLoginInfo().getEntryUrl();
        assertTrue(entry, entry.contains("127.0.0.1:"));                // the cloud stand-in
        // The plan URL is built from the entry URL, the OEM cloud path and myPlan with a lan
        // query.
        assertTrue(url, url.startsWith(entry + "/" + OEMMoudle.getInstance().getCloudPath() + "/myPlan?lan="));
        assertTrue("not a web address: " + url, url.startsWith("http://"));
        // the page asks for the login info through the bridge
        Object bridge = Shadows.shadowOf(web).getJavascriptInterface("AndroidBridge");
        // callHandler is reached by reflection because the bridge's class is only known at run
        // time. It is called with the handler name, an empty payload and the callback id cb_0.
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, "getCloudLoginInfo", "", "cb_0");
        // The reply is loaded into the WebView as a URL that carries the callback id, and that URL
        // must include clientUA.
        assertTrue(AppHost.await(() -> Shadows.shadowOf(web).getLastLoadedUrl().contains("cb_0")));
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("clientUA"));
    }

    @Test
    public void aCamerasResetCodeScannedShowsItsSecurityCode() throws Exception {
        Activity settings = open(meTab(), R.id.me_settings);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);   // the user allows the camera
        Activity scan = open(settings, R.id.me_settings_reset_pwd);
        assertTrue("the scanner did not open", scan instanceof ResetPwdCaptureActivity);
        ZxingView scanner = scan.findViewById(R.id.add_device_zxing_view);
        assertTrue(scanner.decode("PRSTDEV0000000001R7K2"));              // the code the living room camera shows
        // The expected dialog text is the reset tip string formatted with the security code.
        String tip = String.format(scan.getString(R.string.me_settings_reset_pwd_tip), "583014");
        assertTrue("no security code shown", AppHost.await(() -> {
            DialogFragment shown = (DialogFragment) scan.getFragmentManager().findFragmentByTag("");
            return shown != null && shown.getView() != null
                    && tip.equals(((TextView) shown.getView().findViewById(R.id.device_settings_exit_text)).getText().toString());
        }));
    }

    @Test
    public void resetPasswordScanSendsOnlyPrstCodesLongerThan14() throws Exception {
        // a refused code is not sent; either way the failure toast shows and the scanner takes the next one
        String[][] cases = {{"ABCD0123456789XYZ", "refused"}, {"PRST0123456789", "refused"}, {"PRST0123456789A", "sent"}};
        // Only codes that start with PRST and are longer than 14 characters are sent. The first
        // case lacks the prefix, the second is exactly 14 characters, and the third is 15.
        for (String[] c : cases) {
            // A fresh scanner activity is built for each case so one case's failure state does not
            // carry into the next.
            ResetPwdCaptureActivity scan = Robolectric.buildActivity(ResetPwdCaptureActivity.class).setup().get();
            ZxingView scanner = scan.findViewById(R.id.add_device_zxing_view);
            int toasts = ShadowToast.shownToastCount();
            // resetRequests is read before and after the decode to tell whether this case sent a
            // request.
            int sent = Easy4IpComponentApi.resetRequests;
            assertTrue(scanner.decode(c[0]));
            AppHost.await(() -> ShadowToast.shownToastCount() > toasts);
            assertEquals(scan.getString(R.string.add_devices_scan_code_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(c[0], "sent".equals(c[1]), Easy4IpComponentApi.resetRequests > sent);
            // decode must accept a further code, which shows the scanner resumed after the
            // failure.
            assertTrue(c[0], scanner.decode("next"));
        }
    }

    @Test
    public void myDevicesOpenedRightAfterLoginListsTheAccountsOldCamera() throws Exception {
        Activity main = AppHost.mainScreen("siren@example.com", "siren1234");   // one P2P camera
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // the user's time passes until the device tab has the account's device list; the details are still on their way
        AppHost.await(() -> {
            // Each round advances the main looper's clock by 100 ms on top of await's own idling,
            // until the login refresh flag is stored as false.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Reading the flag with a default of true makes a missing value count as not yet
            // refreshed.
            return !PreferenceStore.getInstance(main).getBoolean(LCConfiguration.loginNeedToRefresh, true);
        });
        Activity myDevices = open(main, R.id.me_my_devices);
        ExpandableListView list = myDevices.findViewById(R.id.device_list_refresh_list).findViewById(android.R.id.list);
        assertTrue("my devices lists no device", AppHost.await(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getGroupCount() == 1));
        // The single group is the account's one camera, identified by its device id.
        assertEquals("DEV0000000007", ((DHDevice) list.getExpandableListAdapter().getGroup(0)).getDeviceId());
        // With a device listed, the empty-list view must stay hidden.
        assertFalse(myDevices.findViewById(R.id.device_list_no_device).isShown());
    }
}
