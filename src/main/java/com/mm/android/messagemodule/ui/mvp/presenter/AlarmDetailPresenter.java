/*
 * Drives an alarm detail screen: it reads one alarm message from the launching intent, finds that
 * alarm's device, offers to stop the alarm sound and lists the linked messages recorded with the
 * alarm. readIntent must run before loadMessages. loadMessages looks up the device in the cache
 * and either posts it straight to the device handler or loads it through the device provider. The
 * device handler stores the device, shows the stop-sound control and then requests linked
 * messages, which the linkage handler passes to fetchDeviceStatus; that status reply's handler
 * finally shows the list. The other entry points open playback or live preview through ARouter,
 * stop the alarm sound, check whether an SOS alarm was dealt with, and supply the view's title,
 * content, time and icon.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.message.MessageManager;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.alarmhelper.AlarmMessageHelper;
import com.mm.android.messagemodule.ui.mvp.contract.LinkageContract;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every handler below reaches the view through viewRef.get(), so the view must implement the
 * linkage view contract.
 */
public class AlarmDetailPresenter<T extends LinkageContract.LinkageView, F extends MessageManager> extends BasePresenter<T> implements LinkageContract.LinkagePresenter {

    /**
     * 报警消息数据
     */
    protected UniAlarmMessageInfo alarmMessage;
    /**
     * Set only by the device handler and null until a device result with code 1 arrives;
     * stopAlarmSound does nothing while it is null.
     */
    protected UniDeviceInfo device;
    /**
     * 与平台／片查询相关的handler
     */
    protected BaseWeakHandler deviceHandler;
    /**
     * 获取关联消息的handler
     */
    protected BaseWeakHandler linkageHandler;
    /**
     * 关闭报警音的handler
     */
    protected BaseWeakHandler audioHandler;
    /**
     * Replaced on every fetchDeviceStatus call, so it refers to the handler of the latest
     * linked-message list.
     */
    protected BaseWeakHandler linkageListHandler;
    /**
     * 查询开关状态的handler
     */
    protected BaseWeakHandler switchHandler;

    /**
     * Read from the intent's deviceType extra and may be null, in which case getDeviceTypeIcon
     * keeps the default cover.
     */
    protected String deviceType;

    /**
     * Taken from the IS_S0S_MSG_DEALT extra, false when absent; querySosDealt reports its result
     * to the view and never updates this field.
     */
    private boolean sosDealt;

    /**
     * Builds the linkage, audio, device and switch handlers up front; each getter creates its
     * handler only when the field is null, so later calls reuse these instances.
     */
    public AlarmDetailPresenter(T view) {
        super(view);
        getLinkageHandler();
        getAudioHandler();
        getDeviceHandler();
        getSwitchHandler();
    }

    @Override
    public void release() {

    }

    /**
     * 注入名称（录像设备时在名称前加上设备名）
     */
    private UniAlarmMessageInfo decorateName(UniAlarmMessageInfo alarm) {
        // Example: a recorder cached as Hall, with app type 1 and alarm name Cam2, gives
        // Hall-Cam2; a non-recorder replaces the alarm name with the device name, or with an empty
        // string when the device is not in the cache.
        String alarmDeviceID = alarm.getDeviceId();
        DHDevice dhDevice = ProviderFactory.getDeviceCacheManager().getDevice(alarmDeviceID);
        String dhDeviceName = "";
        if (dhDevice != null) {
            dhDeviceName = dhDevice.getName();
        }
        if (DeviceUtils.isRecorderDevice(dhDevice)) {
            if (ProviderFactory.getAppProvider().getAppType() == 1) {
                //是Nvr 并且类型为1的情况下，注入名称
                alarm.setName(dhDeviceName + "-" + alarm.getName());
            } else {
                //是Nvr 但类型不为1的情况下，不注入
                alarm.setName(alarm.getName());
            }
        } else {
            //不是Nvr
            alarm.setName(dhDeviceName);
        }
        // The passed object is changed in place and returned, not copied.
        return alarm;
    }

