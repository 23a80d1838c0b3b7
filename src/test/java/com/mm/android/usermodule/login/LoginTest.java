package com.mm.android.usermodule.login;

import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.usermodule.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in on the login screen against the cloud stand-in (seed account demo@example.com / demo1234). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    @Test
    public void rightPasswordLogsInAndSavesTheSession() throws Exception {
        UserLoginActivity screen = AppHost.login("demo@example.com", "demo1234");
        assertTrue("login did not finish", AppHost.await(screen::isFinishing));
        assertFalse(ProviderFactory.getAccountProvider().getUserToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheUserOrPasswordErrorAndStays() throws Exception {
        UserLoginActivity screen = AppHost.login("demo@example.com", "wrong-password");
        TextView error = screen.findViewById(R.id.user_login_error);
        assertTrue("no error shown", AppHost.await(() -> error.getText().length() > 0));
        assertEquals(screen.getString(R.string.login_user_or_pwd_error), error.getText().toString());
        assertFalse(screen.isFinishing());
    }
}
