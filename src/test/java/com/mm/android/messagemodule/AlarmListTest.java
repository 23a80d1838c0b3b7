/*
 * Opens the camera channel's alarm list through MessageScreens and checks it row by row. The first
 * test finds two alarms for today, taps the newest to mark it read and start its playback with the
 * alarm attached, then deletes the older one and pulls to show the cloud dropped it as well. The
 * second test enters edit mode, where Delete stays disabled until a touch on a row selects that
 * alarm.
 */
package com.mm.android.messagemodule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.messagemodule.ui.adapter.AlarmMessageAdapter;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageListFragment;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A channel's alarm list, opened by tapping the channel on the Messages tab. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void todaysAlarmsMarkReadOpenPlaybackAndDelete() throws Exception {
        Activity screen = MessageScreens.openChannel();
        assertEquals(AlarmMessageActivity.class, screen == null ? null : screen.getClass());
        PullToRefreshListView refresh = MessageScreens.shownPage(screen).getView().findViewById(R.id.refresh_layout);
        ListView lv = refresh.getRefreshableView();
        // A count of 3 is the two alarms plus the list's header view, which the wrapping header
        // adapter counts.
        MessageScreens.awaitLong(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        AlarmMessageAdapter adapter = (AlarmMessageAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        assertEquals("today's alarms of the channel", 2, adapter.getCount());
        UniAlarmMessageInfo newest = adapter.getItem(0);
        assertEquals(5005L, newest.getId());

        Thread.sleep(600); // a tap within the double-click interval of the channel's tap is ignored
        assertTrue("the alarm list is not on screen", AppHost.onScreen(lv));
        // List position 1 is the first alarm, as the header holds position 0.
        lv.performItemClick(null, 1, 0);
        assertEquals(UniMessageInfo.ReadType.Readed, newest.getReadType());
        Intent[] play = new Intent[1];           // the tap opens the alarm's playback
        assertTrue("the playback did not open", MessageScreens.awaitLong(() -> {
            // Every started intent is drained from the application's shadow; the last one naming
            // MediaPlayActivity is kept, whatever else was started.
            for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                play[0] = i.getComponent().getClassName().endsWith(".MediaPlayActivity") ? i : play[0];
            }
            return play[0] != null;
        }));
        // The playback intent carries the tapped alarm itself under MESSAGE_INFO.
        assertEquals(5005L, ((UniAlarmMessageInfo) play[0].getSerializableExtra("MESSAGE_INFO")).getId());

        // swipe the older alarm open and tap delete behind it
        ((SwipeLayout) adapter.getView(1, null, lv).findViewById(R.id.swipe)).getChildAt(0).performClick();
        assertTrue(AppHost.await(() -> adapter.getCount() == 1));
        // The pull reloads from the cloud, so a count of 1 afterwards shows the deletion was kept
        // there, not just in the adapter.
        MessageScreens.pull(refresh);
        assertEquals("the cloud kept the deleted alarm", 1, adapter.getCount());
        assertEquals(5005L, adapter.getItem(0).getId());
    }

    @Test
    public void editEntersEditModeOnADayWithAlarmsWhoseDayBeforeHasNoneAndATapSelectsARow() throws Exception {
        Activity screen = MessageScreens.openChannel();   // today: the camera's two alarms; yesterday: none
        ListView lv = ((PullToRefreshListView) MessageScreens.shownPage(screen).getView().findViewById(R.id.refresh_layout)).getRefreshableView();
        assertTrue("today's alarms are not listed", MessageScreens.awaitLong(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // a user reads the list a moment
        View edit = screen.findViewById(R.id.title_right_txt);
        assertTrue("Edit cannot be tapped", AppHost.onScreen(edit) && edit.isEnabled());
        edit.performClick();
        View delete = screen.findViewById(R.id.menu_delete_btn);
        assertTrue("no edit mode", AppHost.await(() -> AppHost.onScreen(delete)));
        assertFalse("Delete is enabled with nothing selected", delete.isEnabled());

        // a finger's tap on the older alarm's row (the list's header takes the first row)
        AlarmMessageAdapter adapter = (AlarmMessageAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // getChildAt counts only laid-out rows, so the list position is offset by the first
        // visible one; position 2 is adapter item 1.
        View row = lv.getChildAt(2 - lv.getFirstVisiblePosition());
        // The point is in the list's coordinates: half the row's width across, the row's middle
        // down.
        AppHost.tapAt(lv, row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("the tapped alarm's row did not enable Delete", delete.isEnabled());
        // Only the tapped alarm may be selected.
        assertEquals(Collections.singletonList(adapter.getItem(1)), adapter.getSelectedItems());
    }
}
