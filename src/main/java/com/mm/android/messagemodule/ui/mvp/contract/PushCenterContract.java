/*
 * Declares the view and presenter for a push center that shows one push entry and a list of
 * channels with their latest messages.
 */
package com.mm.android.messagemodule.ui.mvp.contract;

import android.app.Activity;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;

import java.util.HashMap;
import java.util.List;

public interface PushCenterContract {
    interface PushCenterView extends MvpView {
        /**
         * The loadmore flag tells the view whether this push comes from a further page or from a
         * fresh load.
         */
        void showPush(UniPushCenterMessageInfo push, boolean loadmore);

        void showChannels(List<UniChannelLatestMessageInfo> channels);

        void setPendingMessages(boolean pending);

        /**
         * The presenter gets the host Activity from the view rather than holding one itself.
         */
        Activity getHostActivity();

        void setHasNewAlarmMsg(boolean hasNew);

        void setChannelsRefreshing(boolean refreshing);

        void refreshUi();

        void hideLoading();

        /**
         * Lets the presenter read back the channel list the view currently holds.
         */
        List<UniChannelLatestMessageInfo> getLatestChannels();
    }

    /**
     * Channels are addressed both by entity and by chnlUuid. onNewAlarm needs only the UUID.
     */
    interface PushCenterPresenter extends Presenter {
        /**
         * The map is keyed by String, so there is one entry per key and putting an existing key
         * replaces its entry.
         */
        void setPushMap(HashMap<String, UniPushCenterMessageInfo> pushMap);

        void loadPushCenter();

        void markAllRead();

        void refreshAll();

        /**
         * Paired with setPushMap, so the same map can be read back, for example to save it and
         * restore it later.
         */
        HashMap<String, UniPushCenterMessageInfo> getPushMap();

        void showCachedChannels();

        void loadLatestChannels();

        void reloadPushCenter();

        void openChannel(UniChannelLatestMessageInfo channel);

        void deleteChannel(UniChannelLatestMessageInfo channel, int position);

        void onNewAlarm(String chnlUuid);
    }
}
