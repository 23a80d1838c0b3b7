/*
 * View layer for the verification-code step. initViews binds the title, tips, code input and
 * submit button from its layout. The caller then attaches watchers and listeners and updates tips,
 * errors and button state through the setters, all of which need initViews to have run.
 */
package com.mm.android.usermodule.bind;


import com.mm.android.usermodule.R;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.usermodule.base.view.BaseFragment;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class VerifyCodeView extends BaseFragment {
    private CommonTitle titleBar;

    private TextView tip;
    private TextView errorTip;
    private TextView submitButton;
    private ValidEditTextView validCodeInput;
    private TextView validCodeTip;

    public VerifyCodeView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_change_step_2_fragment;
    }

    /**
     * 设置验证码输入框监听
     */
    public void addValidCodeWatcher(TextWatcher watcher) {
        // Adds rather than replaces, so each call stacks another watcher on the code input.
        validCodeInput.addTextChangedListener(watcher);
    }

    /**
     * 设置验证码Title点击监听
     */
    public void setTitleClickListener(CommonTitle.OnTitleClickListener listener) {
        titleBar.setOnTitleClickListener(listener);
    }

    /**
     * 设置验证码请求点击监听
     */
    public void setValidCodeClickListener(ValidEditTextView.ValidCodeClickListener listener) {
        validCodeInput.setValidCodeOnclickListener(listener);
    }

    /*
     * 显示错误信息
     */
    public void showValidCodeError(String msg) {
        errorTip.setVisibility(View.VISIBLE);
        errorTip.setText(msg);
    }

    /**
     * 设置提交按钮的可点击状态
     */
    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    /**
     * 设置验证码提示信息
     */
    public void setValidCodeTip(String text) {
        validCodeTip.setText(text);
    }

    public void setTipVisible(boolean visible) {
        // Uses GONE, unlike hideError, so a hidden tip takes no space in the layout.
        tip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置下一步按钮文字信息
     */
    public void setSubmitText(int text) {
        submitButton.setText(text);
    }

    /**
     * 设置Title文字信息
     */
    public void setTitle(int title) {
        titleBar.setTitleCenter(title);
    }

    @Override
    public void initViews() {
        super.initViews();
        titleBar = (CommonTitle)this.findViewOf(R.id.common_title);
        validCodeTip = (TextView) findViewOf(R.id.valide_code_tip);
        validCodeInput = (ValidEditTextView)this.findViewOf(R.id.et_valid_code);
        submitButton = (TextView)this.findViewOf(R.id.submit_button);
        tip = (TextView) findViewOf(R.id.tip);
        errorTip = (TextView) findViewOf(R.id.error_tip);

        // Only the left back icon is set; clicks on it reach the listener given to
        // setTitleClickListener.
        titleBar.setLeftIcon(R.drawable.user_module_title_back, 0, 0);
    }

    /**
     * 隐藏错误信息
     */
    public void hideError() {
        // INVISIBLE keeps the error line's space, so the layout below does not shift when
        // showValidCodeError makes it visible again.
        errorTip.setVisibility(View.INVISIBLE);
    }

    public void clearValidCode() {
        validCodeInput.clear();
    }

    public String getValidCode() {
        return validCodeInput.getValidCode();
    }
}
