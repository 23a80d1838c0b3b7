/*
 * Robolectric tests that drive the login screen through AppHost. A correct password must close the
 * screen and leave a non-empty user token. A wrong one must show the user-or-password error text
 * and keep the screen open. A third test logs in with two accounts in turn, logging out through
 * MeTabTest after each, then opens the history list, deletes the second entry and picks the
 * remaining one to fill the account field.
 */
package com.mm.android.usermodule.login;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.easy4ip.me.MeTabTest;
import com.mm.android.usermodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in on the login screen against the cloud stand-in (seed account demo@example.com / demo1234). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void endProcess() {
        // JUnit calls this after each test method, whether it passed or failed.
        AppHost.endProcess();
    }

    @Test
    public void rightPasswordLogsInAndSavesTheSession() throws Exception {
        UserLoginActivity screen = AppHost.login("demo@example.com", "demo1234");
        // Success is read from the login screen closing, not from any value the login call
        // returns.
        assertTrue("login did not finish", AppHost.await(screen::isFinishing));
        assertFalse(ProviderFactory.getAccountProvider().getUserToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheUserOrPasswordErrorAndStays() throws Exception {
        UserLoginActivity screen = AppHost.login("demo@example.com", "wrong-password");
        TextView error = screen.findViewById(R.id.user_login_error);
        // The error view is empty until the failed login is reported, so the test waits for text
        // before comparing it with the string resource.
        assertTrue("no error shown", AppHost.await(() -> error.getText().length() > 0));
        assertEquals(screen.getString(R.string.login_user_or_pwd_error), error.getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void accountsLoggedInBeforeAreListedToFillTheFieldOrBeForgotten() throws Exception {
        // Logs in as the first account, reaches the main screen and logs out; the cast relies on
        // logOut returning the login screen.
        UserLoginActivity login = (UserLoginActivity) MeTabTest.logOut(AppHost.mainScreen("demo@example.com", "demo1234"));
        ((EditText) login.findViewById(R.id.user_login_account)).setText("hub@example.com");
        ((EditText) login.findViewById(R.id.user_login_password)).setText("hub1234");
        login.findViewById(R.id.user_login_button).performClick();
        assertTrue("login did not finish", AppHost.await(login::isFinishing));
        // Takes the screen that follows the second login and logs out again, so both accounts
        // should now be in the history.
        login = (UserLoginActivity) MeTabTest.logOut(AppHost.nextScreen(login, 10000));

        login.findViewById(R.id.user_login_history).performClick();
        // Runs the queued main-looper tasks so the history list is filled before its rows are
        // counted.
        ShadowLooper.idleMainLooper();
        ListView list = login.findViewById(R.id.user_login_history_list);
        // One row per account logged in above, with the first account in row 0.
        assertEquals(2, list.getChildCount());
        TextView demo = list.getChildAt(0).findViewById(R.id.tv_account);
        assertEquals("demo@example.com", demo.getText().toString());
        assertTrue(AppHost.onScreen(demo) && AppHost.onScreen(list.getChildAt(1).findViewById(R.id.iv_delete)));
        // Deletes the second account's row; after the looper runs, only the first account should
        // remain.
        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getChildCount());
        assertEquals("demo@example.com", ((TextView) list.getChildAt(0).findViewById(R.id.tv_account)).getText().toString());
        // Picking the remaining entry must copy that account into the account field.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("demo@example.com", ((EditText) login.findViewById(R.id.user_login_account)).getText().toString());
    }
}