    /**
     * Collects one device id per linked message, in list order with duplicates kept, and asks for
     * their status; the list is shown only once that reply arrives.
     */
    private void fetchDeviceStatus(final List<UniLinkageMessageInfo> list) {
        List<String> devices = new ArrayList<String>();
        for (UniLinkageMessageInfo linkMsg : list) {
            devices.add(linkMsg.getDeviceId());
        }
        ProviderFactory.getMessageProvider().queryDevicesStatus(devices, getLinkageListHandler(list));
    }

    /**
     * Creates a fresh handler on each call and stores it in linkageListHandler, overwriting any
     * earlier one; it captures the list so processMessage can show it.
     */
    private BaseWeakHandler getLinkageListHandler(final List<UniLinkageMessageInfo> list) {
        return linkageListHandler = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().dismissLoading();
            }

            @Override
            public void processMessage(Message msg) {
                // msg is not read, so the captured list is shown whether the status query
                // succeeded or failed.
                viewRef.get().showMessages(list);
            }
        };
    }


    /**
     * Returns null both when the cache has no entry and when the lookup throws BusinessException,
     * so callers cannot tell the two apart.
     */
    private UniDeviceInfo queryDevice(String deviceId) {
        UniDeviceInfo device = null;
        try {
            device = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDeviceInfo(deviceId);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return device;
    }

    /**
     * Resolves the device first, then looks up the channel by the device uuid and the channel id
     * parsed as an integer, so channelId must be numeric text. A missing device gives null with no
     * toast; a BusinessException gives null with a toast.
     */
    @Override
    public UniChannelInfo queryChannel(String deviceId, String channelId) {
        try {
            UniDeviceInfo uniDeviceInfo = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().queryDeviceInfo(deviceId);
            if (uniDeviceInfo != null) {
                return ProviderFactory.getOldChannelCacheProvider().getChannel(uniDeviceInfo.getUuid(), Integer.valueOf(channelId));
            }
        } catch (BusinessException e) {
            e.printStackTrace();
            try {
                // The toast depends on connectivity as the device provider reports it: online
                // shows the tip for the error code, otherwise a generic cloud-query failure text.
                if (ProviderFactory.getDeviceProvider().isOnline()) {
                    viewRef.get().showToast(ErrorCodes.getErrorTip(e.errorCode));
                } else {
                    viewRef.get().showToast(R.string.message_linkage_cloudqueryfailed);
                }
            } catch (BusinessException e1) {
                e1.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * The output keeps the input order and size, so an index into the input list points at the
     * same entry here. playLinkageMessage relies on this.
     */
    @Override
    public ArrayList<UniAlarmMessageInfo> filterAlarms(List<UniLinkageMessageInfo> list) {
        // Each entry is rebuilt from the linked message's fields, with the linked channel id
        // stored as childId.
        ArrayList<UniAlarmMessageInfo> alarmInfos = new ArrayList<>();
        for (UniLinkageMessageInfo linkageMessageInfo : list) {
            UniAlarmMessageInfo alarmMessageInfo = new UniAlarmMessageInfo();
            alarmMessageInfo.setDeviceId(linkageMessageInfo.getDeviceId());
            alarmMessageInfo.setChildId(linkageMessageInfo.getChannelId());
            alarmMessageInfo.setTime(linkageMessageInfo.getTime());
            alarmMessageInfo.setId(linkageMessageInfo.getId());

            // Both lookups run for every entry, so a failing channel lookup can raise one toast
            // per entry.
            UniDeviceInfo device = queryDevice(linkageMessageInfo.getDeviceId());
            UniChannelInfo channelInfo = queryChannel(linkageMessageInfo.getDeviceId(), linkageMessageInfo.getChannelId());
            String channelName = "";
            if (device != null && channelInfo != null) {
                channelName = channelInfo.getName();
            }

            // The cached channel name is used only when device and channel were both found and the
            // name is non-empty; otherwise the linked message's own name is kept.
            if (TextUtils.isEmpty(channelName)) {
                channelName = linkageMessageInfo.getName();
            }

            alarmMessageInfo.setName(channelName);
            alarmMessageInfo.setToken(linkageMessageInfo.getToken());
            alarmMessageInfo.setPicurlArray(linkageMessageInfo.getPicurlArray());
            alarmInfos.add(alarmMessageInfo);
        }
        return alarmInfos;
    }


    @Override
    public void loadMessages() {
        // Does nothing when readIntent found no MESSAGE_INFO extra.
        if (alarmMessage != null) {
            UniDeviceInfo device = queryDevice(alarmMessage.getDeviceId());
            if (device != null) {
                // A cached device goes through the same handler as a loaded one, with code 1, so
                // both paths end in queryAlarmPicture.
                getDeviceHandler().obtainMessage(1, device).sendToTarget();
            } else {
                //没有设备时, 要加载设备, 并刷新列表
                loadDevice(alarmMessage.getDeviceId());//这里回调中会调queryAlarmPicture
            }
        }
    }

    @Override
    public void openLivePreview(UniLinkageMessageInfo localLinkageAlarm) {
        // When the channel cannot be resolved nothing opens; only queryChannel's own toast, if
        // any, is shown.
        UniChannelInfo channelInfo = queryChannel(localLinkageAlarm.getDeviceId(), localLinkageAlarm.getChannelId());
        if (channelInfo != null) {
            playVideo(channelInfo.getUuid());
        }
    }

    protected void loadDevice(String deviceId) {
        // The load result goes to the device handler; a code other than 1 leaves device null but
        // linked messages are still queried.
        ProviderFactory.getDeviceProvider().loadDevice(deviceId, true, getDeviceHandler());
    }

    protected void openMediaPlay(ArrayList<UniAlarmMessageInfo> list, UniAlarmMessageInfo info) {
        // Sends info together with the full converted list to the media play route, flagged as
        // message playback with switching support.
        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity")
                .withSerializable("MESSAGE_INFO", info)
                .withSerializable("ALARM_MESSAGE_LIST", list)
                .withBoolean("IS_MESSAGE_PLAY_BACK", true)
                .withBoolean("is_message_switch_support", true)
                .navigation();
    }

    @Override
    public void playLinkageMessage(List<UniLinkageMessageInfo> tempLinkageMsg, int position) {
        // The whole list is converted, not just the chosen entry, because openMediaPlay needs all
        // of it; position must be a valid index into tempLinkageMsg.
        ArrayList<UniAlarmMessageInfo> linkageMsg = filterAlarms(tempLinkageMsg);
        UniAlarmMessageInfo localLinkageAlarm = linkageMsg.get(position);
        // childId here holds the linked channel id that filterAlarms copied in.
        UniChannelInfo linkageChannel = queryChannel(localLinkageAlarm.getDeviceId(), localLinkageAlarm.getChildId());
        if (linkageChannel != null) {
            // Only the chosen entry gets the decorated name; the rest of the list keeps its
            // channel names.
            localLinkageAlarm = decorateName(localLinkageAlarm);
            openMediaPlay(linkageMsg, localLinkageAlarm);
        } else {
            viewRef.get().showToast(R.string.message_linkage_devicenotfound);
        }
    }

    @Override
    public void stopAlarmSound() {
        // Returns silently until the device handler has stored a device; the channel id comes from
        // the alarm message.
        if (device != null) {
            // false asks for the sound to be turned off; the audio handler only reacts to
            // failures.
            ProviderFactory.getDeviceProvider().setAlarmSound(device.getSnCode(), alarmMessage.getChildId(), false, getAudioHandler());
        }
    }

    @Override
    public void readIntent(Intent intent) {
        // Must run before loadMessages, querySosDealt and the getters, which all read the fields
        // set here.
        Serializable extraValue = intent.getSerializableExtra("MESSAGE_INFO");
        this.alarmMessage = (UniAlarmMessageInfo) extraValue;
        deviceType = intent.getStringExtra("deviceType");
        sosDealt = intent.getBooleanExtra("IS_S0S_MSG_DEALT", false);
    }

    /**
     * The argument is stored under CHANNEL_UUID. openLivePreview passes a channel's uuid.
     */
    protected void playVideo(String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_UUID", deviceId);
        // Marks the video as online and allows message switching in the player.
        bundle.putBoolean("IS_VIDEO_ONLINE", true);
        bundle.putBoolean("is_message_switch_support", true);

        ARouter.getInstance().build("/playModule/activity/MediaPlayActivity").with(bundle).navigation();
    }

    /**
     * Returns a drawable id for the device-type icon. The first matching branch wins,
     * and the default cover is used when none match.
     */
    @Override
    public int getDeviceTypeIcon() {
        // The default cover is kept when deviceType is null or matches no branch.
        int deviceTypeRes = R.mipmap.message_module_common_defaultcover_square_small;

        // In each pair the first type string is compared case-sensitively and the second ignoring
        // case.
        if (UniDeviceInfo.DeviceType.WD1.getDeviceTypeStr().equals(deviceType) ||
                UniDeviceInfo.DeviceType.MAGNETOMER.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceTypeRes = R.mipmap.message_module_home_icon_wd1;
        } else if (UniDeviceInfo.DeviceType.WM1.getDeviceTypeStr().equals(deviceType) ||
                UniDeviceInfo.DeviceType.WM2.getDeviceTypeStr().equals(deviceType) ||
                UniDeviceInfo.DeviceType.MOBILESENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceTypeRes = R.mipmap.message_module_home_icon_wm1;
        } else if (UniDeviceInfo.DeviceType.WP2.getDeviceTypeStr().equals(deviceType) ||
                UniDeviceInfo.DeviceType.DEFENCE.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceTypeRes = R.mipmap.message_module_home_icon_wp2;
        } else if (UniDeviceInfo.DeviceType.WP3.getDeviceTypeStr().equals(deviceType) ||
                UniDeviceInfo.DeviceType.CURTAINSENSOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceTypeRes = R.mipmap.message_module_home_icon_wp3;
        } else if (UniDeviceInfo.DeviceType.WE1.getDeviceTypeStr().equals(deviceType) ||
                UniDeviceInfo.DeviceType.URGENCYBUTTON.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceTypeRes = R.mipmap.message_module_home_icon__we1;
        } else if (!TextUtils.isEmpty(deviceType) && UniDeviceInfo.DeviceType.LOCK.getDeviceTypeStr().contains(deviceType) ||
                UniDeviceInfo.DeviceType.SMARTLOCK.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            // This branch also matches when deviceType is any non-empty substring of the LOCK type
            // string; because && binds tighter than ||, the empty check guards only the contains
            // test, which an empty string would always pass.
            deviceTypeRes = R.mipmap.message_module_home_icon__lock_silvery;
        } else if (UniDeviceInfo.DeviceType.WS1.getDeviceTypeStr().equals(deviceType) ||
                UniDeviceInfo.DeviceType.SMOKEDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceTypeRes = R.mipmap.message_module_home_icon__ws1;
        } else if (UniDeviceInfo.DeviceType.WL1.getDeviceTypeStr().equals(deviceType) ||
                UniDeviceInfo.DeviceType.WATERDETECTOR.getDeviceTypeStr().equalsIgnoreCase(deviceType)) {
            deviceTypeRes = R.mipmap.message_module_home_icon__wl1;
        }

        return deviceTypeRes;
    }

    @Override
    public String getTitle() {
        // Empty string when no message was read.
        return alarmMessage == null ? "" : alarmMessage.getName();
    }

    @Override
    public String getContent() {
        return AlarmMessageHelper.getAlarmDescription(ProviderFactory.getAppProvider().getAppContext(), alarmMessage);
    }

    @Override
    public String getAlarmTime() {
        // Empty string when no message was read; otherwise a two-digit year and a 24-hour clock.
        return alarmMessage == null ? "" : TimeUtils.formatTime(alarmMessage.getTime(), "yy/MM/dd HH:mm:ss");
    }

    @Override
    public boolean isSosAlarm() {
        // The message type must equal the enum constant's name exactly, including case.
        return alarmMessage.getAlarmMessageType().equals(UniAlarmMessageType.sosAlarm.name());
    }

    @Override
    public boolean isSosDealt() {
        return sosDealt;
    }


    @Override
    public void querySosDealt() {
        if (alarmMessage != null) {
            // Queries the alarm's whole calendar day, from T000000 to T235959, and passes the ids
            // one above and one below the alarm's id, so id 500 sends 501 and 499; the result goes
            // to the switch handler.
            ProviderFactory.getMessageProvider().querySosDealt(alarmMessage.getDeviceId(),
                    alarmMessage.getChildId(), TimeUtils.formatTime(alarmMessage.getTime(), "yyyyMMdd") + "T000000", TimeUtils.formatTime(alarmMessage.getTime(), "yyyyMMdd") + "T235959", alarmMessage.getId() + 1L, alarmMessage.getId() - 1L, getSwitchHandler());
        }
    }

    protected void queryAlarmPicture() {
        if (alarmMessage != null) {
            // Reached from the device handler after every device result; the reply goes to the
            // linkage handler.
            ProviderFactory.getMessageProvider().queryLinkageMessages(alarmMessage.getDeviceId(), alarmMessage.getChildId(), alarmMessage.getId(), getLinkageHandler());
        }
    }

    /**
     * 与平台／片查询相关的handler
     */
    protected BaseWeakHandler getDeviceHandler() {
        return deviceHandler != null ? deviceHandler : (deviceHandler = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().dismissLoading();
            }

            @Override
            public void processMessage(Message msg) {
                // Any code other than 1 clears device, which leaves stopAlarmSound with nothing to
                // act on.
                if (msg.what == 1) {
                    device = (UniDeviceInfo) msg.obj;
                } else {
                    device = null;
                }

                // The stop-sound control is shown only for a known device, converted by the device
                // provider.
                if (device != null) {
                    viewRef.get().showStopAlarmSound(ProviderFactory.getDeviceProvider().convertDevice(device));
                }
                // Runs whether or not a device was found, so linked messages load in both cases.
                queryAlarmPicture();
            }
        });
    }

    /**
     * 获取关联消息的handler
     */
    protected BaseWeakHandler getLinkageHandler() {
        return linkageHandler != null ? linkageHandler : (linkageHandler = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            // Unlike the other handlers this calls no dismissLoading; on success the linkage-list
            // handler's onBeforeHandle does that.
            @Override
            protected void onBeforeHandle() {
            }

            @Override
            public void processMessage(Message msg) {
                if (msg.what == 1) {
                    List<UniLinkageMessageInfo> linkageMessageList = (List<UniLinkageMessageInfo>) msg.obj;
                    // The list is not shown yet; it waits for the device status reply.
                    fetchDeviceStatus(linkageMessageList);
                } else {
                    viewRef.get().showLoadFailed();
                    // On failure msg.arg1 carries the error code used for the tip.
                    viewRef.get().showToast(ErrorCodes.getErrorTip(msg.arg1));
                }

            }
        });
    }

    /**
     * 关闭报警音的handler
     */
    protected BaseWeakHandler getAudioHandler() {
        return audioHandler != null ? audioHandler : (audioHandler = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().dismissLoading();
            }

            @Override
            public void processMessage(Message msg) {
                // Success is silent; only failures tell the user anything.
                if (msg.what != 1) {
                    // Codes 11 and 12 get their own error tip; any other failure gets a generic
                    // turn-off-failed text.
                    if (msg.arg1 == 12 || msg.arg1 == 11) {
                        viewRef.get().showToast(ErrorCodes.getErrorTip(msg.arg1));
                    } else {
                        viewRef.get().showToast(R.string.message_linkage_turinoffalarmaudiofailed);
                    }
                }
            }
        });
    }

    /**
     * 查询开关状态的handler
     */
    protected BaseWeakHandler getSwitchHandler() {
        return switchHandler != null ? switchHandler : (switchHandler = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().dismissLoading();
            }

            @Override
            public void processMessage(Message msg) {
                if (msg.what == 1) {
                    // On success msg.obj must be a Boolean.
                    viewRef.get().showSosDealt((Boolean) msg.obj);
                } else {
                    // Only codes 11 and 12 update the view, resetting the dealt state to false;
                    // other failure codes change nothing.
                    if (msg.arg1 == 12 || msg.arg1 == 11) {
                        viewRef.get().showSosDealt(false);
                        viewRef.get().showToast(ErrorCodes.getErrorTip(msg.arg1));
                    }
                }
            }
        });
    }
}
