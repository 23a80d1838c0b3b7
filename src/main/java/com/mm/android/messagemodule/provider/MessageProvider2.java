package com.mm.android.messagemodule.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.alarmhelper.MessageManager;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.AlarmMessageListFragment;
import com.mm.android.messagemodule.ui.mvp.view.AlarmPeripheralMessageActivity;
import com.mm.android.messagemodule.ui.mvp.view.DetailActivity;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.PushDetailActivity;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageContentFragment;
import com.mm.android.messagemodule.ui.mvp.view.SystemPushDialogActivity;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.ChannelAlarmQuery;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniPushCenterMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

@Route(path = "/MessageModule/provider/MessageProvider")
public class MessageProvider2 extends BaseProvider implements com.mm.android.app.message.MessageManager {

    private BaseHandler messageHandler;
    private MessageProvider messageStore;

    public MessageProvider2() {
    }

    private void dispatchAlarmMessage(UniAlarmMessageInfo alarmMessage, String deviceType) {

        if (!alarmMessage.hasLinkage() && !UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(alarmMessage.getAlarmMessageType())) {
            openAlarmMessageList(alarmMessage, deviceType);
        } else {
            Intent intent = new Intent();
            intent.setClass(ProviderFactory.getAppProvider().getAppContext(), AlarmPeripheralMessageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra("is_push", true);
            intent.putExtra("MESSAGE_INFO", alarmMessage);
            intent.putExtra("is_message_switch_support", false);
            intent.putExtra("deviceType", alarmMessage.getChildType());

            ProviderFactory.getAppProvider().getAppContext().startActivity(intent);
        }
    }

    private void openVideoMessage(UniMessageInfo messageInfo) {

        // notify Application message readed
        MessageManager.updateNotifyTime(UniMessageInfo.MsgType.VideoMessage.name(), messageInfo.getId(), ProviderFactory.getAppProvider().getAppContext());
        MessageManager.removeActiveType(UniMessageInfo.MsgType.VideoMessage);

        Bundle bundle = new Bundle();
        bundle.putLong("message_id", messageInfo.getId());
        bundle.putSerializable("MESSAGE_INFO", messageInfo);
        bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
        bundle.putBoolean("is_message_switch_support", false);

        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }

    private void openCallPreview(UniAlarmMessageInfo alarmMessage) {
        try {
            UniChannelInfo cacheChannel = (UniChannelInfo) ProviderFactory.getOldChannelCacheProvider().getChannel(alarmMessage.getDeviceId(), alarmMessage.getChildId());
            if (cacheChannel == null) {
                return;
            }

            UniDeviceInfo device = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(cacheChannel.getDeviceSnCode());

            Bundle bundle = new Bundle();
            bundle.putSerializable("CHANNEL_UUID", cacheChannel.getUuid());
            if (device != null && device.getType() == UniDeviceInfo.DeviceType.K5) {
                bundle.putBoolean("IS_CORRIDOR_CALL_PREVIEW", true);
            } else {
                bundle.putBoolean("IS_MEDIA_CALL_PREVIEW", true);
            }

            ARouter.getInstance().build("/playModule/activity/SinglePlayActivity").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_finish_sos_page"));
    }

    private void openAlarmMessageList(UniAlarmMessageInfo alarmMessage, String type) {
        ProviderFactory.getStatisticsProvider().onEvent("B01_message_see_alarm_message_list", "B01_message_see_alarm_message_list");

        Intent intent = new Intent();
        intent.setClass(ProviderFactory.getAppProvider().getAppContext(), AlarmMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(AlarmMessageListFragment.KEY_CHILD_ID, alarmMessage.getChildId());
        intent.putExtra(AlarmMessageListFragment.KEY_DEVICE_ID, alarmMessage.getDeviceId());
        intent.putExtra(AlarmMessageListFragment.KEY_CHILD_NAME, alarmMessage.getName());//childName
        intent.putExtra("CHANNEL_NAME", alarmMessage.getName());//channelName
        intent.putExtra("deviceType", type);

        ProviderFactory.getAppProvider().getAppContext().startActivity(intent);
    }

    private void openUserPushMessage(UniMessageInfo messageInfo) {

        // notify Application message readed
        MessageManager.updateNotifyTime(UniMessageInfo.MsgType.UserPushMessage.name(), messageInfo.getId(), ProviderFactory.getAppProvider().getAppContext());
        MessageManager.removeActiveType(UniMessageInfo.MsgType.UserPushMessage);

        Intent intent = new Intent(ProviderFactory.getAppProvider().getAppContext(), PushDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("personal_message_push", true);
        intent.putExtra(PersonalMessageFragment.ARG_MESSAGE_INFO, messageInfo);

        ProviderFactory.getAppProvider().getAppContext().startActivity(intent);
    }

    private void openSosAlarm(UniAlarmMessageInfo alarmMessage) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("MESSAGE_INFO", alarmMessage);
            ARouter.getInstance().build("/DHDeviceModule/activity/SOSAlarmActivity")
                    .with(bundle)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_finish_call_page"));
    }

    private void openSystemMessage(UniMessageInfo messageInfo) {

        // notify Application message readed
        MessageManager.updateNotifyTime(UniMessageInfo.MsgType.SystemMessage.name(), messageInfo.getId(), ProviderFactory.getAppProvider().getAppContext());
        MessageManager.removeActiveType(UniMessageInfo.MsgType.SystemMessage);

        Intent intent = new Intent(ProviderFactory.getAppProvider().getAppContext(), PushDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("system_message_push", true);
        intent.putExtra(SystemMessageContentFragment.SYSTEM_MESSAGE_INFO, messageInfo);

        ProviderFactory.getAppProvider().getAppContext().startActivity(intent);
    }

    private void openGeneralAlarmDetail(UniAlarmMessageInfo msgInfo) {
        Intent intent = new Intent();
        intent.setClass(ProviderFactory.getAppProvider().getAppContext(), DetailActivity.class);
        intent.putExtra("general_message_detail", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("MESSAGE_INFO", msgInfo);
        ProviderFactory.getAppProvider().getAppContext().startActivity(intent);
    }

    @Override
    public List<UniChannelLatestMessageInfo> getLatestChannelMessages(
            boolean sortByTime, boolean onlyCachedDevices) {
        return AlarmMessageManager.getInstance().getChannelMessages(sortByTime, onlyCachedDevices);
    }

    @Override
    public void showSystemMessageDialog() {
        if (null != messageHandler) {
            messageHandler.cancel();
            messageHandler = null;
        }

        ProviderFactory.getAppProvider().getAppContext();
        messageHandler = new BaseHandler() {
            @Override
            public void onMessage(Message msg) {
                if (msg.what == 1) {
                    List<UniSystemMessageInfo> result = (List<UniSystemMessageInfo>) msg.obj;
                    if (result == null || result.size() <= 0) {
                        return;
                    }

                    UniSystemMessageInfo messageInfo = result.get(0);
                    Context context = ProviderFactory.getAppProvider().getAppContext();
                    long messageId = PreferenceStore.getInstance(context).getLong("message_module_last_show_system_dialog_message_id");
                    if (messageInfo.getId() != messageId) {
                        Intent intent = new Intent(context, SystemPushDialogActivity.class);
                        intent.putExtra(SystemPushDialogActivity.EXTRA_MESSAGE_INFO, messageInfo);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            }
        };

        HandlerSubscriber task = new HandlerSubscriber(messageHandler) {
            @Override
            public void execute() throws BusinessException {
                List<UniSystemMessageInfo> result = ProviderFactory.getSaasProvider().getSystemDialogMessages(MessageProvider.TIMEOUT_MS);
                if (null != messageHandler) {
                    messageHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void deleteChannelAlarmMessages(final int type, final String deviceId,
                                    final String channelId, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result;
                if (UniChannelLatestMessageInfo.ChildType.Ap.ordinal() == type) {
                    result = ProviderFactory.getSaasProvider().deleteApAlarmMessages(deviceId, channelId, new ArrayList<String>(), MessageProvider.TIMEOUT_MS);
                } else {
                    result = ProviderFactory.getSaasProvider().deleteChannelAlarmMessages(deviceId, channelId, new ArrayList<String>(), MessageProvider.TIMEOUT_MS);
                }
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void subscribeAlarmMessages(int childType, String deviceId,
                                  String channelId, String startTimeStr, String endTimeStr,
                                  Subscriber subscriber) {
        Subscription subscription = AlarmMessageManager.getInstance().observeAlarmMessages(
                childType, deviceId, channelId, startTimeStr, endTimeStr).subscribe(subscriber);
        getProvider().addSubscription(subscription);
    }

    @Override
    public void markMessagesRead(final int childType, final List<Long> idList) {
        AlarmMessageManager.getInstance().deleteAlarmMessages(childType, idList);
        // the cloud counts an alarm read once it is read by its id (its channel's unread count)
        HandlerSubscriber task = new HandlerSubscriber(null) {
            @Override
            public void execute() throws BusinessException {
                for (Long id : idList) {
                    UniAlarmMessageInfo alarm = AlarmMessageManager.getInstance().getAlarmMessage(childType, id);
                    if (alarm != null) {
                        ProviderFactory.getSaasProvider().getAlarmMessage(alarm.getDeviceId(), alarm.getChildId(), id,
                                alarm.getAlarmMessageType(), MessageProvider.TIMEOUT_MS);
                    }
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void markMessageReadLocal(long messageId) {
        if (null != messageStore) {
            messageStore.onMessageRead(messageId);
        }
    }

    @Override
    public void getSystemMessageDetail(final long messageId, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                UniSystemMessageInfo result = messageStore.getSystemMessage(messageId);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        messageStore = MessageProvider.getInstance();
    }

    @Override
    public void refreshSystemMessages(final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                List<UniSystemMessageInfo> result = messageStore.refreshSystemMessages();
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void markAlarmRead(UniAlarmMessageInfo msgInfo) {
        if (null != messageStore) {
            messageStore.markAlarmRead(msgInfo);
        }
    }

    @Override
    public void loadAlarmPictures(final UniAlarmMessageInfo alarmMessage, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                if (null == alarmMessage) {
                    throw new BusinessException(9);
                }

                List<String> pictures = new ArrayList<String>();

                if (alarmMessage.getPicurlArray() != null && !alarmMessage.getPicurlArray().isEmpty()) {
                    pictures = alarmMessage.getPicurlArray();
                } else {
                    UniAlarmMessageInfo info = AlarmMessageManager.getInstance()
                            .getAlarmMessage(MessageProvider.getChildType(alarmMessage.getChildType()).ordinal(), alarmMessage.getId());
                    if (info != null && info.getPicurlArray() != null && !info.getPicurlArray().isEmpty()) {
                        pictures = info.getPicurlArray();
                    } else {
                        UniAlarmMessageInfo requestInfo = ProviderFactory.getSaasProvider().getAlarmMessage(
                                alarmMessage.getDeviceId(), alarmMessage.getChildId(),
                                alarmMessage.getId(), alarmMessage.getAlarmMessageType(), MessageProvider.TIMEOUT_MS);
                        if (requestInfo != null && requestInfo.getPicurlArray() != null && !requestInfo.getPicurlArray().isEmpty()) {
                            pictures = requestInfo.getPicurlArray();
                            AlarmMessageManager.getInstance().updateAlarmMessage(requestInfo.getId(), requestInfo);
                        }
                    }
                }

                if (null != handler) {
                    handler.obtainMessage(1, pictures).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void updateLatestMessage(UniChannelLatestMessageInfo msgInfo) {
        AlarmMessageManager.getInstance().addChannelMessage(msgInfo);
        AlarmMessageManager.getInstance().markAlarmMessage(msgInfo.getChildType(), msgInfo.getDeviceId(), msgInfo.getChildId());
    }

    @Override
    public void openMessage(UniMessageInfo messageInfo, boolean isPeripheralMessage) {
        if (null == messageInfo || null == messageInfo.mMsgType) {
            return;
        }

        if (messageInfo instanceof UniAlarmMessageInfo
                && !UniAlarmMessageType.callEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType())
                && !UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType())) {
            MessageManager.cancelNotifications(ProviderFactory.getAppProvider().getAppContext());
        }

        int type = messageInfo.mMsgType.ordinal();
        if (UniMessageInfo.MsgType.VideoMessage.ordinal() == type) {
            openVideoMessage(messageInfo);
        } else if (UniMessageInfo.MsgType.UserPushMessage.ordinal() == type) {
            openUserPushMessage(messageInfo);
        } else if (UniMessageInfo.MsgType.SystemMessage.ordinal() == type) {
            openSystemMessage(messageInfo);
        } else if (UniMessageInfo.MsgType.GeneralAlarmMessage.ordinal() == type) {
            if (messageInfo instanceof UniAlarmMessageInfo) {
                UniAlarmMessageInfo msgInfo = (UniAlarmMessageInfo) messageInfo;

                ProviderFactory.getMessageProvider().markConversationRead(msgInfo.getDeviceId(), msgInfo.getChildId());
                MessageManager.saveAlarmMessage(msgInfo.getId(), msgInfo.getDeviceId(), msgInfo.getChildId(), msgInfo.getTime());

                String deviceType = msgInfo.getChildType();

                try {
                    UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(msgInfo.getDeviceId());
                    if (deviceInfo != null && UniDeviceInfo.DeviceType.BOX == deviceInfo.getType()
                            && !msgInfo.getChildId().equals("0")) {
                        deviceType = UniChannelLatestMessageInfo.ChildType.BoxChild.name();
                        isPeripheralMessage = true;
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

                if (isPeripheralMessage) {
                    dispatchAlarmMessage(msgInfo, deviceType);
                } else {
                    ProviderFactory.getStatisticsProvider().onEvent("B03_message_see_alarm_message_detail_form_notification",
                            "B03_message_see_alarm_message_detail_form_notification");

                    if (messageInfo instanceof UniAlarmMessageInfo
                            && (UniAlarmMessageType.callEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType())
                            || UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType()))) {
                        openCallPreview(msgInfo);
                    } else if (UniAlarmMessageType.sosAlarm.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType())) {
                        openSosAlarm(msgInfo);
                    } else if (UniAlarmMessageType.ePFailure.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType())
                            || UniAlarmMessageType.ePEstored.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType())
                            || UniAlarmMessageType.offline.name().equalsIgnoreCase(((UniAlarmMessageInfo) messageInfo).getAlarmMessageType())) {
                        ProviderFactory.getDeviceAddCustomProvider().onDeviceAddFinished(ProviderFactory.getAppProvider().getAppContext());
                    } else {
                        if (!MessageManager.isSilentType(msgInfo.getAlarmMessageType())) {
                            openAlarmMessageList(msgInfo, deviceType);
                        } else {
                            if (MessageManager.isPowerOrModeType(msgInfo.getAlarmMessageType())) {
                                openGeneralAlarmDetail(msgInfo);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("MESSAGE_INFO", msgInfo);
                                bundle.putBoolean("IS_MESSAGE_PLAY_BACK", true);
                                bundle.putBoolean("is_message_switch_support", false);

                                ARouter.getInstance().build("/playModule/activity/SinglePlayActivity").with(bundle).withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void markChannelRead(String channelUUID) {
        AlarmMessageManager.getInstance().markChannelRead(channelUUID);
    }

    @Override
    public void setChannelUnreadCount(String channelUUID, int unreadCount) {
        AlarmMessageManager.getInstance().setChannelUnreadCount(channelUUID, unreadCount);
    }

    @Override
    public void markConversationRead(String deviceId, String channelId) {
        try {
            UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(deviceId);
            boolean isNvr = ProviderFactory.getOldDeviceCacheProvider().isNvr(deviceInfo);
            String id = deviceId + "$" + channelId + "$" + (isNvr ? UniChannelLatestMessageInfo.ChildType.Ap.ordinal() :
                    UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
            markChannelRead(id);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUnreadCount(String deviceId, String channelId, int unreadCount) {
        try {
            UniDeviceInfo deviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(deviceId);
            boolean isNvr = ProviderFactory.getOldDeviceCacheProvider().isNvr(deviceInfo);
            String id = deviceId + "$" + channelId + "$" + (isNvr ? UniChannelLatestMessageInfo.ChildType.Ap.ordinal() :
                    UniChannelLatestMessageInfo.ChildType.Channel.ordinal());
            setChannelUnreadCount(id, unreadCount);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void queryLinkageMessages(final String deviceId, final String apId, final long alarmId, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                List<UniLinkageMessageInfo> result = messageStore.getLinkageMessages(deviceId, apId, alarmId);
                Handler replyHandler = this.getHandler();
                if (null != replyHandler) {
                    replyHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void loadAlarmMessage(final String deviceId, final String channelId, final long alarmId,
                                        final String alarmType, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }

                UniAlarmMessageInfo info = ProviderFactory.getSaasProvider().getAlarmMessage(deviceId, channelId,
                        alarmId, alarmType, MessageProvider.TIMEOUT_MS);

                if (null != handler) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };

        getProvider().addTask(task);
    }

    @Override
    public void refreshVideoMessages(final String deviceId, final String channelId, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                List<VideoMessageInfo> result = messageStore.refreshVideoMessages(deviceId, channelId);
                Handler replyHandler = this.getHandler();
                if (null != replyHandler) {
                    replyHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void querySosDealt(final String deviceId,
                                  final String channelId, final String startTimeStr, final String endTimeStr,
                                  final long startTimeStamp, final long endTimeStamp, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean isCanDismiss = true;
                List<UniAlarmMessageInfo> results =
                        ProviderFactory.getSaasProvider().getAlarmMessages(deviceId, channelId,
                                startTimeStr, endTimeStr, startTimeStamp, endTimeStamp, 100, MessageProvider.TIMEOUT_MS);

                if (results != null && results.size() == 1) {
                    isCanDismiss = results.get(0).isStopSosAlarm();
                }
                if (null != handler) {
                    handler.obtainMessage(1, isCanDismiss).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void removeMessages(List<String> idList) {
        if (null != idList && 0 != idList.size()) {
            for (String id : idList) {
                AlarmMessageManager.getInstance().removeChannelMessages(id);
            }
        }
    }

    @Override
    public void loadLatestAlarmMessages(final List<ChannelAlarmQuery> queries, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                List<UniChannelLatestMessageInfo> latestMessages = null;
                if (queries != null && queries.size() > 0) {
                    latestMessages =
                            ProviderFactory.getSaasProvider().getLatestAlarmMessages(queries, ProviderFactory.getAppProvider().getAppType() == 1, MessageProvider.TIMEOUT_MS);
                }

                handler.obtainMessage(1, latestMessages).sendToTarget();
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void subscribeChannelMessages(Subscriber subscriber) {
        Subscription subscription = AlarmMessageManager.getInstance().observeChannelMessages().subscribe(subscriber);
        getProvider().addSubscription(subscription);
    }

    @Override
    public void queryUnreadCount(Subscriber<Integer> subscriber,
                                   final boolean withPushCenter, final boolean withChannels) {

        // load unread message count
        Observable latestChannels = Observable.create(new Observable.OnSubscribe<List<UniChannelLatestMessageInfo>>() {
            @Override
            public void call(Subscriber<? super List<UniChannelLatestMessageInfo>> subscriber) {
                List<UniChannelLatestMessageInfo> latestMessages = null;
                if (withChannels) {
                    latestMessages = getLatestChannelMessages(false, true);
                    if ((latestMessages == null || latestMessages.isEmpty()) && null != messageStore) {
                        latestMessages = messageStore.getLatestChannelMessages();
                    }
                }

                if (latestMessages == null) {
                    latestMessages = new ArrayList<>();
                }
                subscriber.onNext(latestMessages);
            }
        });
        Observable pushCenter = Observable.create(new Observable.OnSubscribe<HashMap<String, UniPushCenterMessageInfo>>() {
            @Override
            public void call(Subscriber<? super HashMap<String, UniPushCenterMessageInfo>> subscriber) {
                HashMap<String, UniPushCenterMessageInfo> pushCenterData = new HashMap<>();
                if (withPushCenter && null != messageStore) {
                    try {
                        pushCenterData = messageStore.getAllPushCenterMessages();
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                }
                subscriber.onNext(pushCenterData);
            }
        });

        Observable.zip(latestChannels, pushCenter, new Func2<List<UniChannelLatestMessageInfo>, HashMap<String, UniPushCenterMessageInfo>, Integer>() {
                    @Override
                    public Integer call(List<UniChannelLatestMessageInfo> channelMessages,
                                        HashMap<String, UniPushCenterMessageInfo> pushCenterData) {

                        MessageManager.removeActiveType(UniMessageInfo.MsgType.GeneralAlarmMessage);

                        if (channelMessages != null && !channelMessages.isEmpty()) {
                            for (UniChannelLatestMessageInfo channelInfo : channelMessages) {
                                if (channelInfo.getUnReadCount() > 0) {
                                    MessageManager.addActiveType(UniMessageInfo.MsgType.GeneralAlarmMessage);
                                    break;
                                }
                            }
                        }

                        if (pushCenterData != null && !pushCenterData.isEmpty()) {
                            for (Map.Entry<String, UniPushCenterMessageInfo> entry : pushCenterData.entrySet()) {
                                UniPushCenterMessageInfo info = entry.getValue();
                                if (MessageManager.isNotifyExpired(info.mMsgType.name(), info.getId(), ProviderFactory.getAppProvider().getAppContext())) {
                                    MessageManager.addActiveType(info.mMsgType);
                                } else {
                                    MessageManager.removeActiveType(info.mMsgType);
                                }
                            }
                        }

                        return 1;
                    }
                })
                .subscribeOn(Schedulers.from(RxTaskManager.threadPool))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void clearChannelCache(boolean persistent) {
        AlarmMessageManager.getInstance().clearCache(persistent);
    }

    @Override
    public boolean removeAlarmMessages(int childType, String deviceId) {
        return AlarmMessageManager.getInstance().removeAlarmMessage(childType, deviceId);
    }

    @Override
    public boolean hasMessageOfType(int childType, String deviceId, String channelId) {
        return AlarmMessageManager.getInstance().hasAlarmMessage(childType, deviceId, channelId);
    }

    @Override
    public void release() {
        super.release();
        if (null != messageHandler) {
            messageHandler.cancel();
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    @Override
    public void getPersonalMessageDetail(final long messageId, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                UniUserPushMessageInfo result = messageStore.getUserPushMessage(messageId);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void loadMoreSystemMessages(final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                List<UniSystemMessageInfo> result = messageStore.loadMoreSystemMessages();
                Handler replyHandler = this.getHandler();
                if (null != replyHandler) {
                    replyHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void loadMoreVideoMessages(final String deviceId, final String channelId, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                List<VideoMessageInfo> result = messageStore.loadMoreVideoMessages(deviceId, channelId);
                Handler replyHandler = this.getHandler();
                if (null != replyHandler) {
                    replyHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void saveChannelMessages(List<UniChannelLatestMessageInfo> messages) {
        AlarmMessageManager.getInstance().saveChannelMessages(messages);
    }

    @Override
    public void deleteVideoMessages(final List<Long> idList, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                boolean result = messageStore.deleteVideoMessages(idList);
                handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void hideSystemMessageDialog() {
        if (null != messageHandler) {
            messageHandler.cancel();
            messageHandler = null;
        }

        EventBus.getDefault().post(new EventTypes.MessageEvent("event_message_hide_system_message_dialog"));
    }

    @Override
    public void loadPushCenterMessages(final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                HashMap<String, UniPushCenterMessageInfo> result = messageStore.getAllPushCenterMessages();
                Handler replyHandler = this.getHandler();
                if (null != replyHandler) {
                    replyHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void clearChannelMessages(String deviceId, String id, final Handler handler) {
    }

    @Override
    public void markMessagesRead(final List<String> keys, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (keys != null) {
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key)) {
                            ProviderFactory.getDeviceProvider().markMessageRead(key);
                        }
                    }
                }
                if (null != handler) {
                    handler.obtainMessage(1, Boolean.valueOf(true)).sendToTarget();
                }
            }
        };

        getProvider().addTask(task);
    }

    @Override
    public void resetMessages() {
        AlarmMessageManager.getInstance().clearAllMessages();
    }

    @Override
    public void refreshUserPushMessages(final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> result = messageStore.refreshUserPushMessages();
                Handler replyHandler = this.getHandler();
                if (null != replyHandler) {
                    replyHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public List<UniAlarmMessageInfo> getAlarmMessages() {
        List<UniAlarmMessageInfo> msgList = AlarmMessageManager.getInstance().getAlarmMessages(true);
        List<UniAlarmMessageInfo> realMessageList = new ArrayList<>();
        if (msgList != null) {
            for (UniAlarmMessageInfo messageInfo : msgList) {
                if (MessageManager.isSilentType(messageInfo.getAlarmMessageType()) &&
                        !MessageManager.isPowerOrModeType(messageInfo.getAlarmMessageType())) {
                    realMessageList.add(messageInfo);
                }
            }
        }
        return realMessageList;
    }

    @Override
    public void loadMoreUserPushMessages(final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                if (null == messageStore) {
                    throw new BusinessException(4002);
                }
                List<UniUserPushMessageInfo> result = messageStore.loadMoreUserPushMessages();
                Handler replyHandler = this.getHandler();
                if (null != replyHandler) {
                    replyHandler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void loadUnreadMessages(final Handler handler) {
        ProviderFactory.getAppProvider().getUnreadMessageCount(handler);
    }

    @Override
    public void deleteLatestMessages(int childType, String deviceId) {
        List<String> idList = new ArrayList<>();
        for (UniChannelLatestMessageInfo msgInfo : AlarmMessageManager.getInstance().getChannelMessages(false, false)) {
            if (deviceId != null && deviceId.equals(msgInfo.getDeviceId())) {
                idList.add(deviceId + "$" + msgInfo.getChildId() + "$" + childType);
            }
        }
        removeMessages(idList);
    }

    @Override
    public void deleteLatestMessage(int childType, String deviceId, String childId) {
        AlarmMessageManager.getInstance().removeChannelMessages(deviceId + "$" + childId + "$" + childType);
    }

    @Override
    public void queryDevicesStatus(final List<String> deviceIds, final Handler handler) {
        HandlerSubscriber task = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                HashMap<String, Boolean> result = new HashMap<>();
                if (deviceIds != null) {
                    for (String deviceId : deviceIds) {
                        if (!result.containsKey(deviceId)) {
                            result.put(deviceId, ProviderFactory.getSaasProvider().getPushRemindSwitch(deviceId, "", MessageProvider.TIMEOUT_MS));
                        }
                    }
                }
                if (null != handler) {
                    handler.obtainMessage(1, result).sendToTarget();
                }
            }
        };
        getProvider().addTask(task);
    }

    @Override
    public void updateChannel(String deviceId, String childId) {
        AlarmMessageManager.getInstance().markAlarmMessage(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId, childId);
    }

    @Override
    public void addAlarmMessage(UniAlarmMessageInfo message) {
        List<UniAlarmMessageInfo> messages = new ArrayList<>();
        messages.add(message);
        AlarmMessageManager.getInstance().addAlarmMessages(UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), messages);
    }

    @Override
    public void refreshUnreadCount(final String deviceId, final String childId, final Handler handler) {
        int unreadCount = 0;
        List<UniAlarmMessageInfo> messages = AlarmMessageManager.getInstance().queryAlarmMessages(
                UniChannelLatestMessageInfo.ChildType.Channel.ordinal(), deviceId, childId, null, null);
        for (UniAlarmMessageInfo message : messages) {
            if (message.getReadType() != UniMessageInfo.ReadType.Readed) {
                unreadCount++;
            }
        }
        setUnreadCount(deviceId, childId, unreadCount);
        if (null != handler) {
            handler.obtainMessage(1, unreadCount).sendToTarget();
        }
    }
}
