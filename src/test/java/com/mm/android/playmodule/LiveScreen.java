/*
 * Shared helpers that bring a logged-in test account to a playing live view of one camera and then
 * drive that view. openPlaying logs in, fakes a connected Wi-Fi network and mounted storage with
 * free space, refreshes the device list, and opens the player route with the channel's extras.
 * fullScreen takes the portrait player, asks for landscape, and rebuilds the activity under a
 * landscape configuration, returning the new player. openPtz works only on a landscape player,
 * because it presses the horizontal bar's PTZ button. findInDialogs searches the views of any
 * dialog fragment the screen shows.
 */
package com.mm.android.playmodule;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.playback.PlayScreens;
import com.mm.android.playmodule.liveplaybackmix.PtzPanoramaFragment;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Opens the live screen of the seed's sound-and-light PTZ camera (siren@example.com) as the device tab's cover does (test helper, no tests). */
public class LiveScreen {

    public static LCVideoView openPlaying() throws Exception {
        Activity main = AppHost.mainScreen("siren@example.com", "siren1234");
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports an active, connected Wi-Fi network so the app sees the phone as online while
        // opening devices and live video.
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A mounted external storage with free space, registered for the storage directory so any
        // storage check by the player passes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        PullToRefreshListView list = main.findViewById(com.mm.android.devicemodule.R.id.device_list);
        // The refresh loads the account's devices; the wait below ends only once the list adapter
        // holds at least one entry.
        list.setRefreshing();
        assertTrue("no devices", AppHost.await(() -> list.getRefreshableView().getAdapter() != null
                && list.getRefreshableView().getAdapter().getCount() > 0));
        // Polls the started-activity queue until it is empty, throwing away intents the login
        // queued, so the screen taken next is the one started by the navigation below.
        while (Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the login left queued
        }
        Bundle data = new Bundle();
        data.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid("DEV0000000007", "0", 4));
        data.putBoolean("IS_VIDEO_ONLINE", true);
        // greenChannel goes straight to the player activity, skipping any route interceptors, with
        // the same extras as a device list entry would send.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(data).greenChannel().navigation();
        // Waits up to 5000 ms for the next started screen and takes its player view.
        LCVideoView video = PlayScreens.playerOf(AppHost.nextScreen(main, 5000));
        assertTrue("live view did not begin", AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        return video;
    }

    /**
     * Full screen from the portrait bar; the system turns the screen as the app asks, and the screen (which handles no
     * configuration change itself) starts again in landscape. The player of the turned screen.
     */
    public static LCVideoView fullScreen(LCVideoView video) throws Exception {
        Activity screen = (Activity) video.getContext();
        video.getRootView().findViewById(R.id.vertical_tool_bar).findViewById(R.id.full_screen).performClick();
        // The click must have requested landscape before the configuration is changed by hand.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // Switches the test environment's resources to landscape, so the configuration passed on
        // below describes a turned phone.
        RuntimeEnvironment.setQualifiers("+land");
        // The activity controller that built this screen is read from the shadow's private
        // controller field, since it is needed to deliver the change.
        ActivityController<?> host = ReflectionHelpers.getField(Shadows.shadowOf(screen), "controller");
        // Because the screen does not handle configuration changes itself, this destroys it and
        // builds a new instance with the landscape configuration.
        host.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // The player is taken from the new, visible instance; the old player's view belongs to the
        // destroyed screen.
        LCVideoView turned = PlayScreens.playerOf(host.visible().get());
        assertTrue("live view did not begin again", AppHost.await(() -> turned.getPlayState(turned.getSelectedWinID()) == PlayState.PLAYING));
        return turned;
    }

    /** The PTZ pages, opened with the landscape tool bar's PTZ button. */
    public static View openPtz(LCVideoView video) throws Exception {
        video.getRootView().findViewById(R.id.horizontal_tool_bar).findViewById(R.id.ptz).performClick();
        FragmentActivity screen = (FragmentActivity) video.getContext();
        // A one-element array lets the lambda below store the fragment it finds, as a lambda can
        // only capture effectively final locals.
        Fragment[] ptz = new Fragment[1];
        // Succeeds only when the page container holds a PtzPanoramaFragment whose view has been
        // created, so the returned view is never null.
        assertTrue("the PTZ pages did not open", AppHost.await(() -> (ptz[0] = screen.getSupportFragmentManager()
                .findFragmentById(R.id.view_page_container)) instanceof PtzPanoramaFragment && ptz[0].getView() != null));
        return ptz[0].getView();
    }

    /** The view of that id in a dialog fragment the screen shows, or null. */
    public static View findInDialogs(FragmentActivity screen, int id) {
        // Goes over the fragments in the manager's order and returns the first match, so with
        // several dialogs showing the same id the earliest listed one wins.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Dialog fragments without a dialog have no window to search and are skipped.
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                View v = ((DialogFragment) f).getDialog().getWindow().getDecorView().findViewById(id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
