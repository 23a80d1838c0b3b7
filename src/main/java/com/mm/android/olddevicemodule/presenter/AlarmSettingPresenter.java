/*
 * Drives an alarm-subscription settings screen for one device channel: clicks on the motion,
 * human-detection and PIR rows become push-subscription or ability requests, and each asynchronous
 * answer comes back through one of the listener callbacks to update the PlaybackView. A subscribe
 * or cancel goes through subscribeAlarm, then push registration if the phone id was not yet sent,
 * then pushAlarmWay. pushAlarmWay rebuilds the per-type channel map and takes either the cloud
 * route (runIndexTask) or the device route (runSetAlarmTask). The fields alarmType, subscribed and
 * channel describe the request in flight and are read again by the callbacks, so they are set
 * before each request starts. PrefsStore keeps the saved alarm types, PIR flag and alarm config
 * per device serial and channel.
 */
package com.mm.android.olddevicemodule.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.model.JsonAlarmDataParser;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;
import com.mm.android.olddevicemodule.ability.AbilityManager;
import com.mm.android.olddevicemodule.ability.GetChannelAbilityStatusTask;
import com.mm.android.olddevicemodule.ability.GetDeviceAbilityStatusTask;
import com.mm.android.olddevicemodule.ability.SetDeviceAbilityStatusMapTask;
import com.mm.android.olddevicemodule.ability.SetDeviceAbilityStatusTask;
import com.mm.android.olddevicemodule.push.AlarmPushRegisterTask;
import com.mm.android.olddevicemodule.push.AlarmPushSetTask;
import com.mm.android.olddevicemodule.push.GetAlarmPushConfigTask;
import com.mm.android.olddevicemodule.push.ModifyDeviceInfoTask;
import com.mm.android.olddevicemodule.push.QueryIoControlTask;
import com.mm.android.olddevicemodule.push.UploadConfigTask;
import com.mm.android.olddevicemodule.view.callback.PlaybackView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSettingPresenter extends BasePresenter implements GetChannelAbilityStatusTask.ChannelAbilityListener, GetDeviceAbilityStatusTask.DeviceAbilityListener, SetDeviceAbilityStatusTask.SetAbilityStatusListener, SetDeviceAbilityStatusMapTask.SetAbilityStatusMapListener, UploadConfigTask.ChannelStatusListener, AlarmPushSetTask.ChannelIndexListener, AlarmPushRegisterTask.AlarmConfigListener, ModifyDeviceInfoTask.DeviceConfigListener, QueryIoControlTask.QueryAlarmConfigListener, GetAlarmPushConfigTask.AlarmStatusListener {
    /**
     * Cast to Activity when the back button is clicked, so it must be an Activity on that path;
     * also used to load the config-failed hint text.
     */
    private Context context;
    private PlaybackView alarmView;
    /**
     * Channel index that subscriptions, the push map and saved prefs are keyed on;
     * subscribeLocalAlarm overwrites it for all later calls.
     */
    private int channel;
    private JsonAlarmDataParser alarmModel;
    /**
     * Alarm type name mapped to the channel indices subscribed for it; replaced by loadPushMap and
     * changed in place by updatePushMap.
     */
    private Map<String, List<Integer>> pushMap;
    /**
     * Holds the row's selected state at click time, which is the state before the toggle, so true
     * means the pending request is a cancel.
     */
    private boolean subscribed;
    private String alarmType;
    /**
     * When true, reloadLocalAlarmCount only hides progress and never queries the device.
     */
    private boolean localOnly;
    /**
     * Set once onPushMapUpdate finds humanDetect on this channel; with the stored flag it decides
     * whether motion changes also switch human detection.
     */
    private boolean humanDetectPending = false;
    private Device device;
    /**
     * Alarm config JSON built on the cloud route; onResult(int, int) saves it for platforms other
     * than 0.
     */
    private String pushInfo;
    /**
     * Channel map as JSON from the push-channel callback; onResult(int, int) saves it when the
     * device platform is 0.
     */
    private String localPushInfo;

    public AlarmSettingPresenter(Context context, PlaybackView alarmView, Device device, boolean localOnly, int channel) {
        this.context = context;
        this.alarmModel = new JsonAlarmDataParser();
        this.alarmView = alarmView;
        this.device = device;
        this.localOnly = localOnly;
        this.channel = channel;
        this.pushMap = new HashMap<>();
    }

    /**
     * Only the PIR key is used, matched case-insensitively, so the "alarmPIR" key sent in requests
     * is found; its value both sets the row and is stored for this serial and channel.
     */
    private void applyAlarmPirState(HashMap<String, Boolean> states) {
        Iterator<String> iterator = states.keySet().iterator();
        while (true) {
            if (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equalsIgnoreCase("AlarmPIR")) {
                    this.alarmView.setPirSelected(states.get(key).booleanValue());
                    PrefsStore.savePirEnabled(this.device.getSN(), this.channel, states.get(key).booleanValue());
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        // Each branch below records alarmType and subscribed before starting a request, because
        // the callbacks read them back to pick messages and saved types.
        if (id == R.id.title_left) {
            ((Activity) this.context).finish();
        } else if (id == R.id.device_settings_alarm_message_motion_detecion) {
            this.alarmType = "VideoMotion";
            this.subscribed = view.isSelected();
            this.subscribeAlarm(view.isSelected(), "VideoMotion");
        } else if (id == R.id.device_settings_alarm_message_humanoid_alarm) {
            this.alarmType = "humanDetect";
            this.subscribed = view.isSelected();
            this.alarmView.setItemEnabled(R.string.common_msg_wait, false);
            // The request inverts the current state: a selected row (human detection on) gives
            // subscribed true and sends humanDetect false.
            this.setHumanDetect(this.subscribed ? false : true);
        } else {
            // Clicks on any other view are ignored.
            if (id != R.id.device_settings_alarm_message_pir) {
                return;
            }

            // PIR is set at device level through an ability map with no channel, inverting the
            // row's selected state; the answer arrives in onSetAbilityMapResult.
            this.alarmView.hide();
            HashMap<String, Boolean> abilities = new HashMap<>();
            boolean enable = view.isSelected() ? false : true;
            abilities.put("alarmPIR", enable);
            AbilityManager.getInstance().setDeviceAbilityStatusMap((SetDeviceAbilityStatusMapTask.SetAbilityStatusMapListener) this, this.device.getSN(), abilities);
        }
    }

    @Override
    public void onChannelAbilityResult(int result, HashMap<Integer, Boolean> states, String deviceSn) {
        this.alarmView.hideProgress();
        if (result == 20000) {
            if (states != null) {
                Iterator<Map.Entry<Integer, Boolean>> iterator = states.entrySet().iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    } else {
                        int index = iterator.next().getKey().intValue();
                        this.alarmView.setTextWithFlag(deviceSn, states.get(Integer.valueOf(index)).booleanValue());
                    }
                }
            }
        }
    }

    @Override
    public void onDeviceAbilityResult(int result, HashMap<String, Boolean> states, String deviceSn) {
        if (result == 20000) {
            this.applyAlarmPirState(states);
        }
    }

    /**
     * Only the entry for channelIndex is considered; if its ability list has humanDetect, the row
     * is enabled, humanDetectPending is set and the status of that one channel is queried, with
     * the answer coming to onChannelAbilityResult.
     */
    public void onPushMapUpdate(String deviceSn, int channelIndex, HashMap<Integer, List<String>> channelAbilities) {
        Iterator<Integer> iterator = channelAbilities.keySet().iterator();
        while (iterator.hasNext()) {
            int index = iterator.next().intValue();
            if(index!=channelIndex)continue;
            if (channelAbilities.get(Integer.valueOf(index)).contains("humanDetect")) {
                HashMap<Integer, String> query = new HashMap<>();
                this.alarmView.setEnabled(true);
                this.humanDetectPending = true;
                query.put(Integer.valueOf(index), "humanDetect");
                AbilityManager.getInstance().queryChannelAbilityStatus((GetChannelAbilityStatusTask.ChannelAbilityListener) this, deviceSn, query);
                break;
            }
        }
    }

    @Override
    public void onResult(int result, int type) {
        Logger2.log("info", "alarmServer set config Result:" + result);
        if (result == 20000) {
            List<String> types = new ArrayList<>();
            types.add(this.alarmType);
            if (type == 1) {
                this.updatePushList(false, types);
                if (this.alarmType.equals("VideoMotion") && (this.humanDetectPending || PrefsStore.hasHumanDetect(this.device.getSN(), this.channel))) {
                    this.alarmView.setEnabled(true);
                }

                this.alarmView.removeItem(R.string.preview_subscription_success);
            } else if (type == -1) {
                this.updatePushList(true, types);
                if (this.alarmType.equals("VideoMotion") && (this.humanDetectPending || PrefsStore.hasHumanDetect(this.device.getSN(), this.channel))) {
                    this.setHumanDetect(false);
                    this.alarmView.setEnabled(false);
                }

                this.alarmView.removeItem(R.string.preview_unsubscription_success);
            }

            // Platform 0 is the device route, whose JSON comes from localPushInfo; other platforms
            // save pushInfo; nothing is saved while the chosen field is still null.
            if (this.device.getDevPlatform() == 0) {
                if (this.localPushInfo != null) {
                    PrefsStore.saveAlarmConfig(this.device.getSN(), this.localPushInfo);
                }
            } else if (this.pushInfo != null) {
                PrefsStore.saveAlarmConfig(this.device.getSN(), this.pushInfo);
            }

            // The view gets the new item only on success, with the state recorded at click time.
            this.alarmView.addItem(this.alarmType, this.channel, this.subscribed);
        } else {
            this.alarmView.hideProgress();
            if (type == 1) {
                this.alarmView.removeItem(R.string.preview_subscription_fail);
            } else if (type == -1) {
                this.alarmView.removeItem(R.string.preview_unsubscription_fail);
            }
        }
    }

    @Override
    public void onResult(String json) {
        // An empty string or unparsable JSON leaves -1, which takes the last branch and shows the
        // config-failed hint; 40114 only hides progress, with no hint.
        int result = -1;
        if (!TextUtils.isEmpty(json)) {
            try {
                result = new JSONObject(json).getInt("Result");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (result == 40114) {
            this.alarmView.hideProgress();
        } else if (result == 20000) {
            // On success the motion rows are refreshed, then the local alarm count is reloaded.
            this.alarmView.resetPlayback();
            this.reloadLocalAlarmCount();
        } else {
            this.alarmView.hideProgress();
            this.alarmView.setHint(this.context.getString(R.string.common_msg_get_cfg_failed));
        }
    }

    @Override
    public void onResult(boolean selected, int count) {
        this.alarmView.setSelected(selected, count);
    }

    @Override
    public void onDeviceInfoModified(int result, int type) {
        if (result == 1) {
            if (type == 1) {
                this.alarmView.removeItem(R.string.preview_subscription_success);
            } else if (type == -1) {
                this.alarmView.removeItem(R.string.preview_unsubscription_success);
            }

            this.alarmView.addItem(this.alarmType, this.channel, this.subscribed);
        } else {
            this.alarmView.hideProgress();
            if (type == 1) {
                this.alarmView.removeItem(R.string.preview_subscription_fail);
            } else if (type == -1) {
                this.alarmView.removeItem(R.string.preview_unsubscription_fail);
            }
        }
    }

    @Override
    public void onPushConfigSet(int result, int type, HashMap<String, LinkedList<Integer>> pushChannels) {
        try {
            if (result == 20000) {
                Logger2.log("info", "go save config way -" + pushChannels.size());
                this.onResult(result, type);
                // Account info 3 is upper-cased, hashed with MD5 and written as upper-case hex,
                // the same name pushAlarmWay sends on the device route.
                String md5Name = HashUtils.md5HexUpper(ProviderFactory.getAccountCustomProvider().getAccountInfo(3).toUpperCase());
                HashMap<String, LinkedList<Integer>> emptyChannels = new HashMap<>();
                emptyChannels.put("VideoMotion", null);
                emptyChannels.put("AlarmLocal", null);
                emptyChannels.put("AlarmIPC", null);
                this.alarmModel.runSetAlarmTask(this.device, null, -1, new String[]{md5Name, this.device.getSN(), this.device.getDeviceName()}, emptyChannels);
            } else {
                this.alarmView.hideProgress();
                if (type == 1) {
                    this.alarmView.setPlaybackRange(R.string.preview_subscription_fail, result);
                } else if (type == -1) {
                    this.alarmView.setPlaybackRange(R.string.preview_unsubscription_fail, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(int result, int type, HashMap<String, LinkedList<Integer>> pushChannels) {
        try {
            if (result == 20000) {
                Logger2.log("info", "go save config way");
                this.localPushInfo = DeviceJsonUtility.alarmIndexMapToJsonString(pushChannels);
                this.alarmModel.runGetIndexTask(this, new String[]{"1", DeviceJsonUtility.buildPushJson(pushChannels, this.device.getSN())}, type);
            } else {
                this.alarmView.hideProgress();
                if (type == 1) {
                    this.alarmView.setPlaybackRange(R.string.preview_subscription_fail, result);
                } else if (type == -1) {
                    this.alarmView.setPlaybackRange(R.string.preview_unsubscription_fail, result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetAbilityMapResult(int result, String deviceSn, HashMap<String, Boolean> states) {
        this.alarmView.hideProgress();
        if (result == 20000) {
            this.applyAlarmPirState(states);
        }

        Iterator<String> iterator = states.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equalsIgnoreCase("AlarmPIR")) {
                this.showSubscribeResult(result, states.get(key).booleanValue());
            }
        }
    }

    @Override
    public void onSetAbilityResult(int result, String deviceSn, int channelIndex, HashMap<String, Boolean> states) {
        this.alarmView.hideProgress();
        if (result == 20000 && states.containsKey("humanDetect")) {
            this.alarmView.setTextWithFlag(deviceSn, states.get("humanDetect").booleanValue());
        }

        if (states.containsKey("humanDetect")) {
            this.showSubscribeResult(result, states.get("humanDetect").booleanValue());
        }
    }

    /**
     * The configuration fetched here comes back through onResult(String), the PIR state through
     * onDeviceAbilityResult.
     */
    public void loadAlarmConfig() {
        this.alarmView.hide();
        this.alarmModel.runGetConfigTask(this, this.device.getSN());
        AbilityManager.getInstance().queryDeviceAbilityStatus(this, this.device.getSN(), Collections.singletonList("alarmPIR"));
    }

    public Map<String, List<Integer>> loadPushMap(Device device, String config) {
        this.pushMap = this.alarmModel.parseAlarmChannels(device, config);
        return this.pushMap;
    }

    /**
     * The answer comes back through onResult(boolean, int).
     */
    public void loadLocalAlarmCount() {
        Logger2.log("info", "get alarmlocal count from device");
        this.alarmView.hide();
        new QueryIoControlTask(this.device, this).execute(new String[0]);
    }

    /**
     * cancel true unsubscribes; the channel passed here stays the presenter's channel afterwards.
     */
    public void subscribeLocalAlarm(boolean cancel, int channel) {
        this.channel = channel;
        this.subscribed = cancel;
        this.alarmType = "AlarmLocal";
        this.subscribeAlarm(cancel, "AlarmLocal");
    }

    /**
     * If a local alarm is stored for this serial, the view is closed before the count is queried
     * again.
     */
    public void reloadLocalAlarmCount() {
        if (this.localOnly) {
            this.alarmView.hideProgress();
        } else {
            if (PrefsStore.hasAlarmLocal(this.device.getSN())) {
                this.alarmView.close();
            }

            this.loadLocalAlarmCount();
        }
    }

    /**
     * subscribeType stays -1 for a cancel and becomes 1 for a subscribe. The channel map is
     * rebuilt first so both routes send it with the change already applied; platform 1 or higher
     * takes the cloud route, anything lower the device route.
     */
    private void pushAlarmWay(boolean cancel, String type) {
        int subscribeType = -1;
        String message = this.device.getDevPlatform() >= 1 ? "go push cloud alarm way->" : "go push device way->" + (cancel ? "去取消订阅" : "去订阅");
        Logger2.log("info", message);
        HashMap<String, LinkedList<Integer>> pushChannels = this.updatePushMap(cancel, type);
        if (this.device.getDevPlatform() >= 1) {
            try {
                this.pushInfo = DeviceJsonUtility.buildAlarmConfigJson(this.device, pushChannels, 10);
                String account = ProviderFactory.getAccountCustomProvider().getAccountInfo(3);
                this.alarmModel.runIndexTask(this, !cancel ? 1 : subscribeType, new String[]{this.pushInfo, this.device.getSN(), account}, pushChannels);
            } catch (Exception e) {
                Logger2.log("info", e.getMessage());
                e.printStackTrace();
            }
        } else {
            Logger2.log("info", "go device way");
            try {
                String md5Name = HashUtils.md5HexUpper(ProviderFactory.getAccountCustomProvider().getAccountInfo(3).toUpperCase());
                Logger2.log("info", "md5name=" + md5Name);
                this.alarmModel.runSetAlarmTask(this.device, this, !cancel ? 1 : subscribeType, new String[]{md5Name, this.device.getSN(), this.device.getDeviceName()}, pushChannels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Without an entry for the type, a cancel changes nothing and a subscribe adds a one-element
     * list under alarmType; this reads the subscribed field, which subscribeAlarm sets equal to
     * cancel. With an entry, a cancel removes the channel and a subscribe appends it if absent, so
     * no duplicates arise. Example: {VideoMotion: [0, 2]} with channel 2 cancelled gives [0], and
     * channel 3 subscribed gives [0, 2, 3]; an emptied list keeps its key.
     */
    private HashMap<String, LinkedList<Integer>> updatePushMap(boolean cancel, String type) {
        Logger2.log("info", "before onPackagePushMap");
        if (this.pushMap.size() <= 0 || !this.pushMap.containsKey(type)) {
            if (this.subscribed) {
                Logger2.log("info", "onPackagePushMap no key and cancel");
            } else {
                List<Integer> channels = new ArrayList<>();
                channels.add(this.channel);
                this.pushMap.put(this.alarmType, channels);
            }
        } else {
            Iterator<Map.Entry<String, List<Integer>>> iterator = this.pushMap.entrySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else {
                    Map.Entry<String, List<Integer>> entry = iterator.next();
                    if (type.equals(entry.getKey())) {
                        List<Integer> channels = entry.getValue();
                        if (cancel) {
                            // Integer.valueOf selects remove(Object), so the channel number is
                            // removed rather than the element at that position.
                            channels.remove(Integer.valueOf(this.channel));
                        } else {
                            if (channels.contains(this.channel)) {
                                // The channel is already listed, so the list is left as it is.
                                continue;
                            }
                            channels.add(this.channel);
                        }

                        this.pushMap.put(type, channels);
                    }
                }
            }
        }

        // Each list is copied into a new LinkedList, so the returned map does not share lists with
        // pushMap.
        HashMap<String, LinkedList<Integer>> result = new HashMap<>();
        Iterator<Map.Entry<String, List<Integer>>> entries = this.pushMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, List<Integer>> entry = entries.next();
            LinkedList<Integer> channels = new LinkedList<>();
            int index;
            for (index = 0; index < entry.getValue().size(); ++index) {
                channels.add(entry.getValue().get(index));
            }

            result.put(entry.getKey(), channels);
        }

        return result;
    }

    /**
     * A channel-level request for the current channel; the answer arrives in onSetAbilityResult.
     */
    private void setHumanDetect(boolean enable) {
        HashMap<String, Boolean> abilities = new HashMap<>();
        abilities.put("humanDetect", Boolean.valueOf(enable));
        AbilityManager.getInstance().setChannelAbilityStatus(this, this.device.getSN(), this.channel, abilities);
    }

    /**
     * Success texts go through removeItem; failure texts go through setPlaybackRange with the
     * result code.
     */
    private void showSubscribeResult(int result, boolean subscribe) {
        if (result == 20000) {
            if (subscribe) {
                this.alarmView.removeItem(R.string.preview_subscription_success);
            } else {
                this.alarmView.removeItem(R.string.preview_unsubscription_success);
            }
        } else if (subscribe) {
            this.alarmView.setPlaybackRange(R.string.preview_subscription_fail, result);
        } else {
            this.alarmView.setPlaybackRange(R.string.preview_unsubscription_fail, result);
        }
    }

    /**
     * An empty push token stops the request with an error. If the phone id was never sent,
     * registration runs first; on message 1 it is marked sent and this method runs again with the
     * stored fields, now going straight to pushAlarmWay. Any other message hides progress and
     * shows the failure text for the direction.
     */
    private void subscribeAlarm(boolean cancel, String type) {
        this.alarmView.setItemEnabled(R.string.common_msg_wait, false);
        if (DeviceHelper.getPushToken().equals("")) {
            this.alarmView.removeItem(R.string.device_settings_push_google_error);
            this.alarmView.hideProgress();
        } else {
            this.alarmType = type;
            this.subscribed = cancel;
            if (!PrefsStore.isPhoneIdSent()) {
                ProviderFactory.getPushConfigProvider().registerPush(new BaseHandler() {
                    @Override
                    public void onMessage(Message message) {
                        if (1 == message.what) {
                            PrefsStore.setPhoneIdSent(true);
                            AlarmSettingPresenter.this.subscribeAlarm(AlarmSettingPresenter.this.subscribed, AlarmSettingPresenter.this.alarmType);
                        } else {
                            AlarmSettingPresenter.this.alarmView.hideProgress();
                            if (AlarmSettingPresenter.this.subscribed) {
                                AlarmSettingPresenter.this.alarmView.removeItem(R.string.preview_unsubscription_fail);
                            } else {
                                AlarmSettingPresenter.this.alarmView.removeItem(R.string.preview_subscription_fail);
                            }
                        }
                    }
                });
            } else {
                this.pushAlarmWay(cancel, type);
            }
        }
    }

    /**
     * Does nothing when the device, the list or its contents are missing. A subscribe adds each
     * missing type to the stored list, creating one if needed; a cancel removes them and stores
     * nothing when no list was saved before.
     */
    private void updatePushList(boolean cancel, List<String> types) {
        if (this.device != null) {
            if (types != null) {
                if (types.size() > 0) {
                    List<String> savedTypes = PrefsStore.getAlarmTypes(this.device.getSN(), this.channel);
                    if (!cancel) {
                        if (savedTypes == null) {
                            savedTypes = new ArrayList<>();
                        }
                        Iterator<String> iterator = types.iterator();
                        while (iterator.hasNext()) {
                            String type = iterator.next();
                            if (savedTypes.contains(type)) {
                                continue;
                            }
                            savedTypes.add(type);
                        }
                    } else {
                        if (savedTypes == null) {
                            return;
                        }
                        Iterator<String> iterator = types.iterator();
                        while (iterator.hasNext()) {
                            String type = iterator.next();
                            if (savedTypes.contains(type)) {
                                savedTypes.remove(type);
                            }
                        }
                    }
                    PrefsStore.saveAlarmTypes(this.device.getSN(), this.channel, savedTypes);
                }
            }
        }
    }
}
