/*
 * Hosts the password pages of the video encryption flow. On first creation it reads the
 * "password_type" extra and chooses a page. SettingPassword and ModifyPassword open
 * SetPasswordFragment, and ForgetPassword opens ForgetPasswordFragment. The chosen fragment gets
 * all the intent extras as its arguments and is added to the back stack. The back key pops that
 * stack while more than one entry remains and otherwise finishes the activity.
 */
package com.mm.android.devicemodule.devicemanager.p_videoencryption;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class EncryptionPasswordActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_frame_layout);
        // Skipped when the activity is recreated, because the fragment manager restores the
        // fragment that was already added.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first fragment is itself on the back stack, so a count of 1 means only the first
            // page is showing. Popping it would leave the container empty, so the activity
            // finishes instead.
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    private void showInitialFragment() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        Fragment initialFragment = null;
        if (DeviceConstant.PasswordType.SettingPassword.name().equals(getIntent().getStringExtra("password_type"))
                || DeviceConstant.PasswordType.ModifyPassword.name().equals(getIntent().getStringExtra("password_type"))) {
            initialFragment = new SetPasswordFragment();
        } else if (DeviceConstant.PasswordType.ForgetPassword.name().equals(getIntent().getStringExtra("password_type"))) {
            initialFragment = new ForgetPasswordFragment();
        }
        // A missing or unknown password type adds no fragment and leaves the container empty.
        if (initialFragment != null) {
            initialFragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.comment, initialFragment);
            // Putting the first page on the back stack is what makes the count checks in onKeyDown
            // and SetPasswordFragment.handleBack work.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }
}
