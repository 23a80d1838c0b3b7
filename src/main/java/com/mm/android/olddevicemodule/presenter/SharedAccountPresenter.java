/*
 * Runs the list of accounts a device is shared with. The constructor registers this presenter as
 * the model's callback, so loadShareList leads to onSuccess or onFailure, which refill the list or
 * show the error. Cancelling a share has two steps: onCancel records the row and asks for
 * confirmation, then onShareDialogConfirm sends a cancel request for that row's account. On
 * success the row is removed, the list is shown again, and a result intent carries the remaining
 * count.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.adapter.ShareAccountAdapter;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.entity.SharedAccount;
import com.mm.android.olddevicemodule.model.DataCallback;
import com.mm.android.olddevicemodule.model.SharedAccountModel;
import com.mm.android.olddevicemodule.share.views.AlertDialogBuilder;
import com.mm.android.olddevicemodule.devicetask.ShareAccountTask;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.view.callback.SharedAccountView;

import java.util.ArrayList;
import java.util.List;

public class SharedAccountPresenter extends BasePresenter implements CommonTitle.TitleClickListener, ShareAccountAdapter.OnAccountCancelListener, DataCallback<List<SharedAccount>>, AlertDialogBuilder.AlertDialogListener {
    /**
     * This list object is the one handed to the view and to openAddShare; it is refilled in place,
     * never replaced.
     */
    private ArrayList<SharedAccount> accounts;
    private Context context;
    private String deviceSn;

    private SharedAccountModel model;
    /**
     * Row awaiting cancel confirmation; -1 means none.
     */
    private int selectedIndex = -1;
    private SharedAccountView view;

    public SharedAccountPresenter(Context context, SharedAccountView view, String deviceSn) {
        this.view = view;
        this.context = context;
        this.deviceSn = deviceSn;

        accounts = new ArrayList<>();
        model = new SharedAccountModel(this.deviceSn);
        // Registers this presenter as the model's result listener; loads started later report to
        // onSuccess or onFailure.
        model.onResult(this);
    }

    @Override
    public void onCancel(int position) {
        selectedIndex = position;
        view.showCancelConfirm(context.getString(R.string.device_settings_cancel_share_confirm));
    }

    @Override
    public void onShareDialogConfirm(AlertDialogBuilder dialog, int which) {
        // Guards against no selection or a row that no longer exists after the list was refilled.
        if (selectedIndex < 0 || selectedIndex >= accounts.size()) {
            return;
        }

        view.showLoadingMessage("");
        // false makes the share task cancel the share rather than create it, for the selected
        // row's device and user.
        TaskDispatcher.getInstance().shareAccount(false, accounts.get(selectedIndex).getDeviceSN(), accounts.get(selectedIndex).getToUserId(), new ShareAccountTask.ShareAccountListener() {
            @Override
            public void onShareResult(int ret, SharedAccount account) {
                view.dismissLoading();
                if (ret == 20000 ) {
                    // Example: with three accounts and row 1 cancelled, two remain, and
                    // share_number is set to 2.
                    accounts.remove(selectedIndex);
                    selectedIndex = -1;
                    view.showMessage(context.getString(R.string.device_settings_share_cancel_success));
                    view.setAccountList(accounts);

                    Intent data = new Intent();
                    data.putExtra("share_number", accounts == null ? 0 : accounts.size());
                    view.setShareResult(data);
                } else {
                    view.showErrorCode(R.string.device_settings_share_cancel_error, ret);
                }
            }
        });
    }

    @Override
    public void onFailure(String error) {
        view.dismissLoading();
        view.showMessage(error);
    }

    @Override
    public void onSuccess(List<SharedAccount> info) {
        view.dismissLoading();
        // The whole list is replaced with the loaded accounts, never merged with the old ones.
        accounts.clear();
        accounts.addAll(info);
        view.setAccountList(accounts);
    }

    public void unsubscribeAll() {
        model.release();
    }

    @Override
    public void onTitleAction(int action) {
        // Action 0 closes and 2 opens the add-share page; any other action is ignored.
        switch(action) {
            case 0:
                view.close();
                break;
            case 2:
                view.openAddShare(deviceSn, accounts);
                break;
        }
    }

    /**
     * Replaces the contents without refreshing the view.
     */
    public void setAccounts(List<SharedAccount> info) {
        accounts.clear();
        accounts.addAll(info);
    }

    public void loadShareList() {
        view.showLoadingMessage("");
        model.loadSharedAccounts();
    }

    @Override
    public void onClick(View v) {
        // A fast second tap is dropped before the base presenter sees it.
        if(ViewUtils.isFastDoubleClick()){
            return;
        }

        super.onClick(v);
        if (v.getId() == R.id.share_list_add) {
            view.openAddShare(deviceSn, accounts);
        }
    }
}
