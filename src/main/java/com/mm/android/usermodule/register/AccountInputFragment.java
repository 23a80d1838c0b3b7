/*
 * Base screen for the first step of registration or password reset. bindViews finds the shared
 * layout's account field, password field, submit button, protocol row, country tip and title, then
 * calls the subclass's configure to choose texts, icons, visibility and input rules. Subclasses
 * pass one text watcher to the bind methods and feed the getters and checks below into
 * setSubmitEnabled. The protocol checkbox keeps its state as a Boolean tag on the view:
 * initProtocolCheckbox sets it before configure runs, and refreshProtocolCheckbox toggles it.
 */
package com.mm.android.usermodule.register;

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
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.utils.PasswordVerifier;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.SimpleTextWatcher;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.view.BaseFragment;
import com.mm.android.usermodule.helper.AccountChangeHelper;

public abstract class AccountInputFragment extends BaseFragment {

    ClearEditText accountInput;
    ClearPasswordEditText passwordInput;
    TextView submitButton;

    TextView protocolText;
    TextView protocolUrl;

    ImageView accountIcon;
    TextView countryTip;
    TextView changeMethodButton;

    ImageView titleBack;
    TextView titleName;

    LinearLayout protocolLayout;
    TextView protocolCheckbox;
    TextView protocolLink;

    private static final int MIN_PASSWORD_LENGTH = 8;
    /**
     * Used as the minimum in isPhoneLengthValid and as the maximum length filter in
     * bindPhoneInput, so a valid phone entry is exactly 11 characters long.
     */
    private static final int MIN_PHONE_LENGTH = 11;

    /**
     * Maps a combined verification type to its input fragment. AccountChangeHelper splits the type
     * into an account type and a usage: account type 0 picks phone and 1073741824 picks email, and
     * usage 0 picks registration and 1 picks password reset. Any other pair, for example phone
     * with usage 2, falls back to PhoneRegisterFragment.
     */
    public static Class<? extends AccountInputFragment> getFragmentClassFor(int type) {
        int accountType = AccountChangeHelper.getAccountType(type);
        int mode = AccountChangeHelper.getUsage(type);

        if (accountType == 0) {
            if (mode == 0) {
                return PhoneRegisterFragment.class;
            } else if (mode == 1) {
                return PhoneForgetPasswordFragment.class;
            }
        } else if (accountType == 1073741824) {
            if (mode == 0) {
                return EmailRegisterFragment.class;
            } else if (mode == 1) {
                return ForgetPasswordEmailFragment.class;
            }
        }

        return PhoneRegisterFragment.class;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_verification_step_1_fragment;
    }

    @Override
    public void bindViews() {
        super.bindViews();
        accountInput = (ClearEditText) findView(R.id.account_username);
        passwordInput = (ClearPasswordEditText) findView(R.id.account_password);
        submitButton = (TextView) findView(R.id.submit_button);

        protocolText = (TextView) findView(R.id.protocol);
        protocolUrl = (TextView) findView(R.id.protocol_url);
        countryTip = (TextView) findView(R.id.country_tip);
        changeMethodButton = (TextView) findView(R.id.change_method);

        titleBack = (ImageView) findView(R.id.title_back);
        titleName = (TextView) findView(R.id.title_name);

        protocolLayout = (LinearLayout) findView(R.id.protocol_layout);
        // Uses the same id as protocolText, so both fields refer to one view; protocolLink and
        // protocolUrl likewise share a view.
        protocolCheckbox = (TextView) findView(R.id.protocol);
        protocolLink = (TextView) findView(R.id.protocol_url);

        accountIcon = (ImageView) findView(R.id.account_username_icon);

        // Runs before configure, so the Boolean tag read by isProtocolChecked exists before the
        // subclass watchers that read it are bound.
        initProtocolCheckbox();

        configure();
    }

