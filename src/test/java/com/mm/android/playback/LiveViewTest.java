package com.mm.android.playback;


import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.GridView;

import com.alibaba.android.arouter.launcher.ARouter;


import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.popupwindow.LCSharePopupWindow;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Live view of the account's camera, opened the way the device tab's cover opens it. */
@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void theCamerasLivePictureBeginsPlaying() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue("live view did not begin", AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
    }

    @Test
    public void aSnapshotFromLiveViewLandsInTheSnapshotFolder() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        File folder = new File(MediaDirs.getSnapshotDir());
        int before = jpegs(folder);
        video.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.take_picture).performClick();
        assertTrue("no snapshot written", AppHost.await(() -> jpegs(folder) > before));
    }

    @Test
    public void aClipRecordedFromLiveViewLandsInTheVideoFolderAndPlays() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        File folder = new File(MediaDirs.getVideoDir());
        View record = video.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.record_video);
        record.performClick();
        assertTrue("recording did not start", AppHost.await(() -> video.isRecording(video.getSelectedWinID())));
        Thread.sleep(1200);                                      // a second of video, past the double-tap guard
        record.performClick();
        File[] clip = new File[1];
        assertTrue("no clip written", AppHost.await(() -> {
            File[] clips = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
            clip[0] = clips != null && clips.length > 0 ? clips[0] : null;
            return clip[0] != null && !video.isRecording(video.getSelectedWinID());
        }));
        // the clip is listed in Local files (the Me tab's entry) and plays from there, with the play button
        ARouter.getInstance().build("/app/activity/LocalFileActivity").navigation();
        Activity files = AppHost.nextScreen((Activity) video.getContext(), 5000);
        files.findViewById(R.id.settings_localfile_tagvideo).performClick();
        GridView[] videos = new GridView[1];
        assertTrue("the clip is not listed", AppHost.await(() -> {
            videos[0] = (GridView) PlayScreens.shown(files.getWindow().getDecorView(), R.id.grid);
            return videos[0] != null && videos[0].getAdapter() != null && videos[0].getAdapter().getCount() == 1;
        }));
        Thread.sleep(600);                                              // past the double-tap guard
        videos[0].performItemClick(null, 0, 0);
        LCVideoView file = PlayScreens.playerOf(AppHost.nextScreen(files, 5000));
        View[] play = new View[1];
        assertTrue(AppHost.await(() -> (play[0] = PlayScreens.shown(file.getRootView(), R.id.play)) != null));
        play[0].performClick();
        assertTrue("the clip did not play", AppHost.await(() -> file.getPlayState(file.getSelectedWinID()) == PlayState.PLAYING));
    }

    @Test
    public void theTitlesShareItemOpensTheChannelsPublicLiveLink() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        FragmentActivity screen = (FragmentActivity) video.getContext();
        ((CommonTitle) screen.findViewById(R.id.common_title)).getTextViewRight2().performClick();
        // No share yet: the hint to pick a valid period first, then the time picker (default 00:30).
        assertTrue("no hint", AppHost.await(() -> screen.getSupportFragmentManager().findFragmentByTag("mForegroundDialog") != null));
        ((AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("mForegroundDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DialogFragment[] time = new DialogFragment[1];
        assertTrue("no time picker", AppHost.await(() -> (time[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("EndTimeSettingNoDaysDialog")) != null && time[0].getView() != null));
        time[0].getView().findViewById(R.id.confirm_btn).performClick();
        PopupWindow[] sheet = new PopupWindow[1];
        assertTrue("no share sheet", AppHost.await(() -> (sheet[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow()) instanceof LCSharePopupWindow && sheet[0].isShowing()));
        assertEquals("the cloud has no public live of 30 min", 1800,
                ProviderFactory.getSaasProvider().queryChannelPage("DEV0000000001", "0", 5000).getPublicExpire());
    }

    private static int jpegs(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        return files == null ? 0 : files.length;
    }
}
