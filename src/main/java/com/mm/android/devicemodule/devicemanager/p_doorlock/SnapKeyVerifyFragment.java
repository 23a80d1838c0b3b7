/*
 * Shows the identity-verification screen for a snap key request and, when a code is entered,
 * stores it in the request parameters given at creation and swaps in the waiting screen that sends
 * the request. Build it through newInstance, because onValidCodeInput reads those parameters back
 * from the arguments.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.view.View;

import com.mm.android.devicemodule.devicemanager.base.BaseValidCodeFragment;
import com.mm.android.devicemodule.devicemanager.contract.ValidCodeContract;
import com.mm.android.mobilecommon.entity.GenerateSnapKeyParam;

/**
 * Description:snap key 身份验证界面
 */
public class SnapKeyVerifyFragment<T extends ValidCodeContract.SnapKeyVerifyPresenter> extends BaseValidCodeFragment<T> {
    public static SnapKeyVerifyFragment newInstance(GenerateSnapKeyParam param){
        SnapKeyVerifyFragment fragment = new SnapKeyVerifyFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read back in onValidCodeInput and the one
        // SnapKeyWaitingFragment reads.
        bundle.putSerializable("SNAP_KEY_REQUEST_PARAM",param);
        fragment.setArguments(bundle);
        return  fragment;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        setTitle(R.string.device_manager_snap_key_identity_verify);
    }

    @Override
    public void onValidCodeInput(String verifyCode) {
        GenerateSnapKeyParam requestParam = (GenerateSnapKeyParam) getArguments().getSerializable("SNAP_KEY_REQUEST_PARAM");
        // Without the parameters in the arguments, the entered code is dropped and this screen
        // stays shown.
        if (null != requestParam) {
            requestParam.setValidCode(verifyCode);
            SnapKeyWaitingFragment waitingFragment = SnapKeyWaitingFragment.newInstance(requestParam);
            // The last two animations run when this transaction is popped. This screen is hidden,
            // and the waiting screen replaces the container content.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right,
                            R.anim.slide_out_left,
                            R.anim.slide_left_back_in,
                            R.anim.slide_right_back_out)
                    .hide(this)
                    .replace(R.id.comment,waitingFragment)
                    .commitAllowingStateLoss();
        }
    }
}
