/*
 * Checks two-way talk from live view: with the recording permission granted, a tap on the talk
 * button turns talk on for the selected window and marks the button selected, and a second tap
 * turns both off. Live view is opened through PlayScreens and must be playing before talk is
 * tried.
 */
package com.mm.android.playback;

import android.Manifest;
import android.app.Application;
import android.view.View;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.playmodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Two-way talk from live view: the talk button opens talk with the camera, a second tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

    /**
     * Ends the app process after the test so that no talk or live session carries into other
     * tests.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void theTalkButtonOpensAndClosesTalkWithTheCamera() throws Exception {
        // Talk records the phone's microphone, so the recording permission is granted before
        // anything opens.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LCVideoView video = PlayScreens.openLiveView();
        // Talk is tried only once live view plays, since the talk button acts on the playing
        // window.
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        View talk = video.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.talk);
        talk.performClick();
        // Both the button's selected state and the player's own talk state must turn on.
        assertTrue("talk did not open", AppHost.await(() -> talk.isSelected() && video.isTalkEnabled(video.getSelectedWinID())));
        Thread.sleep(600);                                       // past the double-tap guard
        talk.performClick();
        assertTrue("talk did not close", AppHost.await(() -> !talk.isSelected()));
        // Checked once without waiting, since the button deselects only after talk has been
        // closed.
        assertFalse(video.isTalkEnabled(video.getSelectedWinID()));
    }
}
