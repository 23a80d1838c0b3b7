/*
 * Shows a door lock's call records in a pull-to-refresh list that the presenter fills. The
 * presenter is created in onPrepare and the adapter in initListener. initViews wires the list and
 * starts the first load. Pulling down calls refreshRecords and pulling up calls loadMoreRecords.
 * The presenter answers through showRecords, setEmptyVisible, finishRefresh and closePage. Pull-up
 * stays off until setEmptyVisible(false) switches the list to Mode.BOTH.
 */
package com.mm.android.devicemodule.devicemanager.p_doorlock;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.adapter.CallRecordAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.CallRecordContract;
import com.mm.android.devicemodule.devicemanager.presenter.CallRecordPresenterImpl;
import com.mm.android.mobilecommon.entity.things.CallRecordInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class CallRecordActivity<T extends CallRecordContract.CallRecordPresenter> extends PopWindowBaseMvpActivity<T> implements PullToRefreshBase.OnRefreshListener2<ListView>, CallRecordContract.CallRecordView, CommonTitle.OnTitleClickListener {
    protected PullToRefreshListView refreshList;
    protected CallRecordAdapter adapter;
    protected ListView listView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_call_record);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        presenter.refreshRecords();
    }

    @Override
    public void showRecords(List<CallRecordInfo> records) {
        // An empty or null result clears the adapter and shows the empty view.
        if (records == null || records.isEmpty()) {
            // A fresh empty list is passed rather than null, so the adapter always holds a list.
            adapter.replaceItems(new ArrayList<CallRecordInfo>());
            adapter.notifyDataSetChanged();
            findViewById(R.id.call_record_empty).setVisibility(View.VISIBLE);
        }else {
            // This branch does not hide the empty view; hiding it is left to
            // setEmptyVisible(false).
            adapter.replaceItems(records);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.call_record_empty).setVisibility(View.VISIBLE);
        }else {
            findViewById(R.id.call_record_empty).setVisibility(View.GONE);
            // Turning on both pull directions here is the only place pull-up loading gets enabled;
            // initViews restricts the list to pull-down.
            refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshList = (PullToRefreshListView) findViewById(R.id.call_record_list);
        refreshList.setOnRefreshListener(this);
        // Proxies with (true, false) set the pull-down header labels, and proxies with (false,
        // true) set the pull-up footer labels.
        refreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        refreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        refreshList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        refreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));
        listView = refreshList.getRefreshableView();
        // adapter comes from initListener, so that method must have run before this line or the
        // list gets no adapter.
        listView.setAdapter(adapter);
        finishRefresh();
        // After 200 ms the list is limited to pull-down and its spinner is shown, while the load
        // starts right away on the next line.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshList.setRefreshing(true);
            }
        }, 200);
        presenter.refreshRecords();
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            // Only id 0 is handled; it closes the page.
            case 0:
                finish();
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        presenter.loadMoreRecords();
    }

    @Override
    protected void initListener() {
        presenter.dispatchIntentData(getIntent());
        adapter = new CallRecordAdapter(new ArrayList<CallRecordInfo>(), this);
    }

    @Override
    protected View createContentView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.call_record_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_call_record);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onPrepare() {
        // Unchecked cast: the presenter is always this concrete implementation, whatever T is
        // declared as.
        presenter = (T) new CallRecordPresenterImpl<>(this);
    }

    @Override
    public void finishRefresh() {
        refreshList.onRefreshComplete();
    }

    @Override
    public void closePage() {
        finish();
    }
}
