/*
 * Identity check step before obtaining an AP door lock snap key, built on the shared valid-code
 * fragment. newInstance stores the account and the device and AP ids as arguments. Once a code is
 * entered, showWaitingFragment passes them and the code to an ApSnapKeyWaitingFragment in obtain
 * mode, which replaces this fragment.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.devicemanager.base.BaseValidCodeFragment;
import com.mm.android.devicemodule.devicemanager.contract.ValidCodeContract.SnapKeyVerifyPresenter;

public class ApSnapKeyVerifyFragment<T extends SnapKeyVerifyPresenter> extends BaseValidCodeFragment<T> {

    /**
     * Instances must come from here, because showWaitingFragment reads all three values back from
     * the arguments.
     */
    public static ApSnapKeyVerifyFragment newInstance(String account, String deviceId, String apId) {
        ApSnapKeyVerifyFragment fragment = new ApSnapKeyVerifyFragment();

        Bundle arg = new Bundle();
        arg.putString("device_id", deviceId);
        arg.putString("ap_id", apId);
        arg.putString("SNAP_KEYS_OBTAIN_ACCOUNT", account);

        fragment.setArguments(arg);

        return fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        setTitle(R.string.device_manager_snap_key_identity_verify);
    }

    @Override
    public void showWaitingFragment(String validCode) {
        // Builds the waiting fragment in obtain mode, which sends this code and account with its
        // request.
        ApSnapKeyWaitingFragment waitingFragment = ApSnapKeyWaitingFragment.newObtainInstance(
                getArguments().getString("SNAP_KEYS_OBTAIN_ACCOUNT"),
                getArguments().getString("device_id"),
                getArguments().getString("ap_id"),
                validCode
        );

        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_left_back_in, R.anim.slide_right_back_out)
                .hide(this).replace(R.id.comment, waitingFragment).commitAllowingStateLoss();
    }
}
