/*
 * Checks the live screen of the seed's sound-and-light camera: the siren sounds once its
 * confirmation dialog is accepted, a tap on the light switches it on, and the device notice shows
 * the speech-recognition text. Both tests open the video with LiveScreen.openPlaying, look up
 * views through the video's root view and poll with AppHost.await. AppHost.endProcess runs after
 * each test.
 */
package com.mm.android.playmodule;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.playmodule.ui.TextCanChangedMarqueeView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The siren and the light of a sound-and-light camera, and its device notice, from its live screen. */
@RunWith(RobolectricTestRunner.class)
public class SirenTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void theSirenSoundsAfterConfirmingAndTheLightSwitchesOn() throws Exception {
        LCVideoView video = LiveScreen.openPlaying();
        View root = video.getRootView();
        View panel = root.findViewById(R.id.middle_btn_controller_sound_camera);
        assertTrue("no siren button", AppHost.await(panel::isShown));
        // Opens the sound-camera controls; the siren view inside them must be shown and enabled
        // before it is tapped.
        panel.performClick();
        View siren = root.findViewById(R.id.live_siren);
        assertTrue(AppHost.await(() -> siren.isShown() && siren.isEnabled()));
        siren.performClick();
        FragmentActivity screen = (FragmentActivity) video.getContext();
        CommonDialog[] ask = new CommonDialog[1];
        // Scans the fragments on each poll and keeps the last CommonDialog found; the wait also
        // needs its Dialog to exist, because a DialogFragment's getDialog is null until the dialog
        // is created.
        assertTrue("no confirmation", AppHost.await(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                ask[0] = f instanceof CommonDialog ? (CommonDialog) f : ask[0];
            }
            return ask[0] != null && ask[0].getDialog() != null;
        }));
        ((AlertDialog) ask[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView count = root.findViewById(R.id.live_siren_count);
        // The siren counts as sounding when its view is selected and the counter is shown with a
        // number above zero.
        assertTrue("the siren did not sound", AppHost.await(() -> siren.isSelected() && count.isShown()
                && Integer.parseInt(count.getText().toString()) > 0));
        // the white light, without a confirmation
        View light = root.findViewById(R.id.live_light);
        light.performClick();
        assertTrue("the light did not switch on", AppHost.await(light::isSelected));
    }

    @Test
    public void aSpeechCamerasLiveViewShowsItsDeviceNotice() throws Exception {
        LCVideoView video = LiveScreen.openPlaying();                         // the seed's camera with speech recognition
        TextCanChangedMarqueeView notice = video.getRootView().findViewById(R.id.mv_device_notice);
        // The notice must be visible and its second text must equal
        // play_module_dev_speech_interaction_false.
        assertTrue("no device notice", AppHost.await(() -> notice.getVisibility() == View.VISIBLE
                && video.getContext().getString(R.string.play_module_dev_speech_interaction_false).equals(notice.getSecondNotice())));
    }
}
