/*
 * Asynchronously uploads a configuration string to the cloud API and reports the parsed result
 * code to a listener, together with the operation type. strings[0] works as a switch: only "1"
 * uploads strings[1], while "-1" or any other value skips the upload and yields -1.
 */
package com.mm.android.olddevicemodule.push;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class UploadConfigTask extends AsyncTask<String, Void, Integer> {

    private ChannelStatusListener listener;
    private int type;

    public UploadConfigTask(ChannelStatusListener listener, int operationType) {
        this.listener = listener;
        this.type = operationType;
    }

    protected Integer uploadConfig(String... strings) {
        // Default result, kept if an exception is thrown before a code is parsed. For example,
        // executing with no arguments reaches the catch block and returns -1.
        int result = -1;
        try {
            if (strings[0].equals("-1")) {
                result = -1;
            } else if (strings[0].equals("1")) {
                Logger2.log("info", "params[1]:" + strings[1]);
                String response = Easy4IpComponentApi.instance().UploadConfig(strings[1]);
                Logger2.log("info", "upload config:" + response);
                result = DeviceJsonUtility.getResultCode(response);
            } else {
                result = -1;
            }
            // The API's error code is logged in every branch, including the ones that skip the
            // upload.
            Logger2.log("info", "error:" + Easy4IpComponentApi.instance().GetErrorCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public interface ChannelStatusListener {
        void onResult(int result, int operationType);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        notifyResult(integer);
    }

    protected void notifyResult(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onResult(result, type);
        }
    }

    @Override
    protected Integer doInBackground(String... strings) {
        return uploadConfig(strings);
    }
}
