package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The motion detection sensitivity page: levels 1 to 5, or 1 to 6 on devices with mobile detection.
 */
public interface DetectionSensitivityContract {

    interface DetectionSensitivityView extends MvpView {
        /** The level the page was opened with (and compares the choice to). */
        void setLevel(int level);

        void setMaxLevelMode(boolean isMax);

        void setContentVisible(boolean show);

        void highlightLevel(int level);

        /** The level was saved: the page closes and hands it back. */
        void finishWithLevel(int level);
    }

    interface DetectionSensitivityPresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void initSensitivityData(Intent intent);

        void loadSensitivity();

        void saveSensitivity(int level);
    }
}
