/*
 * Declares the two halves of the "my devices" list screen. The view shows or stops a refresh
 * indicator and receives lists of DHDevice, and the presenter loads, filters, sorts and opens
 * those devices and hands each result back to the view.
 */
package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * Contract of the "my devices" list (DeviceListFragment and DeviceListPresenter).
 */
public interface DeviceListContract {

    interface DeviceListViewContract extends MvpView {
        void showRefreshing();

        void stopRefreshing();

        void setDevices(List<DHDevice> devices);

        /**
         * Unlike setDevices, this passes the presenter's current sort state along with the list,
         * which getSortState also exposes.
         */
        void showDevices(List<DHDevice> devices, DeviceMainPageHelper.ListSortState sortState);
    }

    interface DeviceListPresenterContract extends Presenter {
        /**
         * Returns the devices matching the keyword as a list.
         */
        List<DHDevice> filterDevices(String keyword);

        void refresh();

        void onItemClick(DataInfo info);

        void onDeviceClick(DHDevice device);

        void loadDevices(boolean isSorting);

        void subscribeRefresh();

        void onSearchChanged(String text);

        DeviceMainPageHelper.ListSortState getSortState();

        List<DHDevice> getDeviceList();

        void refreshView();
    }
}
