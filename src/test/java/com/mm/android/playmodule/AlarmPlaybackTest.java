/*
 * Checks that an alarm tapped in a camera's alarm list opens playback of that camera's recording
 * around the alarm's moment. The device tab is pulled first, so the camera is known, then the
 * message tab is pulled until the camera's row appears. The row opens the camera's alarm list and
 * the alarm opens playback. The test then reads the player's source for its serial and time
 * window, presses play and checks that playing moves the clip's start within the window.
 */
package com.mm.android.playmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageListFragment;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.playback.PlayScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 6: an alarm tapped in a camera's alarm list plays the camera's recording of that moment. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPlaybackTest {
    /**
     * Worked example with this camera: an alarm at 12:05 gives a clip from 12:04:30 to 12:06:00.
     */
    private static final String CAMERA = "DEV0000000004";   // its person alarm of 12:05 today; its SD card records 12:00-12:30

    /**
     * Ends the app process after the test so that the message and device caches start empty in the
     * next test.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /**
     * Returns the index of the first latest-message row whose device id matches, or -1 when the
     * adapter is null or no row matches. Rows of other types are skipped. A null adapter stops the
     * loop through the loop condition rather than a separate check.
     */
    static int rowOf(ListAdapter adapter, String deviceId) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof UniChannelLatestMessageInfo && deviceId.equals(((UniChannelLatestMessageInfo) adapter.getItem(i)).getDeviceId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void anAlarmPlaysTheRecordingOfItsMoment() throws Exception {
        Activity main = AppHost.mainScreen();
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));   // the phone is on Wi-Fi
        PullToRefreshListView devices = main.findViewById(com.mm.android.devicemodule.R.id.device_list);
        devices.setRefreshing();
        assertTrue("the device tab's pull did not end", AppHost.await(() -> {
            // Idles the main looper by 100 ms on each poll, so the pull's result, delivered on the
            // main thread, is processed before isRefreshing is read.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !devices.isRefreshing();
        }));
        // The message tab's own list, with a refresh layout of the message module, pulled so that
        // each camera's latest alarm loads.
        PullToRefreshListView tab = main.findViewById(com.mm.android.messagemodule.R.id.refresh_layout);
        tab.setRefreshing();
        // The list adapter may wrap the rows with header views, and rowOf skips any item that is
        // not a latest-message entry, so it works on either.
        assertTrue("the camera has no alarm row", AppHost.await(() -> rowOf(tab.getRefreshableView().getAdapter(), CAMERA) >= 0));
        ListView channels = tab.getRefreshableView();
        // The row is looked up in the wrapped adapter without headers, and 2 is added to turn that
        // index into a position of the list, which counts its header views first.
        channels.performItemClick(null, rowOf(((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter(), CAMERA) + 2, 0);
        Activity alarms = AppHost.nextScreen(main, 5000);
        assertNotNull(alarms);
        ListView list = null;
        for (Fragment f : ((FragmentActivity) alarms).getSupportFragmentManager().getFragments()) {
            // Of the alarm screen's list fragments, only the one whose user-visible hint is set is
            // taken, since the pager keeps several. If more than one is set, the last wins.
            if (f instanceof AlarmMessageListFragment && f.getUserVisibleHint()) {
                list = ((PullToRefreshListView) f.getView().findViewById(com.mm.android.messagemodule.R.id.refresh_layout)).getRefreshableView();
            }
        }
        // A final copy of the list for the lambdas below, which cannot capture the variable
        // assigned in the loop.
        ListView lv = list;
        // The adapter counts two entries, one being today's alarm, and position 1 is tapped below.
        assertTrue("today's alarm is not listed", AppHost.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2));
        Thread.sleep(600);                                              // past the double-tap guard
        lv.performItemClick(null, 1, 0);
        Activity screen = AppHost.nextScreen(alarms, 5000);
        assertNotNull("the alarm's playback did not open", screen);

        LCVideoView video = PlayScreens.playerOf(screen);
        View[] play = new View[1];
        // Waits both for the player to be given its source and for the replay button to show,
        // keeping the button from the last poll.
        assertTrue("no play button on the alarm's recording", AppHost.await(() -> video.getPlayerSource(video.getSelectedWinID()) != null
                && (play[0] = PlayScreens.shown(screen.getWindow().getDecorView(), R.id.iv_replay)) != null));
        // An alarm's playback has a device-record source, and the cast fails the test if it is
        // anything else.
        DevRecordCamera record = (DevRecordCamera) video.getPlayerSource(video.getSelectedWinID());
        assertEquals(CAMERA, record.getDeviceSn());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        // Formatted with the default time zone, the same zone used to read the alarm's time in its
        // comment above: 12:05:00 minus 30 seconds.
        assertEquals("from half a minute before the alarm", "12:04:30", time.format(new Date(record.getStartTime())));
        // 12:05:00 plus 60 seconds.
        assertEquals("to a minute after it", "12:06:00", time.format(new Date(record.getEndTime())));
        Thread.sleep(600);                                              // past the double-tap guard
        play[0].performClick();
        assertTrue("the alarm's recording does not play", AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        // The start is saved before play begins, since the source's start follows the bar as play
        // goes on.
        long from = record.getStartTime();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);              // two seconds of play move the bar, and the clip's start with it
        // After two seconds the start must be later than before yet still before the end, so the
        // position stays inside the recording.
        assertTrue("the bar's position left the recording", record.getStartTime() > from && record.getStartTime() < record.getEndTime());
    }
}
