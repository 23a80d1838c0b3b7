/*
 * Wraps the native INetSDK calls used for playback behind one shared instance. It lists recorded
 * files for a channel and time window, switches device playback configuration, and sends
 * pan-tilt-zoom commands. Each call takes a login handle the caller obtained earlier, carried in
 * QueryParams.getBeginTime() or PtzReqParams.getTimeout(). A record query fetches at most
 * MAX_RECORD_FILES entries, clips each to the window, filters by record type and appends
 * RecordInfo objects to the caller's list.
 */
package com.mm.android.playback.sdk;

import android.text.TextUtils;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.util.NetTimeUtils;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;

import java.util.Date;
import java.util.List;

public class NetSdkRecordService implements SdkRecordService {
    /**
     * Size of the buffer handed to the SDK, so one query returns at most 16 files.
     */
    public static final int MAX_RECORD_FILES = 16;

    /**
     * A full 16-entry buffer yields RESULT_END, a shorter fill RESULT_MORE, and an SDK failure
     * RESULT_ERROR.
     */
    public static final int RESULT_END = 0;
    public static final int RESULT_MORE = 1;
    public static final int RESULT_ERROR = -1;

    private final int FILTER_ALL = -1;
    private final int FILTER_NORMAL = 0;
    private final int FILTER_ALARM = 1;
    private final int FILTER_DETECT = 2;

    private static volatile NetSdkRecordService instance = null;

    /**
     * Double-checked lazy creation: the volatile field plus the lock on SdkRecordService.class
     * build a single instance even when threads race.
     */
    public static SdkRecordService getInstance() {
        if (instance == null) {
            synchronized (SdkRecordService.class) {
                if (instance == null) {
                    instance = new NetSdkRecordService();
                }
            }
        }

        return instance;
    }

