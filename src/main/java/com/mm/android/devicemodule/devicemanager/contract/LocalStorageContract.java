/*
 * Declares the view and presenter of a channel's local recording page. The presenter holds the
 * DHChannel and switches its abilities on or off by name. The view mirrors each step with loading
 * flags while a value is read or written, the visibility and selection of the storage switches,
 * and the stream type row with its choice dialog.
 */
package com.mm.android.devicemodule.devicemanager.contract;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;

import java.util.List;

/**
 * A channel's local (SD card) recording page: the storage and record switches, the record
 * schedule entry and the recorded stream type.
 */
public interface LocalStorageContract {

    interface View extends MvpView {
        void refreshOnResume();

        void setStreamTypeName(int resId);

        void setStreamTypeValue(String result);

        /** waiting: the ability's switch is being read or changed. */
        void updateAbilityState(String ability, boolean waiting);

        void setVideoStorageSelected(boolean selected);

        void setVideoStorageLayoutVisible(boolean visible);

        void setStorageLoading(boolean loading);

        void disableSwitches();

        void setNormalStorageVisible(boolean visible);

        void setNormalStorageSelected(boolean selected);

        /**
         * position is the preselected index into the list from getStreamTypes, and a pick comes
         * back through onStreamTypeSelected as an index into that same list.
         */
        void showStreamTypeDialog(int position);

        void dismissStreamTypeDialog();

        void setStreamTypeVisible(boolean visible);

        void setStreamTypeLoading(boolean loading);

        void setStreamTypeClickable(boolean clickable);
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        List<String> getStreamTypes();

        void onStreamTypeSelected(int position);

        void onTimeScheduleClick();

        void onStreamTypeClick();

        void switchAbility(String ability, boolean enable);

        void switchChannelAbility(String ability, boolean enable);

        DHChannel getDeviceInfo();
    }
}
