/*
 * Runs the account flows end to end under Robolectric: register and forgot password with a mailed
 * code, nickname and e-mail changes, cancelling the account or one device, the register country
 * step, refusing a too simple password, and an empty cancel list for an account with only shared
 * devices. Shared static helpers carry most steps. step reads the fragment in the flow's
 * R.id.comment container, within retries AppHost.await, verify drives a whole register or
 * forgot-password flow, enterCode and refusedCode type codes derived from AppHost.mailedCode, and
 * confirm accepts a CommonDialog. Results of started activities are handed back by hand with
 * receiveResult.
 */
package com.mm.android.usermodule.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.DevicePages;
import com.mm.android.easy4ip.AppHost;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.login.UserLoginActivity;
import com.mm.android.usermodule.widget.ValidEditTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Register, forgot password and the account info screen, against the cloud stand-in (codes read from the mail it sends). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** The view of the fragment last shown in the screen's step container. */
    /** From the main screen: the Me tab's settings, account safety, cancel devices. */
    private static Activity cancelDevices(Activity main) throws Exception {
        ((ViewPager) main.findViewById(com.mimo.android.aissmarthome.R.id.pager)).setCurrentItem(2);
        // Index 2 of the main pager is the Me tab, as in meTabAs; idling lets the page switch take
        // effect before me_settings is clicked.
        ShadowLooper.idleMainLooper();
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_settings).performClick();
        Activity settings = AppHost.nextScreen(main, 20000);
        settings.findViewById(com.mimo.android.aissmarthome.R.id.account_safety).performClick();
        Activity safety = AppHost.nextScreen(settings, 20000);
        safety.findViewById(R.id.user_safety_cancel_devices).performClick();
        // Returns the safety screen itself: cancel devices opens as a step inside it, which
        // callers read with step.
        return safety;
    }

    /**
     * Idles the main looper so pending fragment transactions are committed, then asserts a
     * fragment sits in R.id.comment; an AssertionError from here therefore means no step is shown
     * yet.
     */
    static View step(Activity screen) throws InterruptedException {
        FragmentActivity a = (FragmentActivity) screen;
        ShadowLooper.idleMainLooper();
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.comment);
        assertNotNull("no step shown", f);
        return f.getView();
    }

    /** Waits up to 15 s for a step that goes to the cloud. */
    static boolean within(BooleanSupplier done) throws InterruptedException {
        // Calls AppHost.await at most four times, stopping at the first true; all the work is in
        // the loop condition. The final getAsBoolean reads the condition once more, so the answer
        // reflects its current state.
        for (int i = 0; i < 4 && !AppHost.await(done); i++) {
        }
        return done.getAsBoolean();
    }

    /** From the login screen the app opens at start: a register or forgot-password flow with e-mail and code. */
    static UserLoginActivity verify(int link, String account, String password) throws InterruptedException {
        AppHost.grantPermissions();
        // launch starts the app, and the login activity is the first screen it opens.
        UserLoginActivity login = (UserLoginActivity) AppHost.nextScreen(AppHost.launch().get(), 10000);
        login.findViewById(link).performClick();
        // The register or forgot request is peeked before nextScreen and kept, so the flow's
        // result can be delivered to login at the end.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(login).peekNextStartedActivityForResult();
        Activity flow = AppHost.nextScreen(login, 1000);
        if (link == R.id.user_login_register) {   // overseas: the country step first
            step(flow).findViewById(R.id.regiser_button).performClick();
        }
        View input = step(flow);
        if (link == R.id.user_login_register) {   // the service-policy box, ticked as a user must
            input.findViewById(R.id.protocol).performClick();
        }
        ((EditText) input.findViewById(R.id.account_username)).setText(account);
        ((EditText) input.findViewById(R.id.account_password)).setText(password);
        assertTrue("Next is disabled", input.findViewById(R.id.submit_button).isEnabled());
        input.findViewById(R.id.submit_button).performClick();
        // step throws an AssertionError while the container is empty; catching Throwable turns
        // that into false, so polling continues until the code step with et_valid_code appears.
        assertTrue("no code step", within(() -> {
            try {
                return step(flow).findViewById(R.id.et_valid_code) != null;
            } catch (Throwable e) {
                return false;
            }
        }));
        // A wrong code is tried first and must be answered with user_register_code_invalid; only
        // then is the mailed code entered.
        assertEquals(flow.getString(R.string.user_register_code_invalid), refusedCode(step(flow), account));
        enterCode(flow, account);
        assertTrue("the flow did not finish", within(flow::isFinishing));
        ShadowActivity shadow = Shadows.shadowOf(flow);
        // Delivering the flow's own result code and intent to login is what fills login's account
        // field, which registerWithEmailAndCodeThenLogIn checks.
        Shadows.shadowOf(login).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
        return login;
    }

    /**
     * Types only the password, relying on the account field filled from verify's result; success
     * is the login screen finishing, and a failure message carries user_login_error's text.
     */
    static void logIn(UserLoginActivity login, String password) throws InterruptedException {
        ((EditText) login.findViewById(R.id.user_login_password)).setText(password);
        login.findViewById(R.id.user_login_button).performClick();
        assertTrue("login failed: " + ((TextView) login.findViewById(R.id.user_login_error)).getText(),
                within(login::isFinishing));
    }

    @Test
    public void registerWithEmailAndCodeThenLogIn() throws Exception {
        UserLoginActivity login = verify(R.id.user_login_register, "new@example.com", "Newpass123");
        assertEquals("new@example.com", ((EditText) login.findViewById(R.id.user_login_account)).getText().toString());
        logIn(login, "Newpass123");
        // The provider's current user having the new address shows the session belongs to the new
        // account.
        assertEquals("new@example.com", ProviderFactory.getAccountProvider().getUserInfo().getEmail());
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        UserLoginActivity login = verify(R.id.user_login_forget, "reset@example.com", "Changed456");
        logIn(login, "Changed456");
    }

    @Test
    public void accountInfoShowsTheAccountAndANicknameChangeReachesTheCloud() throws Exception {
        // The account that mainScreen signs in with shows the nickname Demo, an example.com
        // address and the US country name, all checked below.
        Activity main = AppHost.mainScreen();
        ((ViewPager) main.findViewById(com.mimo.android.aissmarthome.R.id.pager)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_nick_name).performClick();
        Activity info = AppHost.nextScreen(main, 20000);
        assertEquals("Demo", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tv_email)).getText().toString().endsWith("@example.com"));
        assertEquals(CountryUtils.getCountryName("US"), ((TextView) info.findViewById(R.id.country_tv)).getText().toString());

        assertTrue(AppHost.onScreen(info.findViewById(R.id.nickname_layout)));
        info.findViewById(R.id.nickname_layout).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(info).peekNextStartedActivityForResult();
        Activity edit = AppHost.nextScreen(info, 1000);
        ((EditText) edit.findViewById(R.id.user_nickname_input)).setText("Demo Renamed");
        edit.findViewById(R.id.user_nickname_save).performClick();
        assertTrue(within(edit::isFinishing));
        // Hands the edit screen's result back to info, which updates nickname_tv from it.
        Shadows.shadowOf(info).receiveResult(request.intent, Shadows.shadowOf(edit).getResultCode(), Shadows.shadowOf(edit).getResultIntent());
        assertEquals("Demo Renamed", ((TextView) info.findViewById(R.id.nickname_tv)).getText().toString());

        Object[] fetched = new Object[1];
        // Fetches the user again through the provider, storing the handler's msg.obj, to show the
        // new nickname reached the cloud and not only the screen.
        ProviderFactory.getAccountProvider().fetchUserInfo(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                fetched[0] = msg.obj;
            }
        });
        assertTrue(within(() -> fetched[0] != null));
        assertEquals("Demo Renamed", ((UniUserInfo) fetched[0]).getNickName());
    }

    /** Logs in with a seed account and returns the main screen with the Me tab shown. */
    static Activity meTabAs(String account, String password) throws InterruptedException {
        AppHost.grantPermissions();
        // AppHost.login drives a login screen for the account; once it finishes, a fresh launch
        // opens the main screen for the logged-in account.
        assertTrue("login failed", within(AppHost.login(account, password)::isFinishing));
        Activity main = AppHost.nextScreen(AppHost.launch().get(), 10000);
        ((ViewPager) main.findViewById(com.mimo.android.aissmarthome.R.id.pager)).setCurrentItem(2);
        // Idles so the switch to pager index 2 takes effect before callers click the Me tab's
        // views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the positive button of the confirmation the screen shows. */
    public static void confirm(Activity screen) throws InterruptedException {
        FragmentActivity a = (FragmentActivity) screen;
        CommonDialog[] ask = new CommonDialog[1];
        // Keeps the last CommonDialog among the fragments, polling until one exists.
        within(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                ask[0] = f instanceof CommonDialog ? (CommonDialog) f : ask[0];
            }
            return ask[0] != null;
        });
        ((AlertDialog) ask[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the dialog fragment is no longer added, so the caller's next step does not
        // overlap its dismissal.
        within(() -> !ask[0].isAdded());
    }

    /** Types the code mailed to the account into the flow's code step and submits it. */
    static void enterCode(Activity flow, String account) throws InterruptedException {
        View code = step(flow);
        ((EditText) ((ValidEditTextView) code.findViewById(R.id.et_valid_code)).getChildAt(0)).setText(AppHost.mailedCode(account));
        code.findViewById(R.id.submit_button).performClick();
        // Returns once the flow finishes or another step's view replaces the code step; callers
        // assert the outcome themselves.
        within(() -> flow.isFinishing() || shown(flow) != code);
    }

    /** Types a code other than the one mailed to the account, submits it and answers the message shown under it. */
    static String refusedCode(View code, String account) throws InterruptedException {
        ((EditText) ((ValidEditTextView) code.findViewById(R.id.et_valid_code)).getChildAt(0))
                .setText(String.format("%06d", (Integer.parseInt(AppHost.mailedCode(account)) + 1) % 1000000));
        // The wrong code is the mailed one plus 1, kept to six digits: "123456" becomes "123457",
        // and "999999" becomes 1000000 % 1000000 = 0, printed by %06d as "000000".
        code.findViewById(R.id.submit_button).performClick();
        TextView error = code.findViewById(R.id.error_tip);
        // error_tip turning non-empty marks the refusal; its text is returned for callers to
        // compare.
        assertTrue("a wrong code was taken", within(() -> error.getText().length() > 0));
        return error.getText().toString();
    }

    /**
     * Unlike step, it neither idles the looper nor asserts, and it expects a fragment in
     * R.id.comment; callers compare its view with a saved one to see that the step changed.
     */
    static View shown(Activity screen) {
        return ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.comment).getView();
    }

    @Test
    public void changeTheEmailWithCodesForTheOldAndTheNewOne() throws Exception {
        Activity main = meTabAs("mover@example.com", "mover1234");
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_nick_name).performClick();
        Activity info = AppHost.nextScreen(main, 20000);
        info.findViewById(R.id.tv_bind_email).performClick();
        // Binding a new e-mail asks for confirmation first; the code flow opens only after it is
        // accepted.
        confirm(info);
        Activity flow = AppHost.nextScreen(info, 20000);
        enterCode(flow, "mover@example.com");              // the code sent to the old e-mail
        View input = step(flow);
        ((EditText) input.findViewById(R.id.account_username)).setText("moved@example.com");
        input.findViewById(R.id.submit_button).performClick();
        // Waits until the new-address input is replaced by the code step for the new e-mail.
        within(() -> shown(flow) != input);
        enterCode(flow, "moved@example.com");              // the code sent to the new e-mail
        assertTrue("the change did not finish", within(flow::isFinishing));
        // Logging in with the new address and the unchanged password shows the change reached the
        // cloud.
        assertTrue(within(AppHost.login("moved@example.com", "mover1234")::isFinishing));
    }

    @Test
    public void accountCancellationWithTheCodeRemovesTheAccount() throws Exception {
        Activity main = meTabAs("leaving@example.com", "leaving1234");
        main.findViewById(com.mimo.android.aissmarthome.R.id.me_settings).performClick();
        Activity settings = AppHost.nextScreen(main, 20000);
        settings.findViewById(com.mimo.android.aissmarthome.R.id.account_safety).performClick();
        Activity safety = AppHost.nextScreen(settings, 20000);
        safety.findViewById(R.id.user_safety_cancel_account).performClick();
        step(safety).findViewById(R.id.user_module_cancellation_apply).performClick();
        confirm(safety);
        Activity flow = AppHost.nextScreen(safety, 20000);
        enterCode(flow, "leaving@example.com");
        assertTrue("the cancellation did not finish", within(flow::isFinishing));
        // After cancellation the app shows a login screen, reached as the next screen from
        // settings.
        assertEquals(UserLoginActivity.class, AppHost.nextScreen(settings, 20000).getClass());
        UserLoginActivity again = AppHost.login("leaving@example.com", "leaving1234");
        TextView error = again.findViewById(R.id.user_login_error);
        // The cancelled account's login must show an error text instead of finishing.
        assertTrue("the cancelled account still logs in", within(() -> error.getText().length() > 0));
    }

    @Test
    public void cancellingADeviceWithTheCodeRemovesItFromTheAccount() throws Exception {
        Activity main = DevicePages.signedIn();
        Activity safety = cancelDevices(main);
        ListView devices = step(safety).findViewById(R.id.cancel_devices_lv);
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            // getView with a null convert view builds each row; the row whose list_item text is
            // Shed Camera is clicked to pick that device.
            TextView item = devices.getAdapter().getView(i, null, devices).findViewById(R.id.list_item);
            if ("Shed Camera".contentEquals(item.getText())) {
                item.performClick();
            }
        }
        // Picking a device replaces the step with a tip page; its offline confirmation is clicked
        // before Next.
        View tip = step(safety);
        tip.findViewById(R.id.confirm_device_offline_tv).performClick();
        tip.findViewById(R.id.user_module_cancel_devices_next).performClick();
        confirm(safety);
        Activity flow = AppHost.nextScreen(safety, 20000);
        assertNotNull("no code step", flow);
        // The refusal text is not compared here; the call still requires that a wrong code shows
        // an error before the right code is entered.
        refusedCode(step(flow), "demo@example.com");
        enterCode(flow, "demo@example.com");
        assertTrue("the cloud still binds the device", within(() -> {
            try {
                // Lists the account's devices with these query values as given; the wait passes
                // only once no entry is DEV0000000004.
                for (DHDeviceLite lite : ProviderFactory.getSaasProvider().getDeviceLiteList(-1, 100, "bindAndShare", "true", 5000)) {
                    if ("DEV0000000004".equals(lite.getDeviceId())) {
                        return false;
                    }
                }
                return true;
            } catch (BusinessException e) {
                // BooleanSupplier cannot throw a checked exception, so a BusinessException from
                // the query is rethrown as an AssertionError.
                throw new AssertionError(e);
            }
        }));
    }

    @Test
    public void registerCountryStepChangesTheCountry() throws Exception {
        AppHost.grantPermissions();
        UserLoginActivity login = (UserLoginActivity) AppHost.nextScreen(AppHost.launch().get(), 10000);
        login.findViewById(R.id.user_login_register).performClick();
        Activity flow = AppHost.nextScreen(login, 1000);
        View country = step(flow);
        // The country step's main button carries the register text before the country is changed.
        assertEquals(flow.getString(R.string.user_login_register), ((TextView) country.findViewById(R.id.regiser_button)).getText().toString());
        country.findViewById(R.id.country_button_layout).performClick();
        // Peeks the country picker request and keeps it to return the picker's result to the flow.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(flow).peekNextStartedActivityForResult();
        Activity pick = AppHost.nextScreen(flow, 3000);
        assertNotNull("the country list did not open", pick);
        ListView list = pick.findViewById(com.mimo.android.aissmarthome.R.id.country_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("France".equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
                list.performItemClick(null, i, i);
            }
        }
        pick.findViewById(com.mimo.android.aissmarthome.R.id.title_right).performClick();
        confirm(pick);
        assertTrue(within(pick::isFinishing));
        Shadows.shadowOf(flow).receiveResult(request.intent, Shadows.shadowOf(pick).getResultCode(), Shadows.shadowOf(pick).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The country view read before the picker opened is read again after idling, so the same
        // step fragment must now show France.
        assertEquals("France", ((TextView) country.findViewById(R.id.country_button)).getText().toString());
    }

    @Test
    public void registerRefusesAPasswordTooSimpleAndSendsNoCode() throws Exception {
        AppHost.grantPermissions();
        UserLoginActivity login = (UserLoginActivity) AppHost.nextScreen(AppHost.launch().get(), 10000);
        login.findViewById(R.id.user_login_register).performClick();
        Activity flow = AppHost.nextScreen(login, 1000);
        step(flow).findViewById(R.id.regiser_button).performClick();
        View input = step(flow);
        input.findViewById(R.id.protocol).performClick();
        ((EditText) input.findViewById(R.id.account_username)).setText("simple@example.com");
        ((EditText) input.findViewById(R.id.account_password)).setText("abc");             // too short: Next stays disabled
        assertFalse(input.findViewById(R.id.submit_button).isEnabled());
        ((EditText) input.findViewById(R.id.account_password)).setText("12345678");        // a run of digits
        assertTrue(input.findViewById(R.id.submit_button).isEnabled());
        // Counts toasts before Next so the wait notices the new one; the latest must be the
        // too-simple message.
        int toasts = ShadowToast.shownToastCount();
        input.findViewById(R.id.submit_button).performClick();
        within(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(flow.getString(R.string.user_register_or_forget_pwd_pwd_setted_too_simple), ShadowToast.getTextOfLatestToast());
        // The password field still being in the step shows the flow stayed on the input page.
        assertNotNull("went on to the code step", step(flow).findViewById(R.id.account_password));
    }

    @Test
    public void cancelDevicesShowsNoDevicesForAnAccountWithOnlySharedOnes() throws Exception {
        Activity main = AppHost.mainScreen("friend@example.com", "friend1234");
        ((PullToRefreshListView) main.findViewById(com.mm.android.devicemodule.R.id.device_list)).setRefreshing();
        // The refresh started above must put the shared devices in the device cache before cancel
        // devices opens, so the empty list below comes from their being shared rather than from an
        // empty cache.
        assertTrue("shared devices not cached", AppHost.await(() -> !ProviderFactory.getDeviceCacheManager().getDeviceList().isEmpty()));
        Activity safety = cancelDevices(main);
        View page = step(safety);
        // With only shared devices, the cancel list has no rows and the no-device icon is shown
        // instead.
        assertEquals(0, ((ListView) page.findViewById(R.id.cancel_devices_lv)).getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.cancel_deivce_no_device_icon).getVisibility());
    }
}
