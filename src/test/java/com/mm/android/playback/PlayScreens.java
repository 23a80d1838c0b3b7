package com.mm.android.playback;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorreno.videoview.LCVideoView;
import com.mm.android.devicemodule.devicemanager.p_setting.Hub;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.playmodule.R;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Opens the player screens the way the app opens them (test helper, no tests). */
public class PlayScreens {

    /** The device tab loads the account's devices into the caches the player reads; then the cover's route. */
    public static LCVideoView openLiveView() throws Exception {
        return openLiveView("DEV0000000001");
    }

    /** The same of the account's camera with that serial. */
    public static LCVideoView openLiveView(String sn) throws Exception {
        Bundle data = new Bundle();
        data.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid(sn, "0", 4));
        data.putBoolean("IS_VIDEO_ONLINE", true);
        return openPlayer(data);
    }

    /** The player screen with these extras, after the device tab has loaded the account's devices. */
    public static LCVideoView openPlayer(Bundle data) throws Exception {
        return playerOf(openScreen("/playModule/activity/MediaPlayActivity", data));
    }

    /** The play module's screen of that route with these extras, after the device tab has loaded the account's devices. */
    public static Activity openScreen(String route, Bundle data) throws Exception {
        return openScreen(AppHost.mainScreen(), route, data);
    }

    /** The same from the main screen of another account. */
    public static Activity openScreen(Activity main, String route, Bundle data) throws Exception {
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));   // the phone is on Wi-Fi
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);                  // with free storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        PullToRefreshListView list = main.findViewById(com.mm.android.devicemodule.R.id.device_list);
        list.setRefreshing();
        assertTrue("no devices", AppHost.await(() -> list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getCount() > 1));
        Hub.pulled(main);   // the tab's own pull too: its cache rewrite hides a device's channels from a screen opened meanwhile
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login left queued
        }
        ARouter.getInstance().build(route).with(data).greenChannel().navigation();
        Activity screen = AppHost.nextScreen(main, 5000);
        assertNotNull("the screen did not open: " + route, screen);
        return screen;
    }

    /** The player of a player screen. */
    public static LCVideoView playerOf(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof MediaPlayBaseFragment) {
                return ((MediaPlayBaseFragment) f).getVideoView();
            }
        }
        throw new AssertionError("no player fragment in " + screen);
    }

    /** The shown view of that id under a view (the window's own of several alike), or null. */
    public static View shown(View v, int id) {
        if (!v.isShown()) {
            return null;
        }
        if (v.getId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shown(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A single tap on the middle of the video, which shows or hides the screen's bars; the double-tap wait is let pass. */
    public static void tapVideo(LCVideoView video) {
        AppHost.tapAt(video, video.getWidth() / 2f, video.getHeight() / 2f);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }
}
