/*
 * Lets the user reorder devices by dragging rows in a drag-sort list and then save the new order.
 * onPrepare creates the presenter and initListener hands it the launching intent. The end of
 * initViews asks the presenter to load data, and the presenter answers through showDevices and
 * setSaveEnabled. Each drop is passed on as a move, and the title's save action calls saveOrder
 * before the screen closes.
 */
package com.mm.android.devicemodule.devicemainpage.p_dragsort;


import com.mm.android.devicemodule.R;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceSortAdapter;
import com.mm.android.devicemodule.devicemainpage.contract.DevicePagingContract;
import com.mm.android.devicemodule.devicemainpage.presenter.DeviceSortPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpLegacyActivity;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

@Route(path = "/DHDeviceModule/activity/DeviceSortActivity")
public class DeviceSortActivity<T extends DevicePagingContract.Presenter> extends MvpLegacyActivity<T>
        implements DevicePagingContract.View2, CommonTitle.OnTitleClickListener,
        DragSortListView.DropListener {

    protected CommonTitle commonTitle;
    protected DragSortListView dragSortListView;
    protected DeviceSortAdapter adapter;

    /**
     * Builds the drag controller bound to dragSortListView, so it must run after that view is
     * looked up. Drags start from the drag_img handle, and the floating row is drawn on a white
     * background.
     */
    private DragSortController createFloatViewManager() {
        DragSortController floatViewManager = new DragSortController(dragSortListView);
        floatViewManager.setDragHandleId(R.id.drag_img);
        floatViewManager.setBackgroundColor(getResources().getColor(R.color.mobile_common_white));
        return floatViewManager;
    }

    @Override
    protected void initLayout() {
        // This only sets the layout. View lookups and listeners are wired in
        // initViews.
        setContentView(R.layout.activity_device_sort);
    }

    /**
     * Each drop hands the source and target positions straight to presenter.moveDevice.
     */
    @Override
    public void drop(int from, int to) {
        presenter.moveDevice(from, to);
    }

    @Override
    public void showDevices(List<DHDevice> dhDevices) {
        // The first call creates the adapter, fills it and attaches it to the list. Later calls
        // reuse it and only refresh, so the list is given an adapter once.
        if (adapter == null) {
            createAdapter();
            adapter.replaceItems(dhDevices);
            dragSortListView.setAdapter(adapter);
            return;
        }
        adapter.replaceItems(dhDevices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSaveEnabled(boolean enabled) {
        // The icon switches between the normal and disabled save drawables. Title item 2 is
        // enabled or disabled to match, so the icon and its clickability stay in step.
        commonTitle.setIconRight(enabled ? R.drawable.mobile_common_nav_icon_save : R.drawable.mobile_common_nav_icon_save_disable);
        commonTitle.setTitleEnabled(enabled, 2);
    }

    @Override
    protected void initViews() {
        // commonTitle must be assigned before setSaveEnabled, which reads it. The save action
        // therefore starts disabled.
        commonTitle = (CommonTitle) findViewById(R.id.common_title);
        commonTitle.init(R.drawable.mobile_common_nav_icon_back,
                R.drawable.mobile_common_nav_icon_save_disable,
                R.string.device_sort);
        commonTitle.setOnTitleClickListener(this);
        setSaveEnabled(false);
        dragSortListView = findViewById(R.id.device_list);
        DragSortController floatViewManager = createFloatViewManager();
        // The same controller is both the float view manager and the touch listener, so touches on
        // rows reach it and can start drags.
        dragSortListView.setFloatViewManager(floatViewManager);
        dragSortListView.setOnTouchListener(floatViewManager);
        dragSortListView.setDropListener(this);
        presenter.loadData();
    }

    @Override
    public void onTitleClick(int id) {
        // Title ids: 0 closes the screen. 2 calls saveOrder and then closes right away.
        switch (id) {
            case 0:
                finish();
                break;
            case 2:
                presenter.saveOrder();
                finish();
                break;
        }
    }

    @Override
    protected void initListener() {
        presenter.handleIntent(getIntent());
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // The unchecked cast assigns a DeviceSortPresenter, built with this activity as its view,
        // to the type-parameter field.
        presenter = (T) new DeviceSortPresenter(this);
    }

    /**
     * Protected so a subclass can supply its own adapter. showDevices calls it only while adapter
     * is null.
     */
    protected void createAdapter() {
        adapter = new DeviceSortAdapter(this);
    }
}