    /**
     * 设置 使用协议
     */
    public void setProtocolLinks(String protocolText, String url,
                                 ClickableSpan protocolSpan, ClickableSpan urlSpan) {
        // The two strings are joined and each part gets its own clickable span: with protocolText
        // "Terms" and url "Privacy", protocolSpan covers 0 to 5 and urlSpan covers 5 to 12. If one
        // string is empty, the other's span starts at 0. If both are empty, the view is left
        // unchanged.
        String allNames = protocolText + url;
        SpannableString spannableString = new SpannableString(allNames);
        if (TextUtils.isEmpty(protocolText) && TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(protocolText)) {
            spannableString.setSpan(urlSpan, 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (TextUtils.isEmpty(url)) {
            spannableString.setSpan(protocolSpan, 0, protocolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString.setSpan(protocolSpan, 0, protocolText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(urlSpan, protocolText.length(), protocolText.length() + url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        protocolLink.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans get no taps; the transparent highlight
        // keeps a tapped span from being shaded.
        protocolLink.setMovementMethod(LinkMovementMethod.getInstance());
        protocolLink.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * 设置 更换注册方式
     */
    public void setChangeMethodVisible(boolean visible) {
        changeMethodButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /*需要初始化输入限制条件*/
    public void bindEmailInput(SimpleTextWatcher textWatcher) {
        accountInput.addTextChangedListener(textWatcher);
        accountInput.setFilters(new InputFilter[]{new CharacterInputFilter(""), new InputFilter.LengthFilter(64)});
    }

    /**
     * 设置 协议 是否显示
     */
    public void setProtocolVisible(boolean visible) {
        protocolLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置账号图标
     */
    public void setAccountIcon(int id) {
        accountIcon.setImageResource(id);
    }

    /*需要初始化输入限制条件*/
    public void bindAccountInput(SimpleTextWatcher textWatcher) {
        accountInput.addTextChangedListener(textWatcher);
        accountInput.setFilters(new InputFilter[]{new CharacterInputFilter(""), new InputFilter.LengthFilter(64)});
    }

    /*需要初始化输电话输入限制条件*/
    public void bindPhoneInput(SimpleTextWatcher textWatcher) {
        // Unlike the email and account variants, this caps the field at MIN_PHONE_LENGTH
        // characters and switches to the phone keyboard.
        accountInput.addTextChangedListener(textWatcher);
        accountInput.setFilters(new InputFilter[]{new CharacterInputFilter(""), new InputFilter.LengthFilter(MIN_PHONE_LENGTH)});
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * 设置 国家 提示 是否显示
     */
    public void setCountryTipVisible(boolean visible) {
        countryTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置 输入框 提示
     */
    public void setInputHint(int id) {
        accountInput.setHint(id);
    }

    /*需要初始化输入限制条件*/
    public void bindPasswordInput(SimpleTextWatcher textWatcher) {
        passwordInput.addTextChangedListener(textWatcher);
        // Caps the password at 32 characters; isPasswordLengthValid sets the minimum at 8.
        passwordInput.setFilters(new InputFilter[]{new CharacterInputFilter(""), new InputFilter.LengthFilter(32)});
    }

    /**
     * 设置 提交按钮是否可用
     */
    public void setSubmitEnabled(boolean submitEnabled) {
        submitButton.setEnabled(submitEnabled);
    }

    /**
     * 设置 更换注册方式 文本显示
     */
    public void setChangeMethodText(int id) {
        changeMethodButton.setText(id);
    }

    /**
     * 设置标题
     */
    public void setTitle(int id) {
        titleName.setText(id);
    }

    public abstract UniAccountUniversalInfo.AccountType getAccountType();

    public abstract UniAccountUniversalInfo.Usage getUsage();

    /**
     * Called once from bindViews after every view field is assigned.
     */
    public abstract void configure();

    /**
     * 刷新协议按钮
     */
    public void refreshProtocolCheckbox() {
        // Toggles the box. A checked box gets the default drawable and tag false, and an unchecked
        // one gets the checked drawable and tag true, the same pairing initProtocolCheckbox uses.
        // Ticking changes no text, so no watcher fires; subclasses that require agreement override
        // this to re-check submit.
        boolean isProtocol = isProtocolChecked();
        int drawableId = isProtocol ? R.drawable.user_module_common_checkbox_small_default : R.drawable.user_module_common_checkbox_small_checked;
        protocolCheckbox.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        protocolCheckbox.setTag(!isProtocol);
    }

    /**
     * 初始化协议按钮
     */
    private void initProtocolCheckbox() {

        // When the app type is 1 the box starts unticked, so the user must tick it; for other app
        // types it starts ticked.
        boolean isOverseas = ProviderFactory.getAppProvider().getAppType() == 1;

        if (isOverseas) {
            protocolCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_module_common_checkbox_small_default, 0, 0, 0);
            protocolCheckbox.setTag(false);
        } else {
            protocolCheckbox.setCompoundDrawablesWithIntrinsicBounds(R.drawable.user_module_common_checkbox_small_checked, 0, 0, 0);
            protocolCheckbox.setTag(true);
        }

    }

    public boolean isProtocolChecked() {
        // Unboxes the tag set in initProtocolCheckbox, so call this only after bindViews; an unset
        // tag would throw on unboxing.
        return (Boolean) protocolCheckbox.getTag();
    }

    public String getAccountInput() {
        // Trimmed, so every length and format check below works on the text without surrounding
        // whitespace.
        return accountInput.getText().toString().trim();
    }

    public String getPasswordInput() {
        return passwordInput.getText().toString().trim();
    }

    public boolean isPhoneLengthValid() {
        return getAccountInput().length() >= MIN_PHONE_LENGTH;
    }

    public boolean isEmailValid() {
        return PasswordVerifier.isEmail(getAccountInput());
    }

    public boolean hasAccountInput() {
        return getAccountInput().trim().length() > 0;
    }

    public boolean isPasswordLengthValid() {
        return getPasswordInput().length() >= MIN_PASSWORD_LENGTH;
    }

    public boolean isAgreed() {
        return isProtocolChecked();
    }

}
