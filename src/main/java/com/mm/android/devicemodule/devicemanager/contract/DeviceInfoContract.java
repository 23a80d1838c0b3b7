package com.mm.android.devicemodule.devicemanager.contract;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The device base info page (DeviceBaseInfoFragment): cover, names, model, serial number, password,
 * of a device, a channel or an accessory.
 */
public interface DeviceInfoContract {

    /** The page as DeviceSettingsPresenter fills it. */
    interface DeviceSettingsViewContract extends MvpView {
        Activity getHostActivity();

        void setPasswordVisible(boolean visibility);

        void setPairHub(boolean visibility, String hubId);

        void setCover(String coverPath, String channelId);

        void setDeviceName(String name);

        String getDeviceName();

        void setChannelName(String name);

        String getChannelName();

        void setModel(String model);

        void setSn(String sn);

        void setSnLayoutVisible(boolean visibility);

        void setCoverVisible(boolean visibility);

        void setModelVisible(boolean visibility);

        void setDeviceNameVisible(boolean visibility);

        void setChannelNameVisible(boolean visibility);

        void setItemsClickable(boolean enabled);

        // The presenter's names for the rows above.

        default void setDeviceModel(String model) {
            setModel(model);
        }

        default void setDeviceId(String deviceId) {
            setSn(deviceId);
        }

        default void setIdVisible(boolean visibility) {
            setSnLayoutVisible(visibility);
        }

        default void setEditEnabled(boolean enabled) {
            setItemsClickable(enabled);
        }

        /** The detail row of the page is the device password row. */
        default void setDetailVisible(boolean visibility) {
            setPasswordVisible(visibility);
        }

        /** The page has no device type row: the type is not shown. */
        default void setDeviceType(String deviceType, String deviceName) {
        }

        /** The page has no device type row. */
        default void setTypeVisible(boolean visibility) {
        }

        /** The page shows the online state only through setEditEnabled. */
        default void setOnlineState(boolean online) {
        }
    }

    interface View extends DeviceSettingsViewContract {
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        String getChannelId();

        void openSettings(Fragment fragment);

        void updateChannelPic(String picType, String picUrl);

        void returnResult(boolean isChannel);

        void openDeviceDetail();

        void copyId();
    }

    /** The info page's presenter under the name the settings header's presenter implements. */
    interface DeviceSettingsPresenterContract extends Presenter {
    }
}
