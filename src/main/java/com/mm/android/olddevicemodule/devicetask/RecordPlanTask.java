/*
 * Turns continuous recording on or off for every channel of a device by writing a full weekly
 * Record schedule over a logged-in P2P session. For each channel, doLogin builds a CFG_RECORD_INFO
 * with 7 days of 6 time sections, packs it into text and writes it back. It stops at the first
 * failure. The listener receives the status together with the requested enable value.
 */
package com.mm.android.olddevicemodule.devicetask;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.olddevicemodule.base.P2pLoginTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult2;

public class RecordPlanTask extends P2pLoginTask {

    private RecordPlanListener listener;
    private boolean enable;

    public RecordPlanTask(Device device, RecordPlanListener listener, boolean enable) {
        super();
        this.listener = listener;
        this.device = device;
        this.enable = enable;
    }

    @Override
    protected Integer doLogin(LoginResult2 loginResult2, String... params) {
        int channelNumber = device.getChannelCount();
        // Each entry is built and sent in the same pass, so the array only keeps the configs for
        // the duration of the call.
        CFG_RECORD_INFO[] cfg = new CFG_RECORD_INFO[channelNumber];
        // One 16 K char buffer is packed and sent for each channel in turn.
        char[] buffOut = new char[16 * 1024];
        Integer errorcode = new Integer(0);
        Integer return_size = new Integer(0);

        for (int ch = 0; ch < channelNumber; ++ch) {
            cfg[ch] = new CFG_RECORD_INFO();
            // Section 0 of each day carries the plan: enabling gives mask 0x07 from 00:00:00 to
            // 23:59:59, and disabling gives mask 0 from 00:00:00 to 00:00:00.
            for (int iWeek = 0; iWeek < 7; ++iWeek) {
                cfg[ch].stuTimeSection[iWeek][0].nBeginHour = (byte) (0);
                cfg[ch].stuTimeSection[iWeek][0].nBeginMin = (byte) (0);
                cfg[ch].stuTimeSection[iWeek][0].nBeginSec = (byte) (0);
                if (enable) {
                    cfg[ch].stuTimeSection[iWeek][0].dwRecordMask = (int) 0x07;
                    cfg[ch].stuTimeSection[iWeek][0].nEndHour = (byte) (23);
                    cfg[ch].stuTimeSection[iWeek][0].nEndMin = (byte) (59);
                    cfg[ch].stuTimeSection[iWeek][0].nEndSec = (byte) (59);
                } else {
                    cfg[ch].stuTimeSection[iWeek][0].dwRecordMask = (int) 0x00;
                    cfg[ch].stuTimeSection[iWeek][0].nEndHour = (byte) (0);
                    cfg[ch].stuTimeSection[iWeek][0].nEndMin = (byte) (0);
                    cfg[ch].stuTimeSection[iWeek][0].nEndSec = (byte) (0);
                }
                // In both modes, sections 1 to 5 span the whole day but carry mask 0.
                for (int loopTime = 1; loopTime < 6; ++loopTime) {
                    cfg[ch].stuTimeSection[iWeek][loopTime].nBeginHour = (byte) (0);
                    cfg[ch].stuTimeSection[iWeek][loopTime].nBeginMin = (byte) (0);
                    cfg[ch].stuTimeSection[iWeek][loopTime].nBeginSec = (byte) (0);
                    cfg[ch].stuTimeSection[iWeek][loopTime].dwRecordMask = (int) 0x00;
                    cfg[ch].stuTimeSection[iWeek][loopTime].nEndHour = (byte) (23);
                    cfg[ch].stuTimeSection[iWeek][loopTime].nEndMin = (byte) (59);
                    cfg[ch].stuTimeSection[iWeek][loopTime].nEndSec = (byte) (59);
                }
            }
            // A failure returns -1 at once, and channels before it have already been written and
            // stay changed; with three channels, a failure on channel 2 leaves channels 0 and 1
            // updated.
            if (!INetSDK.PacketData("Record", cfg[ch], buffOut, buffOut.length)) {
                return -1;
            }


            // The same buffer, just packed for this channel, is what gets written to channel ch.
            if (!INetSDK.SetNewDevConfig(loginResult2.handle, "Record", ch, buffOut, buffOut.length, errorcode, return_size, 10000)) {
                return -1;
            }
        }

        // a device without channels counts as a failure
        return channelNumber > 0 ? 0 : -1;
    }

    protected void notifyResult(Integer result) {
        if (listener != null) {
            // enable echoes the requested mode, not what the device ended up with.
            listener.onRecordPlanResult(result, enable);
        }
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyResult((Integer) o);
    }

    public interface RecordPlanListener {

        void onRecordPlanResult(int status, boolean enable);

    }

}
