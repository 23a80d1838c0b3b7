package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.usermodule.R;

/**
 * 账户安全: the entries to cancel devices (CancelDevicesFragment) and to cancel the account
 * (AccountCancellationFragment). Each opens in the R.id.comment container as the first back-stack
 * entry, as their back handling expects.
 */
@Route(path = "/UserModule/activity/AccountSafetyActivity")
public class AccountSafetyActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_account_safety_activity);
        findViewById(R.id.user_safety_cancel_devices).setOnClickListener(this);
        findViewById(R.id.user_safety_cancel_account).setOnClickListener(this);
        // The entries are hidden while a step is shown over them.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean stepShown = getSupportFragmentManager().getBackStackEntryCount() > 0;
                findViewById(R.id.user_safety_entries).setVisibility(stepShown ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.user_safety_cancel_devices) {
            showStep(CancelDevicesFragment.newInstance());
        } else if (id == R.id.user_safety_cancel_account) {
            showStep(AccountCancellationFragment.newInstance());
        }
    }

    private void showStep(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.comment, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
