/*
 * Turns alarm-capability JSON replies into maps keyed by alarm type, and starts the alarm push
 * tasks declared by AlarmDataParser. DeviceHelper.isLocalDevice chooses between two reply shapes.
 * When it returns false, the reply holds a channels array listing alarm types per channel, and the
 * parser inverts that into lists of channel ids per type. Otherwise, Content (or the whole text)
 * is an array of Code/Indexs entries, and the parser copies each entry's index array as it is. A
 * JSONException is printed and swallowed, so the caller still receives the map built up to that
 * point. The run methods keep no state; each builds a new task from its arguments and starts it.
 */
package com.mm.android.olddevicemodule.model;

import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.push.AlarmPushRegisterTask;
import com.mm.android.olddevicemodule.push.AlarmPushSetTask;
import com.mm.android.olddevicemodule.push.GetAlarmPushConfigTask;
import com.mm.android.olddevicemodule.push.ModifyDeviceInfoTask;
import com.mm.android.olddevicemodule.push.UploadConfigTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonAlarmDataParser implements AlarmDataParser {
    /**
     * Builds "VideoMotion" and "AlarmLocal" channel lists. Example in the channels form:
     * [{channelid:0, channelalarmtype:[{type:VideoMotion},{type:AlarmLocal}]}, {channelid:2,
     * channelalarmtype:[{type:VideoMotion}]}] gives VideoMotion=[0,2] and AlarmLocal=[0]. Type
     * names must match exactly, including case, and any other type is ignored.
     */
    @Override
    public Map<String, List<Integer>> parseAlarmChannels(Device mDevice, String result) {
        Map<String, List<Integer>> deviceChannelInfoList = new HashMap<String, List<Integer>>();
        if(!DeviceHelper.isLocalDevice(mDevice)) {
            try {
                JSONObject resultInfo = new JSONObject(result);
                // A missing Result counts as success. A Result other than 20000 leaves the map
                // empty, and a Result that getInt cannot read as a number throws into the catch.
                if(!resultInfo.has("Result") || resultInfo.getInt("Result") == 20000){
                    JSONObject contentInfo = null;
                    // The payload may be wrapped in Content or sit at the top level; in the second
                    // case the text is parsed again, so contentInfo holds the whole reply. If
                    // Content exists but is not an object, optJSONObject yields null and nothing
                    // is put.
                    if (resultInfo.has("Content")) {
                        contentInfo = resultInfo.optJSONObject("Content");
                    } else {
                        contentInfo = new JSONObject(result);
                    }
                    if (contentInfo != null) {
                        // 获得所有通道信息的数组
                        JSONArray channelInfos = contentInfo.optJSONArray("channels");
                        List<Integer> videoMotionList = new ArrayList<Integer>();
                        List<Integer> alarmLocalList = new ArrayList<Integer>();
                        if (channelInfos != null) {
                            for (int i = 0; i < channelInfos.length(); i++) {
                                // optInt reads a missing channelid as 0, so such a channel is
                                // recorded under id 0.
                                JSONObject channelInfo = channelInfos.optJSONObject(i);
                                // 单个通道信息对象
                                // 通道ID
                                int channelId = channelInfo.optInt("channelid");
                                // 单个通道上支持的报警类型数组
                                JSONArray typeInfos = channelInfo.optJSONArray("channelalarmtype");
                                // A channel without any listed alarm type contributes nothing.
                                if (typeInfos == null || typeInfos.length() == 0){
                                    continue;
                                }
                                for (int channelAlarmType = 0; channelAlarmType < typeInfos.length(); channelAlarmType++) {
                                    JSONObject typeInfo = typeInfos.optJSONObject(channelAlarmType);
                                    String alarmType = typeInfo.optString("type");
                                    // A channel that lists the same type twice is added to that
                                    // list twice.
                                    if (alarmType.equals("VideoMotion")) {
                                        videoMotionList.add(channelId);
                                    } else if (alarmType.equals("AlarmLocal")){
                                        alarmLocalList.add(channelId);
                                    }
                                }
                            }
                        }
                        // Both keys are written whenever contentInfo is non-null, even when the
                        // lists are empty, so in that case get() on either key returns a list.
                        deviceChannelInfoList.put("VideoMotion", videoMotionList);
                        deviceChannelInfoList.put("AlarmLocal", alarmLocalList);
                    }
                }
            } catch (JSONException e) {
                // Each put in this branch comes after the last call that can throw, so a
                // JSONException here leaves the map empty.
                e.printStackTrace();
            }
        }else{
            try{
                // The reply form is chosen by a plain substring test on the raw text: any
                // occurrence of "Result", even inside a value, selects the wrapped-object form.
                if(result.contains("Result")) {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only Result 20000 is read further. Content must then be an array, or
                    // getJSONArray throws into the catch.
                    if(jsonObject.getInt("Result") == 20000) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Content");
                        if (jsonArray != null) {
                            String code="";
                            List<Integer> videoMotionChannel=new ArrayList<Integer>();
                            List<Integer> alarmLocalChannel=new ArrayList<Integer>();
                            // Each entry's Code picks the target list. Indexs elements are cast
                            // straight to Integer, so they must be JSON whole numbers, not quoted
                            // strings.
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jo = jsonArray.getJSONObject(i);
                                code = jo.getString("Code");
                                if("VideoMotion".equals(code)){
                                    JSONArray motion = jo.getJSONArray("Indexs");
                                    for(int k=0;k<motion.length();k++){
                                        videoMotionChannel.add((Integer) motion.get(k));
                                    }
                                    // The same list object is put again for each repeated
                                    // VideoMotion entry, so the indexes from repeated entries
                                    // collect in one list. Unlike the channels form, a key appears
                                    // only if an entry with that Code exists.
                                    deviceChannelInfoList.put(code,videoMotionChannel);
                                }else if("AlarmLocal".equals(code)){
                                    JSONArray motion = jo.getJSONArray("Indexs");
                                    for(int k=0;k<motion.length();k++){
                                        alarmLocalChannel.add((Integer) motion.get(k));
                                    }
                                    deviceChannelInfoList.put(code,alarmLocalChannel);
                                }
                            }

                        }
                    }
                }else{
                    // Without "Result", the whole text must itself be an array of Code/Indexs
                    // entries, and entries whose Code is unknown or missing are skipped. For
                    // example, [{"Code":"AlarmLocal","Indexs":[1,3]}] gives AlarmLocal=[1,3] and
                    // no VideoMotion key.
                    JSONArray array = new JSONArray(result);
                    String code="";
                    List<Integer> videoMotionChannel=new ArrayList<Integer>();
                    List<Integer> alarmLocalChannel=new ArrayList<Integer>();
                    for(int i=0;i<array.length();i++){
                        JSONObject jo = array.optJSONObject(i);
                        code = jo.optString("Code");
                        if("VideoMotion".equals(code)){
                            JSONArray motion = jo.getJSONArray("Indexs");
                            for(int k=0;k<motion.length();k++){
                                videoMotionChannel.add((Integer) motion.get(k));
                            }
                            deviceChannelInfoList.put(code,videoMotionChannel);
                        }else if("AlarmLocal".equals(code)){
                            JSONArray motion = jo.getJSONArray("Indexs");
                            for(int k=0;k<motion.length();k++){
                                alarmLocalChannel.add((Integer) motion.get(k));
                            }
                            deviceChannelInfoList.put(code,alarmLocalChannel);
                        }
                    }
                }
            }catch(JSONException e){
                // Keys put before the failing entry stay in the returned map; for example, a
                // malformed second entry leaves the first entry's list in place.
                e.printStackTrace();
            }
        }
        return deviceChannelInfoList;
    }

    /**
     * Passes the device, listener, channel and current per-type config to a new
     * AlarmPushRegisterTask and starts it, with the alarm types as the execute arguments. This
     * method returns nothing, so any outcome can only come through the listener.
     */
    @Override
    public void runSetAlarmTask(Device mDevice, AlarmPushRegisterTask.AlarmConfigListener mAlarmPushListener, int mChannel, String[] alarmTypes, HashMap<String, LinkedList<Integer>> currentConfigInfo) {
        new AlarmPushRegisterTask(mDevice,mAlarmPushListener,mChannel, currentConfigInfo).execute(alarmTypes);
    }

    /**
     * Same shape as runSetAlarmTask but without the device. A new AlarmPushSetTask is created on
     * every call, so calling twice starts two tasks.
     */
    @Override
    public void runIndexTask(AlarmPushSetTask.ChannelIndexListener mChannelIndexListener, int mChannel, String[] alarmTypes, HashMap<String, LinkedList<Integer>> currentConfigInfo) {
        new AlarmPushSetTask(mChannelIndexListener, mChannel, currentConfigInfo).execute(alarmTypes);
    }

    /**
     * Every input travels through the constructor, and execute receives a single empty string.
     */
    @Override
    public void runSendJsonTask(ModifyDeviceInfoTask.DeviceConfigListener mDeviceConfigListener, String userGUID, JSONObject jsonString, int mChannel) {
        new ModifyDeviceInfoTask(mDeviceConfigListener,userGUID,jsonString,mChannel).execute("");
    }

    /**
     * The device serial is passed as the execute argument rather than to the constructor, which
     * takes only the listener.
     */
    @Override
    public void runGetConfigTask(GetAlarmPushConfigTask.AlarmStatusListener alarmStatusListener, String mDeviceID) {
        new GetAlarmPushConfigTask(alarmStatusListener).execute(mDeviceID);
    }

    /**
     * Here the types come before the channel in the parameter list; the channel goes to the
     * constructor and the types go to execute.
     */
    @Override
    public void runGetIndexTask(UploadConfigTask.ChannelStatusListener mChannelStatusListener, String[] alarmTypes, int mChannel) {
        new UploadConfigTask(mChannelStatusListener,mChannel).execute(alarmTypes);
    }

    /**
     * Works like parseAlarmChannels but collects only local alarm channels. The type is matched
     * without regard to case, under either ALARMLOCAL or LOCALALARM, so "localAlarm" matches. The
     * "AlarmLocal" key is present only when at least one channel was found; an empty map therefore
     * covers no matches, a rejected Result, or a parse failure.
     */
    public HashMap<String, LinkedList<Integer>> parseAlarmLocalChannels(Device mDevice, String result) {
        HashMap<String, LinkedList<Integer>> deviceChannelInfoList = new HashMap<String, LinkedList<Integer>>();
        if(!DeviceHelper.isLocalDevice(mDevice)) {
            try {
                JSONObject resultInfo = new JSONObject(result);
                // Handles Result and Content the same way as parseAlarmChannels: a missing Result
                // passes, and any value other than 20000 returns an empty map.
                if(!resultInfo.has("Result") || resultInfo.getInt("Result") == 20000){
                    JSONObject contentInfo = null;
                    if (resultInfo.has("Content")) {
                        contentInfo = resultInfo.optJSONObject("Content");
                    } else {
                        contentInfo = new JSONObject(result);
                    }
                    if (contentInfo != null) {
                        // 获得所有通道信息的数组
                        JSONArray channelInfos = contentInfo.optJSONArray("channels");
                        LinkedList<Integer> alarmLocalList = new LinkedList<Integer>();
                        if (channelInfos != null) {
                            for (int i = 0; i < channelInfos.length(); i++) {
                                JSONObject channelInfo = channelInfos.optJSONObject(i);
                                // 单个通道信息对象
                                // 通道ID
                                int channelId = channelInfo.optInt("channelid");
                                // 单个通道上支持的报警类型数组
                                JSONArray typeInfos = channelInfo.optJSONArray("channelalarmtype");
                                if (typeInfos == null || typeInfos.length() == 0){
                                    continue;
                                }
                                for (int channelAlarmType = 0; channelAlarmType < typeInfos.length(); channelAlarmType++) {
                                    JSONObject typeInfo = typeInfos.optJSONObject(channelAlarmType);
                                    String alarmType = typeInfo.optString("type");
                                    if (alarmType.toUpperCase().equals("ALARMLOCAL")||alarmType.toUpperCase().equals("LOCALALARM")){
                                        alarmLocalList.add(channelId);
                                    }
                                }
                            }
                        }
                        // Unlike parseAlarmChannels, an empty list is not stored.
                        if (alarmLocalList.size()!=0){
                            deviceChannelInfoList.put("AlarmLocal", alarmLocalList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            try{
                if(result.contains("Result")) {
                    JSONObject jsonObject = new JSONObject(result);
                    if(jsonObject.getInt("Result") == 20000) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Content");
                        if (jsonArray != null) {
                            String code="";
                            LinkedList<Integer> alarmLocalChannel=new LinkedList<>();
                            for(int i=0;i<jsonArray.length();i++){
                                JSONObject jo = jsonArray.getJSONObject(i);
                                code = jo.getString("Code");
                                // The break below stops the search at the first matching entry, so
                                // any later AlarmLocal or LocalAlarm entry is ignored. For
                                // example,
                                // [{Code:AlarmLocal,Indexs:[1]},{Code:LocalAlarm,Indexs:[4]}]
                                // gives AlarmLocal=[1].
                                if(code.toUpperCase().equals("ALARMLOCAL")||code.toUpperCase().equals("LOCALALARM")){
                                    JSONArray motion = jo.getJSONArray("Indexs");
                                    for(int k=0;k<motion.length();k++){
                                        alarmLocalChannel.add((Integer) motion.get(k));
                                    }
                                    // The key is written only for a non-empty Indexs array, but a
                                    // match with [] still ends the search and leaves the map
                                    // empty.
                                    if (alarmLocalChannel.size() != 0) {
                                        deviceChannelInfoList.put("AlarmLocal",alarmLocalChannel);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    // Bare-array form, handled like the wrapped form above; text that is not an
                    // array throws into the catch and returns an empty map.
                    JSONArray array = new JSONArray(result);
                    String code="";
                    LinkedList<Integer> alarmLocalChannel=new LinkedList<>();
                    for(int i=0;i<array.length();i++){
                        JSONObject jo = array.optJSONObject(i);
                        code = jo.optString("Code");
                        if(code.toUpperCase().equals("ALARMLOCAL")||code.toUpperCase().equals("LOCALALARM")){
                            JSONArray motion = jo.getJSONArray("Indexs");
                            for(int k=0;k<motion.length();k++){
                                alarmLocalChannel.add((Integer) motion.get(k));
                            }
                            if (alarmLocalChannel.size() != 0) {
                                deviceChannelInfoList.put("AlarmLocal",alarmLocalChannel);
                            }
                            break;
                        }
                    }
                }
            }catch(JSONException e){
                // In both branches the only put follows every call that can throw, so a
                // JSONException always yields an empty map.
                e.printStackTrace();
            }
        }
        return deviceChannelInfoList;
    }

    /**
     * Exposes parseAlarmLocalChannels through the interface. The raw Map it returns still holds
     * String keys and LinkedList<Integer> values.
     */
    @Override
    public Map parseAlarmLocal(Device mDevice, String localAlarmInfo) {
        return parseAlarmLocalChannels(mDevice, localAlarmInfo);
    }
}
