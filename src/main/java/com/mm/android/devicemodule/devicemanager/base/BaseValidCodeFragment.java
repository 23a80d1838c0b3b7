/*
 * Base screen for entering a verification code, built from a code field, a submit button, tip
 * texts and an "other ways" link, and tied to a presenter through ValidCodeContract. onPrepare
 * installs a ValidCodePresenter, and initData hands the host activity's intent to it and turns on
 * the submit button only while the code is non-blank. Pressing submit hides the keyboard and then
 * asks the presenter to verify the entered code. The presenter answers through this class's view
 * methods, which set the tip text, start the countdown, show the error tip and control the
 * other-ways link. The title's back icon pops the back stack or finishes the activity.
 */
package com.mm.android.devicemodule.devicemanager.base;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemanager.contract.ValidCodeContract;
import com.mm.android.devicemodule.devicemanager.presenter.ValidCodePresenter;
import com.mm.android.devicemodule.devicemanager.views.ImageValidCodeDialogHelper;
import com.mm.android.devicemodule.devicemanager.views.ValidEditTextView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;

/**
 * onPrepare always stores a ValidCodePresenter under an unchecked cast to T, so T has to be a type
 * that ValidCodePresenter actually satisfies.
 */
public abstract class BaseValidCodeFragment<T extends ValidCodeContract.SnapKeyVerifyPresenter> extends PopWindowBaseFragment<T>
        implements View.OnClickListener,
        ValidCodeContract.ValidCodeViewContract,
        ValidEditTextView.OnValidCodeClickListener,
        CommonTitle.OnTitleClickListener {

    protected Button submitButton;

    protected ValidEditTextView validCodeEditText;

    protected CommonTitle titleBar;

    protected TextView tipView;
    protected TextView errorTipView;

    protected TextView otherWaysView;

    protected TextView validCodeTipView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_valid_code, container, false);
    }

    @Override
    protected void initView(View view) {
        validCodeTipView = (TextView) view.findViewById(R.id.valide_code_tip);
        validCodeEditText = (ValidEditTextView) view.findViewById(R.id.et_valid_code);
        submitButton = (Button) view.findViewById(R.id.submit_button);
        tipView = (TextView) view.findViewById(R.id.tip);
        errorTipView = (TextView) view.findViewById(R.id.error_tip);
        otherWaysView = (TextView) view.findViewById(R.id.other_ways);
        // Both views share this fragment as their listener, and onClick tells them apart by
        // comparing references.
        submitButton.setOnClickListener(this);
        otherWaysView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenter receives the activity's intent before any listener is attached. The
        // fragment must be attached here, or getActivity() returns null and this line throws.
        presenter.handleIntent(getActivity().getIntent());
        // Making this fragment the code field's listener routes its refresh and clear actions to
        // onRefreshValidCode and onClearValidCode.
        setValidCodeClickListener(this);
        // Submit is only enabled once a non-blank code has been entered
        validCodeEditText.addTextWatcher(new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                submitButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
    }

    public void clearValidCode() {
        validCodeEditText.clear();
    }

    public void addValidTextWatcher(TextWatcher textWatcher) {
        validCodeEditText.addTextWatcher(textWatcher);
    }

    public void setValidCodeClickListener(ValidEditTextView.OnValidCodeClickListener clickListener) {
        validCodeEditText.setValidCodeOnclickListener(clickListener);
    }

    @Override
    public void onRefreshValidCode() {
        presenter.refreshValidCode();
    }

    @Override
    public void onClearValidCode() {
        clearValidCode();
    }

    @Override
    public void onClose() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected View createContentView(View rootView) {
        // The returned title bar becomes the anchor that PopWindowBaseFragment uses to position
        // its progress popup.
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.setTitleIcons(R.drawable.mobile_common_title_back, 0, 0);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            // Id 0 is treated as back. With more than one back stack entry only the top fragment
            // is popped, and otherwise the whole activity finishes.
            case 0:
                if (getFragmentManager().getBackStackEntryCount() > 1){
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // The verify request is posted 100 ms later on the button's view. It runs on the UI
            // thread after hideKeyboard has returned, and reads the code as it stands at that
            // moment.
            hideKeyboard();
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                presenter.requestVerify(validCodeEditText.getValidCode());
                }
            }, 100);
        } else if (v == otherWaysView) {
            presenter.requestOtherWay();
        }
    }

    public void setTitle(int resId) {
        titleBar.setTitleCenter(resId);
    }

    public void setTipText(String tipText) {
        validCodeTipView.setText(tipText);
    }

    @Override
    public void showFormattedTip(int resId, String value) {
        // A null value leaves the current tip unchanged instead of formatting the string with
        // null.
        if (value != null) {
            setTipText(getResources().getString(resId, value));
        }
    }

    @Override
    public void showImageValidCode(String url) {
        ImageValidCodeDialogHelper.show(getActivity(), url);
    }

    @Override
    public void setOtherWaysEnabled(boolean enable) {
        otherWaysView.setEnabled(enable);
    }

    @Override
    public void setOtherWaysVisible(boolean visible) {
        otherWaysView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOtherWaysText(int resId) {
        otherWaysView.setText(getString(resId));
    }

    @Override
    public void setValidText(int resId) {
        validCodeEditText.setValidText(getString(resId));
    }

    @Override
    public void startCountDown() {
        validCodeEditText.onValidCodeSent();
    }

    @Override
    public void onValidCodeError(String usage) {
        // The usage argument is not read. Nothing in this class hides the error tip again once it
        // is shown.
        errorTipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoVerifyWay() {
        // Submit is disabled here, but the text watcher from initData turns it back on at the next
        // edit that leaves a non-blank code.
        submitButton.setEnabled(false);
        setOtherWaysVisible(false);
    }

    @Override
    public void updateAppMode(boolean isMainApp) {
        // The other-ways link stays clickable only when isMainApp is true.
        setOtherWaysEnabled(isMainApp);
    }

    @Override
    public void onPrepare() {
        // The superclass runs its preparation first, and then the presenter is created here with
        // this fragment as its view.
        super.onPrepare();
        presenter = (T) new ValidCodePresenter<>(this);
    }

}
