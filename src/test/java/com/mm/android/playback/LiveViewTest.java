/*
 * Robolectric tests of live view, each opening the camera's play screen through
 * PlayScreens.openLiveView or, for the offline case, from another account's main screen. Most wait
 * for the selected window to reach PLAYING before acting. The actions cover the cover parts, the
 * offline help, a snapshot, a recorded clip replayed from Local files, the share flow's public
 * live, a timeline drag to a record and back to live, and day picking. Snapshot and clip checks
 * read the folders that MediaDirs names. pickDay and drag act on the UI as a user would, jpegs
 * counts snapshot files, and the host process is ended after every test.
 */
package com.mm.android.playback;


import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.app.AlertDialog;
import android.widget.PopupWindow;
import android.os.Bundle;
import android.view.View;
import android.widget.CalendarView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;


import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.VideoStreamInfo;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackFragment;
import com.mm.android.playmodule.popupwindow.LCSharePopupWindow;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
        // Once playing, each of these four cover parts must be hidden; any one still shown fails
        // the test.
        for (int part : new int[]{R.id.iv_blur_cover, R.id.replay_layout, R.id.rl_offline_layout, R.id.check_preview_layout}) {
            assertNull("a part of the cover shows over the playing video", PlayScreens.shown(video, part));
        }
    }

    @Test
    public void anOfflineCamerasCoverShowsItsTipAndItsHelpOpensItsPage() throws Exception {
        Bundle data = new Bundle();
        data.putString("CHANNEL_UUID", DeviceUtils.createChannelUuid("OFFL00000001", "0", 4));
        data.putBoolean("IS_VIDEO_ONLINE", true);
        // A different account, whose device list holds the offline camera, opens the same play
        // screen.
        Activity screen = PlayScreens.openScreen(AppHost.mainScreen("recorder@example.com", "recorder1234"), "/playModule/activity/MediaPlayActivity", data);
        // A one-element array lets the await lambda keep the view it found, since a lambda can
        // only capture effectively final locals.
        View[] help = new View[1];
        // The Help link must exist and also lie within the window, not merely be attached.
        assertTrue("no Help on the offline cover", AppHost.await(() -> (help[0] = PlayScreens.shown(screen.getWindow().getDecorView(),
                R.id.tv_offline_help)) != null && AppHost.onScreen(help[0])));
        TextView tip = (TextView) PlayScreens.shown(screen.getWindow().getDecorView(), R.id.tv_offline_tips);
        assertTrue("no offline tip", AppHost.onScreen(tip) && tip.getText().length() > 0);
        help[0].performClick();
        // Waits up to 5000 ms for the screen started from the play screen; the check below treats
        // null as no page opened.
        Activity page = AppHost.nextScreen(screen, 5000);
        assertTrue("Help did not open its page", page != null && page.getIntent().getStringExtra("url").contains("privacy_device_offline"));
    }

    @Test
    public void aSnapshotFromLiveViewLandsInTheSnapshotFolder() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        File folder = new File(MediaDirs.getSnapshotDir());
        // Counting first means JPEGs already in the folder cannot pass the check; only a new file
        // can.
        int before = jpegs(folder);
        View bottomBar = video.getRootView().findViewById(R.id.bottom_tool_bar);
        PlayScreens.tapVideo(video);                              // a tap on the video shows the bars
        assertTrue("no bars", AppHost.await(bottomBar::isShown));
        bottomBar.findViewById(R.id.take_picture).performClick();
        // Strictly greater: one new JPEG, e.g. 3 before and 4 after, passes.
        assertTrue("no snapshot written", AppHost.await(() -> jpegs(folder) > before));
        // its thumbnail shows over the video and leaves the bars and the date button where they were
        View thumb = video.getRootView().findViewById(R.id.iv_thumb_img);
        assertTrue("no thumbnail", AppHost.await(thumb::isShown));
        // Each of the three views must still lie within the window after the thumbnail appears.
        for (int id : new int[]{R.id.vertical_tool_bar, R.id.bottom_tool_bar, R.id.tv_choose_date}) {
            assertTrue("pushed off the window by the thumbnail", AppHost.onScreen(video.getRootView().findViewById(id)));
        }
    }

    @Test
    public void aClipRecordedFromLiveViewLandsInTheVideoFolderAndPlays() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        File folder = new File(MediaDirs.getVideoDir());
        View record = video.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.record_video);
        record.performClick();
        // Recording is read per window, always the selected one.
        assertTrue("recording did not start", AppHost.await(() -> video.isRecording(video.getSelectedWinID())));
        Thread.sleep(1200);                                      // a second of video, past the double-tap guard
        record.performClick();
        File[] clip = new File[1];
        // Requires both a clip file and recording stopped, so the clip checked below is one whose
        // recording has ended.
        assertTrue("no clip written", AppHost.await(() -> {
            // listFiles gives null for a missing folder; the first .mp4 is taken, and the listing
            // check below expects exactly one.
            File[] clips = folder.listFiles((dir, name) -> name.endsWith(".mp4"));
            clip[0] = clips != null && clips.length > 0 ? clips[0] : null;
            return clip[0] != null && !video.isRecording(video.getSelectedWinID());
        }));
        // The third underscore-separated part of the name must be "L", e.g. "a_b_L_c.mp4" splits
        // into a, b, L, c.mp4.
        assertEquals("not named as a standard camera's clip", "L", clip[0].getName().split("_")[2]);
        // the clip is listed in Local files (the Me tab's entry) and plays from there, with the play button
        ARouter.getInstance().build("/app/activity/LocalFileActivity").navigation();
        // Local files is opened through ARouter and found as the next screen after the live
        // screen.
        Activity files = AppHost.nextScreen((Activity) video.getContext(), 5000);
        // Switches the list to videos, so the grid counts clips only.
        files.findViewById(R.id.settings_localfile_tagvideo).performClick();
        GridView[] videos = new GridView[1];
        assertTrue("the clip is not listed", AppHost.await(() -> {
            videos[0] = (GridView) PlayScreens.shown(files.getWindow().getDecorView(), R.id.grid);
            // Exactly one item: the clip just recorded.
            return videos[0] != null && videos[0].getAdapter() != null && videos[0].getAdapter().getCount() == 1;
        }));
        Thread.sleep(600);                                              // past the double-tap guard
        // Clicks position 0 with no item view and id 0, i.e. the first and only clip.
        videos[0].performItemClick(null, 0, 0);
        LCVideoView file = PlayScreens.playerOf(AppHost.nextScreen(files, 5000));
        View[] play = new View[1];
        // The file player waits for its play button before anything plays.
        assertTrue(AppHost.await(() -> (play[0] = PlayScreens.shown(file.getRootView(), R.id.play)) != null));
        play[0].performClick();
        assertTrue("the clip did not play", AppHost.await(() -> file.getPlayState(file.getSelectedWinID()) == PlayState.PLAYING));
    }

    @Test
    public void theTitlesShareItemOpensTheChannelsPublicLiveLink() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        // The video's context is the play screen, whose fragment manager holds the dialogs below.
        FragmentActivity screen = (FragmentActivity) video.getContext();
        ((CommonTitle) screen.findViewById(R.id.common_title)).getTextViewRight2().performClick();
        // No share yet: the hint to pick a valid period first, then the time picker (default 00:30).
        assertTrue("no hint", AppHost.await(() -> screen.getSupportFragmentManager().findFragmentByTag("mForegroundDialog") != null));
        ((AlertDialog) ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("mForegroundDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        DialogFragment[] time = new DialogFragment[1];
        // The picker's view must exist too, since its confirm button is looked up in it.
        assertTrue("no time picker", AppHost.await(() -> (time[0] = (DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("EndTimeSettingNoDaysDialog")) != null && time[0].getView() != null));
        // Confirms the picker's default of 00:30.
        time[0].getView().findViewById(R.id.confirm_btn).performClick();
        PopupWindow[] sheet = new PopupWindow[1];
        // The newest popup must be the share sheet and be showing.
        assertTrue("no share sheet", AppHost.await(() -> (sheet[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow()) instanceof LCSharePopupWindow && sheet[0].isShowing()));
        // The cloud must now hold a public live lasting 30 × 60 = 1800 seconds, the 00:30
        // confirmed above.
        assertEquals("the cloud has no public live of 30 min", 1800,
                ProviderFactory.getSaasProvider().getPublicLive("DEV0000000001", "0", 5000).getPublicExpire());
    }

    @Test
    public void aDragOnTheTimelineToARecordPlaysItAndBackToLiveResumesLive() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        // The window id is read once, so every check below looks at the same window.
        int win = video.getSelectedWinID();
        assertTrue(AppHost.await(() -> video.getPlayState(win) == PlayState.PLAYING));
        DateSeekBar bar = video.getRootView().findViewById(R.id.date_seek_bar);
        assertTrue("the day's records are not on the timeline", AppHost.await(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);          // the bar takes its zoom a moment after the records come
            // Both conditions are needed: the drag helper scales by the zoom, and a zoom of 1 or
            // less means the bar has not zoomed yet.
            return bar.getClipRectCounts() > 0 && bar.getCurScale() > 1;
        }));
        // 7 × 3600 + 30 × 60 + 15 = 27015 s, i.e. 07:30:15.
        drag(bar, 7 * 3600 + 30 * 60 + 15);                                   // into the stand-in's record of 07:30
        // The window's source must be a RecordItem with id 9001, and it must be playing.
        assertTrue("the record did not play", AppHost.await(() -> video.getPlayerSource(win) instanceof RecordItem
                && ((RecordItem) video.getPlayerSource(win)).getRecordId() == 9001 && video.getPlayState(win) == PlayState.PLAYING));
        video.getRootView().findViewById(R.id.horizontal_tool_bar).findViewById(R.id.back_to_live).performClick();
        // Back to live swaps the window's source back to a VideoStreamInfo.
        assertTrue("live did not resume", AppHost.await(() -> video.getPlayerSource(win) instanceof VideoStreamInfo
                && video.getPlayState(win) == PlayState.PLAYING));
    }

    @Test
    public void theDaysTwoCloudRecordsAreDrawnOnceEachOnTheTimeline() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        DateSeekBar bar = video.getRootView().findViewById(R.id.date_seek_bar);
        // Waits for the bar to draw the records first, so the exact count below is not read too
        // early.
        assertTrue("the day's records are not on the timeline", AppHost.await(() -> bar.getClipRectCounts() > 0));
        // Exactly 2, so a record drawn twice shows up as a higher count.
        assertEquals("the stand-in's two cloud records of the day, each once", 2, bar.getClipRectCounts());
    }

    @Test
    public void twoDaysPickedOneAfterTheOtherListTheirRecordsOnTheTimeline() throws Exception {
        LCVideoView video = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> video.getPlayState(video.getSelectedWinID()) == PlayState.PLAYING));
        DateSeekBar bar = video.getRootView().findViewById(R.id.date_seek_bar);
        assertTrue(AppHost.await(() -> bar.getClipRectCounts() > 0));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday first, then today, so today's records must replace yesterday's on the same
        // bar.
        for (Calendar day : new Calendar[]{yesterday, Calendar.getInstance()}) {
            pickDay((FragmentActivity) video.getContext(), day);
            Calendar shown = Calendar.getInstance();
            assertTrue("the picked day's records are not on the timeline", AppHost.await(() -> {
                shown.setTime(bar.getStartDate());
                // The bar's start day and the picked day must match by day of year, and the bar
                // must hold records.
                return shown.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR) && bar.getClipRectCounts() > 0;
            }));
        }
    }

    /** The date button, then a tap on that day in the picker it opens. */
    private static void pickDay(FragmentActivity screen, Calendar day) throws InterruptedException {
        // The date button puts the picker fragment into root_layout.
        screen.findViewById(R.id.tv_choose_date).performClick();
        LivePlaybackFragment[] picker = new LivePlaybackFragment[1];
        assertTrue("no day picker", AppHost.await(() -> (picker[0] = (LivePlaybackFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.root_layout)) != null && picker[0].isAdded() && picker[0].getView() != null));
        // The calendar is the first child of the fragment's root view.
        CalendarView days = (CalendarView) ((android.view.ViewGroup) picker[0].getView()).getChildAt(0);
        // the tap on a day, as the calendar reports it
        CalendarView.OnDateChangeListener tap = ReflectionHelpers.getField(ReflectionHelpers.getField(days, "mDelegate"), "mOnDateChangeListener");
        // Calendar.MONTH is zero-based, which is what onSelectedDayChange expects.
        tap.onSelectedDayChange(days, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /** A finger drags the timeline until that second of the day is under its mark. */
    private static void drag(DateSeekBar bar, long second) {
        // Pixels per second of the day are width × zoom / 86400. With width 1000, zoom 2, progress
        // 28815 and target 27015, dx = 1800 × 2000 / 86400 ≈ 41.7 px. A positive dx moves the
        // finger right, bringing an earlier second under the mark.
        float dx = (bar.getProgress() - second) * bar.getWidth() * bar.getCurScale() / 86400f;
        // With a negative dx the finger starts at −dx, so its end point from + dx is 0 and never
        // left of the bar.
        float from = Math.max(0, -dx);
        AppHost.drag(bar, from, from + dx, 10);
    }

    private static int jpegs(File folder) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".jpg"));
        // A missing folder lists as null and counts as 0 JPEGs.
        return files == null ? 0 : files.length;
    }
}
