/*
 * Tests of the download manager reached from the Me tab. A download either starts from the record
 * list's edit mode or is put straight into the download store with a ready clip file or a failed
 * state. The tests then open the list and drive each row through its single button, whose text
 * shows the task's state: Retry, Cancel or Open. Every wait on a row goes through row and button,
 * which let the list lay out and read the first data row under the header views. Opening a row
 * plays its clip in a player screen, and deletes go through the row's swipe action or the player's
 * title.
 */
package com.mm.android.playmodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.download.DownloadEntity;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playback.PlayScreens;
import com.mm.android.playmodule.alarmrecord.ui.PullToRefreshStickyListHeadersGridView;
import com.mm.android.playmodule.downloadmanager.ui.DownloadManagerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A cloud record downloaded from the record list: the Me tab's download list shows it finished, plays it and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    /**
     * Ends the app process after each test, so that the download store and the video folder are
     * not seen by the next test.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void aCloudRecordDownloadedFromTheRecordListIsListedPlayedAndDeleted() throws Exception {
        // Opens live view and the record list as RecordListTest does, then waits for cloud records
        // before using edit mode.
        LCVideoView live = PlayScreens.openLiveView();
        assertTrue(AppHost.await(() -> live.getPlayState(live.getSelectedWinID()) == PlayState.PLAYING));
        live.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.alarm_list).performClick();
        Activity records = AppHost.nextScreen((Activity) live.getContext(), 5000);
        GridView[] grid = new GridView[1];
        assertTrue("no cloud records listed", AppHost.await(() -> {
            View list = PlayScreens.shown(records.getWindow().getDecorView(), R.id.pull_to_refresh_record_grid_view);
            grid[0] = list == null ? null : ((PullToRefreshStickyListHeadersGridView) list).getRefreshableView();
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0;
        }));
        ((CommonSwitchTitle) records.findViewById(R.id.common_switch_title)).getTitleView(3).performClick();   // edit mode
        grid[0].performItemClick(null, 0, 0);
        // The download bar shows only while a record is selected, so it is looked up among shown
        // views.
        PlayScreens.shown(records.getWindow().getDecorView(), R.id.ll_video_record_down_load).performClick();
        // the app stores the task and its progress on its worker threads: the download has finished in its store
        // before the app's next start (the list reads the store when it opens)
        assertTrue("the download did not finish", AppHost.await(() -> ProviderFactory.getDownloadDbProvider().getDownloadList()
                .stream().anyMatch(task -> task.getState() == 1)));

        // the app's next start: the Me tab's download list
        Activity main = AppHost.nextScreen(AppHost.launch().get(), 10000);
        ((ViewPager) main.findViewById(com.mimo.android.aissmarthome.R.id.pager)).setCurrentItem(2);
        // Lets the pager show the Me tab before its download entry is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_download_list).performClick();
        Activity downloads = AppHost.nextScreen(main, 3000);
        // The Me tab's download entry must open the download manager screen itself.
        assertTrue(downloads instanceof DownloadManagerActivity);
        ListView list = ((PullToRefreshListView) downloads.findViewById(R.id.refresh_layout)).getRefreshableView();
        Button[] open = new Button[1];
        // The row's button is kept from the last poll. The wait ends when it reads Open, the text
        // of a finished task.
        assertTrue("the download did not finish in the list", AppHost.await(() -> row(list) != null
                && (open[0] = row(list).findViewById(R.id.btn_download_manager_listitem)).getText().toString().equals(downloads.getString(R.string.common_open))));
        // Skips the list's header views to reach the first task, which is the only task in this
        // test.
        DownloadEntity done = (DownloadEntity) list.getItemAtPosition(list.getHeaderViewsCount());
        assertTrue("no clip file", new File(done.getFilePath()).length() > 0);
        // Searches the broadcasts sent from the application context for a media-scan request whose
        // data path equals the clip's path.
        assertTrue("the media scanner was not told of the clip", AppHost.await(() -> Shadows.shadowOf((Application) ProviderFactory.getAppProvider().getAppContext()
                .getApplicationContext()).getBroadcastIntents().stream().anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())
                        && i.getData() != null && done.getFilePath().equals(i.getData().getPath()))));

        // Opening a finished row starts a player screen, and that player needs its own play press.
        open[0].performClick();   // a finished row plays its clip
        LCVideoView player = PlayScreens.playerOf(AppHost.nextScreen(downloads, 5000));
        View[] play = new View[1];
        // Looked up under the player's root view among shown views, since the screen holds another
        // play button in its second bar.
        assertTrue(AppHost.await(() -> (play[0] = PlayScreens.shown(player.getRootView(), R.id.play)) != null));
        play[0].performClick();
        assertTrue("the clip did not play", AppHost.await(() -> player.getPlayState(player.getSelectedWinID()) == PlayState.PLAYING));

        ((ViewGroup) row(list).findViewById(R.id.swipe)).getChildAt(0).performClick();   // the row's delete
        // The list no longer lays out a data row once the task is gone.
        assertTrue("the download is still listed", AppHost.await(() -> row(list) == null));
        // Checks the store as well as the list, so a row merely hidden from view would fail here.
        assertEquals(0, ProviderFactory.getDownloadDbProvider().getDownloadList().size());
    }

    /**
     * A download left failed (as a stopped process leaves it in the database) is retried from the list: its row shows the
     * progress, cancel stops it (the row offers a retry), the retry finishes it in the video folder and the clip plays.
     */
    @Test
    public void aFailedDownloadRetriedShowsProgressPausesAndResumesToThePlayer() throws Exception {
        Activity main = AppHost.mainScreen();
        // The clip path sits in the app's video folder, where the retried download writes its
        // file.
        String clip = MediaDirs.getVideoDir() + "20261215120000000_DEV0000000001_C_60_C1212151200.mp4";
        Activity downloads = failedDownloadListed(main, "C1212151200", clip, 9001L);
        ListView list = ((PullToRefreshListView) downloads.findViewById(R.id.refresh_layout)).getRefreshableView();
        // The failed task's row button reads Retry once the list has loaded it from the store.
        assertTrue("no failed download listed", AppHost.await(() -> button(list, downloads, R.string.common_retry) != null));
        button(list, downloads, R.string.common_retry).performClick();
        // The test sets no Wi-Fi, so the retry asks about mobile data before it starts.
        assertTrue("no mobile-data prompt", AppHost.await(() -> shownDialog(downloads) != null));   // on mobile data the app asks first
        shownDialog(downloads).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Cancel shows on the row while the download runs, and the row's progress bar must have
        // moved above zero.
        assertTrue("no progress shown", AppHost.await(() -> button(list, downloads, R.string.common_cancel) != null
                && ((ProgressBar) row(list).findViewById(R.id.pbr_downloadmanager)).getProgress() > 0));
        // Cancel asks for a confirmation before it stops the task.
        button(list, downloads, R.string.common_cancel).performClick();   // pause: cancel, and confirm it
        assertTrue(AppHost.await(() -> shownDialog(downloads) != null));
        // In this confirmation, the negative button is the one that goes on with the cancel, as
        // the Retry check below shows.
        shownDialog(downloads).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue("the paused row offers no retry", AppHost.await(() -> button(list, downloads, R.string.common_retry) != null));
        Thread.sleep(1200);   // longer than a whole download: a stopped one does not finish
        // Processes whatever the worker threads posted during the sleep before the file is
        // checked.
        ShadowLooper.idleMainLooper();
        // The clip file must not exist yet, so a paused task has written nothing final.
        assertFalse("the paused download finished", new File(clip).exists());

        button(list, downloads, R.string.common_retry).performClick();   // resume
        // The wait ends once the row reads Open, meaning the resumed download finished.
        assertTrue("the resumed download did not finish", AppHost.await(() -> button(list, downloads, R.string.common_open) != null));
        assertTrue("no clip in the video folder", new File(clip).length() > 0);
        button(list, downloads, R.string.common_open).performClick();
        LCVideoView player = PlayScreens.playerOf(AppHost.nextScreen(downloads, 5000));
        View[] play = new View[1];
        assertTrue(AppHost.await(() -> (play[0] = PlayScreens.shown(player.getRootView(), R.id.play)) != null));
        play[0].performClick();
        assertTrue("the clip did not play", AppHost.await(() -> player.getPlayState(player.getSelectedWinID()) == PlayState.PLAYING));
    }

    /** Two clips downloaded: one opened from the list and deleted in its player leaves the other one listed. */
    @Test
    public void aClipDeletedFromItsPlayerLeavesTheOtherDownloadListed() throws Exception {
        Activity main = AppHost.mainScreen();
        String kept = MediaDirs.getVideoDir() + "20261215140000000_DEV0000000001_C_60_C1212151400.mp4";
        String deleted = MediaDirs.getVideoDir() + "20261215150000000_DEV0000000001_C_60_C1212151500.mp4";   // clips of their own
        // The folder may not exist in a fresh process, and the files below need it.
        new File(MediaDirs.getVideoDir()).mkdirs();
        // Each clip is 2048 zero bytes, matching the 2048 size and downloaded amount given to its
        // task.
        java.nio.file.Files.write(new File(kept).toPath(), new byte[2048]);
        java.nio.file.Files.write(new File(deleted).toPath(), new byte[2048]);
        ProviderFactory.getDownloadDbProvider().insertTasks(java.util.Arrays.asList(
                new DownloadEntity("C1212151400", "DEV0000000001", 0, kept, 9003L, "", "", 2048f, 2048f, 1f, "26/12/15 14:00:00", 1,
                        "CloudAll", 60f, "", kept.replace(".mp4", ".jpg"), "DEV0000000001", -1),
                new DownloadEntity("C1212151500", "DEV0000000001", 0, deleted, 9004L, "", "", 2048f, 2048f, 1f, "26/12/15 15:00:00", 1,
                        "CloudAll", 60f, "", deleted.replace(".mp4", ".jpg"), "DEV0000000001", -1)));   // the later one listed first
        ((ViewPager) main.findViewById(com.mimo.android.aissmarthome.R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_download_list).performClick();
        Activity downloads = AppHost.nextScreen(main, 3000);
        ListView list = ((PullToRefreshListView) downloads.findViewById(R.id.refresh_layout)).getRefreshableView();
        assertTrue("the two clips are not listed", AppHost.await(() -> button(list, downloads, R.string.common_open) != null
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2));
        // The first data row shows the 15:00 clip, the one this test deletes.
        assertEquals(deleted, ((DownloadEntity) list.getItemAtPosition(list.getHeaderViewsCount())).getFilePath());

        // Opens the first row, which is the clip to delete.
        button(list, downloads, R.string.common_open).performClick();   // the first row plays its clip
        Activity player = AppHost.nextScreen(downloads, 5000);
        Thread.sleep(1100);   // the title's buttons take no second tap within a second
        ((CommonTitle) player.findViewById(R.id.common_title)).getTextViewRight().performClick();   // delete
        assertTrue("no delete prompt", AppHost.await(() -> shownDialog(player) != null));
        shownDialog(player).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion and the screen's finish run before they are checked.
        ShadowLooper.idleMainLooper();
        // After the delete the player screen closes instead of staying on a clip that no longer
        // exists.
        assertTrue("the player stayed open", player.isFinishing());
        // Deleting in the player removes the clip file from the video folder.
        assertFalse(new File(deleted).exists());

        // One data row must remain, and it must be the kept clip, so a list that dropped the wrong
        // task fails here.
        assertTrue("the kept clip is not the one listed", AppHost.await(() -> row(list) != null
                && list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1
                && kept.equals(((DownloadEntity) list.getItemAtPosition(list.getHeaderViewsCount())).getFilePath())));
    }

    /** The first task's row button when it reads the given text. */
    private static Button button(ListView list, Activity screen, int text) {
        // Only the first data row is examined, which is enough for tests with one task or a known
        // first task.
        View row = row(list);
        Button button = row == null ? null : row.findViewById(R.id.btn_download_manager_listitem);
        // Returns null unless the text matches, so a wait on it goes on until the row reaches that
        // state.
        return button != null && button.getText().toString().equals(screen.getString(text)) ? button : null;
    }

    /** The dialog the screen shows. */
    private static AlertDialog shownDialog(Activity screen) {
        // Only the screen's top-level fragments are searched, unlike dialogOf in RecordListTest.
        // The first CommonDialog whose dialog exists and is showing is returned, or null.
        return ((FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null && ((CommonDialog) f).getDialog().isShowing())
                .map(f -> (AlertDialog) ((CommonDialog) f).getDialog()).findFirst().orElse(null);
    }

    /** The first task's row, once laid out. */
    /** The me tab's download list, with a download of cloud record RECORD into CLIP left failed (as a stopped process leaves it). */
    private static Activity failedDownloadListed(Activity main, String record, String clip, long id) throws Exception {
        // External storage is set to mounted with free space, so the app does not refuse the
        // retried download for lack of storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // with free storage
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        // The task names the record, the clip path and the id given by the caller, and starts with
        // nothing downloaded.
        ProviderFactory.getDownloadDbProvider().insertTasks(Collections.singletonList(new DownloadEntity(record, "DEV0000000001",
                0, clip, id, "", "", 204800f, 0f, 0f, "26/12/15 12:00:00", 3, "CloudAll", 60f, "", clip.replace(".mp4", ".jpg"), "DEV0000000001", -1)));
        ((ViewPager) main.findViewById(com.mimo.android.aissmarthome.R.id.pager)).setCurrentItem(2);
        // Lets the pager show the Me tab before its download entry is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_download_list).performClick();
        // The download list reads the store when it opens, so the inserted task is listed from the
        // start.
        return AppHost.nextScreen(main, 3000);
    }

    /**
     * Returns the view of the first task's row once laid out, or null when the list has no data
     * row or that row is not among the laid-out children.
     */
    private static View row(ListView list) {
        // Idles the main looper 20 ms, one frame, so the list has laid out its current rows before
        // they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));   // a frame: the list lays out
        int first = list.getHeaderViewsCount();   // the (empty) pull header may have scrolled off
        // Turns the adapter position into a child index. With one header and nothing scrolled, 1 -
        // 0 = 1. With the header scrolled off, the first visible position is 1 and the index is 0.
        int at = first - list.getFirstVisiblePosition();
        // Data rows exist only when the count without footers is above the header count. A
        // negative index means the first row has scrolled above the top.
        return list.getCount() - list.getFooterViewsCount() > first && at >= 0 && list.getChildCount() > at ? list.getChildAt(at) : null;
    }

    /** A finger's tap on a closed row's button reaches the button: a failed download's Retry asks first on mobile data. */
    @Test
    public void aFingersTapOnAFailedRowsRetryButtonRetriesIt() throws Exception {
        Activity main = AppHost.mainScreen();
        String clip = MediaDirs.getVideoDir() + "20261215120000000_DEV0000000001_C_60_C1212151200.mp4";
        Activity downloads = failedDownloadListed(main, "C1212151200", clip, 9001L);
        ListView list = ((PullToRefreshListView) downloads.findViewById(R.id.refresh_layout)).getRefreshableView();
        assertTrue("no failed download listed", AppHost.await(() -> button(list, downloads, R.string.common_retry) != null));
        Button retry = button(list, downloads, R.string.common_retry);
        // The tap below is sent by screen coordinates, so the button must actually be on screen.
        assertTrue("the row's retry is off screen", AppHost.onScreen(retry));
        int[] at = new int[2];
        int[] listAt = new int[2];
        retry.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        // The tap point is given in the list's coordinates. For example, a button at (600, 400) in
        // the window, the list at (0, 150) and a button of 120 by 48 give (660, 274). The touch
        // goes through the list and row rather than straight to the button.
        AppHost.tapAt(list, at[0] - listAt[0] + retry.getWidth() / 2f, at[1] - listAt[1] + retry.getHeight() / 2f);
        // A retry on mobile data asks first, so the prompt shows that the tap reached the button.
        assertTrue("the tap did not reach the row's retry", AppHost.await(() -> shownDialog(downloads) != null));
    }

    /**
     * A downloaded clip played from the list, left for the home screen and played again on return: the landscape bar's
     * play button shows it playing, as the portrait bar's does.
     */
    @Test
    public void aClipPlayingAgainAfterTheHomeScreenShowsPlayingInTheLandscapeBar() throws Exception {
        Activity main = AppHost.mainScreen();
        // Both networks are set by type as well as the active one, so that any check by network
        // type sees Wi-Fi connected and mobile data disconnected.
        ShadowConnectivityManager network = Shadows.shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setActiveNetworkInfo(wifi);   // the phone is on Wi-Fi, so the retry asks nothing
        String clip = MediaDirs.getVideoDir() + "20261215130000000_DEV0000000001_C_60_C1212151300.mp4";   // a clip of its own
        Activity downloads = failedDownloadListed(main, "C1212151300", clip, 9002L);
        ListView list = ((PullToRefreshListView) downloads.findViewById(R.id.refresh_layout)).getRefreshableView();
        assertTrue("no failed download listed", AppHost.await(() -> button(list, downloads, R.string.common_retry) != null));
        button(list, downloads, R.string.common_retry).performClick();
        assertTrue("the download did not finish", AppHost.await(() -> button(list, downloads, R.string.common_open) != null));
        button(list, downloads, R.string.common_open).performClick();
        Intent[] next = new Intent[1];
        // The open tap's intent is taken from the download screen's queue instead of letting the
        // app start the screen.
        assertTrue(AppHost.await(() -> (next[0] = Shadows.shadowOf(downloads).getNextStartedActivity()) != null));
        // The player screen is built from that intent by the test, so that the test holds its
        // controller and can drive its lifecycle below.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup();
        LCVideoView player = PlayScreens.playerOf(screen.get());
        // The window id is saved once and reused after the screen goes to the background and
        // returns.
        int win = player.getSelectedWinID();
        View[] play = new View[1];
        assertTrue(AppHost.await(() -> (play[0] = PlayScreens.shown(player.getRootView(), R.id.play)) != null));
        play[0].performClick();
        assertTrue("the clip did not play", AppHost.await(() -> player.getPlayState(win) == PlayState.PLAYING));

        // Pausing and stopping stand for a visit to the home screen, and the player must pause.
        screen.pause().stop();   // the home screen
        assertTrue(AppHost.await(() -> player.getPlayState(win) == PlayState.PAUSE));
        // Restart, start and resume stand for the return, after which the clip must play again by
        // itself.
        screen.restart().start().resume();   // back to the app
        assertTrue("the clip did not play again", AppHost.await(() -> player.getPlayState(win) == PlayState.PLAYING));
        // The portrait bar's play button, found before the visit, must again be selected while the
        // clip plays.
        assertTrue("the portrait bar does not show the clip playing", play[0].isSelected());
        // The landscape bar is read even though hidden, because its play button must follow the
        // player's state just as the portrait bar's does.
        assertTrue("the landscape bar does not show the clip playing", screen.get().findViewById(R.id.play_back_landscape_bottom_toolbar_layout)
                .findViewById(R.id.play).isSelected());
    }
}
