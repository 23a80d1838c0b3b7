package com.mm.android.devicemodule.devicemainpage.contract;

import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildGroup;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.List;

/**
 * 设备主页相关的Contract定义
 */
public class DeviceMainPageContract {

    /**
     * 设备主页View接口
     */
    public interface View2 extends com.mm.android.mobilecommon.base.mvp.MvpView {
        void notifyChildListChanged();

        void showNetworkError();

        void showPasswordDialog();

        void showDeviceName(String name);

        void showOffline(boolean offline);

        void showTalking(boolean talking);

        void showSirenCountdown(int count);

        void showRefreshing(boolean refreshing);

        void showSceneMode(String mode);

        void showPasswordError(int resId);

        void dismissDialog();

        void closePasswordDialog();

        void showChannelList(List<ChildGroup> channelList);

        void showStateIcons();

        void clearChildSelection();
    }

    /**
     * 设备主页Presenter接口
     */
    public interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void ignoreAlarmSound();

        void toggleSiren();

        void setDevice(DHDevice device);

        void toggleTalk(String password);

        /**
         * Takes a device serial, unlike isShared below, which takes none and so must answer from
         * state the presenter already holds.
         */
        boolean isCurrentDevice(String deviceId);

        boolean isShared();

        void refreshDevice();

        boolean isLinkableAp(String deviceId, String apId);

        /**
         * Neither connectDevice nor loadSirenStatus takes a device, so both act on whatever the presenter
         * holds, as returned by getCurrentDevice.
         */
        void connectDevice();

        void loadSirenStatus();

        boolean isSirenActive();

        DHDevice getCurrentDevice();

        /**
         * Deletes the child at itemPosition in the group of childType; a position of -1 deletes every
         * child of that type.
         */
        void deleteChild(int itemPosition, String childId, String deviceId, DeviceMainPageHelper.ChildType childType);

        void reloadDevice(String deviceId);
    }

}
