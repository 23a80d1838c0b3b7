/*
 * The presenter drives the defence settings page through View2's setters: row titles, visibility,
 * checked states and loading spinners. It also reads the page's current switch and layout states
 * back through the is… methods. Presenter takes the page's intent, reports the channel and whether
 * it supports human detection, has one setter per switch plus sensitivity, and has one navigation
 * method per sub-page.
 */
package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.device.DHChannel;

/**
 * The defence (alarm) settings page of a channel: motion / PIR / human detection, smart track and
 * auto zoom switches, and the entries to the schedule, sensitivity and zone pages.
 */
public interface DefenceSettingContract {

    interface View2 extends MvpView {
        void setPeriodVisible(boolean visible);

        void setMotionTitle(int resId);

        void setSensitivityVisible(boolean visible);

        void setMotionAndPirNoArrowName(int resId);

        void setSensitivityNoArrowName(int resId);

        void setHumanAndSmartNoArrowName(int resId);

        void setAutoZoomNoArrowName(int resId);

        void showDefencePeriodTip();

        /**
         * The tag names the row whose spinner is turned on or off.
         */
        void setItemLoading(String tag, boolean loading);

        void setSensitivityValue(int level);

        void setMotionZoneVisible(boolean visible);

        void setPirZoneVisible(boolean visible);

        void setMotionDetectChecked(boolean checked);

        /**
         * Lets the presenter read what the page shows now instead of keeping its own copy.
         */
        boolean isMotionLayoutVisible();

        boolean isMotionDetectEnabled();

        void setHumanSwitchChecked(boolean checked);

        void setMotionLayoutVisible(boolean visible);

        void setHumanLayoutVisible(boolean visible);

        void setPirSwitchChecked(boolean checked);

        boolean isPirEnabled();

        void setPirLayoutVisible(boolean visible);

        /**
         * Spinners for the paired rows (motion/PIR, human/smart track, auto zoom) while a request
         * on them runs.
         */
        void setMotionAndPirLoading(boolean loading);

        /**
         * Turns every control on the page on or off together.
         */
        void setControlsEnabled(boolean enabled);

        void updateHumanLayoutVisibility(boolean human);

        void setSmartTrackChecked(boolean smartChecked);

        void setHumanAndSmartLoading(boolean loading);

        void setAutoZoomChecked(boolean checked);

        void setAutoZoomLoading(boolean loading);

        void updateAutoZoomVisibility(boolean checked);
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        /** Reads device_id / channel_id from the page's intent and loads the switch states. */
        void dispatchIntentData(Intent intent);

        /**
         * The channel the page was opened for, found from the ids read in dispatchIntentData.
         */
        DHChannel getDeviceEntity();

        boolean isSupportHumanDetect();

        void setMotionDetect(boolean enable);

        void setAlarmPir(boolean enable);

        void setHumanDetect(boolean enable);

        void setSmartTrack(boolean enable);

        void setAutoZoom(boolean enable);

        void setSensitivity(int level);

        void gotoPeriodSetting();

        void gotoSensitivitySetting();

        void gotoMotionAreaSetting();

        void gotoPirAreaSetting();
    }
}
