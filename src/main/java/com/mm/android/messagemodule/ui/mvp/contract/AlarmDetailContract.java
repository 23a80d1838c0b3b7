package com.mm.android.messagemodule.ui.mvp.contract;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

public interface AlarmDetailContract {

    /**
     * Title, time, device and content reach the view as separate strings, so formatting happens
     * before the view is called.
     */
    interface AlarmDetailView extends MvpView {
        void showAlarm(UniAlarmMessageInfo alarm);

        void showTitle(String title);

        void showTime(String time);

        void showDevice(String device);

        void showContent(String content);
    }

    interface AlarmDetailPresenter extends Presenter {
        void parseArguments(Bundle bundle);

        void loadDetailView();
    }
}
