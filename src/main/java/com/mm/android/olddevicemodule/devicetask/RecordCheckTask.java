/*
 * Checks whether every channel of a device records at all times by reading each channel's Record
 * configuration over a logged-in P2P session. doLogin reads the channels in order and, for each
 * weekday, looks only at the first time section's record mask. The outcome reaches the listener as
 * a status plus the allChannelsRecording flag.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class RecordCheckTask extends P2pLoginTask {

    private RecordCheckListener listener;
    private boolean allChannelsRecording;

    public RecordCheckTask(Device device, RecordCheckListener listener) {
        super();
        this.listener = listener;
        this.device = device;
        // Starts true, so a device with zero channels, or a read that fails with -1 before any
        // mask of 0 was seen, reports true alongside the status.
        allChannelsRecording = true;
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... params) {

        int channelNumber = device.getChannelCount();
        CFG_RECORD_INFO[] cfg = new CFG_RECORD_INFO[channelNumber];
        // One 32 K char buffer is reused for every channel's reply.
        char[] buffOut = new char[32 * 1024];
        Integer errorcode = new Integer(0);

        // Example with two channels: if channel 1 has mask 0 on its fourth weekday, the flag turns
        // false and the method returns 0 without reading further.
        for (int ch = 0; ch < channelNumber; ++ch) {
            cfg[ch] = new CFG_RECORD_INFO();

            // Any read or parse failure returns -1 at once and leaves the flag at its current
            // value.
            if (!INetSDK.GetNewDevConfig(loginResult2.handle, "Record", ch, buffOut, buffOut.length, errorcode, 10000)) {
                return -1;
            }

            if (!INetSDK.ParseData("Record", buffOut, cfg[ch], null)) {
                return -1;
            }



            for (int iWeek = 0; iWeek < 7; ++iWeek) {
                if (cfg[ch].stuTimeSection[iWeek][0].dwRecordMask == 0) {
                    allChannelsRecording = false;
                    return 0;
                }
            }

        }

        return 0;
    }

    /**
     * The flag only means something when the status is 0.
     */
    protected void notifyResult(Integer result) {
        if (listener != null) {
            listener.onRecordCheckResult(result, allChannelsRecording);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }


    public interface RecordCheckListener {

        void onRecordCheckResult(int status, boolean allChannelsRecording);


    }


}
