/*
 * Tests the motion area screen, reached by its route with the extras a defence settings entry
 * sends, and the linkage preview screen. areaOf builds those extras and gridOf waits until the
 * area grid is shown. The first test reverses a new camera's full area, saves it, waits for the
 * success toast and for the screen to finish, then opens it again and checks that the grid holds
 * the saved cells. The second test opens a gateway accessory's linkage list, submits the one
 * linkage from its camera preview, and reopens the list to find it again. The third rebuilds the
 * screen as a rotation does and checks that back with an unsaved change shows the not-saved tip
 * instead of finishing.
 */
package com.mm.android.playmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.p_linkagevideo.LinkageListActivity;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.playback.PlayScreens;
import com.mm.android.playmodule.previewsetting.PreviewSettingActivity;
import com.mm.android.playmodule.previewsetting.views.MotionAreaView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 9: a camera's motion area, drawn over its live picture, as the defence settings' area row opens it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewSettingTest {
    /**
     * The route both the area tests open; the first test navigates to it twice so the second
     * opening reads what the first saved.
     */
    private static final String ROUTE = "/playModule/activity/PreviewSettingActivity";

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The extras of DefenceSettingPresenter.gotoMotionAreaSetting for a camera that answers on this machine. */
    static Bundle areaOf(String deviceId) {
        Bundle data = new Bundle();
        data.putString("device_id", deviceId);
        data.putString("channel_id", "0");
        // IS_REMIND_REGION set to true opens the screen for the motion area.
        data.putBoolean("IS_REMIND_REGION", true);
        return data;
    }

    /** The grid of the screen, once the camera's picture plays under it. */
    static MotionAreaView gridOf(Activity screen) throws InterruptedException {
        MotionAreaView area = screen.findViewById(R.id.motion_area_setting_motion_area_view);
        // Waits until the grid is actually on screen, which here is taken to mean that the
        // camera's picture plays under it.
        assertTrue("the camera's motion area is not shown", AppHost.await(area::isShown));
        return area;
    }

    @Test
    public void aReversedMotionAreaIsSavedAndShownAgain() throws Exception {
        Activity screen = PlayScreens.openScreen(ROUTE, areaOf("DEV0000000004"));
        MotionAreaView area = gridOf(screen);
        // Cells [0][0] and [17][21] are sampled: on a new camera both are 1, meaning detection is
        // on.
        assertTrue("a new camera detects everywhere", area.getAreas()[0][0] == 1 && area.getAreas()[17][21] == 1);
        // The save button must be on screen, not only present in the layout, before it is clicked.
        assertTrue("the save button is not on screen", AppHost.onScreen(screen.findViewById(R.id.motion_area_setting_save_btn)));
        // Reverse flips the cells, so the sampled cells go from 1 to 0; the second opening expects
        // 0 at both.
        screen.findViewById(R.id.motion_area_setting_reverse_btn).performClick();
        screen.findViewById(R.id.motion_area_setting_save_btn).performClick();
        String saved = screen.getString(R.string.media_play_save_succeed);
        // The latest toast must carry the save-succeeded text, so an error toast keeps the wait
        // going until it times out.
        assertTrue("the area was not saved", AppHost.await(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        // Runs the main looper one second ahead so work the screen posts with a delay after saving
        // runs before the finishing check.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("the screen did not close after saving", screen.isFinishing());

        // Opens the same route again with the same extras; the new screen must load the stored
        // area, not the default.
        ARouter.getInstance().build(ROUTE).with(areaOf("DEV0000000004")).navigation();
        // Waits up to 5000 ms for the screen started after the first one.
        Activity again = AppHost.nextScreen(screen, 5000);
        assertNotNull(again);
        MotionAreaView shown = gridOf(again);
        assertTrue("the saved area is not shown again", shown.getAreas()[0][0] == 0 && shown.getAreas()[17][21] == 0);
    }

    /** Linkage mode: a linked camera's preview, opened from the accessory's linkage list, submits the linkage; the list shows it again. */
    @Test
    public void aLinkageSubmittedFromItsPreviewIsListedAgain() throws Exception {
        Activity main = AppHost.mainScreen();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));   // the phone is on Wi-Fi
        ((PullToRefreshListView) main.findViewById(com.mm.android.devicemodule.R.id.device_list)).setRefreshing();
        // The linkage list needs the accessory in the device cache, so the wait polls the cache
        // until the refresh has put it there.
        assertTrue("accessory not cached", AppHost.await(() -> ProviderFactory.getDeviceCacheManager().getAp("GW00000000001", "AP0001") != null));
        Intent links = new Intent(main, LinkageListActivity.class).putExtra("device_id", "GW00000000001").putExtra("ap_id", "AP0001");
        Activity linkList = AppHost.start(links);                                             // as the accessory's "link camera" row opens it
        ListView list = linkList.findViewById(com.mm.android.devicemodule.R.id.alarm_set_linkage_listview);
        // Exactly one linkage is expected before the click and after the submit, so submitting
        // must not add a duplicate.
        assertTrue("the accessory's linkage is not listed", AppHost.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // Clicks position 0, the single linkage, with no item view, as a tap on that row would.
        list.performItemClick(null, 0, 0);
        Activity preview = AppHost.nextScreen(linkList, 5000);
        assertNotNull("the linked camera's preview did not open", preview);
        // The setting button becomes enabled once the linked camera plays, so it is pressed only
        // after that.
        assertTrue("the linked camera's preview does not play", AppHost.await(() -> preview.findViewById(R.id.setting_btn).isEnabled()));
        preview.findViewById(R.id.setting_btn).performClick();
        assertTrue("the linkage was not saved", AppHost.await(preview::isFinishing));
        // The preview must finish with RESULT_OK; the list checks that result code.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(preview).getResultCode());

        ListView again = AppHost.start(links).findViewById(com.mm.android.devicemodule.R.id.alarm_set_linkage_listview);
        // The reopened list must show one entry whose linked device is the submitted camera.
        assertTrue("the saved linkage is not listed again", AppHost.await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 1
                && "DEV0000000001".equals(((LinkageInfo) again.getAdapter().getItem(0)).getLinkDeviceId())));
    }

    /** The area screen built again as a turn of the phone builds it: back after an unsaved change asks first. */
    @Test
    public void backAfterTheScreenTurnedAsksBeforeLeavingAnUnsavedArea() throws Exception {
        Activity opened = PlayScreens.openScreen(ROUTE, areaOf("DEV0000000004"));
        gridOf(opened);
        // Finishes the first screen so only the rebuilt instance is on top when back is pressed.
        opened.finish();
        // setup runs the new screen to resumed, then recreate destroys and rebuilds it, as a
        // rotation does.
        Activity screen = Robolectric.buildActivity(PreviewSettingActivity.class, opened.getIntent()).setup().recreate().get();   // the phone turned
        gridOf(screen);
        screen.findViewById(R.id.motion_area_setting_reverse_btn).performClick();
        // Only the key-down event is sent, so the screen must react to back on key down.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs posted main-thread work so the dialog back opens is shown before the checks.
        ShadowLooper.idleMainLooper();
        // A screen that finished here would have left the unsaved reversal without asking.
        assertFalse("back left the unsaved area without asking", screen.isFinishing());
        ArrayList<View> tip = new ArrayList<>();
        // Collects every view in the latest dialog whose text is the not-saved tip; an empty list
        // means the dialog shown is a different one.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(tip, screen.getString(R.string.media_play_not_saved_tip), View.FIND_VIEWS_WITH_TEXT);
        assertTrue("no not-saved tip", ShadowDialog.getLatestDialog().isShowing() && !tip.isEmpty());
    }
}
