package com.mm.android.devicemodule.devicemainpage.contract;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;

import java.util.List;

/**
 * 设备列表相关的Contract定义
 */
public interface DeviceListContract {
    /**
     * 设备列表View接口
     */
    interface View2 extends MvpView {
        /**
         * isFirstPage tells the view whether this batch is the first page or a later one, and
         * hasMore whether further data may follow.
         */
        void showDeviceData(List<DataInfo> data, boolean hasMore, DeviceMainPageHelper.ListSortState sortState, boolean isFirstPage);

        void showChannel(DHChannel channel);

        void showPushTip();

        void completeRefresh();

        void onListLoaded();

        void dismissEndTimeDialog();

        void showPushState(boolean loading);

        void setListMode(DeviceMainPageHelper.ListMode mode, boolean isGroupList);

        void highlightChannel(DHChannel channel);

        void showRefreshTip(boolean shown);

        void startAddDevice(String title);

        void notifyListChanged();

        /**
         * The share page and picture arrive as the pop-up's title and content, with the share time.
         */
        void showSharePopup(String title, String content, long endTime);

    }

    /**
     * 设备列表Presenter接口
     */
    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void loadPageState();

        void reloadList();

        void playAllChannels();

        void closeLiveShare(DHChannel channel);

        /**
         * createLiveShare and changeLiveShareTime below both send the time as the share's
         * publicTime.
         */
        void createLiveShare(DHChannel channel, long publicTime);

        void searchDevice(String keyword);

        void loadPushConfig();

        void togglePush();

        /**
         * Asks for the channel's live share; the flag is not read.
         */
        void queryLiveShare(boolean encrypted, DHChannel channel);

        void loadCustomDevices();

        void loadAdvertise(boolean isCloud);

        void setPushTipMuted(boolean muted);

        void requestPushToggle();

        void loadPushState();

        String getAdvertiseUrl();

        String getAdvertisementImageUrl();

        boolean isShowAdvertisement();

        boolean hasGatewayDevice();

        DeviceMainPageHelper.ListSortState getSortState();

        /**
         * These turn a DataInfo entry, as passed to showDeviceData, back into a channel or a
         * device.
         */
        DHChannel parseChannel(DataInfo dataInfo);

        DHDevice parseDevice(DataInfo dataInfo);

        void changeLiveShareTime(DHChannel channel, long publicTime);

        long getAdvertiseId();

        void setListOptions(boolean onlyAlarm, boolean showRecordButton);

        void showDeviceList();

        void toggleListMode();

        void clearDeviceCache();

        /**
         * The online flag and the lite device list are applied together in one call.
         */
        void filterDevices(boolean filterOnline, List<DHDeviceLite> deviceLiteList);

        void setOnlineOnly(boolean isOnlineOnly);

        List<DHDevice> getDevices();

        /**
         * Whether the cached AP of the device is one a linkage can use: an input that is no alarm bell.
         */
        boolean isLinkableAp(String deviceId, String apId);

        void setCloseCamera(String deviceId, String channelId, boolean enable);

    }

}
