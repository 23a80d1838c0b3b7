/*
 * Opens the system message list from the Messages tab's header row and checks its first entry,
 * then taps it and expects DetailActivity to show that entry's title, text and time.
 */
package com.mm.android.messagemodule;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.easy4ip.AppHost;
import com.mm.android.messagemodule.ui.mvp.view.DetailActivity;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The system message list, opened from the Messages tab's header row, and a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void systemMessageListAndDetail() throws Exception {
        Activity main = AppHost.mainScreen();
        ListView lv = MessageScreens.openList(main, R.id.system_ll);
        // Adapter item 0 is the newest system message; items unwraps the header adapter to reach
        // it.
        assertEquals(9001L, ((UniMessageInfo) MessageScreens.items(lv).getItem(0)).getId());
        // The row shows the time with a two-digit year, while the detail below shows the same time
        // with a four-digit one.
        assertEquals("26/12/01 09:00:00", ((TextView) MessageScreens.items(lv).getView(0, null, lv)
                .findViewById(R.id.system_msg_time_tv)).getText().toString());
        // Position 1 is adapter item 0, after the header.
        lv.performItemClick(null, 1, 0);
        // The list's context is its activity, from which the detail is started.
        Activity detail = AppHost.nextScreen((Activity) lv.getContext(), 3000);
        assertEquals(DetailActivity.class, detail == null ? null : detail.getClass());
        assertTrue("the message's text is not shown", AppHost.await(() -> detail.findViewById(R.id.tv_content) != null
                && "Welcome to the cloud service.".equals(((TextView) detail.findViewById(R.id.tv_content)).getText().toString())));
        assertEquals("Welcome", ((TextView) detail.findViewById(R.id.tv_content_title)).getText().toString());
        assertEquals("2026/12/01 09:00:00", ((TextView) detail.findViewById(R.id.tv_content_time)).getText().toString());
    }
}
