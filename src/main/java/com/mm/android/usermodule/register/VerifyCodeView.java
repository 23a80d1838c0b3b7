/*
 * Abstract view shared by the verification-code steps, built from one layout that holds the title,
 * tip, code input, submit button and error tip. getStepClass turns a verification type into one of
 * four concrete subclasses, which the presenter instantiates. Each subclass supplies the account
 * type, the usage and setupViews. initViews binds the widgets before calling setupViews, so
 * subclasses can rely on them, for example in setTitle.
 */
package com.mm.android.usermodule.register;


import com.mm.android.usermodule.R;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.usermodule.base.view.BaseFragment;
import com.mm.android.usermodule.helper.AccountChangeHelper;
import com.mm.android.usermodule.widget.ValidEditTextView;

public abstract class VerifyCodeView extends BaseFragment {

    private TextView titleName;
    private TextView validCodeTip;
    private ValidEditTextView validCodeEdit;
    private TextView submitButton;
    private TextView errorTip;

    /**
     * Splits the type into category and step with AccountChangeHelper; any combination outside the
     * four known pairs falls back to PhoneRegisterStep, e.g. category 0 with step 2 returns
     * PhoneRegisterStep.
     */
    public static Class<? extends VerifyCodeView> getStepClass(int verificationType) {
        int verificationCategory = AccountChangeHelper.getCategory(verificationType);
        int verificationStep = AccountChangeHelper.getStep(verificationType);
        // category flag: 0 or 1073741824; step flag: 0 = register, 1 = forget password
        if (verificationCategory == 0) {
            if (verificationStep == 0) {
                return PhoneRegisterStep.class;
            } else if (verificationStep == 1) {
                return PhoneForgetPasswordStep.class;
            }
        } else if (verificationCategory == 1073741824) {
            if (verificationStep == 0) {
                return EmailRegisterStep.class;
            } else if (verificationStep == 1) {
                return ForgetPasswordEmailStep.class;
            }
        }
        return PhoneRegisterStep.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_verification_step_2_fragment;
    }

    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();

    /**
     * These delegates assume initViews has already run; before that the widget fields are null.
     */
    public void addTextWatcher(TextWatcher textWatcher) {
        validCodeEdit.addTextWatcher(textWatcher);
    }

    public void setValidCodeClickListener(ValidEditTextView.ValidCodeClickListener validCodeClickListener) {
        validCodeEdit.setValidCodeOnclickListener(validCodeClickListener);
    }

    public void showErrorTip(String message) {
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(message);
    }

    /**
     * INVISIBLE rather than GONE keeps the tip's space in the layout, so hiding it does not shift
     * the rest of the screen.
     */
    public void hideErrorTip() {
        errorTip.setVisibility(View.INVISIBLE);
    }

    public void setSubmitEnabled(boolean enable) {
        submitButton.setEnabled(enable);
    }

    public void setValidCodeTip(String tip) {
        validCodeTip.setText(tip);
    }

    public void setTitle(int id) {
        titleName.setText(id);
    }

    /**
     * Tells the input widget through onValidCodeSent that a new code went out.
     */
    public void resetValidCode() {
        validCodeEdit.onValidCodeSent();
    }

    public String getValidCode() {
        return validCodeEdit.getValidCode();
    }

    /**
     * Subclass hook, run at the end of initViews after every widget field is bound.
     */
    public abstract void setupViews();

    @Override
    public void initViews() {
        super.initViews();
        titleName = (TextView) findView(R.id.title_name);
        validCodeTip = (TextView) findView(R.id.valide_code_tip);
        validCodeEdit = (ValidEditTextView) findView(R.id.et_valid_code);
        submitButton = (TextView) findView(R.id.submit_button);
        errorTip = (TextView) findView(R.id.error_tip);
        setupViews();
    }

}
