/*
 * Tests the Messages tab through the channel list that MessageScreens.messagesTab loads. One test
 * checks the camera channel's unread badge, clears it with an EventBus event, then swipes a
 * gateway channel open and deletes it, comparing drawn pixels to see whether the delete shows.
 * Another taps accessory rows and expects an alarm with a linkage to open its detail and one
 * without to open nothing. The last marks an alarm read and expects that state, and the channel's
 * hidden badge, to survive reloads; row indexes are looked up again after each reload because
 * reloads rebuild the list.
 */
package com.mm.android.messagemodule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.messagemodule.ui.adapter.AlarmMessageAdapter;
import com.mm.android.messagemodule.ui.adapter.AlarmMessageChannelAdapter;
import com.mm.android.messagemodule.ui.mvp.view.AlarmPeripheralMessageActivity;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.widget.BadgeView;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The message centre, second tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    private static BadgeView badgeOf(AlarmMessageChannelAdapter adapter, ListView lv, int row) {
        // A fresh row view is built from the adapter's current data; the badge is the object
        // tagged on its icon view, not a child in the layout.
        return (BadgeView) adapter.getView(row, null, lv).findViewById(R.id.icon_badge_view).getTag();
    }

    /** Whether drawing the row draws its delete: the row drawn as it is, against the row drawn with the delete hidden. */
    private static boolean drawsDelete(SwipeLayout row) {
        // Two bitmaps the size of the row: the first drawn with the delete child visible, the
        // second with it invisible. If they match pixel for pixel, nothing of the delete reaches
        // the screen.
        Bitmap[] drawn = new Bitmap[2];
        for (int i = 0; i < 2; i++) {
            row.getChildAt(0).setVisibility(i == 0 ? View.VISIBLE : View.INVISIBLE);
            drawn[i] = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(drawn[i]));
        }
        // The delete child is made visible again so the test can still click it afterwards.
        row.getChildAt(0).setVisibility(View.VISIBLE);
        return !drawn[0].sameAs(drawn[1]);
    }

    /** Drags the row left over half its width, as a finger would, and lets it settle. */
    private static void swipeLeft(SwipeLayout row) {
        // For a 400-pixel-wide row the drag runs from 390 to 195 across the row's vertical middle.
        float x = row.getWidth() - 10;
        AppHost.drag(row, x, x / 2, row.getHeight() / 2f);
        // Half a second of main-looper time lets the row settle open or closed.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)                            // real pixels: what a closed row shows
    public void latestAlarmPerChannelUnreadBadgeMarkAllReadAndSwipeDelete() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView lv = MessageScreens.messagesTab(main).getRefreshableView();
        AlarmMessageChannelAdapter adapter = (AlarmMessageChannelAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // rowOf gives an adapter index, used directly with the adapter's getView.
        int row = MessageScreens.rowOf(adapter, "DEV0000000001");
        assertEquals(View.VISIBLE, badgeOf(adapter, lv, row).getVisibility());
        assertEquals("1", badgeOf(adapter, lv, row).getText().toString());

        // The clear-cache event reaches the tab through the default EventBus and must hide the
        // camera channel's badge.
        EventBus.getDefault().post(new MessageEvent("event_message_clear_cache"));
        // The wait's result is not checked here; the next assertion requires the badge to be GONE.
        AppHost.await(() -> badgeOf(adapter, lv, MessageScreens.rowOf(adapter, "DEV0000000001")).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, badgeOf(adapter, lv, MessageScreens.rowOf(adapter, "DEV0000000001")).getVisibility());

        // swipe the gateway's channel row open and tap the delete action behind it
        assertTrue(MessageScreens.rowOf(adapter, "GW00000000001", "0") >= 0);
        // the tab, shown, reloads and closes its rows: the swipe comes after that
        ((ViewPager) main.findViewById(com.mimo.android.aissmarthome.R.id.pager)).setCurrentItem(1);
        MessageScreens.pull((PullToRefreshListView) lv.getParent());
        // The child index is the adapter row plus the header views, less the first visible
        // position, as getChildAt counts only laid-out rows.
        SwipeLayout swipe = lv.getChildAt(MessageScreens.rowOf(adapter, "GW00000000001", "0") + lv.getHeaderViewsCount()
                - lv.getFirstVisiblePosition()).findViewById(R.id.swipe);
        // A closed row must not draw its delete, so the later positive check means the swipe
        // uncovered it.
        assertFalse("a closed row shows its delete", drawsDelete(swipe));
        swipeLeft(swipe);
        assertTrue("the swiped row does not show its delete", swipe.isOpen() && drawsDelete(swipe));
        swipe.getChildAt(0).performClick();
        assertTrue("the deleted channel is still listed", AppHost.await(() -> MessageScreens.rowOf(adapter, "GW00000000001", "0") < 0));
        // After a reload from the cloud the camera channel is still listed and the gateway channel
        // is not.
        MessageScreens.pull((PullToRefreshListView) lv.getParent());
        assertTrue(MessageScreens.rowOf(adapter, "DEV0000000001") >= 0);
        assertEquals("the cloud kept the channel's alarms", -1, MessageScreens.rowOf(adapter, "GW00000000001", "0"));
    }

    /** Taps the accessory's row on the Messages tab, waits for its alarms and taps the newest; returns what that opens. */
    private static Activity tapNewestAlarmOf(Activity main, ListView channels, String gateway, String accessory, long alarmId) throws Exception {
        AlarmMessageChannelAdapter tab = (AlarmMessageChannelAdapter) ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter();
        // Rows are found by gateway and accessory id; position row + 2 is the offset
        // MessageScreens.openChannel also uses for this list.
        int row = MessageScreens.rowOf(tab, gateway, accessory);
        assertTrue("the accessory's alarm has no row", row >= 0);
        // The last tap time is shared by every test in the JVM; clearing it keeps this tap from
        // counting as a double tap of an earlier one.
        MessageScreens.forgetLastTap();
        channels.performItemClick(null, row + 2, 0);
        Activity screen = AppHost.nextScreen(main, 5000);
        ListView lv = ((PullToRefreshListView) MessageScreens.shownPage(screen).getView().findViewById(R.id.refresh_layout)).getRefreshableView();
        assertTrue("the accessory's alarms are not listed", MessageScreens.awaitLong(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
        assertEquals(alarmId, ((UniAlarmMessageInfo) MessageScreens.items(lv).getItem(0)).getId());
        MessageScreens.forgetLastTap();
        lv.performItemClick(null, 1, 0);
        assertEquals("the tap was not taken", UniMessageInfo.ReadType.Readed, ((UniAlarmMessageInfo) MessageScreens.items(lv).getItem(0)).getReadType());
        // The caller expects null here when the alarm opens no screen.
        return AppHost.nextScreen(screen, 2000);
    }

    @Test
    public void anAccessorysAlarmHasItsRowThatOpensItsAlarmsAndALinkedOneItsDetail() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView channels = MessageScreens.messagesTab(main).getRefreshableView();
        AlarmMessageChannelAdapter tab = (AlarmMessageChannelAdapter) ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter();
        // The accessory's row is named after the accessory, not its gateway.
        assertEquals("Front Door Sensor", ((TextView) tab.getView(MessageScreens.rowOf(tab, "GW00000000001", "AP0001"), null, channels)
                .findViewById(R.id.channel_name_tv)).getText().toString());
        Activity detail = tapNewestAlarmOf(main, channels, "GW00000000001", "AP0001", 5006L);
        assertEquals("the alarm with a linkage opens no detail", AlarmPeripheralMessageActivity.class, detail == null ? null : detail.getClass());
        assertEquals(5006L, ((UniAlarmMessageInfo) detail.getIntent().getSerializableExtra("MESSAGE_INFO")).getId());
        // An accessory of another device, whose newest alarm has no linkage, must open no screen.
        assertNull("an alarm without a linkage opened a screen", tapNewestAlarmOf(main, channels, "ARC0000000001", "AP0101", 5008L));
    }

    @Test
    public void anAlarmReadStaysReadAfterARefreshAndItsChannelsBadgeGoes() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView channels = MessageScreens.messagesTab(main).getRefreshableView();
        AlarmMessageChannelAdapter tab = (AlarmMessageChannelAdapter) ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter();
        channels.performItemClick(null, MessageScreens.rowOf(tab, "DEV0000000001") + 2, 0);
        Activity screen = AppHost.nextScreen(main, 5000);
        PullToRefreshListView refresh = MessageScreens.shownPage(screen).getView().findViewById(R.id.refresh_layout);
        ListView lv = refresh.getRefreshableView();
        // 3 is the header plus the camera's two alarms today.
        assertTrue(MessageScreens.awaitLong(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        AlarmMessageAdapter adapter = (AlarmMessageAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        // The item object is kept so that a reload shows up as a different object at index 0.
        UniAlarmMessageInfo newest = adapter.getItem(0);
        Thread.sleep(600); // a tap within the double-click interval of the channel's tap is ignored
        lv.performItemClick(null, 1, 0);

        // The refresh replaces the items, so the read state must come back from the reloaded data.
        refresh.setRefreshing();
        assertTrue("the list did not reload", AppHost.await(() -> adapter.getCount() == 2 && adapter.getItem(0) != newest));
        assertEquals(5005L, adapter.getItem(0).getId());
        assertEquals(UniMessageInfo.ReadType.Readed, adapter.getItem(0).getReadType());

        // The same identity check for the tab: its reload is seen once the camera's row holds a
        // different object.
        Object listed = tab.getItem(MessageScreens.rowOf(tab, "DEV0000000001"));
        ((PullToRefreshListView) channels.getParent()).setRefreshing();
        assertTrue("the Messages tab did not reload", MessageScreens.awaitLong(() -> MessageScreens.rowOf(tab, "DEV0000000001") >= 0
                && tab.getItem(MessageScreens.rowOf(tab, "DEV0000000001")) != listed));
        // The read alarm was the channel's unread one, so the badge must stay hidden after the
        // reload.
        assertEquals("the channel's unread badge came back", View.GONE, badgeOf(tab, channels, MessageScreens.rowOf(tab, "DEV0000000001")).getVisibility());
    }
}
