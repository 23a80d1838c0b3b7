package com.mm.android.playback;

import com.mm.android.easy4ip.AppHost;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.p2p.P2PManager;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playback.remote.RemoteRecordServiceImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The camera side, from the app's own calls: device login and the record search on the device. */
@RunWith(RobolectricTestRunner.class)
public class CameraSideTest {

    @After
    public void endProcess() {
        AppHost.endProcess();
    }

    private static Device camera(String password) {
        Device device = new Device();
        device.setSN("DEV0000000001");
        device.setUserName("admin");
        device.setPassWord(password);
        device.setPort("37777");
        return device;
    }

    @Test
    public void deviceLoginGivesAHandleOnlyWithTheRightPassword() {
        assertNotEquals(0L, P2PManager.getInstance().connectDevice(camera("admin123")).handle);
        assertEquals(0L, P2PManager.getInstance().connectDevice(camera("wrong")).handle);
    }

    @Test
    public void recordSearchOnTheDeviceAnswersTheDaysRecordings() throws Exception {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        QueryParams query = new QueryParams();
        query.setSourceName("DEV0000000001");
        query.setPageNo(0);
        query.setEndTime(day.getTimeInMillis());                    // the window's start (see NetSdkRecordService)
        query.setSeekTime(day.getTimeInMillis() + 24 * 3600 * 1000L - 1000);
        List<RecordInfo> records = new RemoteRecordServiceImpl(camera("admin123")).queryRecords(query, new ArrayList<>());
        assertFalse("no records", records == null || records.isEmpty());
    }
}
