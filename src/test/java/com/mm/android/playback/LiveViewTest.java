package com.mm.android.playback;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.playmodule.R;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Live view of the account's camera, opened the way the device tab's cover opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The device tab loads the account's devices into the caches the player reads; then the cover's route. */
    static LCVideoView openLiveView() throws Exception {
        Bundle data = new Bundle();
        data.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid("DEV0000000001", "0", 4));
        data.putBoolean("IS_VIDEO_ONLINE", true);
        return openPlayer(data);
    }

    /** The player screen with these extras, after the device tab has loaded the account's devices. */
    static LCVideoView openPlayer(Bundle data) throws Exception {
        Activity main = AppHost.mainScreen();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));   // the phone is on Wi-Fi
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);                  // with free storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        PullToRefreshListView list = main.findViewById(com.mm.android.devicemodule.R.id.device_list);
        list.setRefreshing();
        assertTrue("no devices", AppHost.await(() -> list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getCount() > 1));
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login left queued
        }
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(data).greenChannel().navigation();
        FragmentActivity player = (FragmentActivity) AppHost.nextScreen(main, 5000);
        assertNotNull("the player screen did not open", player);
        for (Fragment f : player.getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaPlayBaseFragment) {
                return ((MediaPlayBaseFragment) f).getVideoView();
            }
        }
        throw new AssertionError("no player fragment");
    }

    @Test
    public void theCamerasLivePictureBeginsPlaying() throws Exception {
        LCVideoView video = openLiveView();
        assertTrue("live view did not begin", AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
    }

    @Test
    public void aSnapshotFromLiveViewLandsInTheSnapshotFolder() throws Exception {
        LCVideoView video = openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        File folder = new File(MediaDirs.getSnapshotDir());
        int before = jpegs(folder);
        video.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.take_picture).performClick();
        assertTrue("no snapshot written", AppHost.await(() -> jpegs(folder) > before));
    }

    private static int jpegs(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }
}
