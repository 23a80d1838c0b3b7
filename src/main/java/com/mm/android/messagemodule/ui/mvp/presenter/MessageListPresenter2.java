package com.mm.android.messagemodule.ui.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.app.message.MessageManager;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.messagemodule.ui.mvp.contract.PushCenterContract;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageListFragment;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Presenter of the message centre tab: the latest alarm per channel (with unread counts) and the
 * header rows of the push centre (personal, system, cloud album, video messages).
 */
public class MessageListPresenter2<T extends PushCenterContract.PushCenterView> extends BasePresenter<T>
        implements PushCenterContract.PushCenterPresenter {

    protected MessageManager model;
    protected HashMap<String, UniPushCenterMessageInfo> pushMap;
    /** The handler of the cloud answer awaited (a task holds its handler only weakly). */
    private BaseWeakHandler<T> answer;

    public MessageListPresenter2(T view) {
        super(view);
        model = ProviderFactory.getMessageProvider();
    }

    /**
     * Channel key used by the message provider: "deviceId$childId$childType".
     */
    protected static String channelKey(UniChannelLatestMessageInfo channel) {
        return channel.getDeviceId() + "$" + channel.getChildId() + "$" + channel.getChildType();
    }

    @Override
    public void setPushMap(HashMap<String, UniPushCenterMessageInfo> pushMap) {
        this.pushMap = pushMap;
    }

    /**
     * One entry per header row, so the view can update a row before the server answered.
     */
    @Override
    public HashMap<String, UniPushCenterMessageInfo> getPushMap() {
        if (pushMap == null) {
            pushMap = new HashMap<>();
        }
        UniMessageInfo.MsgType[] types = {UniMessageInfo.MsgType.UserPushMessage, UniMessageInfo.MsgType.SystemMessage,
                UniMessageInfo.MsgType.VideoMessage, UniMessageInfo.MsgType.CloudAlbum};
        for (UniMessageInfo.MsgType type : types) {
            if (!pushMap.containsKey(type.name())) {
                UniPushCenterMessageInfo info = new UniPushCenterMessageInfo();
                info.mMsgType = type;
                pushMap.put(type.name(), info);
            }
        }
        return pushMap;
    }

    /**
     * Loads the push centre summaries and shows a badge on each header row whose latest message
     * has not been seen yet.
     */
    @Override
    public void loadPushCenter() {
        model.loadPushCenterMessages(answer = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
            }

            @Override
            protected void onBeforeHandle() {
            }

            @Override
            protected void processMessage(Message msg) {
                viewRef.get().setPendingMessages(false);
                if (msg.what != 1 || msg.obj == null) {
                    return;
                }
                HashMap<String, UniPushCenterMessageInfo> result = (HashMap<String, UniPushCenterMessageInfo>) msg.obj;
                HashMap<String, UniPushCenterMessageInfo> map = getPushMap();
                for (Map.Entry<String, UniPushCenterMessageInfo> entry : result.entrySet()) {
                    UniPushCenterMessageInfo info = entry.getValue();
                    if (info == null || info.mMsgType == null) {
                        continue;
                    }
                    map.put(info.mMsgType.name(), info);
                    boolean unread = com.mm.android.messagemodule.alarmhelper.MessageManager.isNotifyExpired(info.mMsgType.name(),
                            info.getId(), viewRef.get().getHostContext());
                    viewRef.get().showPush(info, unread);
                }
            }
        });
    }

    /**
     * Pull to refresh: the latest alarm of every channel from the server, then the push centre.
     */
    @Override
    public void refreshAll() {
        loadLatestChannels();
        loadPushCenter();
    }

    /**
     * New personal, system or video messages were announced: reload the push centre.
     */
    @Override
    public void reloadPushCenter() {
        loadPushCenter();
    }

    /**
     * Reloads the latest alarm message of every channel from the server and caches it.
     */
    @Override
    public void loadLatestChannels() {
        final T view = viewRef.get();
        if (view != null) {
            view.setChannelsRefreshing(true);
        }
        Observable.fromCallable(new Callable<List<UniChannelLatestMessageInfo>>() {
            @Override
            public List<UniChannelLatestMessageInfo> call() {
                List<UniChannelLatestMessageInfo> latest = MessageProvider.getInstance().getLatestChannelMessages();
                model.saveChannelMessages(latest);
                return model.getLatestChannelMessages(true, true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<UniChannelLatestMessageInfo>>() {
                    @Override
                    public void call(List<UniChannelLatestMessageInfo> channels) {
                        showChannels(channels);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        showChannels(model.getLatestChannelMessages(true, true));
                    }
                });
    }

    protected void showChannels(List<UniChannelLatestMessageInfo> channels) {
        T view = viewRef.get();
        if (view == null || !view.isViewAlive()) {
            return;
        }
        view.setChannelsRefreshing(false);
        view.setHasNewAlarmMsg(false);
        view.showChannels(channels == null ? new ArrayList<UniChannelLatestMessageInfo>() : new ArrayList<>(channels));
        view.refreshUi();
    }

    /**
     * A device was deleted: its channels drop out of the cached list.
     */
    @Override
    public void showCachedChannels() {
        showChannels(model.getLatestChannelMessages(true, true));
    }

    /**
     * A new alarm message of the channel arrived: show the cached list again.
     */
    @Override
    public void onNewAlarm(String chnlUuid) {
        showChannels(model.getLatestChannelMessages(true, true));
    }

    /**
     * Every channel's unread count goes back to 0.
     */
    @Override
    public void markAllRead() {
        List<UniChannelLatestMessageInfo> channels = model.getLatestChannelMessages(true, true);
        if (channels != null) {
            for (UniChannelLatestMessageInfo channel : new ArrayList<>(channels)) {
                model.setChannelUnreadCount(channelKey(channel), 0);
            }
        }
        showChannels(model.getLatestChannelMessages(true, true));
    }

    /**
     * Tap on a channel: its messages count as read and its alarm list opens.
     */
    @Override
    public void openChannel(UniChannelLatestMessageInfo channel) {
        T view = viewRef.get();
        if (view == null || channel == null) {
            return;
        }
        model.markChannelRead(channelKey(channel));
        Activity activity = view.getHostActivity();
        if (activity == null) {
            return;
        }
        UniChannelLatestMessageInfo.ChildType childType = UniChannelLatestMessageInfo.ChildType.values()[channel.getChildType()];
        Intent intent = new Intent(activity, AlarmMessageActivity.class);
        intent.putExtra(AlarmMessageListFragment.KEY_CHILD_ID, channel.getChildId());
        intent.putExtra(AlarmMessageListFragment.KEY_DEVICE_ID, channel.getDeviceId());
        intent.putExtra(AlarmMessageListFragment.KEY_CHILD_NAME, channel.getName());
        intent.putExtra("CHANNEL_NAME", channel.getName());
        intent.putExtra("deviceType", childType == UniChannelLatestMessageInfo.ChildType.Channel ? "" : childType.name());
        activity.startActivity(intent);
        showChannels(model.getLatestChannelMessages(true, true));
    }

    /**
     * Swipe-delete: the channel's alarm messages are deleted on the server, then the channel
     * leaves the list.
     */
    @Override
    public void deleteChannel(final UniChannelLatestMessageInfo channel, int position) {
        model.deleteChannelAlarmMessages(channel.getChildType(), channel.getDeviceId(), channel.getChildId(), new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideLoading();
            }

            @Override
            protected void processMessage(Message msg) {
                if (msg.what == 1) {
                    List<String> ids = new ArrayList<>();
                    ids.add(channelKey(channel));
                    model.removeMessages(ids);
                    showChannels(model.getLatestChannelMessages(true, true));
                } else {
                    viewRef.get().showToast(com.mm.android.messagemodule.R.string.message_message_deletefailed);
                }
            }
        });
    }
}
