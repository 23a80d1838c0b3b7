package com.mm.android.messagemodule;

import android.app.Activity;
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

import static org.junit.Assert.assertEquals;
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
        return (BadgeView) adapter.getView(row, null, lv).findViewById(R.id.icon_badge_view).getTag();
    }

    @Test
    public void latestAlarmPerChannelUnreadBadgeMarkAllReadAndSwipeDelete() throws Exception {
        ListView lv = MessageScreens.messagesTab(AppHost.mainScreen()).getRefreshableView();
        AlarmMessageChannelAdapter adapter = (AlarmMessageChannelAdapter) ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        int row = MessageScreens.rowOf(adapter, "DEV0000000001");
        assertEquals(View.VISIBLE, badgeOf(adapter, lv, row).getVisibility());
        assertEquals("1", badgeOf(adapter, lv, row).getText().toString());

        EventBus.getDefault().post(new MessageEvent("event_message_clear_cache"));
        AppHost.await(() -> badgeOf(adapter, lv, MessageScreens.rowOf(adapter, "DEV0000000001")).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, badgeOf(adapter, lv, MessageScreens.rowOf(adapter, "DEV0000000001")).getVisibility());

        // swipe the gateway's channel row open and tap the delete action behind it
        assertTrue(MessageScreens.rowOf(adapter, "GW00000000001", "0") >= 0);
        ((SwipeLayout) adapter.getView(MessageScreens.rowOf(adapter, "GW00000000001", "0"), null, lv).findViewById(R.id.swipe)).getChildAt(0).performClick();
        assertTrue("the deleted channel is still listed", AppHost.await(() -> MessageScreens.rowOf(adapter, "GW00000000001", "0") < 0));
        MessageScreens.pull((PullToRefreshListView) lv.getParent());
        assertTrue(MessageScreens.rowOf(adapter, "DEV0000000001") >= 0);
        assertEquals("the cloud kept the channel's alarms", -1, MessageScreens.rowOf(adapter, "GW00000000001", "0"));
    }

    /** Taps the accessory's row on the Messages tab, waits for its alarms and taps the newest; returns what that opens. */
    private static Activity tapNewestAlarmOf(Activity main, ListView channels, String gateway, String accessory, long alarmId) throws Exception {
        AlarmMessageChannelAdapter tab = (AlarmMessageChannelAdapter) ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter();
        int row = MessageScreens.rowOf(tab, gateway, accessory);
        assertTrue("the accessory's alarm has no row", row >= 0);
        MessageScreens.forgetLastTap();
        channels.performItemClick(null, row + 2, 0);
        Activity screen = AppHost.nextScreen(main, 5000);
        ListView lv = ((PullToRefreshListView) MessageScreens.shownPage(screen).getView().findViewById(R.id.refresh_layout)).getRefreshableView();
        assertTrue("the accessory's alarms are not listed", MessageScreens.awaitLong(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
        assertEquals(alarmId, ((UniAlarmMessageInfo) MessageScreens.items(lv).getItem(0)).getId());
        MessageScreens.forgetLastTap();
        lv.performItemClick(null, 1, 0);
        assertEquals("the tap was not taken", UniMessageInfo.ReadType.Readed, ((UniAlarmMessageInfo) MessageScreens.items(lv).getItem(0)).getReadType());
        return AppHost.nextScreen(screen, 2000);
    }

    @Test
    public void anAccessorysAlarmHasItsRowThatOpensItsAlarmsAndALinkedOneItsDetail() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView channels = MessageScreens.messagesTab(main).getRefreshableView();
        AlarmMessageChannelAdapter tab = (AlarmMessageChannelAdapter) ((HeaderViewListAdapter) channels.getAdapter()).getWrappedAdapter();
        assertEquals("Front Door Sensor", ((TextView) tab.getView(MessageScreens.rowOf(tab, "GW00000000001", "AP0001"), null, channels)
                .findViewById(R.id.channel_name_tv)).getText().toString());
        Activity detail = tapNewestAlarmOf(main, channels, "GW00000000001", "AP0001", 5006L);
        assertEquals("the alarm with a linkage opens no detail", AlarmPeripheralMessageActivity.class, detail == null ? null : detail.getClass());
        assertEquals(5006L, ((UniAlarmMessageInfo) detail.getIntent().getSerializableExtra("MESSAGE_INFO")).getId());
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
        assertTrue(MessageScreens.awaitLong(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3));
        AlarmMessageAdapter adapter = (AlarmMessageAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        UniAlarmMessageInfo newest = adapter.getItem(0);
        Thread.sleep(600); // a tap within the double-click interval of the channel's tap is ignored
        lv.performItemClick(null, 1, 0);

        refresh.setRefreshing();
        assertTrue("the list did not reload", AppHost.await(() -> adapter.getCount() == 2 && adapter.getItem(0) != newest));
        assertEquals(5005L, adapter.getItem(0).getId());
        assertEquals(UniMessageInfo.ReadType.Readed, adapter.getItem(0).getReadType());

        Object listed = tab.getItem(MessageScreens.rowOf(tab, "DEV0000000001"));
        ((PullToRefreshListView) channels.getParent()).setRefreshing();
        assertTrue("the Messages tab did not reload", MessageScreens.awaitLong(() -> MessageScreens.rowOf(tab, "DEV0000000001") >= 0
                && tab.getItem(MessageScreens.rowOf(tab, "DEV0000000001")) != listed));
        assertEquals("the channel's unread badge came back", View.GONE, badgeOf(tab, channels, MessageScreens.rowOf(tab, "DEV0000000001")).getVisibility());
    }
}
