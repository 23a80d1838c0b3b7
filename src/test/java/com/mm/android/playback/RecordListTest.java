/*
 * Tests of the record list that live view's record button opens, driven the way a user would drive
 * it. Each test opens live view of a camera, waits until it plays, presses the record button, then
 * waits on the shown list until it holds records of the wanted tab before it taps, switches tabs,
 * pauses, seeks, deletes or downloads. Waits go through AppHost.await polling rather than fixed
 * sleeps, except where a tap guard needs time to pass. The app process is ended after every test
 * so that caches and the download store do not carry into the next test.
 */
package com.mm.android.playback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.VideoPlaybackAdapter;
import com.mm.android.playmodule.alarmrecord.ui.PullToRefreshStickyListHeadersGridView;
import com.mm.android.playmodule.ui.RecordProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The record list of a channel, opened from live view's record button; a tap plays the record back. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

    /**
     * Runs after every test, passing or failing, so that the next test starts a fresh app process.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    private static Activity openRecordList() throws Exception {
        // The default camera is the one the cloud and SD-card tests below expect records from.
        return openRecordList("DEV0000000001");
    }

    private static Activity openRecordList(String sn) throws Exception {
        // The record button sits on the live screen's bottom bar, so the live view must be playing
        // before it is pressed.
        LCVideoView live = PlayScreens.openLiveView(sn);
        // Until live view plays, the record button's click may not lead anywhere, so the test
        // waits for PLAYING first.
        assertTrue(AppHost.await(() -> live.getPlayState(live.getSelectedWinID()) == PlayState.PLAYING));
        live.getRootView().findViewById(R.id.bottom_tool_bar).findViewById(R.id.alarm_list).performClick();
        // Five seconds for the record list to start. A null result fails with the message on the
        // next line rather than with a null pointer later on.
        Activity records = AppHost.nextScreen((Activity) live.getContext(), 5000);
        assertNotNull("the record list did not open", records);
        return records;
    }

    /** The shown list once it holds records of that type. */
    private static GridView listed(Activity records, RecordInfo.RecordType type) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable of the method and
        // the grid it finds is needed after the wait.
        GridView[] grid = new GridView[1];
        assertTrue("no " + type + " records listed", AppHost.await(() -> {
            // The search goes through shown views only, because each tab keeps its own grid with
            // this id and only the current tab's grid is on screen.
            View list = PlayScreens.shown(records.getWindow().getDecorView(), R.id.pull_to_refresh_record_grid_view);
            grid[0] = list == null ? null : ((PullToRefreshStickyListHeadersGridView) list).getRefreshableView();
            // The check of the first record's type keeps the wait going until the new tab has
            // replaced the old tab's records. Without it, the previous tab's list could pass as
            // the new one right after a switch.
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0
                    && ((VideoPlaybackAdapter) grid[0].getAdapter()).getRecord(0).getType() == type;
        }));
        // Holds the grid found by the last poll, which is the one that passed the check.
        return grid[0];
    }

    private static Activity tapPlaysBack(Activity records, GridView grid, int position) throws Exception {
        // A tap on a grid that is not on screen would not stand for what a user can do, so the
        // test fails early here.
        assertTrue("the record list is not on the screen", AppHost.onScreen(grid));
        // The position is given as both the position and the id, since the grid's click handler
        // receives both.
        grid.performItemClick(null, position, position);
        Activity screen = AppHost.nextScreen(records, 5000);
        LCVideoView playback = PlayScreens.playerOf(screen);
        // Returns the playback screen only once its player plays, so that callers can press its
        // controls at once.
        assertTrue("the record did not play back", AppHost.await(() -> playback.getPlayState(playback.getSelectedWinID()) == PlayState.PLAYING));
        return screen;
    }

    @Test
    public void theDaysCloudRecordsListAndATapPlaysOneBack() throws Exception {
        // Checks that the cloud tab, the first tab shown, lists the day's two records and that a
        // tap on the first plays it back.
        Activity records = openRecordList();
        GridView grid = listed(records, RecordInfo.RecordType.PublicCloud);
        assertEquals("the stand-in's two cloud records of the day", 2, grid.getAdapter().getCount());
        tapPlaysBack(records, grid, 0);
    }

    @Test
    public void theCellularPromptOfARecordIsStillThereAfterAVisitToTheHomeScreen() throws Exception {
        Activity records = openRecordList();
        GridView grid = listed(records, RecordInfo.RecordType.PublicCloud);
        // Mobile data is made active only after the list has loaded, so that loading the list is
        // not affected and only the tap meets it.
        Shadows.shadowOf((ConnectivityManager) records.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));   // off Wi-Fi
        // The tap starts the playback screen, which asks before playing on mobile data instead of
        // playing straight away.
        grid.performItemClick(null, 0, 0);
        FragmentActivity screen = (FragmentActivity) AppHost.nextScreen(records, 5000);
        assertTrue("no cellular prompt", AppHost.await(() -> screen.getSupportFragmentManager().findFragmentByTag("MobileAlertDialog") != null));
        // The screen was started by the app and not built by the test, so its lifecycle controller
        // is read from the shadow's field to drive pause and resume.
        ActivityController<?> host = ReflectionHelpers.getField(Shadows.shadowOf(screen), "controller");
        host.pause().stop().restart().resume();                 // Home, and back to the app (asks again as it resumes)
        // Lets the resume's queued work run, including a second prompt request, before the test
        // checks how many prompts are shown.
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("MobileAlertDialog");
        // Fails if resuming removed the prompt, or left the fragment in place with its dialog no
        // longer showing.
        assertTrue("the prompt went away", prompt != null && prompt.getDialog().isShowing());
        ((AlertDialog) prompt.getDialog()).getListView().performItemClick(null, 1, 1);   // play this once
        // The player is looked up only after the choice, and playback must reach PLAYING from that
        // tap on the prompt.
        LCVideoView playback = PlayScreens.playerOf(screen);
        assertTrue("the record did not play back", AppHost.await(() -> playback.getPlayState(playback.getSelectedWinID()) == PlayState.PLAYING));
    }

    @Test
    public void theDeviceTabListsTheSdCardsRecordsAndATapPlaysOneBack() throws Exception {
        // The cloud list is waited for first, so the tab switch does not race the first tab's own
        // loading.
        Activity records = openRecordList();
        listed(records, RecordInfo.RecordType.PublicCloud);
        ((CommonSwitchTitle) records.findViewById(R.id.common_switch_title)).getTitleView(2).performClick();
        // Title index 2 is the SD-card tab here, and the wait ends only once SD-card records
        // replace the cloud ones.
        GridView grid = listed(records, RecordInfo.RecordType.DeviceLocal);
        // A counter in an array, since the lambda below must change it.
        int[] ticks = {0};
        // The condition becomes true on the 26th poll whatever the list holds, so this is only a
        // bounded pause. It gives a request for a further page time to arrive and show up in the
        // count. The result is ignored on purpose.
        AppHost.await(() -> ++ticks[0] > 25);   // a short page asks for no further page
        // Three records each listed once, checked after the pause, so a repeated page would show
        // up as a higher count.
        assertEquals("the stand-in's three SD-card records of the day, each once", 3, grid.getAdapter().getCount());
        tapPlaysBack(records, grid, 0);
    }

    /** A camera that tells people apart: the cloud list's "People only" opens its person records of the day, and only those. */
    @Test
    public void peopleOnlyListsTheDaysPersonRecords() throws Exception {
        // This camera's list offers a People only button, which the default camera's list is not
        // expected to show.
        Activity records = openRecordList("DEV0000000003");
        View[] people = new View[1];
        // The button is assigned inside the condition, so that the last successful poll leaves it
        // in the array.
        assertTrue("no People only button", AppHost.await(() -> (people[0] = PlayScreens.shown(records.getWindow().getDecorView(), R.id.human_record_query_btn)) != null));
        Thread.sleep(600);                                                  // past the double-tap guard
        // Once the double-tap guard has passed, this click opens the person query on a fragment of
        // its own, not on the cloud tab's grid.
        people[0].performClick();
        GridView[] grid = new GridView[1];
        assertTrue("no person records listed", AppHost.await(() -> {
            // The list is read from the fragment with that tag and not from the window, so the
            // cloud tab's grid, which has the same id, is not picked up.
            Fragment screen = ((FragmentActivity) records).getSupportFragmentManager().findFragmentByTag("BaseRecordQueryFragment");
            // Covers both a fragment not yet added and one whose view is not yet made; either way
            // the poll tries again.
            View list = screen == null || screen.getView() == null ? null : screen.getView().findViewById(R.id.pull_to_refresh_record_grid_view);
            grid[0] = list == null ? null : ((PullToRefreshStickyListHeadersGridView) list).getRefreshableView();
            return grid[0] != null && grid[0].getAdapter() != null && grid[0].getAdapter().getCount() > 0;
        }));
        // One record only shows that the list was filtered to people and not merely filled with
        // the day's records.
        assertEquals("the stand-in's one person record of the day", 1, grid[0].getAdapter().getCount());
        assertEquals(9005, ((VideoPlaybackAdapter) grid[0].getAdapter()).getRecord(0).getId());
    }

    /** Pause and resume with the play button, then a drag of the bar a third into the record: the player's time goes there. */
    private static RecordProgressBar pauseResumeAndSeek(Activity screen) throws Exception {
        // Used by both the cloud and the SD-card tests; it returns the bar so that callers can go
        // on measuring time from where the seek left it.
        LCVideoView video = PlayScreens.playerOf(screen);
        int win = video.getSelectedWinID();
        // The vertical tool bar is looked up among shown views, since the screen also holds a
        // landscape bar with controls of the same ids.
        View tools = PlayScreens.shown(screen.getWindow().getDecorView(), R.id.vertical_tool_bar);
        RecordProgressBar bar = tools.findViewById(R.id.time_progressbar);
        tools.findViewById(R.id.play).performClick();
        assertTrue("the pause button did not pause", AppHost.await(() -> video.getPlayState(win) == PlayState.PAUSE));
        // The bar counts seconds of play: the checks below expect one unit per second at normal
        // speed.
        int at = bar.getProgress();
        // Three seconds of virtual main-looper time pass, during which a paused player must not
        // move the bar.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("the paused player's time ran on", at, bar.getProgress());
        tools.findViewById(R.id.play).performClick();
        assertTrue("the play button did not resume", AppHost.await(() -> video.getPlayState(win) == PlayState.PLAYING));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Two seconds of play after resuming, so for example a progress of 7 at the pause becomes
        // 9.
        assertEquals("the resumed player's time", at + 2, bar.getProgress());

        // Worked example: a max of 60 gives a third of 20. The thumb sits near the current
        // progress, which is far below a third after only a few seconds of play.
        int third = bar.getMax() / 3;                                     // away from the thumb, which a touch would drag instead
        // Turns the progress into an x in the bar's own coordinates across its padded content
        // width. With padding of 10 on each side, a width of 320 and a max of 60, x = 10 + 300 ×
        // 20 / 60 = 110.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * (float) third / bar.getMax();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down, move and up all land on the same point, so the gesture is a tap on the track
            // and not a drag of the thumb.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
        }
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);                // past the bar's hold on the sought position
        // The player restarts from the sought third and then plays 4 seconds, so a max of 60 gives
        // 20 + 4 = 24.
        assertEquals("the player did not jump to the sought position", third + 4, bar.getProgress());
        return bar;
    }

    @Test
    public void aCloudRecordPausesResumesSeeksAndSpeedsUp() throws Exception {
        Activity records = openRecordList();
        // Plays the first cloud record, which the speed step below expects to be playing.
        Activity screen = tapPlaysBack(records, listed(records, RecordInfo.RecordType.PublicCloud), 0);
        RecordProgressBar bar = pauseResumeAndSeek(screen);
        LCVideoView video = PlayScreens.playerOf(screen);
        // Looked up among shown views, because the speed button also exists in the hidden bar.
        PlayScreens.shown(screen.getWindow().getDecorView(), R.id.iv_play_speed).performClick();
        // A single press takes the speed from normal straight to four.
        assertEquals("the speed button's next speed", 4, video.getPlaySpeed(video.getSelectedWinID()));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The seek leaves max / 3 + 4, and 2 seconds at four times speed add 8: a max of 60 gives
        // 20 + 4 + 8 = 32.
        assertEquals("the player's time at four times the speed", bar.getMax() / 3 + 4 + 2 * 4, bar.getProgress());
    }

    @Test
    public void anSdCardRecordPausesResumesAndSeeksAndOffersNoSpeed() throws Exception {
        Activity records = openRecordList();
        // The cloud tab must load before the SD-card tab is chosen, as in the SD-card list test.
        listed(records, RecordInfo.RecordType.PublicCloud);
        ((CommonSwitchTitle) records.findViewById(R.id.common_switch_title)).getTitleView(2).performClick();
        Activity screen = tapPlaysBack(records, listed(records, RecordInfo.RecordType.DeviceLocal), 0);
        // Checks the shown views only, so a speed button kept hidden in the layout does not fail
        // the test.
        assertNull("a speed button is shown, which a device record doesn't have", PlayScreens.shown(screen.getWindow().getDecorView(), R.id.iv_play_speed));
        pauseResumeAndSeek(screen);
    }

    @Test
    public void aCloudRecordSelectedInEditModeIsDeleted() throws Exception {
        // Edit mode is title index 3. In that mode a tap selects a record instead of playing it.
        Activity records = openRecordList();
        GridView grid = listed(records, RecordInfo.RecordType.PublicCloud);
        ((CommonSwitchTitle) records.findViewById(R.id.common_switch_title)).getTitleView(3).performClick();
        // Selects the first of the two cloud records. After the delete, one record must remain.
        grid.performItemClick(null, 0, 0);
        // The delete bar shows only while a record is selected, so it is looked up among shown
        // views after the tap.
        PlayScreens.shown(records.getWindow().getDecorView(), R.id.ll_video_record_delete).performClick();
        CommonDialog[] ask = new CommonDialog[1];
        // The confirmation may be a child of another fragment, so dialogOf searches the fragment
        // tree and the result is kept in the array.
        assertTrue("no delete confirmation", AppHost.await(() -> (ask[0] = dialogOf(((FragmentActivity) records).getSupportFragmentManager().getFragments())) != null));
        ((AlertDialog) ask[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The count drops from two to one only after the delete has gone through and the list has
        // reloaded.
        assertTrue("the record is still listed", AppHost.await(() -> grid.getAdapter().getCount() == 1));
        // The delete bar must hide again once nothing is selected any more.
        assertTrue("Delete stays for a deleted record", AppHost.await(() -> PlayScreens.shown(records.getWindow().getDecorView(), R.id.ll_video_record_delete) == null));
    }

    /** Two cloud records downloaded one after the other, each from its playback screen: both end finished in the Me tab's list. */
    @Test
    public void twoCloudRecordsDownloadedFromTheirPlaybackBothFinishInTheDownloadList() throws Exception {
        // Downloads two records in turn, each from its own playback screen, then checks the Me
        // tab's list on the app's next start.
        Activity records = openRecordList();
        GridView grid = listed(records, RecordInfo.RecordType.PublicCloud);
        for (int r = 0; r < 2; r++) {
            // The tap on the grid is guarded against quick repeats, and the second round comes
            // right after the first screen's clicks.
            Thread.sleep(600);                                              // past the double-tap guard
            // The grid stays from the first round, because the record list stays under each
            // playback screen.
            Activity playback = tapPlaysBack(records, grid, r);
            Thread.sleep(600);
            // The download button lives inside the screen's download progress bar view, in its
            // center-state part.
            playback.findViewById(R.id.download_progress_bar).findViewById(R.id.rl_center_state).performClick();
            int started = r + 1;
            // The store must hold one task after the first round and two after the second, so a
            // second click that adds nothing fails here.
            assertTrue("the download did not start", AppHost.await(() -> ProviderFactory.getDownloadDbProvider().getDownloadList().size() == started));
        }
        // the list reads the stored states, then hears of the downloads it saw running: one ending in between stays shown
        // running, so the list is opened once both have ended
        assertTrue("a download did not finish", AppHost.await(() -> ProviderFactory.getDownloadDbProvider().getDownloadList().stream().allMatch(d -> d.getState() == 1)));
        // the app's next start: the Me tab's download list
        Activity main = AppHost.nextScreen(AppHost.launch().get(), 10000);
        ((ViewPager) main.findViewById(com.mimo.android.aissmarthome.R.id.pager)).setCurrentItem(2);
        // Lets the pager's page change lay out the Me tab before its download entry is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_download_list).performClick();
        // Three seconds for the download manager screen to open from the Me tab.
        Activity downloads = AppHost.nextScreen(main, 3000);
        ListView list = ((PullToRefreshListView) downloads.findViewById(R.id.refresh_layout)).getRefreshableView();
        assertTrue("a finished download is not shown open in the list", AppHost.await(() -> {
            // Each poll first lets the list lay out, since its rows are views that exist only
            // after layout.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);          // a frame: the list lays out
            // Counts the shown rows whose button reads Open. Exactly two means both downloads are
            // shown finished and neither is missing or repeated.
            return IntStream.range(0, list.getChildCount()).mapToObj(i -> list.getChildAt(i).findViewById(R.id.btn_download_manager_listitem))
                    .filter(b -> b != null && ((Button) b).getText().toString().equals(downloads.getString(R.string.common_open))).count() == 2;
        }));
    }

    /**
     * Depth-first search of the fragment tree. A fragment that is a CommonDialog is returned
     * itself, and otherwise its child fragments are searched. The first dialog found wins, and an
     * empty tree gives null.
     */
    private static CommonDialog dialogOf(java.util.List<Fragment> fragments) {
        for (Fragment f : fragments) {
            CommonDialog d = f instanceof CommonDialog ? (CommonDialog) f : dialogOf(f.getChildFragmentManager().getFragments());
            if (d != null) {
                return d;
            }
        }
        return null;
    }
}
