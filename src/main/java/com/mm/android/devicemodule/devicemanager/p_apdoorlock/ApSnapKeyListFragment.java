/*
 * Lists the snap keys of an AP door lock in a pull-to-refresh list and forwards every user action
 * to the presenter, which calls back through the SnapKeyListView methods. initView wires the list,
 * its labels for both pull directions and an adapter that starts empty. initData loads the intent
 * into the presenter and starts the first refresh. Pulling down refreshes, pulling up loads more,
 * and the presenter's answers arrive as showSnapKeys, setEmptyVisible and completeRefresh.
 * Activities started through startTargetActivity come back in onActivityResult, where a new key or
 * a reset record id is handed back to the presenter.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mm.android.devicemodule.devicemanager.adapter.ApSnapKeyAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.SnapKeyListContract.SnapKeyListPresenter;
import com.mm.android.devicemodule.devicemanager.contract.SnapKeyListContract.SnapKeyListView;
import com.mm.android.devicemodule.devicemanager.entity.IApSnapKeyItem;
import com.mm.android.devicemodule.devicemanager.presenter.PeriodSelectDialog;
import com.mm.android.devicemodule.devicemanager.views.ImageValidCodeDialogHelper;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.List;

public class ApSnapKeyListFragment<T extends SnapKeyListPresenter>
        extends PopWindowBaseFragment<T> implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> , SnapKeyListView
        , CommonTitle.OnTitleClickListener {

    public CommonTitle titleBar;
    public PullToRefreshListView refreshListView;
    public TextView emptyText;
    private Button obtainButton;
    private ListView listView;
    private ApSnapKeyAdapter adapter;

    /**
     * Ends the pull-to-refresh indicator; the presenter calls this once a load finishes, and
     * initData calls it once at start.
     */
    @Override
    public void completeRefresh() {
        refreshListView.onRefreshComplete();
    }

    @Override
    public void showErrorMessage(int error) {
        showToast(ErrorCodes.getErrorMessage(error, getActivity()));
    }

    /**
     * The type serves as the request code, so onActivityResult can tell an add (1) from a reset
     * (2) result.
     */
    @Override
    public void startTargetActivity(Intent intent, Class clazz, int type) {
        intent.setClass(getActivity(), clazz);
        startActivityForResult(intent, type);
    }

    /**
     * Header labels (true, false) apply to the pull-down refresh and footer labels (false, true)
     * to pull-up loading.
     */
    @Override
    protected void initView(View rootView) {

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.lv_snapkey_list);
        emptyText = (TextView) rootView.findViewById(R.id.tv_snapkey_null);
        obtainButton = (Button) rootView.findViewById(R.id.btn_obtain_snapkey);
        obtainButton.setOnClickListener(this);

        listView = (ListView) refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);

        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        refreshListView.getLoadingLayoutProxy(true, false)
                .setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        refreshListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        refreshListView.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.mobile_common_release_to_load));//加载更多
        refreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        refreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.mobile_common_data_loading_more));

        // The adapter starts with an empty list; showSnapKeys later replaces its items.
        adapter = new ApSnapKeyAdapter(new ArrayList<IApSnapKeyItem>(), getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.refreshSnapKeys();
    }

    /**
     * Replaces the whole adapter content, so both refresh and load-more results must arrive as the
     * full list to show.
     */
    @Override
    public void showSnapKeys(List<IApSnapKeyItem> list) {
        adapter.replaceItems(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * When the list is empty the mode is left as it is, so after the first load it stays pull-down
     * only; a non-empty result brings pull-up loading back.
     */
    @Override
    public void setEmptyVisible(boolean isEmpty) {
        if (isEmpty) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the title bar with a back button and no right icon (0) and returns it as the content
     * view for the base class.
     */
    @Override
    protected View createContentView(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0,
                R.string.device_manager_snap_key);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onTitleBarAction(int type) {
        switch (type) {
            case 0: // left button
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.loadMoreSnapKeys();
    }

    /**
     * The key picks the phone or e-mail variant of the image code dialog; onDestroy dismisses it.
     */
    @Override
    public void showValidCodeHint(boolean isPhone) {
        ImageValidCodeDialogHelper.show(getActivity(), isPhone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
    }

    public void obtainSnapKey() {
        presenter.obtainSnapKey();
    }

    /**
     * Results other than RESULT_OK are ignored, as are request codes other than 1 and 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1: // APP 新增钥匙
                    // Request 1 expects the new key under SNAP_KEY_INFO, the extra that the
                    // waiting fragment's obtain path sets.
                    ApSnapKeyInfo keyInfo = (ApSnapKeyInfo) data.getSerializableExtra("SNAP_KEY_INFO");
                    presenter.addSnapKey(keyInfo);
                    break;
                case 2: // APP 重置钥匙
                    // Request 2 expects the record id that the waiting fragment's reset path
                    // returns; a missing extra becomes 0.
                    long recordId = data.getLongExtra("AP_SNAP_KEY_INFO_RECORD_ID", 0);
                    presenter.updateResetSnapKey(recordId);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_obtain_snapkey) {
            obtainSnapKey();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_ap_snap_key_list, container, false);
        return root;
    }

    @Override
    public void onDestroy() {
        ImageValidCodeDialogHelper.dismiss(getActivity());
        super.onDestroy();
    }

    /**
     * The list view counts one leading row ahead of the keys, so position 1 is sent to the
     * presenter as index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.openSnapKeyDetail(position - 1);
    }

    /**
     * The initial refresh is requested at once, while the refreshing indicator shows after 200 ms
     * in pull-down-only mode; setEmptyVisible(false) later restores both directions.
     */
    @Override
    protected void initData() {
        presenter.initIntentData(getActivity().getIntent());
        completeRefresh(); // 默认
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                refreshListView.setRefreshing(true);
            }
        }, 200);

        /**
         * 默认进入钥匙列表获取列表
         */
        presenter.refreshSnapKeys();
    }

    /**
     * The presenter is created here and cast to T; every presenter call above depends on this
     * having run first.
     */
    @Override
    public void onPrepare() {
        presenter = (T) new PeriodSelectDialog<>(this);
    }
}
