/*
 * Checks off the main thread that a device has a cloud storage package, then verifies its current
 * record encryption key and replaces it with a new one. The outcome code goes to the listener
 * together with the new key and the serial number. checkAndSetCryptKey makes three cloud calls in
 * order (package query, key check, key set) and stops at the first failure. It returns 20000 on
 * success, or ERROR_FAILED, ERROR_NO_PACKAGE or ERROR_CRYPT_KEY. The hasPackage flag is filled
 * during the package scan and read right after it.
 */
package com.mm.android.olddevicemodule.devicetask;

import android.os.AsyncTask;

import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CryptKeyTask extends AsyncTask {
    public static final int ERROR_FAILED = -1;//失败
    public static final int ERROR_NO_PACKAGE = 40001;//设备未绑定存储套餐
    public static final int ERROR_CRYPT_KEY = 40002;//录像加密密码错误

    private CryptKeyListener listener;
    private String deviceSn;
    private String cryptKey;
    private String newKey;

    /**
     * Starts false and is set only during the scan; an AsyncTask instance can execute once, so
     * each run starts from false.
     */
    public boolean hasPackage = false;

    public CryptKeyTask(String deviceSn, String key, String newKey, CryptKeyListener listener) {
        this.deviceSn = deviceSn;
        this.cryptKey = key;
        this.newKey = newKey;
        this.listener = listener;
    }

    protected Integer checkAndSetCryptKey(Integer... params) {


        //先判断设备是否绑定了存储套餐
        String ret = Easy4IpComponentApi.instance().GetCloudPackage(deviceSn, 0, "");

        try {
            JSONObject json = new JSONObject(ret);

            // A missing Result counts as 404 and is reported as ERROR_FAILED.
            int result = json.optInt("Result", 404);

            if (result != 20000) {
                return ERROR_FAILED;
            }

            // A reply without a Channels array means no package, and the key is never checked.
            if (!json.has("Channels")) {
                return ERROR_NO_PACKAGE;
            }

            JSONArray jChannels = json.getJSONArray("Channels");
            // The scan over channels stops as soon as hasPackage becomes true.
            for (int channel = 0; channel < jChannels.length() && !hasPackage; channel++) {
                JSONObject jChannel = jChannels.getJSONObject(channel);
                int channelId = jChannels.getJSONObject(channel).optInt("ChannelID");
                if (jChannel.optJSONObject("Package") != null) {
                    // a single package object ends the scan and leaves the flag unchanged
                    break;
                } else if (jChannel.optJSONArray("Package") != null) {
                    JSONArray package_array = jChannel.getJSONArray("Package");

                    // Condition 1 sets the flag and ends the scan of all channels, so one channel
                    // with a package is enough: a channel's [1] before another's [0] ends with
                    // true. A value of 0 or 2 clears the flag, and other values keep it.
                    for (int i = 0; i < package_array.length(); i++) {
                        int condition = package_array.getJSONObject(i).optInt("Condition");
                        if (condition == 1) {
                            hasPackage = true;
                            break;
                        } else if (condition == 2 || condition == 0) {
                            hasPackage = false;
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return ERROR_FAILED;
        }

        // hasPackage is false here when no channel showed condition 1, including when a single
        // Package object ended the scan first.
        if (!hasPackage)
            return ERROR_NO_PACKAGE;

        //设备绑定了存储套餐，那么就判断录像加密密码是否正确
        //校验录像加密密码
        JSONObject jKeyCheck = DeviceJsonUtility.cloudKeyToJson(cryptKey);
        int ret_key = DeviceJsonUtility.parseResultCode(Easy4IpComponentApi.instance().CheckRecordCryptKey(deviceSn, jKeyCheck.toString()));
        // 40216 always means a wrong key. With 40215 only the serial number passes as the old key:
        // cryptKey equal to deviceSn goes on to the set step, and any other key gets
        // ERROR_CRYPT_KEY.
        if (ret_key == 40216 || (ret_key == 40215 && !cryptKey.equals(deviceSn))) {
            return ERROR_CRYPT_KEY;
        }
        //等于40215 说明从未设置过录像加密密码，默认密码为设备序列号
        if (ret_key != 20000 && ret_key != 40215) {
            return ERROR_FAILED;
        }
        // The new key is sent as given, and any reply code other than 20000 becomes ERROR_FAILED.
        if (20000 != DeviceJsonUtility.parseResultCode(Easy4IpComponentApi.instance().SetRecordCryptKey(deviceSn, newKey))) {
            return ERROR_FAILED;
        }
        return 20000;
    }

    /**
     * The listener gets newKey and deviceSn back with the code, so it can tell which device and
     * key the result belongs to.
     */
    protected void notifyResult(Integer code) {
        if (listener != null) {
            listener.onCryptKeyResult(code, newKey, deviceSn);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // The cast needs an Integer array, which TaskDispatcher.checkCryptKey passes.
        return checkAndSetCryptKey((Integer[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    public interface CryptKeyListener {

        void onCryptKeyResult(int code, String newKey, String deviceId);

    }


}
