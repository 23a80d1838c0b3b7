/*
 * Sets a device's recording encryption key from the base form, shown either first by
 * EncryptionPasswordActivity or pushed by ForgetPasswordFragment after code verification. Result
 * code 20000 stores custom mode and the password in the device cache, shows a success tip and
 * finishes the activity; other codes show the failure tip with the code.
 */
package com.mm.android.olddevicemodule.view.encryption;


import com.mm.android.olddevicemodule.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.olddevicemodule.base.BaseCallback;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.android.olddevicemodule.share.helper.RxRunner;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import rx.Observable;
import rx.Subscriber;

public class ModifyPasswordFragment extends BaseEncryptionPasswordFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public int getTitleResId() {
        return R.string.register_set_password;
    }

    @Override
    public void onBackClicked() {
        // More than one entry means this screen sits on top of the code screen, so popping returns
        // there; otherwise the activity is closed.
        if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getActivity().getSupportFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void submitPassword() {
        showLoading(R.string.common_msg_wait, false);
        // Serial and password are read before the background work and held in finals for the
        // anonymous classes.
        final String serial = getDeviceSerial();
        final String psw = getNewPassword();
        RxRunner.runOnIo(new BaseCallback<Integer>() {

            @Override
            public void onResult(Integer result) {
                dismissLoading();
                if (result == 20000) {
                    showTipResource(R.string.common_pwd_modify_success);
                    getActivity().finish();
                } else {
                    showTipResourceAt(R.string.common_pwd_mofify_failed, result);
                }

            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int ret = DeviceJsonUtility.getResultCode(Easy4IpComponentApi.instance().SetRecordCryptKey(serial, psw));
                // The cache changes only when the device call returns 20000 and the password is
                // non-empty; any other code leaves the cache as it was.
                if (ret == 20000) {
                    if (!TextUtils.isEmpty(psw)) {
                        ProviderFactory.getDeviceCacheManager().setEncryptMode(serial, DHDevice.EncryptMode.custom.name());
                        ProviderFactory.getDeviceCacheManager().setEncryptPassword(serial, psw);
                    }
                }
                subscriber.onNext(ret);
            }
        });
    }
}
