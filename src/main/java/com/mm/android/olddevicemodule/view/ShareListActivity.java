/*
 * Lists the accounts a device is shared with, for the serial in the devSN extra. A
 * SharedAccountPresenter loads the list and handles add, title and item clicks, calling back
 * through SharedAccountView. Accounts go into a ShareAccountAdapter, and an empty-state layout
 * replaces the list when there are none. Adding opens AddShareActivity for a result, and the
 * returned list replaces both the adapter's and the presenter's copies. The current count goes
 * back to the caller as share_number under result code 40002, after an add and on back press.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.adapter.ShareAccountAdapter;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.entity.SharedAccount;
import com.mm.android.olddevicemodule.presenter.SharedAccountPresenter;
import com.mm.android.olddevicemodule.view.callback.SharedAccountView;

import java.util.ArrayList;
import java.util.List;

/**
 * Views are bound in onCreate before the presenter is built, because initShareList sets listeners
 * on them.
 */
@Route(path = "/OldDeviceModule/activity/ShareListActivity")
public class ShareListActivity extends DeviceBaseActivity implements SharedAccountView {
    private CommonTitle titleBar;
    private TextView addButton;
    private LinearLayout noDataLayout;
    private ListView shareList;
    private SharedAccountPresenter presenter;
    private ShareAccountAdapter adapter;

    private void setEmptyState(boolean isEmpty) {
        if (isEmpty) {
            noDataLayout.setVisibility(View.VISIBLE);
            shareList.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
            shareList.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        titleBar = findViewById(R.id.share_list_title);
        addButton = findViewById(R.id.share_list_add);
        noDataLayout = findViewById(R.id.share_list_no_data);
        shareList = findViewById(R.id.share_list);
    }

    /**
     * Reads devSN from the intent extras; the adapter starts empty and is filled when
     * loadShareList reports back through setAccountList.
     */
    private void initShareList() {
        String deviceSn = this.getIntent().getExtras().getString("devSN");
        presenter = new SharedAccountPresenter(this, this, deviceSn);
        addButton.setOnClickListener(this.presenter);
        titleBar.initView(R.drawable.common_title_back, R.drawable.common_add_selector, R.string.device_settings_share_list_title);
        titleBar.setOnTitleClickListener(this.presenter);
        adapter = new ShareAccountAdapter(R.layout.item_device_share_list,
                new ArrayList<>(), this, presenter);
        shareList.setAdapter(adapter);
        presenter.loadShareList();
    }

    @Override
    public void openAddShare(String deviceSn, ArrayList<SharedAccount> accounts) {
        Intent intent = new Intent(this, AddShareActivity.class);
        intent.putExtra("devSN", deviceSn);
        intent.putExtra("SHARE_USER_LIST", accounts);
        this.startActivityForResult(intent, 210);
    }

    @Override
    public void setAccountList(List<SharedAccount> accounts) {
        // A null list shows the empty state without clearing the adapter; otherwise the rows are
        // replaced and the empty state follows the list's size.
        if (accounts == null) {
            setEmptyState(true);
        } else {
            adapter.clearItems();
            adapter.appendItems(accounts);
            adapter.notifyDataSetChanged();
            setEmptyState(accounts.isEmpty());
        }
    }

    @Override
    public void setShareResult(Intent intent) {
        // Sets result code 40002 without finishing, so the last call before the activity closes is
        // what the caller receives.
        setResult(40002, intent);
    }

    @Override
    public void showLoadingMessage(String message) {
        this.showLoadingWithMessage(message, false);
    }

    @Override
    public void close() {
        this.finish();
    }

    @Override
    public void showErrorCode(int resId, int code) {
        this.showErrorTip(resId, code);
    }

    @Override
    public void showCancelConfirm(String message) {
        this.showDialog(this, this.getResources().getString(R.string.common_cancel), this.getResources().getString(R.string.common_confirm), message, this.presenter);
    }

    @Override
    public void dismissLoading() {
        this.hideLoading();
    }

    @Override
    public void showMessage(String message) {
        this.showTip(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned list replaces the shown list, the reported count and the
        // controller's copy; a null list counts as 0.
        if (requestCode == 210 && resultCode == RESULT_OK && data != null) {
            List<SharedAccount> accounts = (List<SharedAccount>) data.getSerializableExtra("SHARE_USER_LIST");
            this.setAccountList(accounts);
            Intent intent = new Intent();
            // For example, a returned list of 2 accounts reports share_number 2, and a null list
            // reports 0.
            intent.putExtra("share_number", accounts==null ? 0 :accounts.size());
            this.setShareResult(intent);
            if (null != presenter) {
                presenter.setAccounts(accounts);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the adapter's current row count, for example 3 rows give share_number 3, before
        // the back press closes the activity.
        Intent intent = new Intent();
        intent.putExtra("share_number", this.adapter.getCount());
        this.setShareResult(intent);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_device_setting_share_list);
        super.onCreate(savedInstanceState);
        bindViews();
        initShareList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is always built in onCreate, so its subscriptions are dropped here without
        // a null check.
        this.presenter.unsubscribeAll();
    }
}
