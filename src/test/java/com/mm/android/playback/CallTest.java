/*
 * Robolectric tests of the call screen that a call push opens. openCall prepares what the screen
 * needs before it starts: microphone permission and a ShadowMediaPlayer entry for the ring tone.
 * It then opens the single play screen for channel 0 of a device in call preview mode and waits
 * until the caller's video is PLAYING. Each test clicks answer, hang up, refuse or the lock
 * button. Each result is polled with AppHost.await, so a step that never happens fails when the
 * wait runs out rather than hanging. After every test the host process is ended.
 */
package com.mm.android.playback;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.playmodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The call screen, opened as a call push from the camera opens it: the caller's picture plays; answer and hang up, refuse, open the door. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Runs after each test, so every test opens its own call screen through openCall rather than
     * reusing one.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The call screen a call push opens, with the ring tone; waits for the caller's picture. */
    static Activity openCall() throws Exception {
        // Granted before the screen opens, so the screen already holds the microphone permission
        // when it starts.
        Shadows.shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // ShadowMediaPlayer fails on a data source it has no MediaInfo for, so the ring tone's
        // resource URI is registered first: 3000 ms long and prepared with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication()
                .getPackageName() + "/" + R.raw.play_call_bell), new ShadowMediaPlayer.MediaInfo(3000, 0));   // the ring tone plays
        Bundle call = new Bundle();
        // The caller is channel 0 of the device; the screen finds it by this channel uuid.
        call.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid("DEV0000000001", "0", 4));
        call.putBoolean("IS_MEDIA_CALL_PREVIEW", true);
        Activity screen = PlayScreens.openScreen("/playModule/activity/SinglePlayActivity", call);
        LCVideoView video = PlayScreens.playerOf(screen);
        // Waits on the selected window only; until the caller's video plays, the answer and refuse
        // buttons are not checked.
        assertTrue("the caller's picture did not begin", AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        return screen;
    }

    @Test
    public void aCallIsAnsweredAndHungUp() throws Exception {
        Activity screen = openCall();
        View answer = screen.findViewById(R.id.answer);
        View hangUp = screen.findViewById(R.id.hang_up);
        // Waits for the ringing state before clicking, since performClick fires even on a hidden
        // view.
        assertTrue(AppHost.await(answer::isShown));
        answer.performClick();
        assertTrue("the call was not answered", AppHost.await(hangUp::isShown));
        // A hang up inside the guard would be ignored and the screen would stay open.
        Thread.sleep(600);                                              // past the double-tap guard
        hangUp.performClick();
        assertTrue("hanging up did not close the call", AppHost.await(screen::isFinishing));
    }

    @Test
    public void aRefusedCallCloses() throws Exception {
        Activity screen = openCall();
        View refuse = screen.findViewById(R.id.refuse);
        assertTrue(AppHost.await(refuse::isShown));
        refuse.performClick();
        assertTrue("refusing did not close the call", AppHost.await(screen::isFinishing));
    }

    @Test
    public void anAnsweredCallOpensTheDoorAfterAThreeSecondPress() throws Exception {
        Activity screen = openCall();
        screen.findViewById(R.id.answer).performClick();
        View openLock = screen.findViewById(R.id.open_lock);
        assertTrue("the call was not answered", AppHost.await(openLock::isShown));
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the lock button stays pressed while the
        // clocks run.
        openLock.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));   // held down
        String opened = screen.getString(R.string.play_call_unlock_success);
        // At most five rounds, each letting one real second and one main-looper second pass, so
        // the three-second hold completes after about three rounds. The loop stops as soon as the
        // success toast is the latest one.
        for (int s = 0; s < 5 && !opened.equals(ShadowToast.getTextOfLatestToast()); s++) {
            Thread.sleep(1000);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Its result is not checked here; the assertion after the loop decides.
            AppHost.await(() -> opened.equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals("the door did not open", opened, ShadowToast.getTextOfLatestToast());
    }
}
