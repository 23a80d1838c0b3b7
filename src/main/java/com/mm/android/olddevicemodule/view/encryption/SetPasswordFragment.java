/*
 * Opens recording encryption for a device through the base form, sending the password as the
 * device's record crypt key. Result code 20000 stores custom mode and the password in the device
 * cache, sets the activity result to RESULT_OK and closes; any other code shows the open-failed
 * tip with that code.
 */
package com.mm.android.olddevicemodule.view.encryption;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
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

public class SetPasswordFragment extends BaseEncryptionPasswordFragment {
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
        // Back closes the activity directly, with no back-stack pop attempted.
        getActivity().finish();
    }

    @Override
    public void submitPassword() {
        showLoading(R.string.common_msg_wait, false);
        final String serial = getDeviceSerial();
        final String psw = getNewPassword();
        RxRunner.runOnIo(new BaseCallback<Integer>() {

            @Override
            public void onResult(Integer result) {
                dismissLoading();
                if (result == 20000) {
                    showTipResource(R.string.common_open_success);
                    // RESULT_OK is set before finishing so a caller that started this activity for
                    // a result sees success; the failure path leaves the result at its default.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } else {
                    showTipResourceAt(R.string.common_open_failed, result);

                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int ret = DeviceJsonUtility.getResultCode(Easy4IpComponentApi.instance().SetRecordCryptKey(serial, psw));
                if (ret == 20000) {
                    // As in ModifyPasswordFragment, the cache is written only on 20000 with a
                    // non-empty password.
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
