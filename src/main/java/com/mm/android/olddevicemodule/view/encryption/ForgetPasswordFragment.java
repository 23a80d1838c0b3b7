/*
 * Verifies the account's email by code before a new device password may be set: Send asks the
 * server to mail a code and starts a 60-second countdown on success, and Next checks the typed
 * code, pushing ModifyPasswordFragment with the same "devSN" once it passes. Views are looked up
 * in createView and wired in initViews from onActivityCreated, so the click and text listeners
 * exist only after both ran. Both server calls go through RxRunner with a 10000 timeout argument
 * and report to the two callback fields, which dismiss the loading dialog that onClick showed.
 * onDetach cancels any running countdown.
 */
package com.mm.android.olddevicemodule.view.encryption;


import com.mm.android.olddevicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.base.AbstractBaseFragment;
import com.mm.android.olddevicemodule.base.BaseCallback;
import com.mm.android.olddevicemodule.share.helper.RxRunner;
import com.mm.android.olddevicemodule.share.helper.VerifyCodeTimer;

import rx.Observable;
import rx.Subscriber;

public class ForgetPasswordFragment extends AbstractBaseFragment implements View.OnClickListener
        , CommonTitle.OnTitleClickListener {

    /**
     * Null until the first successful send; each later successful send replaces it with a new
     * timer.
     */
    private VerifyCodeTimer countDownTimer;
    private TextView countDownText;
    private ClearEditText codeInput;
    private Button nextButton;
    private TextView tipText;
    private int codeSendCount = 0;

    private String userEmail;
    private String deviceSerial;
    private CommonTitle title;

    /**
     * Success resets codeSendCount and starts a 60-second countdown; a false result, including one
     * left false by an exception in sendCode, shows the network tip.
     */
    private BaseCallback<Boolean> sendCodeCallback = new BaseCallback<Boolean>() {

        @Override
        public void onResult(Boolean isSuccess) {
            dismissLoading();
            if (isSuccess) {
                codeSendCount = 0;
                showTipResource(R.string.user_register_look_email);
                startCountDown(60);
            } else {
                showTipResource(R.string.user_register_network_unavailable);
            }
        }
    };

    /**
     * 1 is the value verifyCode keeps when no exception occurs; 23020, 23021 and 23022 show the
     * invalid-code tip; any other code is shown in the connect-failed tip.
     */
    private BaseCallback<Integer> verifyCodeCallback = new BaseCallback<Integer>() {

        @Override
        public void onResult(Integer code) {
            dismissLoading();
            if (code == 1) {
                showModifyPasswordFragment();
            } else if (code == 23020 || code == 23021 || code == 23022) {
                showTipResource(R.string.user_register_code_invalid);
            } else {
                showTipResourceAt(R.string.common_connect_failed, code);
            }
        }
    };

    public void startCountDown(int stopSecond) {
        // Seconds become milliseconds, so startCountDown(60) runs a 60000 ms timer ticking every
        // 1000 ms on countDownText.
        countDownTimer = new VerifyCodeTimer(getActivity(), countDownText, stopSecond * 1000, 1000);
        countDownTimer.start();
    }

    private void initViews() {

        title.initView(R.drawable.common_title_back, 0, R.string.common_forget_password);
        title.setOnTitleClickListener(this);

        // A missing bundle, an empty "devSN" or an empty account email returns early, leaving Send
        // and Next with no click listeners, so neither responds.
        Bundle args = getArguments();
        if (args != null) {
            deviceSerial = args.getString("devSN");
            if (TextUtils.isEmpty(deviceSerial)) {
                return;
            }
        } else {
            return;
        }
        userEmail = ProviderFactory.getAccountProvider().getUserEmail();
        if (TextUtils.isEmpty(userEmail)) {
            return;
        }
        // The tip shows the value returned by PasswordVerifier.maskEmail, not the raw address.
        String encryptedEmail = PasswordVerifier.maskEmail(userEmail);
        tipText.setText(getResources().getString(R.string.common_email_valid_code_send, encryptedEmail));
        countDownText.setText(R.string.common_send);
        countDownText.setTextColor(getResources().getColor(R.color.device_add_text_blue));
        countDownText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only while the code field holds at least one character.
                nextButton.setEnabled(s.toString().length() > 0);
            }
        });

    }


    private void showModifyPasswordFragment() {
        // Only "devSN" is forwarded to the next screen, not the other extras this fragment
        // received.
        Fragment fragment = new ModifyPasswordFragment();
        Bundle b = new Bundle();
        b.putString("devSN", deviceSerial);
        fragment.setArguments(b);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.add_device_fragment_in, R.anim.add_device_fragment_out);
        // Hiding instead of replacing keeps this fragment and its timer alive under the new
        // screen, so a back pop shows it again.
        transaction.hide(this);
        transaction.add(R.id.comment, fragment);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_encryption_code, container, false);
        title = (CommonTitle) view.findViewById(R.id.encryption_title);
        tipText = (TextView) view.findViewById(R.id.encryption_tip);
        countDownText = (TextView) view.findViewById(R.id.register_code_count_down);
        codeInput = (ClearEditText) view.findViewById(R.id.register_code);
        nextButton = (Button) view.findViewById(R.id.register_code_next);
        return view;
    }

    @Override
    public void onTitleClick(int id) {
        switch (id){
            case 0: // left button
                // The back button closes the whole activity rather than popping a fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initViews runs here because the views from createView exist by now and getActivity is
        // available for the resources and the provider call.
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register_code_count_down) {
            showLoading(R.string.common_msg_wait, false);
            sendCode(userEmail);
        } else if (v.getId() == R.id.register_code_next) {
            showLoading(R.string.common_msg_wait, false);
            // The code is sent as typed, without trimming.
            verifyCode(userEmail, codeInput.getText().toString());
        }
    }

    private void verifyCode(final String account, final String code) {
        RxRunner.runOnIo(verifyCodeCallback, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                UniAccountUniversalInfo info = new UniAccountUniversalInfo();
                info.setAccountType(UniAccountUniversalInfo.AccountType.Email);
                info.setUsage(UniAccountUniversalInfo.Usage.CloudStorage);
                info.setValideCode(code);
                info.setAccount(account);
                // verifyValidCode's return value is not used; 1 stands for success unless a
                // BusinessException replaces it with its errorCode.
                int result = 1;
                try {
                    ProviderFactory.getSaasProvider().verifyValidCode(info, 10000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    result = e.errorCode;
                }
                subscriber.onNext(result);
            }
        });
    }

    private void sendCode(final String account) {
        RxRunner.runOnIo(sendCodeCallback, new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                UniAccountUniversalInfo info = new UniAccountUniversalInfo();
                info.setAccountType(UniAccountUniversalInfo.AccountType.Email);
                info.setUsage(UniAccountUniversalInfo.Usage.CloudStorage);
                info.setAccount(account);
                // An exception leaves false, which the send callback treats as a network failure.
                boolean result = false;
                try {
                    result = ProviderFactory.getSaasProvider().sendValidCode(info, 10000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                subscriber.onNext(result);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops further ticks from updating countDownText after the fragment leaves its activity.
        if(null != countDownTimer) {
            countDownTimer.cancel();
        }
    }
}
