/*
 * Wraps the device SDK's blocking config calls. Each takes a login handle, returns true on
 * success, and writes error details into a caller-supplied holder object instead of throwing. The
 * string-keyed calls move data through a char buffer of 30720 (5*1024*6). Reads fetch raw text
 * into the buffer and ParseData turns it into the caller's object; writes go the other way through
 * PacketData before sending.
 */
package com.mm.android.olddevicemodule.devicecfg;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.OPR_RIGHT_NEW;
import com.company.NetSDK.USER_MANAGE_INFO_NEW;
import com.mm.android.olddevicemodule.entity.ChannelAlarmSet;
import com.mm.android.olddevicemodule.entity.ChannelLevels;
import com.mm.android.olddevicemodule.entity.ChannelSwitch;
import com.mm.android.olddevicemodule.entity.ConfigRequest;
import com.mm.android.olddevicemodule.entity.DevConfigRequest;
import com.mm.android.olddevicemodule.entity.LoginInfo;
import com.mm.android.olddevicemodule.entity.PageResult;
import com.mm.android.olddevicemodule.entity.PaasDeviceState;
import com.mm.android.olddevicemodule.entity.ResponseWrapper;
import com.mm.android.olddevicemodule.entity.ResultList;

@SuppressLint("UseValueOf")
public class NetSdkConfigManager {

    private static NetSdkConfigManager instance;
    /**
     * The same value sizes the char array and is passed to the SDK as its length, so the two
     * always agree.
     */
    private final int bufferSize = 5 * 1024 * 6;

    public static final int ERROR_VALUE =-7777;
    public NetSdkConfigManager() {}

    public static NetSdkConfigManager getInstance() {
        if (instance == null) {
            instance = new NetSdkConfigManager();
        }
        return instance;
    }

    public boolean getDevConfig(long handle, DevConfigRequest request, ResultList results) {
        boolean isSuccess = true;
        Integer waitTime = new Integer(0);
        // On failure count receives the waitTime value; GetDevConfigTask then replaces it with
        // GetLastError.
        if (!INetSDK.GetDevConfig(handle, request.channel, request.command, results.items, waitTime, 5000)) {
            isSuccess = false;
            results.count = waitTime;
        }

        return isSuccess;
    }

    public boolean getNewDevConfig(long handle, ConfigRequest request, ResponseWrapper response) {
        boolean isSuccess = true;
        Integer waitTime = new Integer(0);
        char[] buffer = new char[this.bufferSize];
        if (!INetSDK.GetNewDevConfig(handle, request.configString, request.channel, buffer, this.bufferSize, waitTime, 5000)) {
            isSuccess = false;
            response.code = INetSDK.GetLastError();
        } else {
            // 0xFFFFFFFF is -1 as an int. It is set here instead of the last error because the
            // fetch itself succeeded and only the parse failed.
            if (!INetSDK.ParseData(request.configString, buffer, response.payload, null)) {
                isSuccess = false;
                response.code = 0xFFFFFFFF;
            }
        }
        return isSuccess;
    }

    public boolean queryIoControlState(long handle, PageResult results, ChannelLevels levels) {
        boolean isSuccess = true;
        Integer waitTime = new Integer(0);
        if (!INetSDK.QueryIOControlState(handle, results.count, results.items, waitTime, 5000)) {
            isSuccess = false;
            levels.channel = INetSDK.GetLastError();
        } else {
            // On success, the request's count is copied into level and the wait value into
            // sensitivity, and channel is left untouched.
            levels.level = results.count;
            levels.sensitivity = waitTime;
        }
        return isSuccess;
    }

