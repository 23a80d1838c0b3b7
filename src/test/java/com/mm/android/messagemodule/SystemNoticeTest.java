package com.mm.android.messagemodule;

import android.app.Activity;
import android.widget.TextView;

import com.mm.android.easy4ip.AppHost;
import com.mm.android.messagemodule.ui.mvp.view.DetailActivity;
import com.mm.android.messagemodule.ui.mvp.view.SystemPushDialogActivity;
import com.mm.android.usermodule.login.UserLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The system notice the cloud addresses to an account pops up when its main screen starts, once. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The pop-up notice a main screen starts, if any, within 5 s. */
    private static Activity popUpOf(Activity main) throws InterruptedException {
        for (long t = 0; t < 5000; t += 500) {
            Activity next = AppHost.nextScreen(main, 500);
            if (next instanceof SystemPushDialogActivity) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void systemNoticePopsUpOnceAndOpensTheMessage() throws Exception {
        AppHost.grantPermissions();
        AppHost.nextScreen(AppHost.launch().get(), 10000); // a new install's first launch: the login screen
        UserLoginActivity login = AppHost.login("notice@example.com", "notice1234");
        assertTrue("login failed", AppHost.await(login::isFinishing));
        Activity pop = popUpOf(AppHost.nextScreen(login, 10000));
        assertEquals(SystemPushDialogActivity.class, pop == null ? null : pop.getClass());
        assertEquals("Service notice", ((TextView) pop.findViewById(R.id.system_push_title)).getText().toString());
        pop.findViewById(R.id.system_push_content_ll).performClick();
        Activity detail = AppHost.nextScreen(pop, 3000);
        assertEquals(DetailActivity.class, detail == null ? null : detail.getClass());
        assertEquals("Service notice", ((TextView) detail.findViewById(R.id.tv_content_title)).getText().toString());
        // the next start with the saved session: the notice was shown already
        assertNull("the notice popped up again", popUpOf(AppHost.nextScreen(AppHost.launch().get(), 10000)));
    }
}
