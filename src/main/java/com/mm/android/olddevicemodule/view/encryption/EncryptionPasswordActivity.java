/*
 * Hosts one password screen chosen from boolean intent extras and turns the back key into either a
 * fragment pop or closing the activity. The chosen fragment receives all of the intent's extras as
 * its arguments.
 */
package com.mm.android.olddevicemodule.view.encryption;


import com.mm.android.olddevicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
public class EncryptionPasswordActivity extends BaseFragmentActivity {

    private void addPasswordFragment() {
        Intent intent = getIntent();
        if (null != intent) {
            Fragment pwdFragment = null;
            // Checked in the order set, forget, update, so the first true flag wins; with none
            // true no fragment is added and the container stays empty.
            boolean isSetPsw = intent.getBooleanExtra("IS_SETTING_PASSWORD", false);
            boolean isForget = intent.getBooleanExtra("IS_FORGET_PASSWORD", false);
            boolean isUpdatePsw = intent.getBooleanExtra("IS_UPDATE_PASSWORD", false);
            if (isSetPsw) {
                pwdFragment = new SetPasswordFragment();
            } else if (isForget) {
                pwdFragment = new ForgetPasswordFragment();
            } else if (isUpdatePsw) {
                pwdFragment = new ModifyPasswordFragment();
            }

            if(null != pwdFragment) {
                // Forwarding the extras is how the "devSN" value reaches the fragments that read
                // it.
                pwdFragment.setArguments(getIntent().getExtras());
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.comment, pwdFragment);
                // Putting the first screen on the back stack makes the entry count 1 while it is
                // shown alone, which onKeyDown relies on.
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_device_encryption);
        addPasswordFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            // Example: with only the first screen the count is 1, so back finishes the activity;
            // after ForgetPasswordFragment pushes ModifyPasswordFragment the count is 2, so back
            // pops to the code screen.
            if (fragmentManager.getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
