package com.mm.android.messagemodule;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.messagemodule.ui.mvp.view.DetailActivity;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The personal and video message lists, opened from the Messages tab's header rows. */
@RunWith(RobolectricTestRunner.class)
public class PersonalVideoMessagesTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void personalMessageDetailAndVideoMessageDelete() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView personal = MessageScreens.openList(main, R.id.personal_push_ll);
        assertEquals(7001L, ((UniMessageInfo) MessageScreens.items(personal).getItem(0)).getId());
        personal.performItemClick(null, 1, 0);
        Activity detail = AppHost.nextScreen((Activity) personal.getContext(), 3000);
        assertEquals(DetailActivity.class, detail == null ? null : detail.getClass());
        assertEquals("Camera shared with you", ((TextView) detail.findViewById(R.id.tv_content_title)).getText().toString());

        ListView video = MessageScreens.openList(main, R.id.videomessage_ll);
        ListAdapter videos = MessageScreens.items(video);
        assertEquals(8001L, ((UniMessageInfo) videos.getItem(0)).getId());
        ((SwipeLayout) videos.getView(0, null, video).findViewById(R.id.swipe)).getChildAt(0).performClick();
        assertTrue("the deleted video message is still listed", AppHost.await(() -> videos.getCount() == 0));
        MessageScreens.pull((PullToRefreshListView) video.getParent());
        assertEquals("the cloud kept the video message", 0, videos.getCount());
    }
}