    @Override
    public int queryRecordFiles(QueryParams queryParams, List<RecordInfo> recordInfoList) {
        // Every slot gets an object before the call, so the SDK receives a fully populated array.
        NET_RECORDFILE_INFO[] netRecordFileInfo = new NET_RECORDFILE_INFO[MAX_RECORD_FILES];

        for (int i = 0; i < netRecordFileInfo.length; ++i) {
            netRecordFileInfo[i] = new NET_RECORDFILE_INFO();
        }

        Integer recordIndex = new Integer(0);

        // The window runs from getEndTime() to getSeekTime(). The first is passed to the SDK ahead
        // of the second and serves below as the lower clip bound.
        Date endDate = new Date(queryParams.getEndTime());
        Date startDate = new Date(queryParams.getSeekTime());
        NET_TIME endTime = NetTimeUtils.toNetTime(endDate);
        NET_TIME startTime = NetTimeUtils.toNetTime(startDate);

        int result = RESULT_ERROR;

        // A false return leaves result at RESULT_ERROR and adds nothing to the list.
        if (INetSDK.QueryRecordFile(queryParams.getBeginTime(), queryParams.getPageNo(), 0, endTime,
                startTime, "", netRecordFileInfo, recordIndex, 10000, false)) {

            for (int i = 0; i < recordIndex.intValue(); ++i) {
                // Clips each file to the window. For a 10:00 to 11:00 window, a file from 09:50 to
                // 10:20 becomes 10:00 to 10:20.
                if (NetTimeUtils.compare(endTime, netRecordFileInfo[i].starttime) > 0) {
                    netRecordFileInfo[i].starttime = endTime;
                }
                if (NetTimeUtils.compare(startTime, netRecordFileInfo[i].endtime) < 0) {
                    netRecordFileInfo[i].endtime = startTime;
                }

                // The filter depends only on the query, so it is the same for every file. Event or
                // detect types keep file type 2, manual or normal types keep type 0, and
                // head-detect, human or any other type keep all files.
                int filterByType = FILTER_ALL; // 默认查询全部
                if (TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceEvent.getDescription())
                                || TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceDetect.getDescription())) {
                    filterByType = FILTER_DETECT;
                } else if (TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceManual.getDescription())
                                || TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceNormal.getDescription())) {
                    filterByType = FILTER_NORMAL;
                } else if (TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceHeaderDetect.getDescription())
                        || TextUtils.equals(queryParams.getRecordType(), RecordInfo.RecordEventType.DeviceHuman.getDescription())) {
                    filterByType = FILTER_ALL;
                }

                if (filterByType == FILTER_ALL || netRecordFileInfo[i].nRecordFileType == filterByType) {
                    RecordInfo recordInfo = new RecordInfo();
                    long startTimeMills = NetTimeUtils.toDate(netRecordFileInfo[i].starttime).getTime();
                    long endTimeMills = NetTimeUtils.toDate(netRecordFileInfo[i].endtime).getTime();
                    recordInfo.setStartTime(startTimeMills);
                    recordInfo.setEndTime(endTimeMills);
                    // The uuid joins source name, channel and clipped start millis with $; source
                    // SN1, channel 3 and start 1000 give SN1$3$1000.
                    recordInfo.setUuid(queryParams.getSourceName() + "$" + queryParams.getPageNo() + "$" + startTimeMills);
                    recordInfo.setType(RecordInfo.RecordType.DeviceLocal);
                    recordInfo.setDeviceSnCode(queryParams.getSourceName());
                    recordInfo.setChannelIndex("" + queryParams.getPageNo());
                    recordInfo.setStreamType("" + queryParams.getStreamIndex());
                    RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.DeviceAll;
                    // File type 0 becomes DeviceNormal and every other type DeviceDetect, so the
                    // DeviceAll default is always replaced. The requested type string is stored
                    // separately below.
                    eventType = netRecordFileInfo[i].nRecordFileType == FILTER_NORMAL ? RecordInfo.RecordEventType.DeviceNormal : RecordInfo.RecordEventType.DeviceDetect;
                    recordInfo.setEventType(eventType);
                    recordInfo.setRecordEventType(queryParams.getRecordType());

                    recordInfoList.add(recordInfo);
                }
            }

            // With 16 slots, 16 files give 0, while 5 files or none give 1, the value
            // RemoteRecordServiceImpl checks before its retry.
            result = (recordIndex.intValue() == netRecordFileInfo.length) ? RESULT_END : RESULT_MORE;
        }

        return result;
    }

    @Override
    public void setDeviceMode(long loginId,int mode, Object time) {
        INetSDK.SetDeviceMode(loginId,mode, time);
    }

    @Override
    public void setDeviceConfig(long loginId,Object playType) {
        // Issues two mode changes in this order: mode 8 with 0, then mode 6 with the play type.
        INetSDK.SetDeviceMode(loginId,8, 0);
        INetSDK.SetDeviceMode(loginId,6, playType);
    }

    @Override
    public void controlPtz(PtzReqParams ptzReqParams) {

        int cmd=0;
        byte param1=0;
        byte param2=0;

        // Single-axis moves and zooms put the step in param2 only, while diagonals put it in both.
        // An unlisted direction sends command 0 with zero params.
        switch ( ptzReqParams.getDirection()) {
            case Up:
                cmd = 0;
                // The byte cast keeps the low 8 bits, so a step of 200 is sent as -56.
                param2=(byte)ptzReqParams.getPosition();
                break;
            case Down:
                cmd=1;
                param2=(byte)ptzReqParams.getPosition();
                break;
            case Left:
                cmd=2;
                param2=(byte)ptzReqParams.getPosition();
                break;
            case Right:
                cmd=3;
                param2=(byte)ptzReqParams.getPosition();
                break;
            case Left_up:
                cmd=0x20;
                param1=(byte)ptzReqParams.getPosition();
                param2=(byte)ptzReqParams.getPosition();
                break;
            case Left_down:
                cmd=0x22;
                param1=(byte)ptzReqParams.getPosition();
                param2=(byte)ptzReqParams.getPosition();
                break;
            case Right_up:
                cmd=0x21;
                param1=(byte)ptzReqParams.getPosition();
                param2=(byte)ptzReqParams.getPosition();
                break;
            case Right_down:
                cmd=0x23;
                param1=(byte)ptzReqParams.getPosition();
                param2=(byte)ptzReqParams.getPosition();
                break;
            case ZoomIn:
                cmd = 5;
                param2=(byte)ptzReqParams.getPosition();
                break;
            case ZoomOut:
                cmd = 4;
                param2=(byte)ptzReqParams.getPosition();
                break;
            default:
                break;
        }

        boolean isStop = ptzReqParams.getOperation() == PtzReqParams.Operation.Stop;

        // The timeout field holds the login handle; the final flag is true only for a Stop
        // operation.
        INetSDK.SDKPTZControl(ptzReqParams.getTimeout(), ptzReqParams.getLevel(), cmd, param1, param2, (byte)0, isStop);
        // 短时操作立即再发送停止命令
        if (ptzReqParams.getDuration() ==  PtzReqParams.Duration.Short && !isStop) {
            // A Long duration or a Stop sends just the single command above.
            INetSDK.SDKPTZControl(ptzReqParams.getTimeout(), ptzReqParams.getLevel(), cmd, param1, param2, (byte)0, true);
        }
    }
}
