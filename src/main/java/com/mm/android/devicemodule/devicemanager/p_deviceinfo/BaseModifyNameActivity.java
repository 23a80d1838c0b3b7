/*
 * Base screen for editing a name. It sets up a title bar with back and save actions and filters
 * the input field. The save action stays disabled until the trimmed text is non-empty. Subclasses
 * supply the presenter, preload a value through setNameText, and implement onSaveName, which
 * receives the trimmed text when save is pressed.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;


import com.mm.android.devicemodule.R;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.utils.CharLimitInputFilter;
import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;

public abstract class BaseModifyNameActivity<T extends Presenter> extends PopWindowBaseActivity<T> implements TextWatcher, CommonTitle.OnTitleClickListener {
    protected CommonTitle titleBar2;
    protected ClearEditText nameInput;
    private final int maxNameLength = 20;

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity
    protected void initView() {
        setContentView(R.layout.activity_base_modify_name);
    }

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity
    protected View createContentView() {
        this.titleBar2 = (CommonTitle) findViewById(R.id.title);
        this.titleBar2.init(R.drawable.mobile_common_title_back, R.drawable.selector_common_title_save, R.string.device_manager_device_name);
        this.titleBar2.setOnTitleClickListener(this);
        // Id 2 is the save action in onTitleClick; it starts disabled and only onTextChanged
        // enables it.
        this.titleBar2.setTitleEnabled(false, 2);
        return this.titleBar2;
    }

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity
    protected void initData() {
        super.initData();
        this.nameInput = (ClearEditText) findViewById(R.id.name_input_et);
        // The character filter is given a pattern of everything outside letters, digits, hyphen,
        // the CJK ideograph range, underscore, @ and whitespace. The second filter caps the name
        // at 20 characters.
        this.nameInput.setFilters(new InputFilter[]{new CharacterInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]"), new CharLimitInputFilter(20)});
    }

    @Override // com.mm.android.devicemodule.devicemanager.base.PopWindowBaseActivity
    protected void initListener() {
    }

    public String getNameText() {
        // Trimmed, so leading and trailing spaces never reach the caller.
        return this.nameInput.getText().toString().trim();
    }

    public void setNameText(String nameString) {
        // Null becomes empty text; the cursor moves to the end only when there is text.
        this.nameInput.setText(nameString == null ? "" : nameString);
        if (!TextUtils.isEmpty(this.nameInput.getText().toString())) {
            this.nameInput.setSelection(this.nameInput.getText().toString().length());
        }
        // The watcher is attached after setText, so preloading a name leaves save disabled until
        // the user edits. Each call adds another registration.
        this.nameInput.addTextChangedListener(this);
    }

    public void showHint(int hintId) {
        this.nameInput.setHint(getResources().getString(hintId));
    }

    @Override // com.mm.android.mobilecommon.widget.CommonTitle.OnTitleClickListener
    public void onTitleClick(int resId) {
        // Id 0 closes without saving and id 2 saves the trimmed text; id 1 and any other id do
        // nothing.
        switch (resId) {
            case 0:
                finish();
                return;
            case 1:
            default:
                return;
            case 2:
                onSaveName(this.nameInput.getText().toString().trim());
                return;
        }
    }

    public abstract void onSaveName(String deviceName);

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only text such as "  " trims to length 0 and keeps save disabled.
        this.titleBar2.setTitleEnabled(this.nameInput.getText().toString().trim().length() > 0, 2);
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }
}
