package com.mm.android.messagemodule;

import android.app.Activity;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The message centre, second tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    private static boolean lists(ListAdapter adapter, String deviceId) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof UniChannelLatestMessageInfo
                    && deviceId.equals(((UniChannelLatestMessageInfo) item).getDeviceId())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsTheLatestAlarmOfEachChannelFromTheCloud() throws Exception {
        Activity main = AppHost.mainScreen();
        // the device tab loads the account's devices first, as on the real start
        ((PullToRefreshListView) main.findViewById(com.mm.android.devicemodule.R.id.device_list)).setRefreshing();
        AppHost.await(() -> false);
        PullToRefreshListView list = main.findViewById(R.id.refresh_layout);
        list.setRefreshing();
        assertTrue("the camera's channel has no latest alarm row",
                AppHost.await(() -> lists(list.getRefreshableView().getAdapter(), "DEV0000000001")));
    }
}
