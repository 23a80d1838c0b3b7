/*
 * Adapts callback-based device tasks and SDK calls to RxJava Observables for reading and writing
 * device settings: motion detection, video flip configuration, channel names, passwords, record
 * plans, time zone and device info. Each method builds its Observable with Observable.create, so
 * no work starts until subscription, and each new subscription starts the task or SDK call again.
 * The task-based methods hand a listener to a task, TaskDispatcher or DeviceSettingsManager, and
 * that listener copies the result code and any payload into a settings holder and emits it. The
 * Easy4IpComponentApi methods call the SDK directly on the subscribing thread and parse the JSON
 * reply through DeviceJsonUtility. Results go out only through onNext, with status codes carried
 * inside the emitted value, and five methods return a never-emitting observable.
 */
package com.mm.android.olddevicemodule.model;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.devicecfg.GetNewDevConfigTask;
import com.mm.android.olddevicemodule.devicecfg.SetNewDevConfigTask;
import com.mm.android.olddevicemodule.devicetask.ChannelNameTask;
import com.mm.android.olddevicemodule.devicetask.DeviceConfigReadTask;
import com.mm.android.olddevicemodule.devicetask.RecordCheckTask;
import com.mm.android.olddevicemodule.devicetask.RecordPlanTask;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.devicetask.UserPasswordTask;
import com.mm.android.olddevicemodule.model.settings.ChannelInfo;
import com.mm.android.olddevicemodule.model.settings.ChannelMap;
import com.mm.android.olddevicemodule.model.settings.ChannelToggles;
import com.mm.android.olddevicemodule.model.settings.DeviceHolder;
import com.mm.android.olddevicemodule.model.settings.MotionConfig;
import com.mm.android.olddevicemodule.model.settings.VideoInConfig;
import com.mm.android.olddevicemodule.motion.DeviceSettingsManager;
import com.mm.android.olddevicemodule.motion.MotionQueryTask;
import com.mm.android.olddevicemodule.motion.MotionSetTask;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;

/**
 * Has no fields, so one instance can serve several devices; per-call state lives only in the
 * locals each Observable captures.
 */
