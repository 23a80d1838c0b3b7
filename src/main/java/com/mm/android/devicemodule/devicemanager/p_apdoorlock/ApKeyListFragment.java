/*
 * Shows an AP's keys as an always-expanded list of KeyGroup rows, with pull-to-refresh disabled.
 * onPrepare creates an ApKeyPresenter. initData hands it the activity's intent and asks it to load
 * keys 200 ms later. The presenter answers through showKeys, showEmptyState, showLoadFailed,
 * showErrorMessage and startRenameActivity. The list, empty and failed views are toggled so that
 * the failed view can offer a retry. A rename returns through onActivityResult, which passes the
 * updated key back to the presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.mm.android.devicemodule.devicemanager.adapter.ApKeyListAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.apkey.ApKeyListContract;
import com.mm.android.devicemodule.devicemanager.contract.apkey.ApKeyListView;
import com.mm.android.devicemodule.devicemanager.entity.KeyGroup;
import com.mm.android.devicemodule.devicemanager.presenter.ApKeyPresenter;
import com.mm.android.mobilecommon.entity.things.ApKeyInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ApKeyListFragment<T extends ApKeyListContract> extends PopWindowBaseFragment
        <T> implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        ApKeyListView, CommonTitle.OnTitleClickListener {

    /**
     * Identifies the rename screen's result in onActivityResult.
     */
    public static final int REQUEST_CODE_RENAME = 1;

    protected CommonTitle titleBar;
    protected PullToRefreshExpandableListView keysListView;
    protected ApKeyListAdapter keysAdapter;
    protected ExpandableListView expandableListView;
    protected View emptyView;
    protected View failedView;

    /**
     * Called after every data change, because newly set groups start collapsed. Together with
     * onGroupClick consuming taps, this keeps every group open.
     */
    private void expandAllGroups() {
        int count = keysAdapter.getGroupCount();
        for (int position = 0; position < count; position++) {
            expandableListView.expandGroup(position);
        }
    }

    /**
     * The failed view is clickable: a tap reaches onRetryClick through onClick.
     */
    @Override
    public void showLoadFailed() {
        keysListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        failedView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorMessage(int code) {
        showToast(ErrorCodes.getErrorMessage(code, getActivity()));
    }

    /**
     * The presenter fills the intent's extras; only the target class is set here.
     * ApKeyRenameFragment reads those extras from its activity's intent.
     */
    @Override
    public void startRenameActivity(Intent intent) {
        intent.setClass(getActivity(), ApKeyRenameActivity.class);
        startActivityForResult(intent, REQUEST_CODE_RENAME);
    }

    @Override
    protected void initView(View parent) {
        keysListView = (PullToRefreshExpandableListView) parent.findViewById(R.id.keys_listview);
        emptyView = parent.findViewById(R.id.keys_null);
        failedView = parent.findViewById(R.id.ll_failed);
        failedView.setOnClickListener(this);

        //设置不可刷新
        expandableListView = keysListView.getRefreshableView();
        // The pull-to-refresh widget is kept only as a wrapper; getRefreshableView supplies the
        // ExpandableListView that all listeners and the adapter attach to.
        keysListView.setMode(PullToRefreshBase.Mode.DISABLED);

        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        // Starts with no groups, so the list is empty until showKeys supplies data.
        keysAdapter = new ApKeyListAdapter(getActivity(), new ArrayList<KeyGroup>());
        expandableListView.setAdapter(keysAdapter);
    }

    @Override
    public void showKeys(List<KeyGroup> keyGroups) {
        // Order matters: the adapter must hold the new groups before expandAllGroups reads
        // getGroupCount, or newly added groups stay collapsed.
        keysAdapter.setGroups(keyGroups);
        keysAdapter.notifyDataSetChanged();
        expandAllGroups();
    }

    @Override
    public void showEmptyState(boolean isEmpty) {
        // Cleared first so that a successful reload after a failure hides the retry view.
        failedView.setVisibility(View.GONE);
        if (isEmpty) {
            keysListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            keysListView.setVisibility(View.VISIBLE);
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected View createContentView(View parent) {
        // The title bar doubles as the content view. Action 0 is the back icon, which
        // onTitleBarAction maps to finishing the activity.
        titleBar = (CommonTitle) parent.findViewById(R.id.title);
        titleBar.setIconsAndTitle(R.drawable.mobile_common_title_back, 0, R.string.device_manager_ap_keys_manager);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onTitleBarAction(int action) {
        switch (action) {
            case 0:
                getActivity().finish();
                break;
        }
    }

    public void onRetryClick() {
        // Retry goes through presenter.onStart, not loadKeys, so whatever onStart does runs again.
        presenter.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK, where ApKeyRenameFragment always attaches
        // "AP_KEY_INFO". A cancelled rename returns no intent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RENAME) {
            ApKeyInfo apKeyInfo = (ApKeyInfo) data.getSerializableExtra("AP_KEY_INFO");
            presenter.onKeyRenamed(apKeyInfo);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        presenter.onKeyClicked(groupPosition, childPosition);
        // Returning true consumes the click, so the list does not run its own handling.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_failed) {
            onRetryClick();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ap_key_list, container, false);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Consuming every group click stops taps from collapsing the groups that expandAllGroups
        // opened.
        return true;
    }

    @Override
    protected void initData() {
        // The intent is handled first so the presenter has its arguments before loading. The
        // delayed load runs on the Handler's Looper, that of the thread calling initData.
        presenter.handleIntent(getActivity().getIntent());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadKeys();
            }
        }, 200);
    }

    @Override
    public void onPrepare() {
        // An unchecked cast: the fragment's T must accept an ApKeyPresenter.
        presenter = (T) new ApKeyPresenter<>(this);
    }
}
