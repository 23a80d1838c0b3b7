/*
 * Wraps device-configuration requests to the Easy4Ip component as RxJava 1 Observables. Each
 * method returns an Observable whose call() runs only on subscription. That call makes one
 * synchronous Easy4IpComponentApi call keyed by the device serial (a loop of calls in
 * getVideoFlips) and passes the JSON reply to DeviceJsonUtility.getResultCode. Request bodies are
 * built here with org.json or by DeviceJsonUtility helpers, and wherever a reply payload is read,
 * it is read only when the result code equals 20000. Results reach the subscriber through onNext,
 * either as a bare Integer code or as a settings holder that in most methods carries the code
 * through setValue.
 */
package com.mm.android.olddevicemodule.model;

import android.util.SparseArray;

import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.model.settings.ChannelInfo;
import com.mm.android.olddevicemodule.model.settings.ChannelMap;
import com.mm.android.olddevicemodule.model.settings.ChannelToggles;
import com.mm.android.olddevicemodule.model.settings.DeviceHolder;
import com.mm.android.olddevicemodule.model.settings.MotionConfig;
import com.mm.android.olddevicemodule.model.settings.SparseFlagMap;
import com.mm.android.olddevicemodule.model.settings.VideoInConfig;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Implements DeviceAlarmApi and holds no fields, so any state lives only in the objects each
 * method captures for its returned Observable.
 */
