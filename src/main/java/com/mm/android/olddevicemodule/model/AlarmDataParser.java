/*
 * Contract for two jobs: turning alarm channel replies into maps keyed by alarm type, and starting
 * the alarm push tasks, each with its own listener type. JsonAlarmDataParser implements it. The
 * parse methods return their map directly, while the run methods return nothing and take a
 * listener instead.
 */
package com.mm.android.olddevicemodule.model;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.push.AlarmPushRegisterTask;
import com.mm.android.olddevicemodule.push.AlarmPushSetTask;
import com.mm.android.olddevicemodule.push.GetAlarmPushConfigTask;
import com.mm.android.olddevicemodule.push.ModifyDeviceInfoTask;
import com.mm.android.olddevicemodule.push.UploadConfigTask;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface AlarmDataParser {
    Map<String, List<Integer>> parseAlarmChannels(Device mDevice, String channelInfo);
    /**
     * currentConfigInfo maps alarm type names to channel lists, the same shape that
     * parseAlarmLocal produces.
     */
    void runSetAlarmTask(Device mDevice, AlarmPushRegisterTask.AlarmConfigListener mAlarmPushListener, int mChannel, String[] alarmTypes, HashMap<String, LinkedList<Integer>> currentConfigInfo);
    void runIndexTask(AlarmPushSetTask.ChannelIndexListener mChannelIndexListener,int mChannel,
                      String[] alarmTypes, HashMap<String, LinkedList<Integer>> currentConfigInfo);
    void runSendJsonTask(ModifyDeviceInfoTask.DeviceConfigListener mDeviceConfigListener, String userGUID, JSONObject jsonString, int mChannel);
    void runGetConfigTask(GetAlarmPushConfigTask.AlarmStatusListener presetAlarmConfigListener, String mDeviceSerial);
    void runGetIndexTask(UploadConfigTask.ChannelStatusListener mChannelStatusListener, String[] alarmtype, int mChannelId);
    Map<String, LinkedList<Integer>> parseAlarmLocal(Device mDevice, String configInfo);
}
