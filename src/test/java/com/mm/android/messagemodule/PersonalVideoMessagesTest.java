/*
 * Checks the personal and video message lists, which MessageScreens.openList opens from the
 * Messages tab; rows are read through their adapters. The first test opens a personal message and
 * checks its text, title and time. It then deletes a video message through its swipe row and pulls
 * the list to show the delete reached the cloud. The second test puts the phone on Wi-Fi through
 * Robolectric's connectivity shadow and opens a video message. It then waits for a player source
 * and a replay button, and taps the button until the selected window reports PLAYING.
 */
package com.mm.android.messagemodule;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.messagemodule.ui.mvp.view.DetailActivity;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.playback.PlayScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The personal and video message lists, opened from the Messages tab's header rows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalVideoMessagesTest {

    /**
     * Ends the AppHost process after each test, pass or fail, so the next test starts from a new
     * main screen.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void personalMessageDetailAndVideoMessageDelete() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView personal = MessageScreens.openList(main, R.id.personal_push_ll);
        assertEquals(7001L, ((UniMessageInfo) MessageScreens.items(personal).getItem(0)).getId());
        // The list row shows the time with a two-digit year, while the detail screen below shows
        // the same time with four digits.
        assertEquals("26/12/10 10:00:00", ((TextView) MessageScreens.items(personal).getView(0, null, personal)
                .findViewById(R.id.system_msg_time_tv)).getText().toString());
        personal.performItemClick(null, 1, 0);
        // The detail screen is looked for from the list's own activity, taken from the list view's
        // context, not from the main screen.
        Activity detail = AppHost.nextScreen((Activity) personal.getContext(), 3000);
        assertEquals(DetailActivity.class, detail == null ? null : detail.getClass());
        // The content view is polled because the message text may arrive after the screen opens;
        // the null check covers a layout not yet built.
        assertTrue("the message's text is not shown", AppHost.await(() -> detail.findViewById(R.id.tv_content) != null
                && "friend@example.com shared a camera.".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString())));
        assertEquals("Camera shared with you", ((TextView) detail.findViewById(R.id.tv_content_title)).getText().toString());
        assertEquals("2026/12/10 10:00:00", ((TextView) detail.findViewById(R.id.tv_content_time)).getText().toString());

        ListView video = MessageScreens.openList(main, R.id.videomessage_ll);
        ListAdapter videos = MessageScreens.items(video);
        assertEquals(8001L, ((UniMessageInfo) videos.getItem(0)).getId());
        ((SwipeLayout) videos.getView(0, null, video).findViewById(R.id.swipe)).getChildAt(0).performClick();
        // videos is the adapter captured before the delete, so its count reaches zero only if that
        // same adapter is updated.
        assertTrue("the deleted video message is still listed", AppHost.await(() -> videos.getCount() == 0));
        // After a pull to refresh, an empty list shows that the cloud dropped the message too, not
        // just the local list.
        MessageScreens.pull((PullToRefreshListView) video.getParent());
        assertEquals("the cloud kept the video message", 0, videos.getCount());
    }

    @Test
    public void aVideoMessagePlaysItsRecording() throws Exception {
        Activity main = AppHost.mainScreen();
        // Wi-Fi is set before the list opens, so the playback screen starts with an active Wi-Fi
        // connection.
        Shadows.shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));   // on Wi-Fi
        ListView video = MessageScreens.openList(main, R.id.videomessage_ll);
        video.performItemClick(null, 1, 0);
        // Waits up to 5000 ms for the playback screen, started from the video list's activity.
        Activity screen = AppHost.nextScreen((Activity) video.getContext(), 5000);
        assertNotNull("the video message's playback did not open", screen);
        LCVideoView player = PlayScreens.playerOf(screen);
        View[] play = new View[1];
        // Waits until the selected window has a player source and a visible replay view. The array
        // carries the found view out of the lambda.
        assertTrue("no play button on the video message", AppHost.await(() -> player.getPlayerSource(player.getSelectedWinID()) != null
                && (play[0] = PlayScreens.shown(screen.getWindow().getDecorView(), com.mm.android.playmodule.R.id.iv_replay)) != null));
        Thread.sleep(600); // past the double-tap guard
        play[0].performClick();
        // Playing is judged from the selected window's PlayState, not from the views.
        assertTrue("the video message's recording does not play",
                AppHost.await(() -> player.getPlayState(player.getSelectedWinID()) == PlayState.PLAYING));
    }
}
