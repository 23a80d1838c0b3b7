/*
 * Shows a pull-to-refresh list of unlock records and hands every load request to a presenter that
 * `onPrepare` creates with this fragment as its view. `initView` wires the list and an initially
 * empty adapter; `initData` passes the activity intent to the presenter and asks for the first
 * page. Pulling down calls `refreshRecords` and pulling up calls `loadMoreRecords`. The presenter
 * answers through `showRecords`, `showEmpty`, `refreshList` and `showErrorMessage`. `initData`
 * dereferences `presenter`, so `onPrepare` must have run before it.
 */
package com.mm.android.devicemodule.devicemanager.p_apdoorlock;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.ApUnlockRecordAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.ApUnlockRecordContract.ApUnlockRecordPresenter;
import com.mm.android.devicemodule.devicemanager.contract.ApUnlockRecordContract.ApUnlockRecordView;
import com.mm.android.devicemodule.devicemanager.presenter.ApUnlockRecordPresenterImpl;
import com.mm.android.mobilecommon.entity.civil.ag.ApUnlockRecordInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ApUnlockRecordFragment<T extends ApUnlockRecordPresenter> extends PopWindowBaseFragment<T> implements PullToRefreshBase.OnRefreshListener2<ListView>, ApUnlockRecordView, CommonTitle.OnTitleClickListener {

    public CommonTitle titleView;
    public TextView emptyView;
    public PullToRefreshListView refreshListView;
    private ApUnlockRecordAdapter adapter;

    /**
     * Presenter callback after a load ends: it hides the progress dialog and stops the list's
     * refreshing header or footer, so the next pull can fire again.
     */
    @Override
    public void refreshList() {
        hideProgressDialog();
        refreshListView.onRefreshComplete();
    }

    @Override
    public void showErrorMessage(int code) {
        showToastInfo(ErrorCodes.getErrorMessage(code, getActivity()));
    }

    @Override
    protected void initView(View view) {
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_unlock_list);
        emptyView = (TextView) view.findViewById(R.id.tv_unlock_null);
        final ListView lv_unlock_list = refreshListView.getRefreshableView();
        // BOTH turns on pull-down refresh and pull-up load-more, each reported through the
        // OnRefreshListener2 callbacks below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));// 拉动时显示的文字
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));// 刷新时显示的文字
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        // Proxy (false, true) targets the footer shown when pulling up to load more, while (true,
        // false) above targets the header.
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));

        // The adapter starts with an empty list and is filled only through `showRecords`.
        adapter = new ApUnlockRecordAdapter(new ArrayList<ApUnlockRecordInfo>(), getActivity());
        lv_unlock_list.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.refreshRecords();
    }

    @Override
    public void showRecords(List<ApUnlockRecordInfo> infos) {
        // `notifyDataSetChanged` after `replaceData` is what makes the list redraw with the new
        // rows.
        adapter.replaceData(infos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty(boolean show) {
        // Showing the empty view leaves the mode unchanged; hiding it restores BOTH, which undoes
        // the PULL_FROM_START set in `initData` so load-more works again once records exist.
        if (show) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createContentView(View view) {
        CommonTitle titleBar;
        titleBar = (CommonTitle) view.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_unlock_record);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            // 0 is the back button on the left
            case 0:
                // Finishes the hosting activity, so the whole screen closes, not just this
                // fragment.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.loadMoreRecords();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_ap_unlock_record, container, false);
        return rootView;
    }

    @Override
    protected void initData() {
        // The intent goes to the presenter first so it has its source data before `refreshRecords`
        // runs below.
        presenter.dispatchIntentData(getActivity().getIntent());
        refreshList();
        // After 200 ms the list switches to pull-from-start only and shows its refreshing header;
        // `refreshRecords` on the last line runs at once, without waiting for this delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshListView.setRefreshing(true);
            }
        }, 200l);
        presenter.refreshRecords();
    }

    @Override
    public void onPrepare() {
        // Unchecked cast: the concrete presenter is assumed to satisfy the type parameter T.
        presenter = (T) new ApUnlockRecordPresenterImpl<>(this);
    }
}
