/*
 * Shows the user's devices in a pull-to-refresh expandable list, where groups are DHDevice entries
 * and children are DataInfo rows, with a search box whose text is filtered by the presenter.
 * onPrepare creates presenter2, initView wires the views, and initData calls presenter2.refresh;
 * the presenter answers through setDevices or showDevices, which build the adapter on first use.
 * The searchFocused flag is shared state: while it is set, new device lists are stored but not
 * drawn, the title and pulling are off, and only filter results appear. Losing focus restores the
 * full list.
 */
package com.mm.android.devicemodule.devicemanager.p_devicelist;


import com.mm.android.devicemodule.R;
import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemanager.adapter.DeviceManagerAdapter;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.DeviceListContract;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceListPresenter;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.CustomSearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeviceListFragment<T extends DeviceListContract.DeviceListPresenterContract> extends PopWindowBaseFragment<T>
        implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener,
        PullToRefreshBase.OnRefreshListener2<ExpandableListView>,
        DeviceManagerAdapter.OnGroupSelectListener, DeviceListContract.DeviceListViewContract,
        DeviceListActivity.TouchListener, CommonTitle.OnTitleClickListener,
        CustomSearchView.OnTextChangedListener, CustomSearchView.OnSearchFocusChangeListener {

    /**
     * Set only by onSearchFocusChanged; read by showListView, setDevices and onMessageEvent.
     */
    boolean searchFocused = false;
    /**
     * Created in onPrepare, which must run before initData because initData calls it.
     */
    protected DeviceListContract.DeviceListPresenterContract presenter2;
    private boolean firstResume = true;
    protected TextView noDeviceView;
    protected TextView noDeviceFindView;
    protected CommonTitle titleBar;
    /**
     * Latest filter result; it is drawn only while the search box has focus.
     */
    protected List<DHDevice> searchResults;
    protected ExpandableListView listView;
    protected PullToRefreshExpandableListView refreshList;
    protected DeviceManagerAdapter adapter;
    PermissionRequester permissionHelper;

    protected CustomSearchView searchView;
    /**
     * Last full list passed to setDevices, kept even while searching so focus loss can redraw it.
     */
    protected List<DHDevice> devices;
    /**
     * Created in initData; used to delay the start and end of the refresh spinner.
     */
    protected Handler handler;

    /**
     * Needs the adapter that setDevices creates. Replacing the groups then picks the list view for
     * one or more devices and the empty view for zero.
     */
    private void refreshDevices(List<DHDevice> devices) {
        adapter.replaceGroups(devices);
        adapter.notifyDataSetChanged();
        if (devices.size() > 0) {
            showListView();
        } else {
            showEmptyView();
        }
    }

    private void initSearchView(View root) {
        searchView = (CustomSearchView) root.findViewById(R.id.device_list_search_view);
        searchView.setSearchTextHint(R.string.device_manager_search_device);
        searchView.setOnTextChangedListener(this);
        searchView.setOnSearchFocusChangeListener(this);

    }

    private void initRefreshList(View root) {
        refreshList = (PullToRefreshExpandableListView) root.findViewById(R.id.device_list_refresh_list);
        // BOTH enables pull-down, which calls subscribeRefresh, and pull-up, which calls
        // loadDevices(false).
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        refreshList.setOnRefreshListener(this);
        // The (true, false) proxy sets header labels and (false, true) sets footer labels; the
        // proxy with no arguments sets both.
        refreshList.getLoadingLayoutProxy(true, false).setPullLabel(getString(R.string.mobile_common_pull_down_to_refresh));
        refreshList.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.mobile_common_data_loading));
        refreshList.getLoadingLayoutProxy(true, false).setReleaseLabel(getString(R.string.mobile_common_release_to_refresh));
        refreshList.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.mobile_common_release_to_load));
        refreshList.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.mobile_common_release_to_load));
        listView = (ExpandableListView) refreshList.getRefreshableView();
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        // The default arrow is removed; groups fold through the adapter's onSelected callback
        // instead.
        listView.setGroupIndicator(null);

        ((DeviceListActivity) getActivity()).addTouchListener(this);
        noDeviceView = (TextView) root.findViewById(R.id.device_list_no_device);
        noDeviceFindView = (TextView) root.findViewById(R.id.device_list_no_device_find);
    }

    private void showListView() {
        refreshList.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        noDeviceView.setVisibility(View.GONE);
        noDeviceFindView.setVisibility(View.GONE);

        // 获取List中Group个数
        int groupCount = adapter.getGroupCount();
        // Only during a search does each group fold or unfold by shouldShowFold; otherwise the
        // user's fold state is left alone.
        if (searchFocused) {
            for (int i = 0; i < groupCount; i++) {
                DHDevice deviceResult = adapter.getGroup(i);
                if (adapter.shouldShowFold(i, deviceResult)) {
                    listView.expandGroup(i);
                } else {
                    listView.collapseGroup(i);
                }
            }
        }

    }

    /**
     * The refresh list stays visible beside the no-device text, so an empty list can still be
     * pulled down.
     */
    private void showEmptyView() {
        refreshList.setVisibility(View.VISIBLE);
        noDeviceView.setVisibility(View.VISIBLE);
        searchView.setVisibility(View.VISIBLE);
        noDeviceFindView.setVisibility(View.GONE);
    }

    /**
     * Used on focus and on an empty query; the search box itself stays visible.
     */
    private void hideList() {
        refreshList.setVisibility(View.GONE);
        noDeviceView.setVisibility(View.GONE);
        noDeviceFindView.setVisibility(View.GONE);
    }

    /**
     * Opens no dialog: it hides the list and shows the no-match text.
     */
    private void showUnsavedDialog() {
        refreshList.setVisibility(View.GONE);
        noDeviceView.setVisibility(View.GONE);
        noDeviceFindView.setVisibility(View.VISIBLE);
    }

    /**
     * Used for isWeixinLogin accounts whose app type is not 1; the positive button calls
     * goBindPhone with request code 3000.
     */
    private void showAddDeviceDialog() {
        CommonDialog commonDialog = new CommonDialog.Builder(getActivity())
                .setMessage(R.string.device_login_weixin_add_device_content)
                .setNegativeButton(R.string.device_login_weixin_add_device_cancel, null)
                .setPositiveButton(R.string.device_login_weixin_bind_phone_tip, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog commonDialog, int buttonId, boolean fromContentView) {
                        ProviderFactory.getAccountProvider().goBindPhone(getActivity(), 3000);
                    }
                }).create();
        commonDialog.show(getFragmentManager(), commonDialog.getClass().getName());
    }

    @Override
    public void showRefreshing() {
        // A running refresh is ended first. Its completion fires after 200 ms and the new spinner
        // starts after 500 ms, so the end comes before the restart.
        if (refreshList.isRefreshing()) {
            stopRefreshing();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshList.setRefreshing(true);
            }
        }, 500);
    }

    @Override
    public void onSelected(int position, boolean collapse) {
        // Called by the adapter when a group's fold control is tapped.
        if (collapse) {
            listView.collapseGroup(position);
        } else {
            listView.expandGroup(position);
        }
    }

    @Override
    public void onTouched(MotionEvent evt) {
        // DOWN does nothing; MOVE and UP hide the keyboard, so scrolling or lifting a finger
        // anywhere in the activity closes it.
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                InputMethodManager manager = (InputMethodManager) getActivity().getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
                break;
        }
    }

    @Override
    protected void initView(View root) {
        initSearchView(root);
        initRefreshList(root);
    }

    @Override
    public void onSearchTextChanged(View view, CharSequence s) {
        // An empty query hides the list instead of showing all devices; the full list returns only
        // when focus is lost.
        if (TextUtils.isEmpty(s.toString())) {
            hideList();
        } else {
            String content = s.toString();

            if (searchResults != null) {
                searchResults.clear();
            }
            searchResults = presenter2.filterDevices(content);

            // A null or empty result shows the no-match text. Otherwise the adapter's groups
            // become the matches until focus is lost.
            if (searchResults == null || searchResults.size() == 0) {
                showUnsavedDialog();
            } else {
                refreshDevices(searchResults);
            }
        }

    }

    @Override
    public void onSearchFocusChanged(View searchView, boolean focus) {
        // While focused, the title is hidden and pulling is disabled, so neither refresh nor
        // load-more can replace the search results.
        titleBar.setVisibility(focus ? View.GONE : View.VISIBLE);
        refreshList.setMode(focus ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.BOTH);
        if (focus) {
            searchFocused = true;
            hideList();
        } else {
            searchFocused = false;
            // The groups the search unfolded are folded first: their places go to other devices.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.collapseGroup(i);
            }
            // Redraws the stored full list, including any list that arrived during the search.
            refreshDevices(devices);
        }
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ExpandableListView> refreshView) {
        presenter2.subscribeRefresh();
    }

    /**
     * Sort item index 3 is the right-2 title item: hidden, shown enabled, or shown greyed out.
     * onTitleClick checks the presenter's state again before opening sorting.
     */
    protected void applySortState(DeviceMainPageHelper.ListSortState sortState) {
        switch (sortState) {
            case SORT_HIDE:
                titleBar.setVisibleRight2(View.GONE);
                break;
            case SORT_ENABLE:
                titleBar.setVisibleRight2(View.VISIBLE);
                titleBar.setItemEnabled(true, 3);
                break;
            case SORT_DISABLE:
                titleBar.setVisibleRight2(View.VISIBLE);
                titleBar.setItemEnabled(false, 3);
                break;
        }
    }

    @Override
    public void setDevices(List<DHDevice> devices) {
        // The adapter attaches to listView, so this must run after initView.
        if (this.adapter == null) {
            adapter = new DeviceManagerAdapter(getActivity(), R.layout.device_list_group_item,
                    R.layout.device_list_child_item);
            listView.setAdapter(adapter);
            adapter.setSelectListener(this);
        }
        // While searching, new data is stored but not drawn, so the shown matches are not
        // overwritten.
        if (!searchFocused) {
            refreshDevices(devices);
        }
        this.devices = devices;
    }

    @Override
    public void showDevices(List<DHDevice> data, DeviceMainPageHelper.ListSortState sortState) {
        setDevices(data);
        applySortState(sortState);
    }

    @Override
    protected View createContentView(View root) {
        titleBar = (CommonTitle) root.findViewById(R.id.device_list_title);
        // Title clicks arrive in onTitleClick as position 0 (back), 2 (add) and 3 (sort).
        titleBar.initView(R.drawable.mobile_common_title_back, R.drawable.common_nav_add_n, R.string
                .device_manager_my_device);
        titleBar.setIconRight2(R.drawable.common_sort_selector);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void stopRefreshing() {
        // The spinner is closed 200 ms later; showRefreshing times its restart against this delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshList != null) {
                    refreshList.onRefreshComplete();
                }
            }
        }, 200);
    }

    @Override
    public void onTitleClick(int position) {
        // 0 finishes the activity, 2 adds a device, 3 opens sorting; any other position is
        // ignored.
        switch (position) {
            case 0:
                getActivity().finish();
                break;
            case 2:
                // An isWeixinLogin account gets a toast for app type 1 and the bind dialog
                // otherwise. Every other account is asked for camera permission, and only a grant
                // logs the event and opens the add screen.
                if (ProviderFactory.getAccountProvider().isWeixinLogin()) {
                    if (ProviderFactory.getAppProvider().getAppType() == 1) {
                        showToast(R.string.device_manager_need_bind_email);
                    } else {
                        showAddDeviceDialog();
                    }

                } else {
                    permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA}, new BaseCallback() {
                        @Override
                        public void onGranted() {
                            ProviderFactory.getStatisticsProvider().onEvent("J01_device_add", "J01_device_add");
                            ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity").navigation();
                        }
                    });
                }

                break;
            case 3:
                // The presenter's list is cast to ArrayList, so getDeviceList must return one or
                // the cast throws. The sort screen is started for a result with BATTERY_FULL_LEVEL
                // as the request code.
                if (DeviceMainPageHelper.ListSortState.SORT_ENABLE.equals(presenter2.getSortState())) {
                    ARouter.getInstance().build("/DHDeviceModule/activity/DeviceSortActivity")
                            .withSerializable("device_list_param", (Serializable) (ArrayList) presenter2.getDeviceList())
                            .navigation(getActivity(), DeviceMainPageHelper.BATTERY_FULL_LEVEL);
                } else {
                    showToast(R.string.device_sort_disable_tip);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogDismissed() {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        presenter2.loadDevices(false);
    }

    @Override
    public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition, long
            id) {
        ProviderFactory.getStatisticsProvider().onEvent("E07_device_manage_enter_device_deviceDetail", "E07_device_manage_enter_device_deviceDetail");
        // Returning true marks the child click as handled after the DataInfo row goes to the
        // presenter.
        DataInfo dataInfo = this.adapter.getChild(groupPosition, childPosition);
        presenter2.onItemClick(dataInfo);
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_list, container, false);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
                                long id) {
        ProviderFactory.getStatisticsProvider().onEvent("E07_device_manage_enter_device_deviceDetail", "E07_device_manage_enter_device_deviceDetail");
        // Returning true consumes the group click, so tapping a device opens it through the
        // presenter and never toggles its fold.
        DHDevice group = this.adapter.getGroup(groupPosition);
        presenter2.onDeviceClick(group);
        return true;
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        // Base handling runs first, then device events are checked.
        super.onMessageEvent(event);
        if (event instanceof DeviceEvent) {
            String action = event.getCode();
            if (DeviceEvent.DEVICE_CHANGED_ACTION.equals(action)) {
                // A changed device's id from the bundle goes to onSearchChanged, but not while the
                // search box holds focus.
                if (!searchFocused) {
                    String deviceId = ((DeviceEvent) event).getBundle().getString("device_id");
                    presenter2.onSearchChanged(deviceId);
                }
            } else if (DeviceEvent.REFRESH_DEVICE_LIST_ACTION.equals(action) || DeviceEvent.LIST_LOADED.equals(action)) {
                // LIST_LOADED: the device tab's list came with its devices' details after this screen drew the cache
                presenter2.refreshView();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // the first resume is skipped because initData already loads the list
        if (!firstResume) {
            // Later resumes, such as a return from the add or sort screen, redraw from the
            // presenter.
            presenter2.refreshView();
        }
        firstResume = false;
    }

    @Override
    public void onPrepare() {
        presenter2 = new DeviceListPresenter<>(this);
    }

    @Override
    protected void initData() {
        // The handler and permission requester exist before refresh, so presenter callbacks that
        // show or stop the spinner find the handler.
        devices = new ArrayList<>();
        searchResults = new ArrayList<>();
        handler = new Handler();
        permissionHelper = new PermissionRequester(this);
        presenter2.refresh();
    }
}
