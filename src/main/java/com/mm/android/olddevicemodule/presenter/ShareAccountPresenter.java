package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.entity.SharedAccount;
import com.mm.android.olddevicemodule.share.views.AlertDialogBuilder;
import com.mm.android.olddevicemodule.devicetask.ShareAccountTask;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.view.callback.AccountView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Presenter for sharing a device with another account. It checks the typed account before showing
 * the confirm dialog, and turns the share result code into a message shown as a tip.
 */
public class ShareAccountPresenter implements TextWatcher, TextView.OnEditorActionListener, CommonTitle.TitleClickListener,ShareAccountTask.ShareAccountListener,AlertDialogBuilder.AlertDialogListener{

    private AccountView view;
    private Context context;
    private ArrayList<SharedAccount> sharedAccounts;
    private String accountName;

    public ShareAccountPresenter(Context context,AccountView view,String accountName,ArrayList<SharedAccount> sharedAccounts){
        this.view=view;
        this.context=context;
        this.accountName=accountName;
        this.sharedAccounts=sharedAccounts;
    }

    /**
     * Rejects an empty name without a message. Rejects the user's own name and any already shared
     * name, compared without case. Rejects when six accounts are already shared. A null list skips
     * the limit and duplicate checks. Each rejection except the empty one shows its reason as a
     * tip.
     */
    private boolean isValidAccount() {
        String accountName = view.getAccount();
        if (accountName.length() == 0) {
            return false;
        } else if (accountName.toLowerCase().equals(ProviderFactory.getAccountProvider().getUsername().toLowerCase())) {
            this.view.showMessage(this.context.getString(R.string.device_settings_share_not_to_self));
            return false;
        }
        if (this.sharedAccounts == null) {
            return true;
        }
        // With six entries already shared, a seventh is refused before any request is sent.
        if (this.sharedAccounts.size() >= 6) {
            this.view.showMessage(this.context.getString(R.string.device_settings_share_max));
            return false;
        }
        Iterator<SharedAccount> iterator = this.sharedAccounts.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getToAccount().toLowerCase().equals(accountName.toLowerCase())) {
                this.view.showMessage(this.context.getString(R.string.device_settings_shared_account));
                return false;
            }
        }
        return true;
    }

    /**
     * Code 20000 means success. The returned account is added to the local list, so later checks
     * count it toward the duplicate and limit rules. Codes 3052–3055 each map to a fixed message,
     * and any other code is passed raw to showErrorCode.
     */
    @Override
    public void onShareResult(int errCode, SharedAccount loginName) {
        this.view.stopLoading();
        switch (errCode) {
            case 20000:
                if (this.sharedAccounts == null) {
                    this.sharedAccounts = new ArrayList<>();
                }
                this.sharedAccounts.add(loginName);
                this.view.showMessage(this.context.getString(R.string.device_settings_share_success));
                this.view.returnAccounts(this.sharedAccounts);
                return;
            case 3052:
                this.view.showMessage(this.context.getString(R.string.device_settings_share_user_not_exist));
                return;
            case 3053:
                this.view.showMessage(this.context.getString(R.string.device_settings_shared_account));
                return;
            case 3054:
                this.view.showMessage(this.context.getString(R.string.device_settings_share_max));
                return;
            case 3055:
                this.view.showMessage(this.context.getString(R.string.mobile_common_bec_device_share_account_locked));
                return;
            default:
                this.view.showErrorCode(R.string.device_settings_share_error, errCode);
                return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the key event to default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            this.view.hideInput();
            if (isValidAccount()) {
                this.view.showConfirmDialog(this.context.getString(R.string.device_settings_share_confirm));
            }
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Save is enabled while the field holds any text.
        if (this.view.getAccount().length() != 0) {
            this.view.setSaveEnabled(true);
        } else {
            this.view.setSaveEnabled(false);
        }
    }

    @Override
    public void onTitleAction(int type) {
        switch (type) {
            case 0:
                this.view.close();
                return;
            // Runs the same validation and confirm path as the editor GO action.
            case 2:
                this.view.hideInput();
                if (isValidAccount()) {
                    this.view.showConfirmDialog(this.context.getString(R.string.device_settings_share_confirm));
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onShareDialogConfirm(AlertDialogBuilder dialog, int which) {
        // The target account is read from the view only at confirm time, and this presenter
        // receives the share result.
        this.view.showLoadingMessage("");
        TaskDispatcher.getInstance().shareAccount(true, accountName, this.view.getAccount(), this);
    }
}
