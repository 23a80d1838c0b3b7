/*
 * Drives an alarm-subscription settings screen for one device. It loads the device and its
 * channels by serial number, changes which channels get push messages for each alarm type, and
 * reports each outcome through a ChannelView. Every request first needs a push token. Until the
 * phone id has been sent once, it sends that id and then retries. subscribeAlarms sends its
 * request through the device interface manager. Other requests use the parser's tasks, chosen by
 * device platform, and this presenter's listener callbacks show the result, store the saved alarm
 * types and config, and update the list item. The fields channel, alarmType, subscribing and
 * pushMap carry each request's context into those callbacks, so the push map must be loaded before
 * a request is built.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.base.BaseCallback;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.model.DeviceInterfaceManager;
import com.mm.android.olddevicemodule.model.JsonAlarmDataParser;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;
import com.mm.android.olddevicemodule.ability.GetChannelAbilityStatusTask;
import com.mm.android.olddevicemodule.push.AlarmPushRegisterTask;
import com.mm.android.olddevicemodule.push.AlarmPushSetTask;
import com.mm.android.olddevicemodule.push.GetAlarmPushConfigTask;
import com.mm.android.olddevicemodule.push.ModifyDeviceInfoTask;
import com.mm.android.olddevicemodule.push.QueryIoControlTask;
import com.mm.android.olddevicemodule.push.UploadConfigTask;
import com.mm.android.olddevicemodule.view.AlarmMessageDetailActivity;
import com.mm.android.olddevicemodule.view.callback.ChannelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class AlarmSubscribePresenter extends BasePresenter implements AdapterView.OnItemClickListener, GetChannelAbilityStatusTask.ChannelAbilityListener, UploadConfigTask.ChannelStatusListener, GetAlarmPushConfigTask.AlarmStatusListener, ModifyDeviceInfoTask.DeviceConfigListener, AlarmPushSetTask.ChannelIndexListener, QueryIoControlTask.QueryAlarmConfigListener, AlarmPushRegisterTask.AlarmConfigListener {
    private Activity activity;
    /**
     * Channel number targeted by the current request. It is set by subscribeAlarms and
     * subscribeLocalAlarm, and later read by the result callbacks, updatePushList and
     * buildSubscribeMap, so it must be set before a request goes out.
     */
    private int channel;
    private List<Channel> channels;
    private Device device;
    /**
     * Alarm type of the current request. subscribe overwrites it, and callbacks pass it to
     * view.setItem and updatePushList.
     */
    private String alarmType;
    private DeviceInterfaceManager interfaceManager;
    /**
     * Taken from the alarm-type map in subscribeAlarms. It decides between the subscription and
     * unsubscription wording in handleSubscribeResult and subscriber.onError.
     */
    private boolean subscribed = false;
    /**
     * Last action given to subscribe. In buildSubscribeMap, true removes the channel from the
     * alarm type's list and false adds it, so the failure messages treat true as an
     * unsubscription.
     */
    private boolean subscribing;
    private JsonAlarmDataParser interfaceModel;
    /**
     * Alarm type to channel numbers, cached by loadPushMap. buildSubscribeMap edits it in place
     * and reads it without a null check, so loadPushMap must run before any subscribe request.
     */
    private Map<String, List<Integer>> pushMap;
    private String devSN;
    /**
     * JSON of the index map from the register result. onResult(int, int) saves it only for
     * platform 0 devices.
     */
    private String configJson;
    /**
     * Alarm config JSON built in sendSubscribeRequest for platform 1 and above. onResult(int, int)
     * saves it for devices on those platforms.
     */
    private String configId;
    private ChannelView view;
    /**
     * Code 20000 marks the phone id as sent and restarts subscribe with the stored action and
     * type. Any other code clears the view and shows a failure chosen by subscribing.
     */
    private BaseCallback<Integer> responseCallback = new BaseCallback<Integer>() {
        @Override
        public void onResult(Integer errCode) {
            if (errCode.intValue() == 20000) {
                PrefsStore.setPhoneIdSent(true);
                AlarmSubscribePresenter.this.subscribe(AlarmSubscribePresenter.this.subscribing, AlarmSubscribePresenter.this.alarmType);
                return;
            }
            AlarmSubscribePresenter.this.view.clear();
            if (AlarmSubscribePresenter.this.subscribing) {
                AlarmSubscribePresenter.this.view.setSelectedIndex(R.string.preview_unsubscription_fail);
            } else {
                AlarmSubscribePresenter.this.view.setSelectedIndex(R.string.preview_subscription_fail);
            }
        }
    };
    /**
     * onNext handles a state value. onError clears the view and shows a failure. onCompleted does
     * nothing.
     */
    Subscriber<Integer> subscriber = new Subscriber<Integer>() {
        // Each state value clears the waiting view before handleSubscribeResult picks the message.
        public void onState(Integer state) {
            AlarmSubscribePresenter.this.view.clear();
            AlarmSubscribePresenter.this.handleSubscribeResult(state.intValue());
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            AlarmSubscribePresenter.this.view.clear();
            // The wording follows subscribed, the same flag handleSubscribeResult uses on success.
            if (AlarmSubscribePresenter.this.subscribed) {
                AlarmSubscribePresenter.this.view.setSelectedIndex(R.string.preview_subscription_fail);
            } else {
                AlarmSubscribePresenter.this.view.setSelectedIndex(R.string.preview_unsubscription_fail);
            }
        }

        @Override
        public void onNext(Integer state) {
            // Every emitted state goes through onState, so handling is the same whether it arrives
            // once or repeatedly.
            onState(state);
        }
    };

    /**
     * The device is loaded before the DeviceInterfaceManager is built, because the manager is
     * constructed with it. Channels are looked up by the same serial for onItemClick.
     */
    public AlarmSubscribePresenter(Activity activity, String deviceSN, ChannelView view) {
        this.activity = activity;
        this.devSN = deviceSN;
        this.view = view;
        this.device = DeviceDbManager.getInstance().getDevice(this.devSN);
        this.interfaceModel = new JsonAlarmDataParser();
        this.interfaceManager = new DeviceInterfaceManager(this.device);
        this.channels = ChannelManager.getInstance().getChannels(this.devSN);
    }

    /**
     * 20000 is success. On success the item is set to the opposite of subscribed. Any other state
     * is shown with its code through setRange; for example, state 3001 while subscribed gives the
     * subscription-fail text with 3001.
     */
    private void handleSubscribeResult(int state) {
        if (state == 20000) {
            if (this.subscribed) {
                this.view.setSelectedIndex(R.string.preview_subscription_success);
            } else {
                this.view.setSelectedIndex(R.string.preview_unsubscription_success);
            }
            this.view.setItem(this.alarmType, this.channel, !this.subscribed);
        } else if (this.subscribed) {
            this.view.setRange(R.string.preview_subscription_fail, state);
        } else {
            this.view.setRange(R.string.preview_unsubscription_fail, state);
        }
    }

    /**
     * Shows a wait state, then stops with an error if there is no push token. The loop leaves
     * subscribed holding the value of the last entry in the HashMap's iteration order, which for a
     * one-entry map is that entry's value.
     */
    public void subscribeAlarms(int channel, HashMap<String, Boolean> mAlarmTypeState) {
        this.view.setCheckedAt(R.string.common_msg_wait, false);
        if (DeviceHelper.getPushToken().equals("")) {
            this.view.setSelectedIndex(R.string.device_settings_push_google_error);
            this.view.clear();
            return;
        }
        this.channel = channel;
        for (Map.Entry<String, Boolean> entry : mAlarmTypeState.entrySet()) {
            this.subscribed = entry.getValue().booleanValue();
        }
        this.alarmType = "alarmPIR";
        // Once the phone id is sent, a request is made only when the map's first entry is the PIR
        // type. Its result reaches subscriber, which routes it to handleSubscribeResult. Any other
        // first key returns with no request.
        if (PrefsStore.isPhoneIdSent()) {
            // only the first entry is checked against the PIR alarm type
            Iterator<Map.Entry<String, Boolean>> iterator = mAlarmTypeState.entrySet().iterator();
            if (iterator.hasNext() && iterator.next().getKey().equals(this.alarmType)) {
                this.alarmType = "AlarmLocal";
                addSubscription(this.interfaceManager.setChannelFlags(this.device, channel, mAlarmTypeState, this.subscriber));
            }
            return;
        }
        // The phone id has not been sent yet. On success, subscribe runs with alarmType still
        // "alarmPIR", so the retry goes through sendSubscribeRequest rather than setChannelFlags.
        ProviderFactory.getPushConfigProvider().sendPhoneId(new BaseHandler() {
            @Override
            public void onHandleMessage(Message msg) {
                if (1 == msg.what) {
                    PrefsStore.setPhoneIdSent(true);
                    AlarmSubscribePresenter.this.subscribe(AlarmSubscribePresenter.this.subscribing, AlarmSubscribePresenter.this.alarmType);
                    return;
                }
                AlarmSubscribePresenter.this.view.clear();
                if (AlarmSubscribePresenter.this.subscribing) {
                    AlarmSubscribePresenter.this.view.setSelectedIndex(R.string.preview_unsubscription_fail);
                } else {
                    AlarmSubscribePresenter.this.view.setSelectedIndex(R.string.preview_subscription_fail);
                }
            }
        });
    }

    /**
     * The ability result is ignored. This callback only dismisses the waiting view.
     */
    @Override
    public void onChannelAbilityResult(int resultCode, HashMap<Integer, Boolean> map, String devSN) {
        this.view.clear();
    }

    @Override
    public void onResult(String id) {
        this.view.clear();
        this.view.setTitle(id);
    }

    /**
     * Only a true state with a positive rtn enables the view entry and goes on to read the device
     * config. Any other pair just clears the view.
     */
    @Override
    public void onResult(boolean state, int rtn) {
        if (state && rtn > 0) {
            this.view.setEnabledAt(state, rtn);
            fetchDeviceConfig();
        } else {
            this.view.clear();
        }
    }

    /**
     * Handles the set-config result. subscribeState 1 is a subscription, and it adds alarmType to
     * the saved list. -1 is an unsubscription, and it removes alarmType. Any other state value
     * skips both the message and the list change, but on 20000 still saves the config and updates
     * the item.
     */
    @Override
    public void onResult(int resultCode, int subscribeState) {
        Logger2.log("info", "alarmServer set config Result:" + resultCode);
        if (resultCode == 20000) {
            List<String> list = new ArrayList<>();
            list.add(this.alarmType);
            if (subscribeState == 1) {
                this.view.setSelectedIndex(R.string.preview_subscription_success);
                updatePushList(false, list);
            } else if (subscribeState == -1) {
                updatePushList(true, list);
                this.view.setSelectedIndex(R.string.preview_unsubscription_success);
            }
            // Platform 0 saves configJson (set in the register result). Other platforms save
            // configId (set in sendSubscribeRequest). A null value is not saved.
            if (this.device.getDevPlatform() == 0) {
                if (this.configJson != null) {
                    PrefsStore.saveAlarmConfig(this.device.getSN(), this.configJson);
                }
            } else if (this.configId != null) {
                PrefsStore.saveAlarmConfig(this.device.getSN(), this.configId);
            }
            this.view.setItem(this.alarmType, this.channel, this.subscribing);
            return;
        }
        // On failure only the message changes. The saved alarm types and config are left as they
        // were.
        this.view.clear();
        if (subscribeState == 1) {
            this.view.setSelectedIndex(R.string.preview_subscription_fail);
        } else if (subscribeState == -1) {
            this.view.setSelectedIndex(R.string.preview_unsubscription_fail);
        }
    }

    /**
     * On 20000 it first runs onResult(resultCode, subscribeState) for the message and saving. It
     * then sends a second alarm-set request for three fixed alarm types, with null channel lists,
     * a null listener and index -1, so no callback reports its outcome.
     */
    @Override
    public void onPushConfigSet(int resultCode, int subscribeState, HashMap<String, LinkedList<Integer>> homap) {
        try {
            if (resultCode == 20000) {
                // homap.size() runs before anything else here, so a null homap ends in the catch
                // below and nothing is shown.
                Logger2.log("info", "go save config way -" + homap.size());
                onResult(resultCode, subscribeState);
                // The account identifier is upper-cased and then hashed to an upper-case MD5 hex
                // string, the same form sendSubscribeRequest sends for platform 0.
                String md5name = HashUtils.md5HexUpper(ProviderFactory.getAccountCustomProvider().getAccountInfo(3).toUpperCase());
                HashMap<String, LinkedList<Integer>> items = new HashMap<>();
                items.put("VideoMotion", null);
                items.put("AlarmLocal", null);
                items.put("AlarmIPC", null);
                this.interfaceModel.runSetAlarmTask(this.device, null, -1, new String[]{md5name, this.device.getSN(), this.device.getDeviceName()}, items);
                return;
            }
            this.view.clear();
            if (subscribeState == 1) {
                this.view.setRange(R.string.preview_subscription_fail, resultCode);
            } else if (subscribeState == -1) {
                this.view.setRange(R.string.preview_unsubscription_fail, resultCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Register result. On 20000 it keeps the index map as configJson and requests the push index,
     * passing subscribeState through so the next result handler knows the direction. A failure
     * shows the code for direction 1 or -1.
     */
    @Override
    public void onResult(int resultCode, int subscribeState, final HashMap<String, LinkedList<Integer>> homap) {
        try {
            if (resultCode == 20000) {
                Logger2.log("info", "go save config way");
                this.configJson = DeviceJsonUtility.alarmIndexMapToJsonString(homap);
                this.interfaceModel.runGetIndexTask(this, new String[]{"1", DeviceJsonUtility.buildPushJson(homap, this.device.getSN())}, subscribeState);
                return;
            }
            this.view.clear();
            if (subscribeState == 1) {
                this.view.setRange(R.string.preview_subscription_fail, resultCode);
            } else if (subscribeState == -1) {
                this.view.setRange(R.string.preview_unsubscription_fail, resultCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This result uses 1 for success, not 20000. Its subscribeState values 1 and -1 pick the
     * subscription or unsubscription message.
     */
    @Override
    public void onDeviceInfoModified(int resultCode, int subscribeState) {
        if (resultCode == 1) {
            if (subscribeState == 1) {
                this.view.setSelectedIndex(R.string.preview_subscription_success);
            } else if (subscribeState == -1) {
                this.view.setSelectedIndex(R.string.preview_unsubscription_success);
            }
            this.view.setItem(this.alarmType, this.channel, this.subscribing);
            return;
        }
        this.view.clear();
        if (subscribeState == 1) {
            this.view.setSelectedIndex(R.string.preview_subscription_fail);
        } else if (subscribeState == -1) {
            this.view.setSelectedIndex(R.string.preview_unsubscription_fail);
        }
    }

    /**
     * Replaces the cached push map each time it is called. The returned map is the same object
     * later edited by buildSubscribeMap.
     */
    public Map<String, List<Integer>> loadPushMap(Device dev, String alarmType) {
        this.pushMap = this.interfaceModel.parseAlarmChannels(dev, alarmType);
        return this.pushMap;
    }

    /**
     * The action becomes subscribing, so true removes the channel from the AlarmLocal push list
     * and false adds it.
     */
    public void subscribeLocalAlarm(boolean action, int channel) {
        this.channel = channel;
        this.subscribing = action;
        this.alarmType = "AlarmLocal";
        subscribe(action, this.alarmType);
    }

    /**
     * The view is refreshed only when no AlarmLocal config is stored for this device. The device
     * is queried in either case.
     */
    public void loadLocalAlarms() {
        if (!PrefsStore.hasAlarmLocal(this.device.getSN())) {
            this.view.refresh();
        }
        queryLocalAlarmConfig();
    }

    public void queryLocalAlarmConfig() {
        // The result arrives in onResult(boolean, int). A positive result there leads on to
        // fetchDeviceConfig.
        new QueryIoControlTask(this.device, this).execute();
    }

    /**
     * The config result comes back to this presenter as one of its listener callbacks.
     */
    public void fetchDeviceConfig() {
        this.interfaceModel.runGetConfigTask(this, this.device.getSN());
    }

    @Override
    public void onClick(View view) {
        // The base handling runs first. Only the title's left button then closes the activity.
        super.onClick(view);
        if (view.getId() == R.id.title_left) {
            this.activity.finish();
        }
    }

    /**
     * Shared entry point for both subscription directions. It stores the action and type first, so
     * the phone-id retry below can call it again with the same values.
     */
    private void subscribe(boolean action, String alarmType) {
        this.view.setCheckedAt(R.string.common_msg_wait, false);
        if (DeviceHelper.getPushToken().equals("")) {
            this.view.setSelectedIndex(R.string.device_settings_push_google_error);
            this.view.clear();
            return;
        }
        this.subscribing = action;
        this.alarmType = alarmType;
        // After a successful phone-id send the flag is true, so the retried call takes this branch
        // and cannot loop.
        if (PrefsStore.isPhoneIdSent()) {
            sendSubscribeRequest(action, alarmType);
        } else {
            ProviderFactory.getPushConfigProvider().sendPhoneId(new BaseHandler() {
                @Override
                public void onHandleMessage(Message msg) {
                    if (1 == msg.what) {
                        PrefsStore.setPhoneIdSent(true);
                        AlarmSubscribePresenter.this.subscribe(AlarmSubscribePresenter.this.subscribing, AlarmSubscribePresenter.this.alarmType);
                        return;
                    }
                    AlarmSubscribePresenter.this.view.clear();
                    if (AlarmSubscribePresenter.this.subscribing) {
                        AlarmSubscribePresenter.this.view.setSelectedIndex(R.string.preview_unsubscription_fail);
                    } else {
                        AlarmSubscribePresenter.this.view.setSelectedIndex(R.string.preview_subscription_fail);
                    }
                }
            });
        }
    }

    /**
     * Adds the types (skipping any already saved) or removes them from the saved list for this
     * channel. For example, saved [AlarmLocal] plus [VideoMotion] saves [AlarmLocal, VideoMotion].
     * Removing when nothing was saved returns without writing.
     */
    private void updatePushList(boolean isUnSubscribe, List<String> mAlarmTypes) {
        if (this.device != null && mAlarmTypes != null && mAlarmTypes.size() > 0) {
            List<String> preAlarmTypes = PrefsStore.getAlarmTypes(this.devSN, this.channel);
            if (!isUnSubscribe) {
                if (preAlarmTypes == null) {
                    preAlarmTypes = new ArrayList<>();
                }
                for (String tmp : mAlarmTypes) {
                    if (!preAlarmTypes.contains(tmp)) {
                        preAlarmTypes.add(tmp);
                    }
                }
            } else if (preAlarmTypes == null) {
                return;
            } else {
                for (String tmp2 : mAlarmTypes) {
                    if (preAlarmTypes.contains(tmp2)) {
                        preAlarmTypes.remove(tmp2);
                    }
                }
            }
            PrefsStore.saveAlarmTypes(this.device.getSN(), this.channel, preAlarmTypes);
        }
    }

    /**
     * Platform 1 and above sends a config JSON with the account identifier. Platform 0 sends the
     * device an MD5 of the upper-cased account identifier. In both, action true passes -1 and
     * false passes 1, the same subscribeState values the result handlers test. An exception is
     * logged and swallowed, and no request follows.
     */
    private void sendSubscribeRequest(boolean action, String alarmType) {
        if (this.device.getDevPlatform() >= 1) {
            if (action) {
                try {
                    HashMap<String, LinkedList<Integer>> items = buildSubscribeMap(action, alarmType);
                    this.configId = DeviceJsonUtility.buildAlarmConfigJson(this.device, items, 10);
                    this.interfaceModel.runIndexTask(this, -1, new String[]{this.configId, this.device.getSN(), ProviderFactory.getAccountCustomProvider().getAccountInfo(3)}, items);
                } catch (Exception e) {
                    Logger2.log("info", e.getMessage());
                    e.printStackTrace();
                }
            } else {
                Logger2.log("info", "去订阅");
                try {
                    HashMap<String, LinkedList<Integer>> items2 = buildSubscribeMap(action, alarmType);
                    this.configId = DeviceJsonUtility.buildAlarmConfigJson(this.device, items2, 10);
                    this.interfaceModel.runIndexTask(this, 1, new String[]{this.configId, this.device.getSN(), ProviderFactory.getAccountCustomProvider().getAccountInfo(3)}, items2);
                } catch (Exception e2) {
                    Logger2.log("info", e2.getMessage());
                    e2.printStackTrace();
                }
            }
            return;
        }
        Logger2.log("info", "go device way");
        if (action) {
            try {
                HashMap<String, LinkedList<Integer>> items3 = buildSubscribeMap(action, alarmType);
                String md5name = HashUtils.md5HexUpper(ProviderFactory.getAccountCustomProvider().getAccountInfo(3).toUpperCase());
                this.interfaceModel.runSetAlarmTask(this.device, this, -1, new String[]{md5name, this.device.getSN(), this.device.getDeviceName()}, items3);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            try {
                HashMap<String, LinkedList<Integer>> items4 = buildSubscribeMap(action, alarmType);
                String md5name2 = HashUtils.md5HexUpper(ProviderFactory.getAccountCustomProvider().getAccountInfo(3).toUpperCase());
                Logger2.log("info", "md5name=" + md5name2);
                this.interfaceModel.runSetAlarmTask(this.device, this, 1, new String[]{md5name2, this.device.getSN(), this.device.getDeviceName()}, items4);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
    }

    /**
     * Applies the pending change to the cached pushMap itself, before any request is sent, and
     * returns a copy with LinkedList values. For example, {AlarmLocal:[1,3]} with channel 3 and
     * action true becomes [1], and channel 2 with action false gives [1,3,2].
     */
    private HashMap<String, LinkedList<Integer>> buildSubscribeMap(boolean action, String alarmType) {
        // With no entry for the type, a removal has nothing to remove and only logs. An addition
        // creates a one-channel list.
        if (this.pushMap.size() <= 0 || !this.pushMap.containsKey(alarmType)) {
            if (this.subscribing) {
                Logger2.log("info", "onPackagePushMap no key and cancel");
            } else {
                List<Integer> temp = new ArrayList<>();
                temp.add(Integer.valueOf(this.channel));
                this.pushMap.put(this.alarmType, temp);
            }
        } else {
            for (Map.Entry<String, List<Integer>> set : this.pushMap.entrySet()) {
                if (alarmType.equals(set.getKey())) {
                    List<Integer> currentChanls = set.getValue();
                    if (action) {
                        // Integer.valueOf makes this remove the channel value, not the element at
                        // that index.
                        currentChanls.remove(Integer.valueOf(this.channel));
                    } else if (!currentChanls.contains(Integer.valueOf(this.channel))) {
                        currentChanls.add(Integer.valueOf(this.channel));
                    }
                    // This only replaces the value of an existing key, which is not a structural
                    // change, so iterating the entry set stays valid.
                    this.pushMap.put(alarmType, currentChanls);
                }
            }
        }
        HashMap<String, LinkedList<Integer>> sendMap = new HashMap<>();
        for (Map.Entry<String, List<Integer>> entry : this.pushMap.entrySet()) {
            LinkedList<Integer> temp2 = new LinkedList<>();
            for (int i = 0; i < entry.getValue().size(); i++) {
                temp2.add(entry.getValue().get(i));
            }
            sendMap.put(entry.getKey(), temp2);
        }
        return sendMap;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on other lists, and positions past the loaded channels, are ignored. An offline
        // channel (status 0) shows a tip instead of opening details.
        if (parent.getId() == R.id.device_settings_alarm_message_list && position < this.channels.size()) {
            if (this.channels.get(position).getOnlineStatus() == 0) {
                this.view.setSelectedIndex(R.string.common_offline);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("devSN", this.device.getSN());
            bundle.putBoolean("multiChannel", true);
            // The channel's own number is passed, not the list position.
            bundle.putInt("channelNum", this.channels.get(position).getNum());
            Intent intent = new Intent();
            intent.setClass(this.activity, AlarmMessageDetailActivity.class);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
