/*
 * Static helpers for devices and channels. They check whether a device is local or reachable, read
 * and merge ability lists, and load or save cover images. They also parse alarm-type responses
 * into per-channel lists and map channel-type codes. Others open the module's settings screens
 * with request codes the caller gets back in onActivityResult, and build login parameters for a
 * list of devices. Alarm types take two steps: parseAlarmTypes writes each channel's list to
 * PrefsStore, and hasVideoMotion reads it back later. Until a parse has run for that device,
 * hasVideoMotion returns false.
 */
package com.mm.android.olddevicemodule.share.helper;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.olddevicemodule.share.views.MLImageView;
import com.mm.android.olddevicemodule.view.ChannelListActivity;
import com.mm.android.olddevicemodule.view.CoverSettingActivity;
import com.mm.android.olddevicemodule.view.DeviceInfoActivity;
import com.mm.android.olddevicemodule.view.ModifyDevChannelNameActivity;
import com.mm.android.olddevicemodule.view.SummerTimeActivity;
import com.mm.android.olddevicemodule.view.playfragment.SettingVideoActivity;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.DeviceLoginParams;
import com.mm.android.devicemodule.base.p2p.P2PExtInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHelper {

    /**
     * Treats a platform value of zero or below as local; a null device is never local.
     */
    public static boolean isLocalDevice(Device device) {
        return device != null && device.getDevPlatform() <= 0;
    }

    /**
     * A device counts as available when it is local (whatever its online flag) or reports itself
     * online; null is unavailable.
     */
    public static boolean isDeviceAvailable(Device device) {
        return device != null && (isLocalDevice(device) || device.isOnline());
    }

    /**
     * The whole input must match, so the pattern means "at least one ASCII letter anywhere":
     * "123a" gives true, "123" and accented-only text give false, and null or empty give false
     * without compiling the pattern.
     */
    public static boolean containsLetters(String input) {
        boolean isContain = false;
        if (!TextUtils.isEmpty(input)) {
            String regex = ".*[a-zA-Z]+.*";
            Matcher m = Pattern.compile(regex).matcher(input);
            isContain = m.matches();
        }
        return isContain;
    }

    /**
     * Exact element match on the device's ability list, so a longer name that merely contains the
     * text does not count; a null device or null list gives false.
     */
    public static boolean hasLocalRecord(Device device) {
        if (device != null) {
            List<String> ability = device.getAbility();
            return ability != null && ability.contains("LocalRecord");
        }
        return false;
    }

    /**
     * Looks up the types that parseAlarmTypes stored for this serial and channel number. If
     * nothing was stored the list comes back empty and the result is false.
     */
    public static boolean hasVideoMotion(Device device, Channel channel) {
        boolean hasAlarmVideo = false;
        if (device != null && channel != null) {
            List<String> alarmTypes = PrefsStore.getAlarmTypes(device.getSN(), channel.getNum());
            if (alarmTypes != null) {
                hasAlarmVideo = alarmTypes.contains("VideoMotion");
            }
        }
        return hasAlarmVideo;
    }

    /**
     * Returns a new list with the device abilities first, then the channel's. Duplicates are kept.
     * A null device gives an empty list even if the channel has abilities.
     */
    public static List<String> getChannelAbility(Device device, Channel channel) {
        List<String> ability = new ArrayList<>();
        if (device != null) {
            if (device.getAbility() != null) {
                ability.addAll(device.getAbility());
            }
            if (channel != null && channel.getAbility() != null) {
                ability.addAll(channel.getAbility());
            }
        }
        return ability;
    }

    /**
     * True only for the five listed codes; any other value, including zero, is false.
     */
    public static boolean isRetryableCode(int code) {
        return code == 217
                || code == 201
                || code == -2147483548
                || code == -2147483498
                || code == -2147483531;
    }

    /**
     * Picks the file name from the cover mode and channel count. It shows the decoded file if it
     * exists and falls back to the default background otherwise. Null device or view does nothing.
     */
    public static void loadDeviceCover(Device device, MLImageView imageView) {
        if (device != null && imageView != null) {
            String path = ProviderFactory.getAppProvider().getCoverDir();
            String fileName;
            // In mode 0 only a single-channel device has a per-channel file: serial "ABC" gives
            // "ABC_0.jpg". Multi-channel devices show the default image at once. Any other mode
            // uses "ABC.jpg".
            if (device.getDevCoverMode() == 0) {
                if (device.getChannelCount() == 1) {
                    fileName = device.getSN() + "_0.jpg";
                } else {
                    imageView.setImageResource(R.drawable.default_bg);
                    return;
                }
            } else {
                fileName = device.getSN() + ".jpg";
            }
            File file = new File(path, fileName);
            if (file.exists()) {
                imageView.setImageBitmap(BitmapUtils.decodeFile(file.getPath()));
            } else {
                imageView.setImageResource(R.drawable.default_bg);
            }
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to dir/fileName.jpg, so passing the serial, or the
     * serial plus "_0", produces the names loadDeviceCover looks for. Write errors are printed and
     * not reported to the caller.
     */
    public static void saveCoverBitmap(String dir, String fileName, Bitmap bitmap) {
        File coverFile = new File(dir, fileName + ".jpg");
        // An old file is deleted first; if that delete fails, nothing is written and the old cover
        // stays.
        if (!coverFile.exists() || coverFile.delete()) {
            try {
                FileOutputStream fout = new FileOutputStream(coverFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.flush();
                fout.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Device must be non-null, since its serial is read before any check. Only channels known to
     * ChannelManager for that serial get an entry, and types for other channel numbers are
     * ignored.
     */
    public static void parseAlarmTypes(Device device, String response) {
        HashMap<Integer, List<String>> alarmTypesMap = new HashMap<>();
        List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
        for (Channel channel : channels) {
            // Pre-filling an empty list per channel makes every known channel get saved below, so
            // a channel with no alarms has its old stored types overwritten with an empty value.
            alarmTypesMap.put(channel.getNum(), new ArrayList<String>());
        }
        try {
            // Local devices answer with a JSON array of objects, each holding a "Code" and an
            // "Indexs" array of channel numbers that share it. For example,
            // {"Code":"VideoMotion","Indexs":[0,2]} adds VideoMotion to channels 0 and 2.
            if (isLocalDevice(device)) {
                if (response != null && response.length() > 0 && !response.equals("null")) {
                    JSONArray alarms = new JSONArray(response);
                    for (int i = 0; i < alarms.length(); i++) {
                        JSONObject alarm = alarms.getJSONObject(i);
                        JSONArray indexes = alarm.getJSONArray("Indexs");
                        for (int j = 0; j < indexes.length(); j++) {
                            int index = indexes.getInt(j);
                            if (alarmTypesMap.containsKey(index)) {
                                alarmTypesMap.get(index).add(alarm.getString("Code"));
                            }
                        }
                    }
                }
            } else {
                // Other devices answer with an object whose "channels" array holds a "channelid"
                // and a "channelalarmtype" array of objects carrying "type". A response without
                // "channels" leaves every list empty.
                if (response != null && response.length() > 0 && !response.equals("null")) {
                    JSONObject alarms = new JSONObject(response);
                    if (alarms.has("channels")) {
                        JSONArray channels1 = alarms.getJSONArray("channels");
                        for (int i = 0; i < channels1.length(); i++) {
                            JSONObject jsonObject = channels1.getJSONObject(i);
                            int channelid = jsonObject.getInt("channelid");
                            JSONArray channelalarmtype = jsonObject.getJSONArray("channelalarmtype");
                            for (int j = 0; j < channelalarmtype.length(); j++) {
                                JSONObject object = channelalarmtype.getJSONObject(j);
                                if (alarmTypesMap.containsKey(channelid)) {
                                    alarmTypesMap.get(channelid).add(object.getString("type"));
                                }
                            }
                        }
                    }
                }
            }
            // Saving happens inside the try, so a JSONException anywhere in the parse skips all
            // saves and the previously stored types stay as they were.
            Set<Map.Entry<Integer, List<String>>> set = alarmTypesMap.entrySet();
            for (Map.Entry<Integer, List<String>> entry : set) {
                int channelId = entry.getKey();
                PrefsStore.saveAlarmTypes(device.getSN(), channelId, alarmTypesMap.get(channelId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string instead of null while no token is available, so callers can
     * concatenate or compare it directly.
     */
    public static String getPushToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }

    /**
     * Converts a type code into a channel type, keyed on the incoming channelType. Cases 5 and 7
     * use identical tables. Any pair not listed returns channelType unchanged. Examples:
     * channelType 5 with type 3 gives 5 (3 + 2); channelType 6 with type 3 gives 9 (3 + 6);
     * channelType 0 with type 1 stays 0.
     */
    public static int mapChannelType(int type, int channelType) {
        switch (channelType) {
            case 0:
                if (type == 0) {
                    channelType = 1;
                }
                break;
            case 4:
                if (type == 0) {
                    channelType = 2;
                }
                break;
            case 5:
                switch (type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        channelType = type + 2;
                        break;
                    case 7:
                        channelType = 5;
                        break;
                    case 8:
                    case 9:
                        channelType = 4;
                        break;
                    case 10:
                        channelType = 6;
                        break;
                    case 11:
                        channelType = 5;
                        break;
                }
                break;
            case 6:
                switch (type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        channelType = type + 6;
                        break;
                    case 7:
                        channelType = 9;
                        break;
                    case 8:
                    case 9:
                    case 11:
                        channelType = 8;
                        break;
                    case 10:
                        channelType = 10;
                        break;
                }
                break;
            case 7:
                switch (type) {
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        channelType = type + 2;
                        break;
                    case 7:
                        channelType = 5;
                        break;
                    case 8:
                    case 9:
                        channelType = 4;
                        break;
                    case 10:
                        channelType = 6;
                        break;
                    case 11:
                        channelType = 5;
                        break;
                }
                break;
        }
        return channelType;
    }

    public static void startDeviceInfo(Activity activity, String deviceSn, int requestCode) {
        Intent intent1 = new Intent(activity, DeviceInfoActivity.class);
        intent1.putExtra("devSN", deviceSn);
        activity.startActivityForResult(intent1, requestCode);
    }

    /**
     * Uses the fixed request code 203, so the caller must match that value in onActivityResult.
     */
    public static void startVideoSettings(Activity activity, String sn) {
        Intent intent = new Intent(activity, SettingVideoActivity.class);
        intent.putExtra("devSN", sn);
        intent.putExtra("isRemindRegionPlay", true);
        activity.startActivityForResult(intent, 203);
    }

    public static void startChannelList(Activity activity, String deviceSn, int selectType) {
        Intent intent1 = new Intent(activity, ChannelListActivity.class);
        intent1.putExtra("devSN", deviceSn);
        intent1.putExtra("selectchanneltype", selectType);
        // The select type doubles as the request code.
        activity.startActivityForResult(intent1, selectType);
    }

    public static void startCoverSetting(Activity activity, String sn, int requestCode) {
        Intent intent = new Intent(activity, CoverSettingActivity.class);
        intent.putExtra("devSN", sn);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The request code is also sent as "modifynametype", so the target screen and the caller's
     * result handler see the same value. This also distinguishes a device rename from a channel
     * rename on the shared screen.
     */
    public static void startModifyDevName(Activity activity, String devSN, String devName, int requestCode) {
        Intent intent = new Intent(activity, ModifyDevChannelNameActivity.class);
        intent.putExtra("devName", devName);
        intent.putExtra("devSN", devSN);
        intent.putExtra("modifynametype", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same screen as the device rename; this path adds "channelName" and "channelNum" instead of
     * "devName".
     */
    public static void startModifyChannelName(Activity activity, String deviceSn, String channelName, int channelNumber, int requestCode) {
        Intent intent = new Intent(activity, ModifyDevChannelNameActivity.class);
        intent.putExtra("devSN", deviceSn);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelNum", channelNumber);
        intent.putExtra("modifynametype", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSummerTime(Activity activity, String fromTime, String toTime, int requestCode, String sn) {
        Intent intent = new Intent(activity, SummerTimeActivity.class);
        intent.putExtra("devSN", sn);
        intent.putExtra("from_time", fromTime);
        intent.putExtra("to_time", toTime);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openMainPage(Activity activity) {
        ProviderFactory.getAppProvider().openMainPage(activity, new Bundle());
    }

    public static void startActivityWithBundle(Context context, Class<?> activityCls, Bundle params) {
        Intent intent = new Intent(context, activityCls);
        intent.putExtras(params);
        context.startActivity(intent);
    }

    /**
     * greenChannel makes ARouter skip its interceptors for this route; the three extras carry the
     * offline-config flag, the model name and the device string.
     */
    public static void openDeviceAdd(Context context, String device, String deviceModeName) {
        ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity").greenChannel()
                .withBoolean("offline_config_param", true)
                .withString("device_model_name_param", deviceModeName)
                .withString("device_param", device)
                .navigation(context);
    }

    /**
     * Builds one entry per device in input order; a null list gives an empty result. Each entry
     * gets the decrypted password, a login port, and one extra P2P info whose channel field
     * carries the RTSP port.
     */
    public static List<DeviceLoginParams> buildLoginParams(List<Device> devices) {
        List<DeviceLoginParams> deviceParams = new ArrayList<>();
        if (devices != null) {
            for (Device mDevice : devices) {
                DeviceLoginParams deviceLoginParams = null;

                String passWord = mDevice.getPassWord();
                // The stored password is kept encrypted; it is decrypted here with the account's
                // key using AES-256 before it goes into the login parameters.
                passWord = Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getEncryptKey(), passWord);
                // An empty port string falls back to 37777; a non-numeric string throws
                // NumberFormatException and aborts the whole list.
                int port = TextUtils.isEmpty(mDevice.getPort()) ? 37777 : Integer.parseInt(mDevice.getPort());
                // Either ability overrides any stored port, so a device with port "40000" and
                // ability RTSV1 logs in on 8086.
                if (mDevice.getAbility() != null && (mDevice.getAbility().contains("RTSV1") || mDevice.getAbility().contains("PBSV1"))) {
                    port = 8086;
                }
                deviceLoginParams = new DeviceLoginParams(mDevice.getSN(), 0, port, mDevice.getUserName(), passWord);
                //构建额外域传递信息
                P2PExtInfo ext_RTSV1 = new P2PExtInfo();
                // A stored RTSP port is used only when positive; zero or negative keeps 554.
                int rtspPort = 554;
                if (mDevice.getRtspPort() > 0) {
                    rtspPort = mDevice.getRtspPort();
                }
                // List.contains is an exact match, so a device listing only "RTSV1" does not take
                // this branch.
                if (mDevice.getAbility() != null && mDevice.getAbility().contains("TSV1")) { // 支持8086 端口请求
                    rtspPort = 8086;
                }

                ext_RTSV1.setChannel(rtspPort);
                List<P2PExtInfo> list = new ArrayList<>();

                list.add(ext_RTSV1);
                deviceLoginParams.setExtP2PInfo(list);
                deviceParams.add(deviceLoginParams);
            }
        }
        return deviceParams;
    }
}
