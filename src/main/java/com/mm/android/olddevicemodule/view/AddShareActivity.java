/*
 * Screen for entering one account to share a device with. It acts as the view for a
 * ShareAccountPresenter, which gets the device serial and the current share list from the
 * launching intent. The presenter listens to the title bar, to text edits, to the keyboard's
 * editor action and to the confirm dialog. It drives this screen back through the AccountView
 * methods, which map onto the base activity's loading, tip, dialog and keyboard helpers. The
 * finished list goes back to the caller through returnAccounts.
 */
package com.mm.android.olddevicemodule.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;

import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.entity.SharedAccount;
import com.mm.android.olddevicemodule.presenter.ShareAccountPresenter;
import com.mm.android.olddevicemodule.view.callback.AccountView;

import java.util.ArrayList;

public class AddShareActivity extends DeviceBaseActivity implements AccountView {

    private ShareAccountPresenter presenter;

    private CommonTitle titleBar;
    private ClearEditText editText;

    private void initViews() {
        editText = (ClearEditText) findViewById(R.id.common_edit_text_content);
        titleBar = (CommonTitle) findViewById(R.id.common_edit_text_title);

        // The share list extra is cast unchecked to ArrayList<SharedAccount>. If the extra is
        // missing, getSerializableExtra gives null and the presenter receives null.
        presenter = new ShareAccountPresenter(this,
                this,
                getIntent().getStringExtra("devSN"),
                (ArrayList<SharedAccount>) getIntent().getSerializableExtra("SHARE_USER_LIST"));
        titleBar.initView(R.drawable.common_title_back, R.drawable.common_save_selector, R.string.device_settings_share_add);
        // The presenter handles the title bar's clicks, so the save action reaches it rather than
        // this activity.
        titleBar.setOnTitleClickListener(presenter);
        // Item 2 starts disabled. setSaveEnabled later writes the same item.
        titleBar.setTitleEnabled(false, 2);

        // Input is capped at 64 characters. setFilters replaces any filters the field already had.
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
        editText.setHint(getResources().getString(R.string.device_settings_share_add_account));
        // The presenter is told of every edit and of the keyboard's action key.
        editText.addTextChangedListener(presenter);
        editText.setOnEditorActionListener(presenter);
    }

    @Override
    public void returnAccounts(ArrayList<SharedAccount> accounts) {
        // Hands the list back with RESULT_OK, then closes the screen.
        Intent intent = new Intent();
        intent.putExtra("SHARE_USER_LIST", accounts);
        setResult(RESULT_OK, intent);
        close();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        titleBar.setTitleEnabled(enabled, 2);
    }

    @Override
    public void showLoadingMessage(String message) {
        showLoadingWithMessage(message, false);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showErrorCode(int resId, int code) {
        showErrorTip(resId, code);
    }

    @Override
    public void showMessage(String message) {
        showTip(message);
    }

    @Override
    public String getAccount() {
        // Surrounding whitespace is trimmed, so an input of only spaces gives an empty string.
        return editText.getEditableText().toString().trim();
    }

    @Override
    public void stopLoading() {
        hideLoading();
    }

    @Override
    public void hideInput() {
        hideKeyboard();
    }

    @Override
    public void showConfirmDialog(String errorMessage) {
        // The presenter is passed as the dialog's listener, so the choice between cancel and
        // confirm goes back to it.
        showDialog(this,
                getResources().getString(R.string.common_cancel),
                getResources().getString(R.string.common_confirm),
                errorMessage,
                presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs after super.onCreate and looks up views by id, so this layout must
        // already be set at that point.
        setContentView(R.layout.activity_common_edit_text);
        super.onCreate(savedInstanceState);
        initViews();
    }
}
