/*
 * Divides the setup after a bind between a presenter and a page. The presenter sets the default
 * daylight-saving range, uploads summer-time settings, opens the time-zone and summer-time pickers
 * and takes their activity results, then refreshes the device and finishes. The view supplies the
 * name and switch state, shows the image, UTC text and date range, and carries out the final
 * navigation.
 */
package com.mm.android.deviceaddmodule.contract;

import android.content.Intent;

import com.mm.android.deviceaddmodule.base.FragmentView;

/**
 * The setup after the bind: device name, time zone and daylight saving, auto upgrade
 * (BindSuccessFragment + DaylightSavingPresenter).
 */
public interface DaylightSavingContract {

    interface Presenter {
        void setDefaultTimeRange();

        void uploadSummerTimeSettings(int timeSetType);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void refreshDeviceAndFinish(boolean finishDirectly);

        void openTimeZonePage();

        void openSummerTimeEditor();
    }

    interface View extends FragmentView {
        void setMode(int mode);

        void showDeviceImage(String iconUrl);

        void setDeviceName(String deviceName);

        String getDeviceName();

        void setBottomContainerVisible(boolean visible);

        boolean isBottomContainerVisible();

        void setMotionDetectTipVisible(boolean visible);

        boolean isMotionDetectTipSelected();

        void setUtcText(String utcText);

        void setDateFromText(String date);

        void setDateToText(String date);

        boolean isSummerTimeSwitchOn();

        void navigateAfterSetup(boolean finishDirectly);
    }
}
