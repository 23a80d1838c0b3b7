package com.mm.android.messagemodule;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageListFragment;
import com.mm.android.messagemodule.ui.mvp.view.CommonMessageListActivity;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message screens as the user reaches them from the main screen. */
final class MessageScreens {
    private MessageScreens() {
    }

    /**
     * A new process starts without the time of a last tap; the JVM's tests share it, and Robolectric's clock starts
     * again with each test, so a tap of a later test would count as a double tap of an earlier one.
     */
    static void forgetLastTap() {
        try {
            java.lang.reflect.Field last = com.mm.android.mobilecommon.utils.ViewUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** AppHost.await for up to 12 s (a loaded machine answers slower). */
    static boolean awaitLong(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3 && !done.getAsBoolean(); i++) {
            AppHost.await(done);
        }
        return AppHost.await(done);
    }

    static int rowOf(ListAdapter adapter, String deviceId) {
        return rowOf(adapter, deviceId, null);
    }

    /** The row of the device's channel or accessory childId (null: any of the device's rows), or -1. */
    static int rowOf(ListAdapter adapter, String deviceId, String childId) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof UniChannelLatestMessageInfo
                    && deviceId.equals(((UniChannelLatestMessageInfo) item).getDeviceId())
                    && (childId == null || childId.equals(((UniChannelLatestMessageInfo) item).getChildId()))) {
                return i;
            }
        }
        return -1;
    }

    /** The main screen's Messages tab with its channel list loaded (the device tab loads the devices first). */
    static PullToRefreshListView messagesTab(Activity main) throws InterruptedException {
        pull(main.findViewById(com.mm.android.devicemodule.R.id.device_list));
        PullToRefreshListView list = main.findViewById(R.id.refresh_layout);
        list.setRefreshing();
        assertTrue("the camera's channel has no latest alarm row",
                awaitLong(() -> rowOf(list.getRefreshableView().getAdapter(), "DEV0000000001") >= 0));
        return list;
    }

    /** Pulls the list down and waits for its refresh to end. */
    static void pull(PullToRefreshListView list) throws InterruptedException {
        list.setRefreshing();
        assertTrue("the pull did not end", awaitLong(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return !list.isRefreshing();
        }));
    }

    /** Taps the camera's channel on the Messages tab and returns its alarm list screen. */
    static Activity openChannel() throws InterruptedException {
        Activity main = AppHost.mainScreen();
        ListView tab = messagesTab(main).getRefreshableView();
        int row = rowOf(((HeaderViewListAdapter) tab.getAdapter()).getWrappedAdapter(), "DEV0000000001");
        tab.performItemClick(null, row + 2, 0);
        return AppHost.nextScreen(main, 5000);
    }

    /** The alarm list page the date strip shows. */
    static Fragment shownPage(Activity screen) {
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f instanceof AlarmMessageListFragment && f.getUserVisibleHint()) {
                return f;
            }
        }
        throw new AssertionError("no alarm list page is shown");
    }

    /** Taps a header row of the Messages tab; returns the list screen's loaded list. */
    static ListView openList(Activity main, int row) throws InterruptedException {
        while (Shadows.shadowOf(main.getApplication()).getNextStartedActivity() != null
                || Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // screens started earlier (by the start itself) are not this tap's
        }
        forgetLastTap();
        main.findViewById(row).performClick();
        Activity screen = AppHost.nextScreen(main, 5000);
        assertEquals(CommonMessageListActivity.class, screen == null ? null : screen.getClass());
        ListView lv = ((PullToRefreshListView) screen.findViewById(R.id.refresh_layout)).getRefreshableView();
        assertTrue("the list is empty", MessageScreens.awaitLong(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1));
        return lv;
    }

    static ListAdapter items(ListView lv) {
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }
}
