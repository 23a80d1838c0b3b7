/*
 * Changes a device password using two fields that share a character filter and a 32-character cap,
 * with copying turned off. The save action unlocks once the new password has at least 8
 * characters. Saving hides the keyboard and then, after a short delay, sends both trimmed values
 * to a PasswordPresenter2, which gets the launching intent in initListener. Back does nothing
 * while a loading indicator is showing.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;


import com.mm.android.devicemodule.R;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity;
import com.mm.android.devicemodule.devicemanager.contract.PasswordContract;
import com.mm.android.devicemodule.devicemanager.presenter.PasswordPresenter2;
import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class ModifyDevicePasswordActivity<T extends PasswordContract.Presenter> extends PopWindowBaseActivity<T> implements TextWatcher, PasswordContract.View2, CommonTitle.OnTitleClickListener {
    protected CommonTitle titleBar2;
    protected ClearPasswordEditText oldPasswordInput;
    protected ClearPasswordEditText newPasswordInput;

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity
    protected View createContentView() {
        this.titleBar2 = (CommonTitle) findViewById(R.id.title);
        this.titleBar2.init(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string.device_manager_device_password);
        this.titleBar2.setOnTitleClickListener(this);
        // Save (id 2) starts disabled; only the new password field's watcher enables it.
        this.titleBar2.setTitleEnabled(false, 2);
        return this.titleBar2;
    }

    @Override // com.mm.android.mobilecommon.widget.CommonTitle.OnTitleClickListener
    public void onTitleClick(int resId) {
        switch (resId) {
            case 0:
                finish();
                return;
            case 1:
            default:
                return;
            case 2:
                // The fields are read when the delayed task runs, 100 ms later, so any edit made
                // in that gap is what gets sent.
                InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
                if (imm != null && imm.isActive()) {
                    imm.hideSoftInputFromWindow(this.newPasswordInput.getWindowToken(), 0);
                }
                // Submit after the keyboard has been hidden.
                this.newPasswordInput.postDelayed(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        ((PasswordContract.Presenter) ModifyDevicePasswordActivity.this.presenter).modifyPassword(ModifyDevicePasswordActivity.this.oldPasswordInput.getText().toString().trim(), ModifyDevicePasswordActivity.this.newPasswordInput.getText().toString().trim());
                    }
                }, 100);
                return;
        }
    }

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity
    protected void initView() {
        setContentView(R.layout.activity_modify_device_password);
    }

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity
    protected void initData() {
        super.initData();
        initPasswordInputs();
    }

    private void initPasswordInputs() {
        this.oldPasswordInput = (ClearPasswordEditText) findViewById(R.id.modify_password_old_et);
        this.newPasswordInput = (ClearPasswordEditText) findViewById(R.id.modify_password_new_et);
        this.oldPasswordInput.setCopyAble(false);
        this.newPasswordInput.setCopyAble(false);
        // Both fields use the same pair of filters: a pattern naming characters outside letters,
        // digits and the listed symbols, and a LengthFilter that caps input at 32 characters.
        this.oldPasswordInput.setFilters(new InputFilter[]{new CharacterInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        this.newPasswordInput.setFilters(new InputFilter[]{new CharacterInputFilter("[^a-zA-Z0-9\\!\\#\\$\\%\\(\\)\\*\\+\\,\\-\\.\\/\\<\\=\\>\\?\\@\\[\\\\\\]\\^\\_\\`\\{\\|\\}\\~]*"), new InputFilter.LengthFilter(32)});
        // Only the new password is watched, so the old field does not affect the save state and
        // may still be empty when save is pressed.
        this.newPasswordInput.addTextChangedListener(this);
    }

    /**
     * Hands the launching intent to the presenter; the intent is read nowhere else on this screen.
     */
    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity
    protected void initListener() {
        ((PasswordContract.Presenter) this.presenter).dispatchIntentData(getIntent());
    }

    @Override
    public void onPrepare() {
        this.presenter = (T) new PasswordPresenter2<>(this);
    }

    @Override
    public void handleBackPress() {
        // Back does nothing while isLoadingShowing is true; otherwise it closes the screen.
        if (!isLoadingShowing()) {
            finish();
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the untrimmed length while submit trims: "abc     " (8 characters) enables save
        // but sends "abc".
        this.titleBar2.setTitleEnabled(s.length() >= 8, 2);
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
