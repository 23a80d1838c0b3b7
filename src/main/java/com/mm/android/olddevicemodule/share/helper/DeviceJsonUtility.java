/*
 * Converts app-side values (SparseArrays, maps, lists, Device and DeviceDetail) into the JSON sent
 * to devices and the server, and parses JSON responses back into result codes, maps, lists or
 * Device objects. Builders assemble org.json trees and return either the tree or its string.
 * Parsers either fill a caller-supplied list and return a code, or return a new collection. Most
 * methods catch JSONException, print the trace and return whatever was built before the failure.
 * Two private helpers reshape "date h:m:s" time text into dash-joined form for the area-config
 * paths.
 */
package com.mm.android.olddevicemodule.share.helper;

import android.text.TextUtils;
import android.util.SparseArray;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.utils.HashUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.entity.DeviceVersion;
import com.mm.android.olddevicemodule.entity.SharedAccount;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state apart from the ChannelManager
 * and Easy4IpComponentApi singletons that two methods read.
 */
public class DeviceJsonUtility {

    /**
     * A null map gives "" rather than "{}". Each key becomes {"channleId": key, "type": [...]},
     * and a null list gives an empty array. For example, {2: ["a","b"]} gives
     * {"channels":[{"channleId":2,"type":["a","b"]}]}, with channels in SparseArray key order,
     * which is ascending.
     */
    public static String channelAlarmTypesToJson(SparseArray<List<String>> types) {
        if (types == null) {
            return "";
        }
        JSONObject object = new JSONObject();
        try {
            JSONArray channels = new JSONArray();
            for (int i = 0; i < types.size(); i++) {
                JSONObject channel = new JSONObject();
                // The per-channel try means a channel that fails to serialize is dropped while the
                // others are still emitted.
                try {
                    channel.put("channleId", types.keyAt(i));
                    JSONArray typesJson = new JSONArray();
                    List<String> list = types.valueAt(i);
                    if (list != null) {
                        for (String s : list) {
                            typesJson.put(s);
                        }
                    }
                    channel.put("type", typesJson);
                    channels.put(channel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            object.put("channels", channels);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The DeviceDetail fields carry area data here: sn holds the area index, channelNo the time
     * zone, userName the summer-time begin and password its end. A non-empty time gets ":00"
     * appended, so "2016-03-27 02:00" becomes "2016-03-27 02:00:00". Null or empty text is written
     * as it is.
     */
    public static String timeConfigToJson(DeviceDetail deviceDetail) throws JSONException {
        JSONObject areaJson = new JSONObject();
        areaJson.put("areaIndex", deviceDetail.getSn()); // areaId
        areaJson.put("timeZone", deviceDetail.getChannelNo()); // timezone
        String summerText = deviceDetail.getUserName();
        if (!TextUtils.isEmpty(summerText)) {
            summerText = summerText.concat(":00");
        }
        String winterText = deviceDetail.getPassword();
        if (!TextUtils.isEmpty(winterText)) {
            winterText = winterText.concat(":00");
        }
        areaJson.put("beginSunTime", summerText);
        areaJson.put("endSunTime", winterText);
        return areaJson.toString();
    }

    /**
     * Returns -1 for null input, unparsable text or a missing or non-integer "Result", because
     * every Exception is caught. Otherwise it returns that value unchanged.
     */
    public static int parseResultCode(String json) {
        int resultCode = -1;
        if (json == null) {
            return resultCode;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            resultCode = jsonObject.getInt("Result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    /**
     * Accounts are appended to returnList only when Result is 20000. Each string in "Users"
     * becomes a SharedAccount tagged with deviceSN. The code is returned even when it is not
     * 20000, and -1 is returned when the response is null or unparsable. If parsing fails partway
     * through the array, the accounts added before the failure stay in the list.
     */
    public static int parseSharedAccounts(String response, String deviceSN, List<SharedAccount> returnList) {
        int resultCode = -1;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                resultCode = json.getInt("Result");
                if (resultCode == 20000) {
                    JSONArray jsonArray = json.getJSONArray("Users");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String name = jsonArray.getString(i);
                        SharedAccount account = new SharedAccount();
                        account.setDeviceSN(deviceSN);
                        account.setToAccount(name);
                        returnList.add(account);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    /**
     * A null list returns 60002 without parsing anything. The "Msg" value must equal "Success"
     * exactly. Each device object is then mapped field by field, with every missing field becoming
     * "", and the method returns 20000. Any other Msg, a missing Msg or a JSONException falls
     * through to the error code reported by the Easy4IpComponentApi singleton.
     */
    public static int parseDeviceVersions(String response, List<DeviceVersion> returnList) {
        if (returnList == null) {
            return 60002;
        }
        try {
            JSONObject json = new JSONObject(response);
            String msg = json.getString("Msg");
            if (msg.equals("Success")) {
                JSONArray jsonArray = json.getJSONArray("Devices");
                for (int i = 0; i < jsonArray.length(); i++) {
                    DeviceVersion version = new DeviceVersion();
                    JSONObject data = jsonArray.getJSONObject(i);
                    // JSON keys map onto setters as named, for example "Status" to setStatues and
                    // "SWVersion" to setSEVersion.
                    version.setDeviceSN(data.optString("SN", ""));
                    version.setStatues(data.optString("Status", ""));
                    version.setSEVersion(data.optString("SWVersion", ""));
                    version.setSoftBuild(data.optString("SoftBuild", ""));
                    version.setUpgradeVersion(data.optString("UpgradeVersion", ""));
                    version.setUpgradeBuild(data.optString("UpgradeBuild", ""));
                    version.setUpgradeDescription(data.optString("UpgradeDescription", ""));
                    version.setUpgradeUrl(data.optString("UpgradeUrl", ""));
                    returnList.add(version);
                }
                return 20000;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Easy4IpComponentApi.instance().GetErrorCode();
    }

    /**
     * Renames the app-side keys to the device keys: areaIndex to AreaIndex, timeZone to TimeZone,
     * beginSunTime to BeginSumTime and endSunTime to EndSumTime. Missing ints become 0 and missing
     * times become "". Times pass through normalizeSunTime, so "2016-04-01 12:00:00" becomes
     * "2016-04-01-12-00-00". Malformed input throws JSONException to the caller.
     */
    public static String areaConfigToDeviceJson(String json) throws JSONException {
        JSONObject sourceJson = new JSONObject(json);
        JSONObject targetJson = new JSONObject();
        targetJson.put("AreaIndex", sourceJson.optInt("areaIndex"));
        targetJson.put("TimeZone", sourceJson.optInt("timeZone"));
        String beginTime = sourceJson.optString("beginSunTime", "");
        String endTime = sourceJson.optString("endSunTime", "");
        targetJson.put("BeginSumTime", normalizeSunTime(beginTime));
        targetJson.put("EndSumTime", normalizeSunTime(endTime));
        return targetJson.toString();
    }

    /**
     * 将alarm的请求转化成json
     * 
     * @param device
     * @param alarmType
     * @param alarmManDelay
     * @return
     * @throws JSONException
     */
    public static String buildAlarmConfigJson(Device device,
                                              HashMap<String, LinkedList<Integer>> alarmType,
                                              int alarmManDelay) throws JSONException {
        // A null device or map returns null, not an empty JSON string.
        if (device == null || alarmType == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("servertype", "Easy4Ip");
        // The value "2147483647" is Integer.MAX_VALUE written as a string.
        jsonObject.put("effectivetime", "2147483647");
        jsonObject.put("devicename", device.getDeviceName());
        jsonObject.put("deviceid", device.getSN());

        JSONArray deviceAlarmType = new JSONArray();// 设备级
        JSONArray channelAlarmType = new JSONArray();// 通道级
        // 处理通道级别的报警类型
        SparseArray<LinkedList<String>> channelAlarms = new SparseArray<LinkedList<String>>();
        // Every index from 0 up to max(channelCount, alarmManDelay) - 1 gets an empty list first,
        // so the later get() finds a list for any channel in that range. With channelCount 2 and
        // alarmManDelay 4, indices 0 to 3 are seeded.
        int channelCount = device.getChannelCount();
        // 去除空指针
        for (int i = 0; i < Math.max(channelCount, alarmManDelay); i++) {
            channelAlarms.put(i, new LinkedList<String>());
        }
        for (Entry<String, LinkedList<Integer>> entry : alarmType.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            // The three storage types are device-level. They go into "alarmtype" even when their
            // channel list is empty, because this check runs before the empty-list skip below.
            if (entry.getKey().equals("StorageNotExist") ||
                    entry.getKey().equals("StorageLowSpace") ||
                    entry.getKey().equals("StorageFailure")) {
                deviceAlarmType.put(entry.getKey());
                continue;
            }
            // Non-storage types with no selected channels are dropped completely.
            if (entry.getValue() == null || entry.getValue().size() == 0) {
                continue;
            }
            LinkedList<Integer> allSelectedChannels = entry.getValue();
            if (allSelectedChannels != null) {
                for (int index : allSelectedChannels) {
                    // An index beyond the seeded range gets a fresh list holding this key, so
                    // channels outside 0..max-1 are still emitted.
                    LinkedList<String> list = channelAlarms.get(index);
                    if (list == null) {
                        list = new LinkedList<String>();
                        list.add(entry.getKey());
                        channelAlarms.put(index, list);
                    } else {
                        list.add(entry.getKey());
                    }
                }
            }
        }
        // "alarmtype" is written only when at least one storage type was present. "channels" is
        // always written, even as an empty array.
        if (deviceAlarmType.length() != 0) {
            jsonObject.put("alarmtype", deviceAlarmType);
        }

        // 处理拼接通道级别的json数据
        for (int i = 0; i < channelAlarms.size(); i++) {
            LinkedList<String> tempList = channelAlarms.valueAt(i);
            if (tempList == null || tempList.size() == 0) {
                continue;
            }
            JSONObject channelItem = new JSONObject();

            JSONArray temp = new JSONArray();
            for (String s : tempList) {
                JSONObject subJson = new JSONObject();
                subJson.put("type", s);
                temp.put(subJson);
            }
            channelItem.put("channelid", channelAlarms.keyAt(i));
            channelItem.put("channelalarmtype", temp);
            channelAlarmType.put(channelItem);
        }
        jsonObject.put("channels", channelAlarmType);
        return jsonObject.toString();
    }

    /**
     * 将alarmType转化为alarm设置的请求json
     * 
     * @param alarmType
     * @return
     */
    public static String alarmIndexMapToJsonString(final HashMap<String, LinkedList<Integer>> alarmType) {
        // Each map entry becomes {"Code": key, "Indexs": [indices]}, in HashMap iteration order.
        // An entry that throws JSONException is dropped and the rest are kept.
        JSONArray jsonPartitionArray = new JSONArray();
        for (Entry<String, LinkedList<Integer>> ent : alarmType.entrySet()) {
            try {
                JSONObject jsonKeyValue = new JSONObject();
                JSONArray value = new JSONArray(ent.getValue());
                jsonKeyValue.put("Code", ent.getKey());
                jsonKeyValue.put("Indexs", value);
                jsonPartitionArray.put(jsonKeyValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonPartitionArray.toString();
    }

    /**
     * Builds the same Code/Indexs entries as alarmIndexMapToJsonString, but wraps them as
     * {"Name":"push-"+snCode, "Content":[...]}. A JSONException here propagates to the caller
     * instead of dropping the entry.
     */
    public static String buildPushJson(HashMap<String, LinkedList<Integer>> alarmType, String snCode)throws JSONException {
        JSONObject config = new JSONObject();
        config.put("Name","push-"+snCode);
        JSONArray types = new JSONArray();
        for (Entry<String,LinkedList<Integer>> ent: alarmType.entrySet()) {
            JSONObject jsonKeyValue = new JSONObject();
            JSONArray value = new JSONArray(ent.getValue());
            jsonKeyValue.put("Code",ent.getKey());
            jsonKeyValue.put("Indexs",value);
            types.put(jsonKeyValue);
        }
        config.put("Content", types);
        return config.toString();
    }

    /**
     * The result is seeded with an empty list for each channel that ChannelManager knows for this
     * device's SN. Only those channels receive types, so a channelid in the JSON that is not among
     * them is ignored. Null, empty or "null" input returns the seeded map. On a JSONException,
     * types added before the failure remain in the map.
     */
    public static HashMap<Integer, List<String>> parseChannelAlarmTypes(Device device, String json) {
        HashMap<Integer, List<String>> alarmTypes = new HashMap<Integer, List<String>>();
        for (Channel channel : ChannelManager.getInstance().getChannels(device.getSN())) {
            alarmTypes.put(channel.getNum(), new ArrayList<String>());
        }

        try {
            if (json == null || json.length() <= 0 ||
                    json.equals("null")) {
                return alarmTypes;
            }
            JSONObject object = new JSONObject(json);
            // Reads the shape written by buildAlarmConfigJson: channels[].channelid with
            // channelalarmtype[].type.
            if (object.has("channels")) {
                JSONArray channelObjects = object.getJSONArray("channels");
                for (int i = 0; i < channelObjects.length(); i++) {
                    JSONObject channelObject = channelObjects.getJSONObject(i);
                    int channelNum = channelObject.getInt("channelid");
                    JSONArray typesObject = channelObject.getJSONArray("channelalarmtype");
                    for (int j = 0; j < typesObject.length(); j++) {
                        JSONObject typeObject = typesObject.getJSONObject(j);
                        if (alarmTypes.containsKey(channelNum)) {
                            alarmTypes.get(channelNum).add(typeObject.getString("type"));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmTypes;
    }

    /**
     * Each map entry produces one {"channelId": channelId, "enable": "on"/"off"} object. The map
     * key is not written, so n entries yield n objects that share the same channelId. An empty map
     * gives {"channels":[]}.
     */
    public static String channelEnableToJsonString(int channelId, HashMap<String, Boolean> enableMap) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            Iterator iter = enableMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                JSONObject jobj = new JSONObject();
                jobj.put("channelId", channelId);
                jobj.put("enable", (boolean) entry.getValue() ? "on" : "off");
                array.put(jobj);
            }
            jsonObject.put("channels", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 生成设备类型json对象
     */
    public static JSONObject deviceTypesToJson(List<String> deviceType){
        JSONObject object = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (String str: deviceType) {
                JSONObject typeobj = new JSONObject();
                typeobj.put("type", str);
                array.put(typeobj);
            }
            object.put("device", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 生成设置设备状态json对象
     */
    public static JSONObject deviceEnableToJson(HashMap<String, Boolean> enableMap) {
        JSONObject object = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            Iterator iter = enableMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                JSONObject jobj = new JSONObject();
                jobj.put("type", entry.getKey());
                jobj.put("enable", (boolean)entry.getValue() ? "on" : "off");
                array.put(jobj);
            }
            object.put("device", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 生成每个通道类型json对象
     */
    public static JSONObject channelTypeMapToJson(HashMap<Integer, String> typeMap) {
        JSONObject object = new JSONObject();
        JSONArray allArray = new JSONArray();
        try {
            Iterator iter = typeMap.keySet().iterator();
            while (iter.hasNext()) {
                int channleId = (int) iter.next();
                JSONObject channelJson = new JSONObject();
                channelJson.put("channleId", channleId);
                JSONArray tmpArray = new JSONArray();
                tmpArray.put(typeMap.get(channleId));
                channelJson.put("type", tmpArray);
                allArray.put(channelJson);
            }
            object.put("channels", allArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 共享账号列表json对象
     */
    public static JSONObject sharedAccountsToJson(List<SharedAccount> accounts) {
        JSONObject object = new JSONObject();
        try {
            JSONArray users = new JSONArray();
            for (int i = 0; i < accounts.size(); i++) {
                users.put(accounts.get(i).getToAccount());
            }
            object.put("Users", users);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 设置通道名称json对象
     * 
     * @param channelName
     * @return
     */
    public static JSONObject channelNameToJson(int channelId, String channelName) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject json = new JSONObject();
            json.put("ChannelID", channelId);
            json.put("Name", channelName);
            jsonArray.put(0, json);
            jsonObject.put("Channels", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 设备工作模式对象
     * @param imageType
     * @return
     */
    public static JSONObject imageTypeToJson(int imageType) {
        JSONObject object = new JSONObject();
        try {
            object.put("ImageType", imageType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Emits a single-channel "channels" array whose "detail" lists every map entry as type plus
     * "on"/"off". parseChannelDetailMap reads this shape back.
     */
    public static JSONObject channelDetailToJson(int channelId, HashMap<String, Boolean> enableMap) {
        JSONObject object = new JSONObject();
        try {
            JSONArray allArray = new JSONArray();
            JSONObject channels = new JSONObject();
            channels.put("channleId", channelId);
            JSONArray tmpArray = new JSONArray();

            Iterator iter = enableMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                JSONObject jobj = new JSONObject();
                jobj.put("type", entry.getKey());
                jobj.put("enable", (boolean) entry.getValue() ? "on" : "off");
                tmpArray.put(jobj);
            }
            channels.put("detail", tmpArray);
            allArray.put(channels);
            object.put("channels", allArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 生成CloudKey json对象
     */
    public static JSONObject cloudKeyToJson(String cloudKey) {
        JSONObject object = new JSONObject();
        try {
            object.put("CloudKey", HashUtils.md5HexUpper(cloudKey).toLowerCase());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 设备密码json对象
     *
     * @param devicePassword
     * @return
     */
    public static JSONObject devPwdToJson(String devicePassword) {
        JSONObject object = new JSONObject();
        try {
            object.put("DevPwd", devicePassword);
            Logger2.log("33084","DeviceJsonUtility devPwdToJSON");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 设置设备名称json对象
     *
     * @param deviceName
     * @return
     */
    public static JSONObject devNameToJson(String deviceName) {
        JSONObject object = new JSONObject();
        try {
            object.put("DevName", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Behaves like parseResultCode, except that null or empty text returns -1 through
     * TextUtils.isEmpty without attempting a parse.
     */
    public static int getResultCode(String bodyJson) {
        int resultCode = -1;
        if (!TextUtils.isEmpty(bodyJson)) {
            try {
                JSONObject object = new JSONObject(bodyJson);
                resultCode = object.getInt("Result");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return resultCode;
    }

    /**
     * A null body or a missing "device" array yields an empty map. Type keys are lowercased, and a
     * value counts as enabled only when it is exactly the string "on". If a type repeats, the
     * later entry wins.
     */
    public static HashMap<String, Boolean> parseDeviceEnableMap(String bodyJson) {
        HashMap<String, Boolean> deviceEnableMap = new HashMap<String, Boolean>();
        if (bodyJson == null) {
            return deviceEnableMap;
        }
        try {
            JSONObject object = new JSONObject(bodyJson);
            JSONArray array = object.optJSONArray("device");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    deviceEnableMap.put(item.optString("type").toLowerCase(), "on".equals(item.opt("enable")));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceEnableMap;
    }

    /**
     * "channleId" is read as text, so a number such as 3 becomes "3" and is then parsed; a missing
     * or empty id maps to channel 0. Only the first "detail" entry's enable is used. For example,
     * detail [{"enable":"on"},{"enable":"off"}] on channel "3" gives {3: true}. Channels without a
     * detail array are left out.
     */
    public static HashMap<Integer, Boolean> parseChannelEnableMap(String bodyJson) {
        HashMap<Integer, Boolean> channelEnableMap = new HashMap<Integer, Boolean>();
        if (bodyJson == null) {
            return channelEnableMap;
        }
        try {
            JSONObject object = new JSONObject(bodyJson);
            JSONArray array = object.optJSONArray("channels");
            if (array != null) {

                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    String channelId = item.optString("channleId");

                    int channle = 0;
                    if (!TextUtils.isEmpty(channelId)) {
                        channle = Integer.parseInt(channelId);
                    }
                    JSONArray tmp = item.optJSONArray("detail");
                    if (tmp != null) {
                        JSONObject tmpItem = tmp.optJSONObject(0);
                        channelEnableMap.put(channle, "on".equals(tmpItem.opt("enable")));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelEnableMap;
    }

    /**
     * Unlike parseChannelEnableMap, this keeps every detail entry as type to on/off. A channel
     * without detail still gets an empty map, null detail items are skipped, and a missing type is
     * stored under "". A repeated channel id replaces the earlier one.
     */
    public static SparseArray<HashMap<String, Boolean>> parseChannelDetailMap(String bodyJson) {
        SparseArray<HashMap<String, Boolean>> channelDetailMap = new SparseArray<HashMap<String, Boolean>>();
        if (bodyJson == null) {
            return channelDetailMap;
        }
        try {
            JSONObject object = new JSONObject(bodyJson);
            JSONArray array = object.optJSONArray("channels");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject	item = array.optJSONObject(i);
                    String channelId = item.optString("channleId");

                    int channle = 0;
                    if (!TextUtils.isEmpty(channelId)) {
                        channle = Integer.parseInt(channelId);
                    }
                    JSONArray tmp = item.optJSONArray("detail");
                    HashMap<String, Boolean> sub = new HashMap<String, Boolean>();
                    if (tmp != null) {
                        for (int j = 0; j < tmp.length(); j++) {
                            JSONObject tmpItem = tmp.optJSONObject(j);
                            if (tmpItem != null) {
                                sub.put(tmpItem.optString("type",""),tmpItem.optString("enable").equals("on"));
                            }
                        }
                    }
                    channelDetailMap.put(channle, sub);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelDetailMap;
    }

    /**
     * Entries from "Device-CS" are lowercased. A missing key or bad JSON returns what was
     * collected so far, which may be an empty list.
     */
    public static List<String> parseDeviceCsList(String deviceCaps) {
        List<String> deviceCsList = new ArrayList<String>();
        try {
            JSONObject object = new JSONObject(deviceCaps);
            JSONArray array = object.getJSONArray("Device-CS");
            for (int i = 0; i < array.length(); i++) {
                deviceCsList.add(array.getString(i).toLowerCase());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return deviceCsList;
    }

    /**
     * Maps each channel "ID" to its "CS" strings, keeping their original case, unlike
     * parseDeviceCsList. Channels parsed before a JSONException are kept.
     */
    public static HashMap<Integer, List<String>> parseChannelCsMap(String deviceCaps) {
        HashMap<Integer, List<String>> channelCsMap = new HashMap<Integer, List<String>>();
        try {
            JSONObject object = new JSONObject(deviceCaps);
            JSONArray array = object.getJSONArray("Channels-CS");
            for (int i = 0; i < array.length(); i++) {
                JSONObject channel = array.getJSONObject(i);
                int channelId = channel.getInt("ID");
                JSONArray jsonArray = channel.getJSONArray("CS");
                List<String> functionList = new ArrayList<String>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    functionList.add(jsonArray.getString(j));
                }
                channelCsMap.put(channelId, functionList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channelCsMap;
    }

    /**
     * Reads the app-side keys. A missing areaIndex becomes -1 and a missing timeZone becomes 0.
     * Both times are reshaped by formatSunTime, so "2016-04-01 12:00:00" becomes
     * "2016-04-01-12-00-00". On a JSONException, the Device keeps whatever the setters had already
     * been given.
     */
    public static Device parseAreaConfig(String areaConfig) {
        Device def = new Device();
        try {
            JSONObject object = new JSONObject(areaConfig);
            int areaIndex = object.optInt("areaIndex", -1);
            int timeZone = object.optInt("timeZone");
            String beginTime = formatSunTime(object.optString("beginSunTime"));
            String endTime = formatSunTime(object.optString("endSunTime"));
            def.setAreaIndex(areaIndex);
            def.setTimeZone(timeZone);
            def.setBeginSunTime(beginTime);
            def.setEndSumTime(endTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * "" returns "". Any other input must have a space followed by exactly two colons. Otherwise
     * the array indexing throws ArrayIndexOutOfBoundsException, which parseAreaConfig does not
     * catch, because it catches only JSONException.
     */
    private static String formatSunTime(String time) {
        if ("".equals(time)) {
            return "";
        }
        String[] tmp = time.split(" ");
        String[] tmp2 = tmp[1].split(":");
        String temp = tmp[0] + "-" + tmp2[0] + "-" + tmp2[1] + "-" + tmp2[2];
        return temp;
    }

    /**
     * Reads the device-side capitalized keys from the nested "Content" object and copies the times
     * unchanged, with no reshaping. A missing Content throws before any setter runs, so the Device
     * keeps its constructor defaults.
     */
    public static Device parseDeviceTimeConfig(String areaConfig) {
        Device def = new Device();
        try {
            JSONObject root = new JSONObject(areaConfig);
            JSONObject object = root.getJSONObject("Content");
            int areaIndex = object.optInt("AreaIndex", -1);
            int timeZone = object.optInt("TimeZone");
            String beginTime = object.optString("BeginSumTime");
            String endTime = object.optString("EndSumTime");
            def.setAreaIndex(areaIndex);
            def.setTimeZone(timeZone);
            def.setBeginSunTime(beginTime);
            def.setEndSumTime(endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return def;
    }

    /**
     * Returns null, not an empty map, for null input or a missing "channels" array. A parse
     * failure returns the map filled so far. This reads the channelId/enable shape that
     * channelEnableToJsonString writes. Since that writer repeats one channelId, the last entry's
     * value is the one kept.
     */
    public static HashMap<Integer, Boolean> parseChannelEnableList(String json) {
        HashMap<Integer, Boolean> result = new HashMap<Integer, Boolean>();
        if (json == null) {
            return null;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            JSONArray channels = jsonObject.optJSONArray("channels");
            if(channels == null){
                return null;
            }
            for (int i = 0; i < channels.length(); i++) {
                JSONObject channel = channels.optJSONObject(i);
                boolean enable = channel.optString("enable").equals("on") ? true : false;
                result.put(channel.optInt("channelId", 0), enable);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * normal datatime format:
     *   2016-04-01 12:00:00
     * after optimize to :
     *   2016-04-01-12-00-00
     */
    private static String normalizeSunTime(String timeText) {
        // Null, empty or wrongly shaped text is returned as it is, so an already dash-joined value
        // such as "2016-04-01-12-00-00" has no space, splits into one part and passes through
        // unchanged.
        if (TextUtils.isEmpty(timeText)) {
            return timeText;
        }
        String[] tmp = timeText.split(" ");
        if (tmp.length != 2) {
            return timeText;
        }
        String[] tmp2 = tmp[1].split(":");
        if (tmp2.length != 3) {
            return timeText;
        }
        timeText = tmp[0] + "-" + tmp2[0] + "-" + tmp2[1] + "-" + tmp2[2];
        return timeText;
    }

}
