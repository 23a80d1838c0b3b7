/*
 * Reads one named configuration from a device over a logged-in P2P session and parses it into an
 * object the caller supplies. doLogin builds a request for channel -1. readDeviceConfig fetches
 * the raw text and parses it into configValue in place, and notifyResult hands that same
 * configValue and the code to the listener. Code 0 means success; otherwise the code is the SDK's
 * last error, or -1 when parsing failed.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.android.olddevicemodule.entity.ConfigRequest;
import com.mm.android.olddevicemodule.entity.ResponseWrapper;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class DeviceConfigReadTask extends P2pLoginTask {

    private DeviceConfigReadListener listener;
    private String configName;
    /**
     * Filled in place by ParseData, so the listener sees the parsed data through the same object
     * the caller passed in.
     */
    private Object configValue;

    public DeviceConfigReadTask(Device device, String configName, Object configValue, DeviceConfigReadListener listener) {
        super();

        this.device = device;
        this.configName = configName;
        this.configValue = configValue;
        this.listener = listener;
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... params) {

        ConfigRequest configRequest = new ConfigRequest();
        configRequest.channel = -1;
        configRequest.configString = configName;
        ResponseWrapper response = new ResponseWrapper();
        response.payload = configValue;

        boolean success = readDeviceConfig(loginResult2.handle, configRequest, response);

        // The listener therefore gets 0 for success and never the SDK's own success flag.
        return success ? 0 : response.code;
    }

    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.onConfigReadResult(result, configValue);
        }
    }

    /**
     * Writes any error into response.code and the parsed data into response.payload, and returns
     * true only when both fetching and parsing succeed.
     */
    public boolean readDeviceConfig(long handle, ConfigRequest configRequest, ResponseWrapper response) {

        boolean result;
        Integer return_size = new Integer(0);
        // Holds the raw reply; 4096 * 1024 chars are allocated on every call.
        char[] buffOut = new char[4096 * 1024];
        Integer errorcode = new Integer(0);

        boolean bRet = INetSDK.GetNewDevConfig(handle, configRequest.configString, configRequest.channel, buffOut, buffOut.length,
                errorcode, 10000);

        if (!bRet) {
            // GetLastError is read right after the failed fetch so that the code belongs to this
            // request.
            response.code = INetSDK.GetLastError();
            result = false;
        } else {

            if (!INetSDK.ParseData(configRequest.configString, buffOut, response.payload, return_size)) {
                // A parse failure has no SDK error code, so -1 marks it.
                response.code = -1;
                result = false;
            } else {
                result = true;
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }


    public interface DeviceConfigReadListener {

        void onConfigReadResult(int status, Object object);

    }
}
