/*
 * Drives the device main page. It binds a DHDevice to the view and rebuilds a grouped list of
 * channels and APs. It also runs two-way talk, siren start, stop and query with a per-second
 * countdown, refresh, alarm muting and child deletion. Each model request gets its own
 * BaseWeakHandler, and msg.what 1 is treated as success. Talk outcomes arrive through onTalkResult
 * and are posted to the shared handler, so handleTalkState runs from processMessage. setDevice
 * must be called before the methods that dereference device, and release stops talk and drops the
 * shared handler.
 */
package com.mm.android.devicemodule.devicemainpage.presenter;


import com.mm.android.devicemodule.R;
import android.os.Message;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.lcsdk.LCSDK_TalkerListener;
import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemainpage.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.talk.DeviceTalkApi;
import com.mm.android.devicemodule.devicemainpage.talk.DeviceTalkApiImpl;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildGroup;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildItem;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.ThreadUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class DeviceMainPresenter<T extends DeviceMainPageContract.View2, F extends DeviceTalkApi> extends BasePresenter<T> implements LCSDK_TalkerListener, DeviceMainPageContract.Presenter {
    /**
     * These codes go to the shared handler. The first two drive the siren countdown, and the last
     * three carry onTalkResult outcomes into handleTalkState.
     */
    static final int MSG_COUNTDOWN = 1001;
    static final int MSG_COUNTDOWN_END = 1002;
    static final int MSG_TALK_OPENED = 1003;
    static final int MSG_TALK_FAILED = 1004;
    static final int MSG_TALK_PWD_ERROR = 1005;

    /**
     * Shared handler for countdown and talk-state messages. release sets it to null, and after
     * that onTalkResult stops talk instead of posting.
     */
    protected BaseWeakHandler handler;
    protected DHDevice device;
    protected F model;
    /**
     * Set true only when talk opens in handleTalkState, and set false when toggleTalk stops talk
     * or a talk attempt fails.
     */
    protected boolean talking = false;
    protected boolean sirenActive = false;
    /**
     * Guards refreshDevice so a second call made while a refresh is pending does nothing; the
     * refresh handler resets it.
     */
    protected boolean refreshing = false;
    /**
     * Holds the password passed to the latest toggleTalk. It is saved for the device only after
     * talk opens, and release blanks it.
     */
    private String cachedPassword;
    /**
     * Remaining siren seconds. clearCountDown sets it to -1 so the view can show that no countdown
     * is running.
     */
    private int countDown = 0;
    /**
     * A single list instance that buildChildItems refills and the view receives, so deleteChild
     * can edit it in place before calling notifyChildListChanged.
     */
    protected List<ChildGroup> childItems = new ArrayList<>();

    public DeviceMainPresenter(T view) {
        super(view);
        // initModel runs before initHandler, so an override of initModel cannot use handler.
        initModel();
        initHandler();
    }

    /**
     * The cast is unchecked because of erasure; a subclass whose F is another API type overrides
     * this method to build its own model.
     */
    protected void initModel() {
        model = (F) new DeviceTalkApiImpl();
    }

    private void initHandler() {
        handler = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
            }

            @Override
            protected void onBeforeHandle() {
            }

            @Override
            protected void processMessage(Message msg) {
                // Each case ends with break, and codes not listed here are ignored.
                switch (msg.what) {
                    case MSG_COUNTDOWN: {
                        onCountDownTick();
                    }
                    break;
                    case MSG_COUNTDOWN_END: {
                        clearCountDown();
                    }
                    break;
                    case MSG_TALK_OPENED:
                    case MSG_TALK_FAILED:
                    case MSG_TALK_PWD_ERROR: {
                        handleTalkState(msg.what);
                    }
                    break;
                    default:
                }
            }
        };
    }

    /**
     * Remaining time is the status countdown minus half the seconds elapsed since the client local
     * time stored in the info. For example, a countdown of 60 stored 10000 ms ago gives timePast
     * 10 and countDown 60 - 5 = 55. The view is shown the value even when it is zero or negative,
     * but sirenActive and ticking start only for a positive result.
     */
    private void handleSirenStatus(Message msg) {
        SoundCameraStatusInfo info = ((SoundCameraStatusInfo) msg.obj);
        if (info != null) {
            // The int cast applies to the millisecond difference, and the division by 1000 then
            // truncates to whole seconds.
            int timePast = (int) (System.currentTimeMillis() - info.getClientLocalTime()) / 1000;
            countDown = info.getCountDownTime() - timePast / 2;
            viewRef.get().showSirenCountdown(countDown);
            if (countDown > 0) {
                sirenActive = true;
                ThreadUtils.resetDelayedMessage(handler, MSG_COUNTDOWN, 1000L, true);
            }
        }
    }

    /**
     * A device whose status is offline still counts as online when it uses P2P access and
     * DeviceUtils finds it reachable. Scene mode is shown only for an online device, while the
     * child list is rebuilt in every case; finish decides whether the dialog is dismissed.
     */
    private void bindDevice(boolean finish) {
        boolean offline = "offline".equalsIgnoreCase(device.getStatus());
        if (DHDevice.AccessType.P2P.name().equalsIgnoreCase(device.getAccessType()) && DeviceUtils.isP2pReachable(device)) {
            offline = false;
        }
        viewRef.get().showDeviceName(device.getName());
        viewRef.get().showStateIcons();
        viewRef.get().showOffline(offline);
        if (!offline) {
            applySceneMode();
        }
        refreshView(finish);
    }

    protected void applySceneMode() {
        if (device.hasAbility("SceneMode")) {
            viewRef.get().showSceneMode(device.getSceneMode());
        }
    }

    /**
     * Each tick lowers the count by one. At zero or below it queues the end message one second
     * later instead of another tick. For example, from 2 the view shows 1; the next tick reaches 0
     * and queues MSG_COUNTDOWN_END, which shows -1.
     */
    protected void onCountDownTick() {
        countDown--;
        if (countDown <= 0) {
            ThreadUtils.resetDelayedMessage(handler, MSG_COUNTDOWN_END, 1000L, true);
        } else {
            viewRef.get().showSirenCountdown(countDown);
            ThreadUtils.resetDelayedMessage(handler, MSG_COUNTDOWN, 1000L, true);
        }
    }

    protected void clearCountDown() {
        countDown = -1;
        viewRef.get().showSirenCountdown(countDown);
    }

    /**
     * True only for a P2P-online device with no stored password; toggleTalk also checks the
     * password the caller supplied.
     */
    private boolean needsPassword(String storedPwd) {
        return DeviceUtils.isP2pOnlineDevice(device) && TextUtils.isEmpty(storedPwd);
    }

    /**
     * Refills the shared childItems list in place and returns that same instance. Its order is the
     * channel group first, then the AP group. deleteChild relies on this order.
     */
    private List<ChildGroup> buildChildItems() {
        childItems.clear();
        List<DHChannel> channels = device.getChannels();
        List<DHAp> wapList = device.getAps();
        // 获取device设备的channel类型
        if (DeviceUtils.supportsChannels(device)) {
            // 初始化父组
            ChildGroup childGroup = new ChildGroup(DeviceMainPageHelper.ChildType.CHANNEL);
            // 初始化子项，查看设备是否有通道
            if (channels != null && channels.size() > 0) {
                // 循环遍历设备通道
                List<ChildItem> childItemInfos = new ArrayList<>();
                // Each item gets channels.size() as its count, so every item in the group shares
                // the same count.
                for (DHChannel channel : channels) {
                    ChildItem item = new ChildItem();
                    // 通道类型
                    item.setChildType(DeviceMainPageHelper.ChildType.CHANNEL);
                    // 通道数量
                    item.setCount(channels.size());
                    // 通道名称
                    item.setName(channel.getChannelName());
                    // 通道状态
                    item.setStatus(channel.getStatus());
                    // 通道ID
                    item.setChildId(channel.getChannelId());
                    // 设备ID
                    item.setDeviceId(channel.getDeviceId());
                    // 设备状态，如果设备状态是离线，显示为离线，如果设备在线，显示为通道状态
                    if ("offline".equalsIgnoreCase(device.getStatus())) {
                        item.setStatus("offline");
                    } else {
                        item.setStatus(channel.getStatus());
                    }
                    // 通道电量
                    item.setElectric(channel.getElectricInfo() != null ? channel.getElectricInfo().getMinElectric() : -1);
                    // 电池类型
                    item.setElectricType(channel.getElectricType());
                    // 信号强度
                    item.setWifiIntensity(channel.getWifiIntensity());
                    // wifi链接
                    item.setWifiLinkEnable(channel.getWifiLinkEnable());
                    // 电池提醒
                    item.setRemindStatus(channel.getRemindStatus());
                    // 是否分享
                    item.setShared(channel.isShared());
                    // 设备型号
                    item.setDeviceModelName(device.getDeviceModelName());
                    // 设备种类
                    item.setCatalog(device.getCatalog());
                    // 加入列表
                    childItemInfos.add(item);
                }
                // 将全部通道加入至父组中
                childGroup.setChildItems(childItemInfos);
            }
            // The group is added even when the device has no channels, so supportsChannels alone
            // decides whether index 0 is the channel group.
            childItems.add(childGroup);
        }

        if (DeviceUtils.supportsAps(device)) {
            // 初始化父组
            ChildGroup childGroup = new ChildGroup(DeviceMainPageHelper.ChildType.AP);
            // 初始化子列表，加入子列表
            if (wapList != null && wapList.size() > 0) {
                // 循环遍历设备所有功能通道
                List<ChildItem> childItemInfos = new ArrayList<>();
                for (DHAp ap : wapList) {
                    ChildItem item = new ChildItem();
                    // 功能通道对象
                    item.setAp(ap);
                    item.setChildType(DeviceMainPageHelper.ChildType.AP);
                    // 功能通道数量
                    item.setCount(wapList.size());
                    // 功能通道名称
                    item.setName(ap.getApName());
                    // 功能通道状态
                    item.setStatus(ap.getApStatus());
                    // 功能通道ID
                    item.setChildId(ap.getApId());
                    // 功能通道设备ID
                    item.setDeviceId(ap.getDeviceId());
                    // 设备状态，如果设备离线，显示设备离线，如果设备在线，显示功能状态
                    if ("offline".equalsIgnoreCase(device.getStatus())) {
                        item.setStatus("offline");
                    } else {
                        item.setStatus(ap.getApStatus());
                    }
                    // 功能通道设备种类
                    item.setCatalog(device.getCatalog());
                    // 设备型号
                    item.setDeviceModelName(device.getDeviceModelName());
                    // 开关状态
                    item.setApEnabled(DHAp.ApEnable.on.name().equalsIgnoreCase(ap.getApEnable()));
                    // 功能通道类型
                    item.setApType(ap.getApType());
                    childItemInfos.add(item);
                }
                // 将功能通道加入父组中
                childGroup.setChildItems(childItemInfos);
            }
            // As with channels, this group is added even when empty, so with channel support it
            // sits at index 1 and otherwise at index 0.
            childItems.add(childGroup);
        }
        return childItems;
    }

    @Override
    public void ignoreAlarmSound() {
        // The alarm is turned off through setAlarmEnabled with false. onMessageReady shows
        // progress and onBeforeHandle hides it. Success needs no further UI; error codes 11 and 12
        // show their ErrorCodes message, and any other failure shows a retry toast.
        BaseWeakHandler loadHandler = new BaseWeakHandler(viewRef) {
            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            public void processMessage(Message msg) {
                if (msg.what == 1) {
                    return;
                }
                if (msg.arg1 == 12 || msg.arg1 == 11) {
                    viewRef.get().showMessage(ErrorCodes.getErrorMessage(msg.arg1, viewRef.get().getHostContext()));
                } else {
                    viewRef.get().showToast(
                            R.string.device_common_operate_fail_try_again);
                }
            }
        };
        model.setAlarmEnabled(device.getDeviceId(), false, loadHandler);
    }

    @Override
    public void deleteChild(int itemPosition, String channelId, String logicDeviceId,
                               DeviceMainPageHelper.ChildType itemType) {
        // On success the device is reloaded from the cache. If it is no longer cached, the list is
        // left untouched. The first group is the channel group when channels are supported,
        // otherwise the AP group; an AP item uses the second group when both exist.
        BaseWeakHandler deleteHandler = new BaseWeakHandler(viewRef) {
            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                if (msg.what == 1) {
                    // The cached device replaces the presenter's device, but the list is edited in
                    // place rather than rebuilt from that device.
                    DHDevice device = ProviderFactory.getDeviceCacheManager().getDevice(logicDeviceId);
                    if (device != null) {
                        DeviceMainPresenter.this.device = device;
                        int group = (itemType == DeviceMainPageHelper.ChildType.AP && childItems.size() > 1) ? 1 : 0;
                        if (itemPosition == -1) {
                            // A position of -1 clears the whole group of the item's type.
                            childItems.get(group).getChildItems().clear();
                            viewRef.get().notifyChildListChanged();
                        } else {
                            // remove takes the index, so itemPosition must lie within the group's
                            // current size.
                            childItems.get(group).getChildItems().remove(itemPosition);
                            viewRef.get().notifyChildListChanged();
                        }
                        // After either branch, a group left empty clears the view's selection.
                        if (childItems.get(group).getChildItems().isEmpty()) {
                            viewRef.get().clearChildSelection();
                        }
                    }
                } else {
                    viewRef.get().showToast(R.string.device_mid_delete_fail);
                }
            }
        };

        // Channels go through unbindChannel; every other type goes through deleteAp.
        if (itemType == DeviceMainPageHelper.ChildType.CHANNEL) {
            model.unbindChannel(logicDeviceId, channelId, deleteHandler);
        } else {
            model.deleteAp(logicDeviceId, channelId, deleteHandler);
        }
    }

    @Override
    public void setDevice(DHDevice device) {
        this.device = device;
        // bindDevice(true) rebuilds the list and also dismisses the dialog.
        bindDevice(true);
    }

    @Override
    public void toggleTalk(String pwd) {
        // The supplied password is cached on both the start and the stop path.
        this.cachedPassword = pwd;
        if (!talking) {
            String storedPwd = ProviderFactory.getDeviceProvider().getDevicePassword(device.getDeviceId());
            // A P2P-online device with neither a stored nor a supplied password asks for the
            // password instead of starting talk.
            if (needsPassword(storedPwd) && TextUtils.isEmpty(pwd)) {
                viewRef.get().showPasswordDialog();
                return;
            }
            // An empty supplied password falls back to the stored one and shows progress, which
            // onTalkResult hides later.
            if (TextUtils.isEmpty(pwd)) {
                viewRef.get().showProgress();
                pwd = storedPwd;
            }
            // For a P2P-online device the chosen password goes in the last credential slot; other
            // devices pass their device id there. The stored username and password are decrypted
            // with the device id, and this presenter receives the SDK callbacks.
            boolean isRemoteSdk = DeviceUtils.isP2pOnlineDevice(device);
            boolean supportsDormant = device.getAbility() != null && device.getAbility().contains("Dormant");
            model.startTalk(device.isNonPaasDevice(), device.getDeviceId(),
                    CryptoUtils.decrypt(device.getDeviceUsername(), device.getDeviceId()),
                    CryptoUtils.decrypt(device.getDevicePassword(), device.getDeviceId()),
                    isRemoteSdk, isRemoteSdk ? pwd : device.getDeviceId(), supportsDormant, this
            );
        } else {
            // 对讲中停止对讲
            model.stopTalk();
            talking = false;
            viewRef.get().showTalking(talking);
            viewRef.get().showToast(R.string.device_mid_close_talk_success);
        }
    }

    @Override
    public boolean isLinkableAp(String deviceId, String apId) {
        DHAp ap = ProviderFactory.getDeviceCacheManager().getAp(deviceId, apId);
        // A linkable AP must be in the cache, must not have the AlarmBell type, and must have IO
        // type "in" (ignoring case).
        return ap != null && !ap.getApType().equalsIgnoreCase(DHAp.ApType.AlarmBell.name()) && DHAp.IoType.in.name().equalsIgnoreCase(ap.getIoType());
    }

    protected void handleTalkState(int msgWhat) {
        // sirenActive is checked before talking is set true, so toggleSiren sees talking as false
        // and does not stop the talk that is opening. Once open, local playback and capture start,
        // and the password that worked is saved.
        if (msgWhat == MSG_TALK_OPENED) {
            if (sirenActive) {
                toggleSiren();
            }
            talking = true;
            LCSDK_Talk.playSound();
            LCSDK_Talk.startSampleAudio();
            viewRef.get().showTalking(true);
            viewRef.get().showToast(R.string.device_mid_open_talk_success);
            viewRef.get().closePasswordDialog();
            if (!TextUtils.isEmpty(cachedPassword)) {
                model.saveDevicePassword(device.getDeviceId(), cachedPassword);
            }
        } else {
            // Every non-open code stops talk. Only a password error reopens the dialog with error
            // text; other failures pass 0 to showPasswordError.
            model.stopTalk();
            if (msgWhat == MSG_TALK_PWD_ERROR) {
                viewRef.get().showPasswordDialog();
                viewRef.get().showPasswordError(R.string.device_mid_talk_pwd_error);
            } else {
                viewRef.get().showPasswordError(0);
            }
            talking = false;
            viewRef.get().showTalking(false);
            viewRef.get().showToast(R.string.device_mid_open_talk_failed);
        }
    }

    protected void refreshView(boolean showDialog) {
        // buildChildItems refills the shared list before the view receives it.
        viewRef.get().showChannelList(buildChildItems());
        // Only bindDevice(true), reached from setDevice, dismisses the dialog.
        if (showDialog) {
            viewRef.get().dismissDialog();
        }
    }

    @Override
    public void toggleSiren() {
        // Talk and siren do not run together: an active talk is stopped first through
        // toggleTalk(""), which also blanks cachedPassword.
        if (talking) {
            toggleTalk("");
        }
        BaseWeakHandler sirenHandler = new BaseWeakHandler(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                // When starting, success passes the returned status to handleSirenStatus, which
                // sets sirenActive only for a positive countdown. When stopping, success clears
                // the flag and the countdown. Codes 23030 and 12 show their ErrorCodes text, and
                // other failures get an open or close toast chosen by the current flag.
                if (msg.what == 1) {
                    if (!sirenActive) {
                        handleSirenStatus(msg);
                    } else {
                        sirenActive = false;
                        clearCountDown();
                    }
                } else if (msg.arg1 != 23030 && msg.arg1 != 12) {
                    viewRef.get().showToast(!sirenActive ? R.string.device_mid_siren_open_failed :
                            R.string.device_mid_siren_close_failed);
                } else {
                    viewRef.get().showToast(ErrorCodes.getErrorResId(msg.arg1));
                }
            }
        };
        if (!sirenActive) {
            // The pattern yields a compact date-time stamp with a T between the date and the time
            // fields.
            String timeFormat = "%04d%02d%02dT%02d%02d%02d";
            model.startSiren(device.getDeviceId(),
                    TimeUtils.getCurrentTimeString(timeFormat),
                    sirenHandler);
        } else {
            model.stopSiren(device.getDeviceId(), sirenHandler);
        }
    }

    @Override
    public void reloadDevice(String deviceId) {
        // The model is read synchronously. A null result leaves the device and view as they are,
        // and a found device is rebound without dismissing the dialog.
        DHDevice refreshedDevice = model.getDevice(deviceId);
        if (refreshedDevice != null) {
            device = refreshedDevice;
            bindDevice(false);
        }
    }

    @Override
    public void connectDevice() {
        if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device.getNetworkAccessType())) {
        }
    }

    @Override
    public boolean isCurrentDevice(String deviceId) {
        // False for an empty id or before any device has been set.
        return !TextUtils.isEmpty(deviceId) && device != null && deviceId.equals(device.getDeviceId());
    }

    @Override
    public void loadSirenStatus() {
        // Only success is handled, through handleSirenStatus; a failure just hides the progress.
        BaseWeakHandler sirenStatusHandler = new BaseWeakHandler(viewRef) {
            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
            }

            @Override
            public void onMessageReady() {
                viewRef.get().showProgress();
            }

            @Override
            protected void processMessage(Message msg) {
                if (msg.what == 1) {
                    handleSirenStatus(msg);
                }
            }
        };
        model.querySiren(device.getDeviceId(), TimeUtils.getCurrentTimeString("%04d%02d%02dT%02d%02d%02d"), sirenStatusHandler);
    }

    @Override
    public void refreshDevice() {
        if (!refreshing) {
            refreshing = true;
            viewRef.get().showRefreshing(true);
            BaseWeakHandler refreshHandler = new BaseWeakHandler(viewRef) {
                @Override
                protected void processMessage(Message msg) {
                    if (msg.what == 1) {
                        DHDevice device = (DHDevice) msg.obj;
                        // A success message with a null device keeps the old device and view, but
                        // the refreshing state is still reset below.
                        if (device != null) {
                            DeviceMainPresenter.this.device = device;
                            bindDevice(false);
                        }
                    } else {
                        viewRef.get().showToast(R.string.device_mid_refresh_fail);
                    }
                    refreshing = false;
                    viewRef.get().showRefreshing(false);
                }

                @Override
                protected void onBeforeHandle() {
                    viewRef.get().showNetworkError();
                }

                @Override
                public void onMessageReady() {

                }
            };
            model.refreshDevice(device.getDeviceId(), refreshHandler);
        }
    }

    @Override
    public DHDevice getCurrentDevice() {
        return device;
    }

    @Override
    public boolean isSirenActive() {
        return sirenActive;
    }

    @Override
    public boolean isShared() {
        // A device must have been set before this is called.
        return device.isShare();
    }

    @Override
    public void onAudioReceive(byte[] bytes, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onTalkPlayReady() {
    }

    @Override
    public void onAudioRecord(byte[] bytes, int i, int i1, int i2, int i3) {

    }

    @Override
    public void onDataLength(int i) {

    }

    @Override
    public void onTalkLogMessage(String s) {

    }

    @Override
    public void onTalkResult(String s, int i) {
        // A result that arrives after release finds no handler, so it only stops talk. The pair
        // ("4", 0) or ("0", 3) counts as opened and ("7", 0) as a password error; any other pair
        // is a failure. Each outcome is posted and handled later by processMessage.
        if (handler == null) {
            model.stopTalk();
            return;
        }
        viewRef.get().hideProgress();
        if ((TextUtils.equals(s, "4") && i == 0) || (TextUtils.equals(s, "0") && i == 3)) {
            handler.obtainMessage(MSG_TALK_OPENED).sendToTarget();
        } else if (TextUtils.equals(s, "7") && i == 0) {
            handler.obtainMessage(MSG_TALK_PWD_ERROR).sendToTarget();
        } else {
            handler.obtainMessage(MSG_TALK_FAILED).sendToTarget();
        }
    }

    @Override
    public void onTalkStreamLogInfo(String s) {

    }

    @Override
    public void release() {
        // Blanks the cached password, stops an active talk and removes every pending countdown and
        // talk message. Setting the handler to null is what onTalkResult checks afterwards.
        cachedPassword = "";
        if (talking) {
            model.stopTalk();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }
}
