/*
 * The presenter checks the phone's Wi-Fi and its link to the device's hotspot, and whether this is
 * the last guide step. The view shows the guide image and texts and reacts to the hotspot being
 * connected, available or unavailable.
 */
package com.mm.android.deviceaddmodule.contract;

import com.mm.android.deviceaddmodule.base.FragmentView;

/**
 * Joining the device's own hotspot (SoftApPresenter).
 */
public interface SoftApContract {

    interface SoftApPresenterContract {
        void checkConnection();

        boolean isLastStep();

        void updateSsidState();

        boolean isWifiConnected();

        void checkWifiState();
    }

    interface SoftApView extends FragmentView {
        void setGuideImage(String imageUrl);

        void setGuideIntroduction(String introduction);

        void setResetGuide(String resetGuide);

        void onSoftApConnected();

        void onSsidAvailable();

        void onSsidUnavailable();
    }
}
