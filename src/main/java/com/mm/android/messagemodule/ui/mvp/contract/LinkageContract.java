/*
 * Declares the view and presenter for a linkage screen that lists linkage messages, plays one of
 * them, opens live preview and tracks alarm-sound and SOS state.
 */
package com.mm.android.messagemodule.ui.mvp.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;

import java.util.ArrayList;
import java.util.List;

public interface LinkageContract {
    interface LinkageView extends MvpView {
        void showMessages(List<UniLinkageMessageInfo> messages);

        void showStopAlarmSound(boolean show);

        void showSosDealt(boolean dealt);

        void showLoadFailed();

        void dismissLoading();
    }

    interface LinkagePresenter extends Presenter {
        /**
         * Looks up a channel from a channel UUID and a device serial number.
         */
        UniChannelInfo queryChannel(String chnlUuid, String deviceSn);

        /**
         * Takes linkage messages and returns alarm entities, which are a different type, so the
         * result is a new list and not a subset of the input.
         */
        ArrayList<UniAlarmMessageInfo> filterAlarms(List<UniLinkageMessageInfo> messageInfos);

        void loadMessages();

        void openLivePreview(UniLinkageMessageInfo message);

        /**
         * position is an index into messages, so it must lie within 0 to size minus 1.
         */
        void playLinkageMessage(List<UniLinkageMessageInfo> messages, int position);

        void stopAlarmSound();

        void readIntent(Intent intent);

        /**
         * These getters take no arguments, so they return state the presenter already holds, such
         * as values read in readIntent.
         */
        int getDeviceTypeIcon();

        String getTitle();

        String getContent();

        String getAlarmTime();

        boolean isSosAlarm();

        boolean isSosDealt();

        /**
         * Returns nothing, so any answer can reach the screen only through a view call such as
         * showSosDealt.
         */
        void querySosDealt();
    }
}
