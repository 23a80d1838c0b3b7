/*
 * Drives the live player's tool bars as a user would and checks each result. The first test waits
 * for the selected window to play and keeps that window's id. It then toggles sound on and off,
 * switches definition and checks the stream type changed and plays again, and finally asks for
 * full screen. The second test opens the player for another camera and waits until live plays with
 * the landscape bar's PTZ button gone. The shared process is ended after each test.
 */
package com.mm.android.playmodule;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.VideoStreamInfo;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.playback.PlayScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The live screen's own controls: sound, definition and full screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveControlsTest {

    @After
    public void endProcess() {
        // Runs after every test so the next one does not inherit this test's state.
        AppHost.endProcess();
    }

    @Test
    public void soundDefinitionAndFullScreenFromTheToolBar() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        // The window id is read only once playing has begun, so every later check targets the
        // window that actually plays.
        int win = video.getSelectedWinID();
        View bar = video.getRootView().findViewById(R.id.vertical_tool_bar);
        bar.findViewById(R.id.sound).performClick();
        assertTrue("sound did not open", AppHost.await(() -> video.isSoundOpened(win)));
        bar.findViewById(R.id.sound).performClick();
        assertTrue("sound did not close", AppHost.await(() -> !video.isSoundOpened(win)));
        // The player source is cast to VideoStreamInfo to read its stream type before the switch;
        // the assertion below compares against this value.
        int stream = ((VideoStreamInfo) video.getPlayerSource(win)).getStreamType();
        bar.findViewById(R.id.definition).performClick();
        // Checked at once, without waiting, so the definition button must change the source's
        // stream type before performClick returns; only the new stream's playback is awaited.
        assertNotEquals("the definition did not switch", stream, ((VideoStreamInfo) video.getPlayerSource(win)).getStreamType());
        assertTrue("the other definition does not play", AppHost.await(() -> video.getPlayState(win) == PlayState.PLAYING));
        bar.findViewById(R.id.full_screen).performClick();
        // Only the requested orientation is checked; the screen is not rebuilt in landscape here.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ((Activity) video.getContext()).getRequestedOrientation());
    }

    @Test
    public void aCameraThatCantTurnShowsNoPtzButtonInTheLandscapeBar() throws Exception {
        Bundle data = new Bundle();
        // A channel id for a different camera than the one LiveScreen opens, so the PTZ check
        // depends on that camera's abilities.
        data.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid("PAAS00000001", "0", 4));
        data.putBoolean("IS_VIDEO_ONLINE", true);
        LCVideoView video = PlayScreens.openPlayer(data);
        View ptz = video.getRootView().findViewById(R.id.horizontal_tool_bar).findViewById(R.id.ptz);
        // Both conditions must hold in the same poll, so a PTZ button that is hidden only before
        // live starts does not pass.
        assertTrue("a PTZ button is shown once live plays", AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING
                && ptz.getVisibility() == View.GONE));
    }
}
