/*
 * Declares the view and presenter for the detail screen of a single alarm, where the presenter
 * takes its input from a Bundle.
 */
package com.mm.android.messagemodule.ui.mvp.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

public interface AlarmDetailContract {

    /**
     * Each battery alarm reaches the view with its remark, the battery level, as a string.
     */
    interface AlarmDetailView extends MvpView {
        /**
         * showAlarm takes the whole entity, while the battery calls take only the level string.
         */
        void showAlarm(UniAlarmMessageInfo alarm);

        void showAlkalineLowPower(String battery);

        void showLithiumLowPower(String battery);

        void showLowPower(String battery);

        void showFullyCharged(String battery);
    }

    interface AlarmDetailPresenter extends Presenter {
        void parseArguments(Bundle bundle);

        /**
         * loadDetailView takes no arguments, so the alarm it shows must already be held by the
         * presenter, for example from parseArguments.
         */
        void loadDetailView();
    }
}
