/*
 * View layer for the account-input step. It binds its layout's widgets in initViews and exposes
 * setters and getters that BindAccountFragment uses to switch between phone and email input, show
 * the agreement row with clickable links and enable submit. The agreement checkbox is a TextView
 * whose drawable shows the tick and whose tag holds the Boolean state.
 */
package com.mm.android.usermodule.bind;


import com.mm.android.usermodule.R;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.base.view.BaseFragment;

/**
 * 绑定手机号或邮箱的View层
 */
public class BindAccountView extends BaseFragment {
    private CommonTitle titleBar;
    private TextView submitButton;
    private ClearEditText accountInput;
    private ImageView accountIcon;
    private LinearLayout protocolLayout;
    private TextView protocolCheckbox, protocolLink;
    private TextView countryTip;

    public BindAccountView() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_change_step_1_fragment;
    }

    /**
     * Replaces any earlier filters with a digits-only pattern and an 11-character cap, and
     * switches the keyboard to phone input. The watcher is added, not replaced, so each call
     * stacks another one.
     */
    public void setPhoneInputWatcher(SimpleTextWatcher watcher) {
        accountInput.addTextChangedListener(watcher);
        accountInput.setFilters(new InputFilter[] {
                new CharacterInputFilter("[^0-9]"),
                new InputFilter.LengthFilter(11)
        });
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Joins both strings into one spannable and marks each part with its own click span; example:
     * an 8-character text and a 6-character priText give spans 0–8 and 8–14. An empty part gets no
     * span.
     */
    public void setProtocolText(String text, String priText, ClickableSpan span, ClickableSpan priSpan) {
        SpannableString spanString = new SpannableString(text + priText);
        if (!TextUtils.isEmpty(text)) {
            spanString.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(priText)) {
            spanString.setSpan(priSpan, text.length(), text.length() + priText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        protocolLink.setText(spanString);
        // LinkMovementMethod is what routes touches to the ClickableSpans; the transparent
        // highlight removes the tinted background on press.
        protocolLink.setMovementMethod(LinkMovementMethod.getInstance());
        protocolLink.setHighlightColor(Color.TRANSPARENT);
    }

    public void setProtocolVisible(boolean visible) {
        // GONE removes the row from layout; isProtocolVisible counts only VISIBLE as shown, and
        // the fragment uses that to decide whether the tick is required.
        protocolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEmailInputWatcher(SimpleTextWatcher watcher) {
        // Unlike the phone setup, the input type is left as the layout sets it. The filters allow
        // letters, digits, hyphen, underscore, @ and dot, up to 64 characters.
        accountInput.addTextChangedListener(watcher);
        accountInput.setFilters(new InputFilter[]{
                new CharacterInputFilter("[^a-zA-Z0-9\\-\\_\\@\\.]"),
                new InputFilter.LengthFilter(64)
        });
    }

    public void setTitleClickListener(CommonTitle.OnTitleClickListener listener) {
        titleBar.setOnTitleClickListener(listener);
    }

    public void setCountryTipVisible(boolean visible) {
        countryTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAccountIcon(int resId) {
        accountIcon.setImageResource(resId);
    }

    public void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled);
    }

    public void setAccountHint(int resId) {
        accountInput.setHint(resId);
    }

    /**
     * 根据应用类型设置协议勾选的初始状态
     */
    private void updateProtocolCheckbox() {
        // Sets the initial state: app type 1 starts unticked and any other type starts ticked. The
        // tag must be set here because isProtocolChecked unboxes it.
        boolean buy = ProviderFactory.getAppProvider().getAppType() == 1;
        if (buy) {
            protocolCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_module_common_checkbox_small_default, 0, 0, 0);
            protocolCheckbox.setTag(false);
        } else {
            protocolCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_module_common_checkbox_small_checked, 0, 0, 0);
            protocolCheckbox.setTag(true);
        }

    }

    @Override
    public void initViews() {
        super.initViews();
        this.titleBar = (CommonTitle)this.findViewOf(R.id.common_title);
        this.accountIcon = (ImageView) this.findViewOf(R.id.account_username_icon);
        this.countryTip = (TextView) this.findViewOf(R.id.country_tip);
        this.accountInput = (ClearEditText) this.findViewOf(R.id.account_username);
        this.submitButton = (TextView)this.findViewOf(R.id.submit_button);
        this.protocolLayout = (LinearLayout)this.findViewOf(R.id.protocol_layout);
        this.protocolCheckbox = (TextView)this.findViewOf(R.id.protocol);
        this.protocolLink = (TextView)this.findViewOf(R.id.protocol_url);

        // Runs after the checkbox is bound, so its tag exists before any isProtocolChecked call.
        updateProtocolCheckbox();
        this.titleBar.setLeftIcon(R.drawable.user_module_title_back, 0, 0);
    }

    public void setTitle(int text) {
        this.titleBar.setTitleCenter(text);
    }

    public void setSubmitText(int text) {
        // Resolves the string id through the host activity's base context before setting the
        // button text.
        this.submitButton.setText(this.getHostActivity().getBaseContext().getString(text));
    }

    public boolean isProtocolChecked() {
        return (Boolean)this.protocolCheckbox.getTag();
    }

    public void toggleProtocolChecked() {
        boolean origin = isProtocolChecked();
        // Drawable and tag are flipped together, so the shown tick always matches the state read
        // back.
        this.protocolCheckbox.setCompoundDrawablesWithIntrinsicBounds((origin) ? R.drawable.user_module_common_checkbox_small_default : R.drawable.user_module_common_checkbox_small_checked, 0, 0, 0);
        this.protocolCheckbox.setTag(!(Boolean)origin);
    }

    public boolean isProtocolVisible() {
        return protocolLayout.getVisibility() == View.VISIBLE;
    }

    public String getAccountInput() {
        // Trimmed, so leading or trailing spaces neither count toward the phone length check nor
        // reach the code request.
        return accountInput.getText().toString().trim();
    }
}
