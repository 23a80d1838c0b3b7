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
        void showPush(UniPushCenterMessageInfo push, boolean loadmore);

        void showChannels(List<UniChannelLatestMessageInfo> channels);

        void setRefreshing(boolean refreshing);

        Activity getHostActivity();

        void setEditable(boolean editable);

        void setSelectable(boolean selectable);

        void refreshUi();

        void hideLoading();

        List<UniChannelLatestMessageInfo> getLatestChannels();
    }

    /**
     * Channels are addressed both by entity and by chnlUuid. removeChannel needs only the UUID.
     */
    interface PushCenterPresenter extends Presenter {
        void setPushMap(HashMap<String, UniPushCenterMessageInfo> pushMap);

        void clearUnread();

        void markAllRead();

        void getCurrentDevice();

        HashMap<String, UniPushCenterMessageInfo> getPushMap();

        void syncPushes();

        void stopListening();

        void loadChannels();

        void deleteChannel(UniChannelLatestMessageInfo channel);

        /**
         * newcreateTime is an int, which tops out at 2,147,483,647. A timestamp in seconds fits,
         * but one in milliseconds would overflow.
         */
        void updateChannel(UniChannelLatestMessageInfo channel, int newcreateTime);

        void removeChannel(String chnlUuid);
    }
}