    /**
     * Decides whether one user holds one right in three steps. First it picks the first right
     * whose name contains parameters.username, or the username or the password when a password is
     * given. Next it finds the user whose trimmed name equals parameters.host. Finally it returns
     * true if that user's rights contain the picked id. If the user query fails, it returns false
     * and puts the SDK error in channelSwitch.channel; otherwise channel is 0.
     */
    public boolean checkUserRight(long handle, LoginInfo parameters, ChannelSwitch channelSwitch) {
        USER_MANAGE_INFO_NEW devUserInfo = new USER_MANAGE_INFO_NEW();
        if (INetSDK.QueryUserInfoNew(handle, devUserInfo, 5000)) {
            channelSwitch.channel = 0;
            int userCount = devUserInfo.userList.length;
            int[] groupRights = null;
            //寻找用户所在组
            int rightId = -1;
            for (OPR_RIGHT_NEW right : devUserInfo.rightList) {
                // With an empty password, only the username is searched for in each right name.
                if (TextUtils.isEmpty(parameters.password)) {
                    if (String.valueOf(right.name).contains(parameters.username)) {
                        rightId = right.dwID;
                        break;
                    }
                } else {
                    if (String.valueOf(right.name).contains(parameters.username)
                            || String.valueOf(right.name).contains(parameters.password)) {
                        rightId = right.dwID;
                        break;
                    }
                }
            }
            // 寻找用户所在组的功能权限
            for (int i = 0; i < userCount; i++) {
                // trim drops leading and trailing characters up to space, including NULs, before
                // the exact comparison with host.
                String hostUserName = new String(devUserInfo.userList[i].name).trim();
                if (hostUserName.equals(parameters.host)) {
                    groupRights = devUserInfo.userList[i].rights;
                    break;
                }
            }

            //从组功能权限里面寻找指定的功能
            channelSwitch.enabled = false;
            if (groupRights != null) {
                int rightCount = groupRights.length;
                for (int i = 0; i < rightCount; i++) {
                    if (rightId == groupRights[i]) {
                        channelSwitch.enabled = true;
                        break;
                    }
                }
            }
            return channelSwitch.enabled;
        } else {
            channelSwitch.channel = INetSDK.GetLastError();
            return false;
        }
    }

    /**
     * Packs state.extra into text under the config name state.name, then sends it to the channel
     * given by state.channelType. On failure, alarmSet.channelId holds the error: the SDK's last
     * error if packing failed, or the errorCode value if sending failed. restart is passed in but
     * never read back.
     */
    public boolean setNewDevConfig(long handle, PaasDeviceState state, ChannelAlarmSet alarmSet) {
        boolean isSuccess = true;
        Integer errorCode = new Integer(0);
        Integer restart = new Integer(0);
        char[] buffer = new char[this.bufferSize];
        if (!INetSDK.PacketData(state.name, state.extra, buffer, this.bufferSize)) {
            isSuccess = false;
            alarmSet.channelId = INetSDK.GetLastError();
        } else {
            if (!INetSDK.SetNewDevConfig(handle, state.name, state.channelType, buffer, (long) this.bufferSize, errorCode, restart, 10000)) {
                isSuccess = false;
                alarmSet.channelId = errorCode;
            }
        }
        return isSuccess;
    }

    /**
     * Follows the same fetch-then-parse pattern as getNewDevConfig. The difference is that the
     * reply is always parsed under the fixed name alarm.getAlarmCaps, whatever configString
     * requested, and no buffer length is passed to the query.
     */
    public boolean queryNewSystemInfo(long handle, ConfigRequest request, ResponseWrapper response) {
        boolean isSuccess = true;
        Integer waitTime = new Integer(0);
        char[] buffer = new char[this.bufferSize];
        if (!INetSDK.QueryNewSystemInfo(handle, request.configString, request.channel, buffer, waitTime, 5000)) {
            isSuccess = false;
            response.code = INetSDK.GetLastError();
        } else {
            if (!INetSDK.ParseData("alarm.getAlarmCaps", buffer, response.payload, null)) {
                isSuccess = false;
                response.code = 0xFFFFFFFF;
            }
        }
        return isSuccess;
    }

}