public class DeviceConfigModel implements DeviceAlarmApi {
    @Override
    public Observable<ChannelInfo> getAlarmInfo(final Device device) {
        return Observable.create(new Observable.OnSubscribe<ChannelInfo>() {
            @Override
            public void call(Subscriber<? super ChannelInfo> subscriber) {
                String result = Easy4IpComponentApi.instance().GetAlarmChannelNum(device.getSN(), "");
                int code = DeviceJsonUtility.getResultCode(result);
                // The count stays 0 unless the code is 20000 and the reply parses. For example, a
                // failing code yields a ChannelInfo with value set to that code and channel 0.
                int count = 0;
                if (code == 20000) {
                    try {
                        JSONObject json = new JSONObject(result);
                        count = json.optInt("AlarmInChannels");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                ChannelInfo channelInfo = new ChannelInfo();
                channelInfo.setValue(code);
                channelInfo.setChannel(count);
                subscriber.onNext(channelInfo);
            }
        });
    }

    @Override
    public Observable<MotionConfig> saveMotionConfig(final Device device, final int channel, final MotionConfig config) {

        // Created once per saveMotionConfig call, outside call(), so every subscription to the
        // returned Observable fills and emits this same MotionConfig instance.
        final MotionConfig result = new MotionConfig();
        return Observable.create(new Observable.OnSubscribe<MotionConfig>() {
            @Override
            public void call(Subscriber<? super MotionConfig> subscriber) {
                JSONObject body = new JSONObject();
                try {
                    // Sensitivity and threshold are fixed at 60 and 5 here; only the region comes
                    // from the passed config, through its label.
                    body.put("sensitive", 60);
                    body.put("threshold", 5);
                    body.put("region", config.getLabel());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The channel index is sent as its decimal string, for example 2 becomes "2".
                String resultJson = Easy4IpComponentApi.instance().SetDeviceAlarmRange(device.getSN(),
                        channel + "", body.toString());
                int code = DeviceJsonUtility.getResultCode(resultJson);
                result.setValue(code);
                subscriber.onNext(result);
            }
        });
    }

    @Override
    public Observable<VideoInConfig> getVideoFlip(final Device device, final int channel, final VideoInConfig config) {
        return Observable.create(new Observable.OnSubscribe<VideoInConfig>() {
            @Override
            public void call(Subscriber<? super VideoInConfig> subscriber) {
                String result = Easy4IpComponentApi.instance().GetVideoDirection(device.getSN(), channel + "", "");
                int code = DeviceJsonUtility.getResultCode(result);
                // Defaults to "normal", so a failed request, bad JSON or a reply without a
                // direction key still reports an unflipped channel.
                String direction = "normal";
                if (code == 20000) {
                    try {
                        JSONObject json = new JSONObject(result);
                        direction = json.optString("direction", "normal");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This local shadows the config parameter, so the caller's object is not filled; a
                // new VideoInConfig carries the code and the direction string.
                VideoInConfig config = new VideoInConfig();
                config.setValue(code);
                config.setSubtitle(direction);
                subscriber.onNext(config);
            }
        });
    }

    @Override
    public Observable<ChannelInfo> setChannelName(final Device device, final int channelId, final String channelName) {
        // Created once outside call(), so repeated subscriptions overwrite and emit the same
        // ChannelInfo.
        final ChannelInfo info = new ChannelInfo();
        return Observable.create(new Observable.OnSubscribe<ChannelInfo>() {
            @Override
            public void call(Subscriber<? super ChannelInfo> subscriber) {

                // Produces {"channels":[{"channelId":id,"channelName":name}]}, a one-element array
                // for the single channel being renamed.
                JSONObject body = new JSONObject();
                try {
                    JSONObject channelObj = new JSONObject();
                    JSONArray array = new JSONArray();
                    channelObj.put("channelId", channelId);
                    channelObj.put("channelName", channelName);
                    array.put(channelObj);
                    body.put("channels", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String result = Easy4IpComponentApi.instance().SetDeviceNameInfo(device.getSN(), body.toString());

                int code = DeviceJsonUtility.getResultCode(result);
                // Channel and name echo the inputs whatever the code is, so callers must check the
                // value to know whether the rename took effect.
                info.setValue(code);
                info.setChannel(channelId);
                info.setName(channelName);
                subscriber.onNext(info);
            }
        });
    }

    @Override
    public Observable<Integer> setChannelFlags(final Device device, final int channel, final HashMap<String, Boolean> options) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The body comes from DeviceJsonUtility using the channel and its per-key enable
                // flags; only the result code is emitted, with no parsed payload.
                String body = DeviceJsonUtility.channelEnableToJsonString(channel, options);
                String result = Easy4IpComponentApi.instance().SetDeviceAlarmChannelStatus(device.getSN(), body);
                subscriber.onNext(DeviceJsonUtility.getResultCode(result));
            }
        });
    }

    @Override
    public Observable<VideoInConfig> getVideoFlips(final Device device, final VideoInConfig videoInConfig) {
        return Observable.create(new Observable.OnSubscribe<VideoInConfig>() {
            @Override
            public void call(Subscriber<? super VideoInConfig> subscriber) {
                // Issues one GetVideoDirection call per channel index from 0 to count-1, one after
                // another. With count 0, the array is empty and no request is sent.
                int count = device.getChannelCount();
                boolean[] directions = new boolean[count];
                for (int i = 0; i < count; ++i) {
                    String result = Easy4IpComponentApi.instance().GetVideoDirection(device.getSN(), i + "", "");
                    int code = DeviceJsonUtility.getResultCode(result);
                    try {
                        if (code == 20000) {
                            JSONObject json = new JSONObject(result);
                            String direction = json.optString("direction", "normal");
                            // True for any direction other than normal. For example, with count 3
                            // and channel 1 returning reverse, the flags become {false, true,
                            // false}. Channels with a failing code or bad JSON stay false.
                            directions[i] = !"normal".equals(direction);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This local shadows the videoInConfig parameter, and no setValue is made, so the
                // emitted object carries only the flags and no result code.
                VideoInConfig videoInConfig = new VideoInConfig();
                videoInConfig.setFlags(directions);
                subscriber.onNext(videoInConfig);
            }
        });
    }

    @Override
    public Observable getMotionConfig(final Device device, final String channelIndex) {
        // Created once outside call(), so every subscription fills and emits this same
        // MotionConfig.
        final MotionConfig config = new MotionConfig();
        return Observable.create(new Observable.OnSubscribe<MotionConfig>() {
            @Override
            public void call(Subscriber<? super MotionConfig> subscriber) {
                String result = Easy4IpComponentApi.instance().GetDeviceAlarmRange(device.getSN(), channelIndex, "");
                int code = DeviceJsonUtility.getResultCode(result);
                if (code == 20000) {
                    try {
                        JSONObject json = new JSONObject(result);
                        // The reply's row is stored as sensitivity and its column as region index;
                        // optInt gives 0 and optString gives an empty string when a key is absent.
                        config.setSensitivity(json.optInt("row"));
                        config.setRegionIndex(json.optInt("column"));
                        config.setLabel(json.optString("region"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The code is set even when parsing was skipped, so a failure emits the config
                // with untouched fields.
                config.setValue(code);
                subscriber.onNext(config);
            }
        });
    }

    @Override
    public Observable<Integer> modifyPassword(final Device device, final String password, final String newPassword) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                try {

                    String sn = device.getSN();
                    // The AES key comes from the serial: it is upper-cased, hashed by
                    // HashUtils.md5HexUpper, and the first 16 bytes of the resulting string (from
                    // getBytes) become the key string.
                    byte[] md5sn = HashUtils.md5HexUpper(sn.toUpperCase()).getBytes();
                    String key = new String(md5sn, 0, 16);
                    // The user name and both passwords are encrypted with the same derived key
                    // before they go into the body.
                    String username = Easy4IpComponentApi.instance().AesEncrypt(key, device.getUserName());
                    String oldPsw = Easy4IpComponentApi.instance().AesEncrypt(key, password);
                    String newPsw = Easy4IpComponentApi.instance().AesEncrypt(key, newPassword);

                    JSONObject body = new JSONObject();
                    body.put("userName", username);
                    body.put("oldPassword", oldPsw);
                    body.put("newPassword", newPsw);

                    String result = Easy4IpComponentApi.instance().ModifyDevicePasswd(sn, body.toString());
                    int code = DeviceJsonUtility.getResultCode(result);
                    // Reached only if building the body succeeds; a JSONException skips this
                    // onNext, so the subscriber then receives no item.
                    subscriber.onNext(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Observable<Integer> setConfigFlag(final Device device, final String key, final boolean value) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // A single-entry map lets the shared deviceEnableToJson helper send one named
                // flag.
                HashMap<String, Boolean> options = new HashMap<>();
                options.put(key, value);

                String body = DeviceJsonUtility.deviceEnableToJson(options).toString();
                String ret = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(device.getSN(), body);
                subscriber.onNext(DeviceJsonUtility.getResultCode(ret));
            }
        });
    }

    @Override
    public Observable<ChannelInfo> getChannelAlarms(final Device device, final List<String> options) {
        return Observable.create(new Observable.OnSubscribe<ChannelInfo>() {
            @Override
            public void call(Subscriber<? super ChannelInfo> subscriber) {
                //获取设备报警状态
                String body = DeviceJsonUtility.deviceTypesToJson(options).toString();

                Logger2.log("32752", "query device ability status body->" + body);

                String ret = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(device.getSN(), body);
                int code = DeviceJsonUtility.getResultCode(ret);
                boolean enable = false;
                if (code == 20000) {

                    // The reply is turned into a name-to-enabled map.
                    HashMap<String, Boolean> resultOptions = DeviceJsonUtility.parseDeviceEnableMap(ret);
                    // With one key, enable becomes that key's value. With several keys, it keeps
                    // the value of whichever key HashMap iteration visits last. An empty map
                    // leaves it false.
                    if (resultOptions.size() > 0) {
                        for (String key : resultOptions.keySet()) {
                            enable = resultOptions.get(key);
                        }
                    }
                }
                ChannelInfo info = new ChannelInfo();
                info.setValue(code);
                info.setSelected(enable);
                subscriber.onNext(info);
            }
        });
    }

    @Override
    public Observable<DeviceHolder> getTimeZone(final String serial) {
        return Observable.create(new Observable.OnSubscribe<DeviceHolder>() {
            @Override
            public void call(Subscriber<? super DeviceHolder> subscriber) {
                // The second argument is an empty string; the serial alone selects the device.
                String json = Easy4IpComponentApi.instance().GetDeviceTimeZone(serial, "");
                int code = DeviceJsonUtility.getResultCode(json);
                DeviceHolder deviceHolder = new DeviceHolder();
                deviceHolder.setValue(code);

                if (code == 20000) {
                    // The parsed area config is attached only on success; otherwise the holder
                    // carries just the code.
                    deviceHolder.setDevice(DeviceJsonUtility.parseAreaConfig(json));
                }

                subscriber.onNext(deviceHolder);
            }
        });
    }

    @Override
    public Observable<Integer> setChannelFlagsBySerial(final String serial, final int channel, final HashMap<String, Boolean> options) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                //设置通道报警状态
                String body = DeviceJsonUtility.channelDetailToJson(channel, options).toString();
                // The same SetDeviceAbilityStatus endpoint as setConfigFlag, but with a
                // per-channel detail body, so flags apply to the given channel rather than the
                // whole device.
                String ret = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(serial, body);

                // Logs both the request body and the raw reply together.
                Logger2.log("32752", "setChannelAbilityStatus request body->"
                        + body
                        + "result->"
                        + ret);

                subscriber.onNext(DeviceJsonUtility.getResultCode(ret));
            }
        });
    }

    public Observable<SparseFlagMap> getChannelAbilityValues(final String serial, final SparseArray<List<String>> options) {
        return Observable.create(new Observable.OnSubscribe<SparseFlagMap>() {
            @Override
            public void call(Subscriber<? super SparseFlagMap> subscriber) {
                //获取设备能力状态
                String body = DeviceJsonUtility.channelAlarmTypesToJson(options);
                // Queries status for several channels in one request; the body maps each
                // SparseArray key to its list of type names.
                String ret = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(serial, body);
                int code = DeviceJsonUtility.getResultCode(ret);
                // Starts as an empty SparseArray, so a failing code still emits a non-null group
                // map with no entries.
                SparseArray<HashMap<String, Boolean>> resultOption = new SparseArray<>();
                if (code == 20000) {
                    resultOption = DeviceJsonUtility.parseChannelDetailMap(ret);
                }
                SparseFlagMap map = new SparseFlagMap();
                map.setValue(code);
                map.setGroupFlags(resultOption);
                subscriber.onNext(map);
            }
        });
    }

    @Override
    public Observable<ChannelInfo> modifyDeviceInfo(final String serial, final String json) {
        final ChannelInfo info = new ChannelInfo();
        // Created once outside call(), so a later subscription reuses this object, including any
        // devName already put into it.
        final JSONObject body = new JSONObject();
        return Observable.create(new Observable.OnSubscribe<ChannelInfo>() {
            @Override
            public void call(Subscriber<? super ChannelInfo> subscriber) {

                try {
                    // Only DevName is copied, under the key devName. A missing or empty DevName,
                    // or unparsable json, leaves the body as {}, and the request is still sent.
                    String name = new JSONObject(json).optString("DevName");
                    if (!"".equals(name)) {
                        body.put("devName", name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String result = Easy4IpComponentApi.instance().SetDeviceNameInfo(serial, body.toString());

                // Only the code is set on the result; the name sent is not echoed back.
                int code = DeviceJsonUtility.getResultCode(result);
                info.setValue(code);
                subscriber.onNext(info);
            }
        });
    }

    @Override
    public Observable<ChannelMap> setChannelNames(final String serial, final HashMap<Integer, String> map) {
        return Observable.create(new Observable.OnSubscribe<ChannelMap>() {
            @Override
            public void call(Subscriber<? super ChannelMap> subscriber) {
                //获取通道报警状态
                String body = DeviceJsonUtility.channelTypeMapToJson(map).toString();
                // Despite the method name, this sends the map-derived body to
                // GetDeviceAbilityStatus, a query. It emits the per-channel enable flags parsed
                // from the reply.
                String ret = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(serial, body);

                Logger2.log("32752", "getChannelAbilityStatus request body->" + body + "result->" + ret);

                int code = DeviceJsonUtility.getResultCode(ret);
                // An empty default, so a failing code emits an empty flag map rather than null.
                HashMap<Integer, Boolean> channels = new HashMap<>();
                if (code == 20000) {
                    channels = DeviceJsonUtility.parseChannelEnableMap(ret);
                }
                ChannelMap channelMap = new ChannelMap();
                channelMap.setValue(code);
                channelMap.setChannelFlags(channels);
                subscriber.onNext(channelMap);
            }
        });
    }

    @Override
    public Observable<ChannelToggles> getChannelStatus(final String serial, final List<String> options, final int channelCount) {
        return Observable.create(new Observable.OnSubscribe<ChannelToggles>() {
            @Override
            public void call(Subscriber<? super ChannelToggles> subscriber) {
                //获取报警提醒状态
                JSONObject body = new JSONObject();
                JSONArray array = new JSONArray();
                try {
                    // Requests channels 0 to channelCount-1. For example, channelCount 3 sends
                    // {"channels":[0,1,2]}, and 0 sends an empty array. The options list is not
                    // read.
                    for (int i = 0; i < channelCount; i++) {
                        array.put(i);
                    }
                    body.put("channels", array);

                    String ret = Easy4IpComponentApi.instance().GetDeviceAlarmChannelStatus(serial, body.toString());
                    Logger2.log("32752", "device setting AlarmMessageDetailActivity getAlarmMessageStatus->" + ret);
                    int code = DeviceJsonUtility.getResultCode(ret);
                    HashMap<Integer, Boolean> channels = new HashMap<>();
                    if (code == 20000) {
                        // Flags are parsed only on success; otherwise the empty map is emitted
                        // with the failing code.
                        channels = DeviceJsonUtility.parseChannelEnableList(ret);
                    }
                    ChannelToggles alarmStatus = new ChannelToggles();
                    alarmStatus.setValue(code);
                    alarmStatus.setFlags(channels);
                    subscriber.onNext(alarmStatus);
                } catch (JSONException e) {
                    // Any JSONException skips onNext, so no ChannelToggles reaches the subscriber
                    // in that case.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Observable<Integer> setVideoFlip(final Device device, final int channel, final VideoInConfig config) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                JSONObject body = new JSONObject();
                try {
                    // A true bFlip sends reverse and a false one sends normal, the same values
                    // getVideoFlip and getVideoFlips read back.
                    body.put("direction", config.getOptions().bFlip
                            ? "reverse" : "normal");
                    String result = Easy4IpComponentApi.instance().SetVideoDirection(device.getSN(),
                            channel + "", body.toString());
                    int code = DeviceJsonUtility.getResultCode(result);
                    subscriber.onNext(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public Observable<Integer> setTimeZone(final String serial, final String areaName) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // areaName is passed as-is as the request argument; no JSON body is built here,
                // and only the result code is emitted.
                String result = Easy4IpComponentApi.instance().SetDeviceTimeZone(serial, areaName);
                int code = DeviceJsonUtility.getResultCode(result);
                subscriber.onNext(code);
            }
        });
    }
}