public class DeviceSettingModel implements DeviceAlarmApi {
    // Observable that never emits; returned by operations this model does not support
    private Observable createEmptyObservable() {
        // The OnSubscribe body is empty, so the subscriber also never gets onCompleted or onError
        // and stays pending until it unsubscribes.
        return Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
            }
        });
    }

    @Override
    public Observable<ChannelInfo> getAlarmInfo(final Device device) {
        // Not supported here; see createEmptyObservable.
        return createEmptyObservable();
    }

    /**
     * Writes alarm.getInfo() to one channel through DeviceSettingsManager; the emitted
     * MotionConfig is a separate object holding only the status code from MotionSetListener, not
     * the written info.
     */
    @Override
    public Observable<MotionConfig> saveMotionConfig(final Device device, final int channel, final MotionConfig alarm) {
        // Created once per saveMotionConfig call, outside OnSubscribe, so every subscription and
        // callback mutates and re-emits this same instance.
        final MotionConfig result = new MotionConfig();
        return Observable.create(new Observable.OnSubscribe<MotionConfig>() {
            @Override
            public void call(final Subscriber<? super MotionConfig> subscriber) {
                // alarm.getInfo() is read at subscribe time, so changes made to alarm after
                // saveMotionConfig returns but before subscription are what gets sent.
                DeviceSettingsManager.getInstance().setMotionInfo(device, channel, alarm.getInfo(), new MotionSetTask.MotionSetListener() {
                    @Override
                    public void onResult(int t) {
                        result.setValue(t);
                        subscriber.onNext(result);
                    }
                });
            }
        });
    }

    /**
     * Reads the config named by param.getTitle() with param.getOptions() for one channel; param is
     * only read, and the answer arrives in a fresh VideoInConfig whose value is the result code
     * and whose extra is the raw data object.
     */
    @Override
    public Observable<VideoInConfig> getVideoFlip(final Device device, final int channel, final VideoInConfig param) {
        return Observable.create(new Observable.OnSubscribe<VideoInConfig>() {
            @Override
            public void call(final Subscriber<? super VideoInConfig> subscriber) {
                // execute() runs inside call, so every subscription issues its own read.
                new GetNewDevConfigTask(device, channel, param.getTitle(), param.getOptions(), new GetNewDevConfigTask.GetNewDevConfigListener() {
                    @Override
                    public void onConfigResult(int result, int errorCode, Object data) {
                        // Shadows the param argument; the caller's object is left unchanged.
                        VideoInConfig param = new VideoInConfig();
                        param.setValue(result);
                        param.setExtra(data);
                        subscriber.onNext(param);
                    }
                }).execute();
            }
        });
    }

    /**
     * The emitted channel index and name are the ones the task reports to its listener, not the
     * method's own channel and name arguments.
     */
    @Override
    public Observable<ChannelInfo> setChannelName(final Device device, final int channel, final String name) {
        // One instance per setChannelName call, shared by every subscription, so a second
        // subscription overwrites fields a first subscriber may still hold.
        final ChannelInfo channelInfo = new ChannelInfo();
        return Observable.create(new Observable.OnSubscribe<ChannelInfo>() {
            @Override
            public void call(final Subscriber<? super ChannelInfo> subscriber) {
                TaskDispatcher.getInstance().startChannelTask(new ChannelNameTask.ChannelNameListener() {
                    @Override
                    public void onChannelNameSet(int result, int channelIndex, String name) {
                        channelInfo.setValue(result);
                        channelInfo.setChannel(channelIndex);
                        channelInfo.setName(name);
                        subscriber.onNext(channelInfo);
                    }
                }, device, channel, name);
            }
        });
    }

    @Override
    public Observable<Integer> setChannelFlags(final Device device, final int channel, final HashMap<String, Boolean> paramsMap) {
        // Not supported here; see createEmptyObservable.
        return createEmptyObservable();
    }

    /**
     * Device-wide variant of getVideoFlip: DeviceConfigReadTask takes no channel and uses
     * getOptionsArray instead of getOptions, while the emitted value/extra layout is the same.
     */
    @Override
    public Observable<VideoInConfig> getVideoFlips(final Device device, final VideoInConfig param) {
        return Observable.create(new Observable.OnSubscribe<VideoInConfig>() {
            @Override
            public void call(final Subscriber<? super VideoInConfig> subscriber) {
                new DeviceConfigReadTask(device, param.getTitle(), param.getOptionsArray(), new DeviceConfigReadTask.DeviceConfigReadListener() {
                    @Override
                    public void onConfigReadResult(int result, Object data) {
                        VideoInConfig param = new VideoInConfig();
                        param.setValue(result);
                        param.setExtra(data);
                        subscriber.onNext(param);
                    }
                }).execute();
            }
        });
    }

    /**
     * Returns a raw Observable whose elements are MotionConfig values carrying the query result
     * code and the CFG_MOTION_INFO from the SDK.
     */
    @Override
    public Observable getMotionConfig(final Device device, final String channelIndex) {
        // Shared by every subscription of this Observable, as channelInfo is in setChannelName.
        final MotionConfig config = new MotionConfig();
        return Observable.create(new Observable.OnSubscribe<MotionConfig>() {
            @Override
            public void call(final Subscriber<? super MotionConfig> subscriber) {
                // Throws NumberFormatException when channelIndex is not a decimal integer; this
                // happens on subscribe, not when getMotionConfig is called.
                DeviceSettingsManager.getInstance().queryMotionInfo(device, Integer.parseInt(channelIndex), new MotionQueryTask.MotionQueryListener() {
                    @Override
                    public void onResult(final int result, LoginResult2 login, int channel, CFG_MOTION_INFO info) {
                        config.setValue(result);
                        config.setInfo(info);
                        subscriber.onNext(config);
                    }
                });
            }
        });
    }

    /**
     * Emits the task's result code as is; unlike setConfigFlag, 0 is not mapped to 20000, so
     * callers compare against the task's own success code.
     */
    @Override
    public Observable<Integer> modifyPassword(final Device device, final String password, final String newpassword) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                TaskDispatcher.getInstance().modifyUserPassword(device, password, newpassword, new UserPasswordTask.UserPasswordListener() {
                    @Override
                    public void onUserPasswordResult(int result) {
                        subscriber.onNext(result);
                    }
                });
            }
        });
    }

    /**
     * Turns the record plan on or off according to isChecked; only the mapped result code is
     * emitted, not the listener's isSet flag.
     */
    @Override
    public Observable<Integer> setConfigFlag(final Device device, final String password, final boolean isChecked) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                TaskDispatcher.getInstance().setRecordPlan(device, new RecordPlanTask.RecordPlanListener() {
                    @Override
                    public void onRecordPlanResult(int result, boolean isSet) {
                        // A result of 0 from the record-plan task is emitted as 20000, the code
                        // getTimeZone treats as success, so callers compare against one
                        // value.
                        if (result == 0) result = 20000;
                        // Example: 0 becomes 20000, while any other code, say 3, passes through
                        // unchanged.
                        subscriber.onNext(result);
                    }
                }, isChecked);
            }
        });
    }

    @Override
    public Observable<ChannelInfo> getChannelAlarms(final Device device, final List<String> alarmType) {
        return Observable.create(new Observable.OnSubscribe<ChannelInfo>() {
            @Override
            public void call(final Subscriber<? super ChannelInfo> subscriber) {
                // Emits a new ChannelInfo for each result the record check reports.
                TaskDispatcher.getInstance().checkRecordPlan(device, new RecordCheckTask.RecordCheckListener() {
                    @Override
                    public void onRecordCheckResult(int result, boolean isRecording) {
                        final ChannelInfo param = new ChannelInfo();
                        // Same 0-to-20000 mapping as setConfigFlag; isRecording goes into the
                        // selected flag.
                        param.setValue(result == 0 ? 20000 : result);
                        param.setSelected(isRecording);
                        subscriber.onNext(param);
                    }
                });
            }
        });
    }

    @Override
    public Observable<DeviceHolder> getTimeZone(final String _deviceSN) {
        return Observable.create(new Observable.OnSubscribe<DeviceHolder>() {
            @Override
            public void call(final Subscriber<? super DeviceHolder> subscriber) {
                // Called on whatever thread subscribes, because no scheduler is applied in this
                // method.
                String timeZoneResult = Easy4IpComponentApi.instance().GetDeviceTimeInfo(_deviceSN);
                Logger2.info("32752", "getDeviceTimeZone result->" + timeZoneResult);
                // The code comes out of the JSON reply. With 20000 the device time config is also
                // parsed into the holder; with any other code the holder carries only the value
                // and no device.
                int result = DeviceJsonUtility.getResultCode(timeZoneResult);
                final DeviceHolder holder = new DeviceHolder();
                holder.setValue(result);
                if (result == 20000) {
                    holder.setDevice(DeviceJsonUtility.parseDeviceTimeConfig(timeZoneResult));
                }
                subscriber.onNext(holder);
            }
        });
    }

    @Override
    public Observable<ChannelInfo> modifyDeviceInfo(final String deviceSN, final String json) {
        // Created once per call and reused by every subscription, like channelInfo in
        // setChannelName.
        final ChannelInfo channelInfo = new ChannelInfo();
        return Observable.create(new Observable.OnSubscribe<ChannelInfo>() {
            @Override
            public void call(final Subscriber<? super ChannelInfo> subscriber) {
                // The json string is passed to the SDK unchanged, and the call runs on the
                // subscribing thread.
                String result = Easy4IpComponentApi.instance().ModifyDeviceInfo(deviceSN, json);
                // Only the parsed result code is set; no other channelInfo field is filled here.
                channelInfo.setValue(DeviceJsonUtility.getResultCode(result));
                subscriber.onNext(channelInfo);
            }
        });
    }

    @Override
    public Observable<ChannelMap> setChannelNames(String sn, HashMap<Integer, String> paramsMap) {
        // Not supported, like setChannelFlags and setChannelFlagsBySerial; see
        // createEmptyObservable.
        return createEmptyObservable();
    }

    @Override
    public Observable<ChannelToggles> getChannelStatus(String sn, List<String> info, int channel) {
        // Not supported here; see createEmptyObservable.
        return createEmptyObservable();
    }

    @Override
    public Observable<Integer> setChannelFlagsBySerial(String sn, int channelId, HashMap<String, Boolean> configFlags) {
        // Not supported here; see createEmptyObservable.
        return createEmptyObservable();
    }

    @Override
    public Observable<Integer> setVideoFlip(final Device device, final int channel, final VideoInConfig config) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // Writes the config named by config.getTitle() with config.getOptions() to one
                // channel; the listener's text is not emitted.
                new SetNewDevConfigTask(device, channel, config.getTitle(), config.getOptions(), new SetNewDevConfigTask.SetNewDevConfigListener() {
                    @Override
                    public void onSetConfigResult(int code, String text) {
                        // Every result code reaches the subscriber, 0 for success included.
                        subscriber.onNext(code);
                    }
                }).execute();
            }
        });
    }

    @Override
    public Observable<Integer> setTimeZone(final String deviceSN, final String timeZoneConfig) {
        return Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                try {
                    // The area config string is first converted into device JSON; that conversion
                    // is what can throw JSONException.
                    String objectContainer = DeviceJsonUtility.areaConfigToDeviceJson(timeZoneConfig);
                    // SetDeviceTimeInfo's reply is reduced to its result code before emitting.
                    int result = DeviceJsonUtility.getResultCode(Easy4IpComponentApi.instance().SetDeviceTimeInfo(deviceSN, objectContainer));
                    subscriber.onNext(result);
                } catch (JSONException e) {
                    // On a conversion failure the stack trace is printed and nothing reaches the
                    // subscriber, neither a value nor an error.
                    e.printStackTrace();
                }
            }
        });
    }
}
