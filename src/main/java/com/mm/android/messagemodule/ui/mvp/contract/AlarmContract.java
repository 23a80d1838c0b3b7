/*
 * Declares the view and presenter interfaces for alarm message screens. A base pair covers
 * loading, paging and error display, and it is extended by a detail pair for a single message and
 * a list pair for alarms.
 */
package com.mm.android.messagemodule.ui.mvp.contract;

import android.os.Bundle;
import android.os.Message;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.List;

public interface AlarmContract {

    interface BaseView extends MvpView {
        void onMessage(Message msg);

        /**
         * data is typed as Object, so each implementation has to cast it to whatever its presenter
         * sends.
         */
        void showData(Object data,boolean isSearch);

        void setLoading(boolean loading);

        void showErrorCode(int errorCode);

        void dismissLoading();
    }

    interface BasePresenter extends Presenter {
        /**
         * The first load and the following pages both take a key string, so the presenter receives
         * the key again on each call.
         */
        void refreshList(String key);

        void loadMoreList(String key);
    }

    interface MessageDetailView extends BaseView {
        void showMessageDetail(UniMessageInfo messageInfo);
    }

    interface MessageDetailPresenter extends BasePresenter {
        void parseArguments(Bundle bundle);

        void deleteMessage(UniMessageInfo messageInfo);
    }

    interface AlarmListView extends BaseView {
        void clearAlarms();

        /**
         * isAppend chooses between adding alarms to the shown list and replacing it, matching the
         * append flag of the presenter's refreshAlarms.
         */
        void showAlarms(boolean isAppend, List<UniAlarmMessageInfo> alarms);

        /**
         * The presenter reads two separate alarm references from the view: the selected one and
         * the current one.
         */
        UniAlarmMessageInfo getSelectedAlarm();

        UniAlarmMessageInfo getCurrentAlarm();
    }

    interface AlarmListPresenter extends BasePresenter{
        /**
         * A savedInstanceState Bundle from Android is null on first creation, so implementations
         * must handle null.
         */
        void restoreState(Bundle savedInstanceState);

        void setAlarms(List<UniAlarmMessageInfo> alarms);

        void refreshAlarms(boolean append, List<UniAlarmMessageInfo> alarms);

        void loadAlarms();

        void refreshMessages(String key);

        void loadMoreMessages(String key);
    }
}
