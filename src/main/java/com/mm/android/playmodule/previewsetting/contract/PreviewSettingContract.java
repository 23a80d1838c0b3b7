/*
 * Defines the MVP contract for a motion-region setting screen. View2 receives refresh calls, the
 * enabled state, region grids and snapshot requests. Presenter loads and saves regions, restores
 * state from a Bundle, reports unsaved changes and exposes the device and channel info.
 */
package com.mm.android.playmodule.previewsetting.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

public interface PreviewSettingContract {

    interface View2 extends MvpView {
        void onRefresh();

        void setMotionEnabled(boolean enable);

        void setRegions(byte[][] motionRegions);

        void hideLoading();

        byte[][] getSnapshot();
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void loadData();

        void restoreState(Bundle savedState);

        void saveMotionRegion();

        boolean hasUnsavedChanges();

        UniDeviceInfo getDeviceInfo();

        UniChannelInfo getChannelInfo();
    }
}
