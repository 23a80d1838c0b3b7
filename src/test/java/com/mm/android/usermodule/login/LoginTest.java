package com.mm.android.usermodule.login;

import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.usermodule.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in on the login screen against the cloud stand-in (seed account demo@example.com / demo1234). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static boolean await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    static UserLoginActivity login(String account, String password) throws InterruptedException {
        UserLoginActivity screen = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.user_login_account)).setText(account);
        ((EditText) screen.findViewById(R.id.user_login_password)).setText(password);
        screen.findViewById(R.id.user_login_button).performClick();
        return screen;
    }

    @Test
    public void rightPasswordLogsInAndSavesTheSession() throws Exception {
        UserLoginActivity screen = login("demo@example.com", "demo1234");
        assertTrue("login did not finish", await(screen::isFinishing));
        assertFalse(ProviderFactory.getAccountProvider().getUserToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() throws Exception {
        UserLoginActivity screen = login("demo@example.com", "wrong-password");
        TextView error = screen.findViewById(R.id.user_login_error);
        assertTrue("no error shown", await(() -> error.getText().length() > 0));
        assertFalse(screen.isFinishing());
    }
}
