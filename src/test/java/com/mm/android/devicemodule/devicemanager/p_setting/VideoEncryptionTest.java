/*
 * Drives a camera's video encryption setting end to end from the settings hub. The test switches
 * encryption on with a new password, resets that password with a code read from the account's
 * mail, and then switches encryption off with the new password. The static helpers openPage,
 * confirmLatestDialog and save are steps of that one test. Each helper polls the main looper
 * through AppHost until the screen or dialog it needs appears. Activity results are handed back
 * with receiveResult before the switch and the hub row are checked, and AppHost.endProcess then
 * clears the app statics for the next test.
 */
package com.mm.android.devicemodule.devicemanager.p_setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.base.widget.PasswordDialog;
import com.mm.android.devicemodule.devicemanager.DevicePages;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.EncryptionPasswordActivity;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.SetPasswordFragment;
import com.mm.android.devicemodule.devicemanager.p_videoencryption.VideoEncryptionActivity;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.devicemodule.devicemanager.views.ValidEditTextView;
import com.mm.android.easy4ip.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the custom stream password (video encryption) of a cloud camera, from its settings hub. */
@RunWith(RobolectricTestRunner.class)
public class VideoEncryptionTest {

    /**
     * Runs after the test so the routes, database helper, preferences and cloud data it changed do
     * not carry into the next test in the same JVM.
     */
    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    /** Taps the encryption row of the hub; returns the encryption page. */
    static Activity openPage(DeviceSettingFragment2 hub) throws Exception {
        Hub.tap(Hub.row(hub, R.id.viewstub_video_encryption));
        // Waits up to 3 seconds for the activity the tap starts. nextScreen gives null when none
        // starts, and the instanceof check fails on that null.
        Activity page = AppHost.nextScreen(hub.getActivity(), 3000);
        assertTrue("encryption page not opened", page instanceof VideoEncryptionActivity);
        return page;
    }

    /**
     * Polls with AppHost.await, which idles the main looper between checks, until the latest
     * dialog exists and is showing, then presses its positive button.
     */
    static void confirmLatestDialog() throws InterruptedException {
        AppHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types the password on the password page and saves it. */
    static void save(Activity set, String password) throws InterruptedException {
        ((EditText) set.findViewById(R.id.input_psw_et)).setText(password);
        ((SetPasswordFragment) ((FragmentActivity) set).getSupportFragmentManager().findFragmentById(R.id.comment)).onTitleClick(2);
        // Saving finishes the password activity. await answers false once its rounds run out, so a
        // save that never completes fails here instead of waiting forever.
        assertTrue("password not saved", AppHost.await(set::isFinishing));
    }

    @Test
    public void streamPasswordIsSetResetByACodeThenRemovedWithTheNewOne() throws Exception {
        Activity main = DevicePages.signedIn();
        DeviceSettingFragment2 hub = Hub.open(main);
        BasePresenter row = hub.getSettingItem(R.id.viewstub_video_encryption);
        // Before encryption is switched on, the hub row's state holds the not-open string.
        assertEquals(hub.getString(R.string.device_manager_not_open), row.getState().value.get());
        Activity page = openPage(hub);
        CommonItem encryption = page.findViewById(R.id.video_encryption_switch);
        assertTrue(!encryption.isSwitchSelected());

        // On: the risk tip is confirmed and a password saved on the password page.
        DevicePages.switchOf(encryption).performClick();
        // The test confirms the tip dialog before it looks for the password page.
        confirmLatestDialog();
        Activity set = AppHost.nextScreen(page, 3000);
        assertTrue("password page not opened", set instanceof EncryptionPasswordActivity);
        save(set, "Porch2026key");
        // Robolectric does not pass a finished activity's result back to its caller, so the
        // password page's result code is delivered to the encryption page here. Only after that is
        // the switch expected on.
        Shadows.shadowOf(page).receiveResult(set.getIntent(), Shadows.shadowOf(set).getResultCode(), null);
        assertTrue(encryption.isSwitchSelected());
        page.finish();
        // Closes the encryption page and gives the hub a cancelled result, after which the row
        // must read the open string.
        Shadows.shadowOf(hub.getActivity()).receiveResult(page.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("the hub does not show encryption on", hub.getString(R.string.device_manager_open), row.getState().value.get());

        // Forgotten: reset with a code sent to the account's e-mail, then a new password saved.
        Activity again = openPage(hub);
        CommonItem encryptionAgain = again.findViewById(R.id.video_encryption_switch);
        assertTrue("encryption not shown on when reopened", encryptionAgain.isSwitchSelected());
        again.findViewById(R.id.video_encryption_forgot_pwd).performClick();
        Activity reset = AppHost.nextScreen(again, 3000);
        ValidEditTextView code = reset.findViewById(R.id.et_valid_code);
        // The second child of the code field is its send button. The button turning disabled is
        // taken as the sign that a code was requested.
        code.getChildAt(1).performClick();
        assertTrue("no code sent", AppHost.await(() -> !code.getChildAt(1).isEnabled()));
        ((EditText) code.getChildAt(0)).setText(AppHost.mailedCode("demo@example.com"));
        reset.findViewById(R.id.submit_button).performClick();
        // Advances the main looper by 200 ms so the submitted code's answer is handled before the
        // wait for the set-password fragment.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        FragmentManager resetFm = ((FragmentActivity) reset).getSupportFragmentManager();
        assertTrue("code not taken", AppHost.await(() -> resetFm.findFragmentById(R.id.comment) instanceof SetPasswordFragment));
        // The same save helper works here because the reset screen also shows SetPasswordFragment
        // in R.id.comment.
        save(reset, "Reset2026key");

        // Off: asks for the current password; the forgotten one is refused, the new one removes it.
        DevicePages.switchOf(encryptionAgain).performClick();
        FragmentManager fm = ((FragmentActivity) again).getSupportFragmentManager();
        // Switching off opens a PasswordDialog that is added with its class name as the tag.
        assertTrue("no password asked", AppHost.await(() -> fm.findFragmentByTag(PasswordDialog.class.getName()) != null));
        Fragment ask = fm.findFragmentByTag(PasswordDialog.class.getName());
        EditText input = ask.getView().findViewById(R.id.et_input_psw);
        // The password from before the reset must now be refused: the error tip shows the
        // password-error string and the switch stays on.
        input.setText("Porch2026key");
        ask.getView().findViewById(R.id.tv_confirm).performClick();
        TextView error = ask.getView().findViewById(R.id.tv_error_tip);
        assertTrue("wrong password not refused", AppHost.await(() -> error.getText().toString()
                .equals(again.getString(R.string.device_manager_password_error))));
        assertTrue("switched off with a wrong password", encryptionAgain.isSwitchSelected());
        // The password saved through the reset is accepted, and the switch turns off.
        input.setText("Reset2026key");
        ask.getView().findViewById(R.id.tv_confirm).performClick();
        assertTrue("encryption not switched off", AppHost.await(() -> !encryptionAgain.isSwitchSelected()));
    }
}
