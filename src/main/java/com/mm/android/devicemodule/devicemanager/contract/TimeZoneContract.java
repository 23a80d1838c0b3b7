package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.DeviceDetail;

/**
 * The time zone page of a device: its area (city), and summer time by day or by week.
 */
public interface TimeZoneContract {

    interface View2 extends MvpView {
        void showConfig(DeviceDetail config);

        /** No time zone is known: none is shown and saving waits for a pick. */
        void resetTimeZone();

        void resetSummerTime();

        void closePage();
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void dispatchIntentData(Intent intent);

        String getDeviceId();

        void loadTimeZoneConfig();

        void saveTimeZoneConfigByDay(DeviceDetail config);

        void saveTimeZoneConfigByWeek(DeviceDetail config);

        /** Whether a weekly summer time range (as shown) is too short to be a rule. */
        boolean isSummerTimeRuleInvalid(String fromTime, String toTime);
    }
}
