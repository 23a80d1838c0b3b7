package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;

/**
 * The full-screen SOS alarm of a device: who and when, with a timeout; ignore, disarm or preview.
 */
public interface SOSAlarmContract {

    interface View extends MvpView {
        void setTitle(String title);

        void setTime(String time);

        void setInfo(String info);

        void setPreviewEnabled(boolean enabled);

        /** The alarm ends by itself after timeout milliseconds. */
        void startTimeout(int timeout);

        void finishAlarm();

        boolean onBackIntercepted();
    }

    interface Presenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        void dispatchIntentData(Intent intent);

        void startAlarm();

        void stopAlarm();

        /** The alarm is left unhandled; byUser when the ignore button was pressed. */
        void ignoreAlarm(boolean byUser);

        void disarm();

        void goPreview();

        /** Whether the page stays open when the alarm ends by itself. */
        boolean shouldKeepPage();

        /** What the message pages refresh with once this page closes. */
        Object getRefreshData();
    }
}
