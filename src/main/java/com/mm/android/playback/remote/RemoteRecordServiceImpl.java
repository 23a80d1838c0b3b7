/*
 * Answers record and pan-tilt-zoom requests for one device by one of two routes, chosen once in
 * the constructor. A device whose platform value is 2 goes to the cloud provider, which returns
 * records directly. Any other device is logged in through P2PManager and served by the
 * NetSdkRecordService singleton, with the login handle carried inside the request objects. Both
 * record routes stamp each result with the device user name and a password decrypted with the
 * account key. A null device leaves the cloud flag false, so record queries then return null.
 */
package com.mm.android.playback.remote;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.p2p.P2PManager;
import com.mm.android.logic.util.AppPrefs;
import com.mm.android.logic.util.ValueMapper;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.QueryParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import com.mm.android.playback.sdk.NetSdkRecordService;

import java.util.List;

public class RemoteRecordServiceImpl implements RemoteRecordService {

    /**
     * Fixed at construction and checked first in every method; it stays false when the device is
     * null.
     */
    boolean isEasy4Ip = false;
    Device device;

    public RemoteRecordServiceImpl(Device device) {
        if (device != null) {
            isEasy4Ip = device.getDevPlatform() == 2;
            this.device = device;
        }
    }

    @Override
    public List<RecordInfo> queryRecords(QueryParams queryParams, List<RecordInfo> recordInfoList) throws Exception {
        if (isEasy4Ip) {
            // The cloud result replaces the caller's list, so anything already in the passed list
            // is not returned on this route.
            recordInfoList = ProviderFactory.getSaasProvider().queryDeviceRecords(queryParams, 15000);

            for (RecordInfo info : recordInfoList) {
                info.setDeviceSnCode(queryParams.getSourceName());
                // The channel index comes from getPageNo(), the same field NetSdkRecordService
                // passes to the SDK as the channel.
                info.setChannelIndex(queryParams.getPageNo() + "");
                // Decrypted again for every record; with no device, an empty string is decrypted
                // instead of a stored password.
                String pswd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getDecryptKey(), device != null ? device.getPassWord() : "");
                info.setUsername(device != null ? device.getUserName() : "");
                info.setPassword(pswd);
            }
        } else {
            if (device == null) {
                Logger2.log("device ", "device == null");
                return null;
            } else {
                // The login handle from connectDevice is stored in the begin-time field. From here
                // on, getBeginTime() is the login id for every SDK call, and 0 is treated as no
                // connection.
                queryParams.setBeginTime(P2PManager.getInstance().connectDevice(device).handle);

                if (queryParams.getBeginTime() != 0) {
                    // The retry runs only when the SDK reports 1 with nothing found. For example,
                    // a successful query matching zero files fills 0 of 16 slots, which yields 1.
                    if (NetSdkRecordService.getInstance().queryRecordFiles(queryParams, recordInfoList) == 1) {
                        if (recordInfoList.size() == 0) {
                            // Sets the raw playback type, then its ValueMapper-converted form, and
                            // queries again; the second query appends to the same list.
                            NetSdkRecordService.getInstance().setDeviceConfig(
                                    queryParams.getBeginTime(), device.getPlaybackType());
                            int type = ValueMapper.convertType(device.getPlaybackType());
                            NetSdkRecordService.getInstance().setDeviceConfig(
                                    queryParams.getBeginTime(), type);

                            NetSdkRecordService.getInstance().queryRecordFiles(
                                    queryParams, recordInfoList);
                        }
                    }
                } else {
                    return null;
                }
            }

            // Unlike the cloud route, the password is decrypted once for the whole list, and each
            // record takes the query type as its platform.
            if (recordInfoList != null && recordInfoList.size() != 0) {
                String pswd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getDecryptKey(), device != null ? device.getPassWord() : "");
                for (RecordInfo info : recordInfoList) {
                    info.setDevPlatform(queryParams.getType());
                    info.setUsername(device != null ? device.getUserName() : "");
                    info.setPassword(pswd);
                }
            }
        }

        return recordInfoList;
    }

    /**
     * Same flow as queryRecords, except that the playback-type setup and the empty-result retry
     * happen only when mode is 0. For any other mode, the SDK is queried once with the device
     * configuration left as it is.
     */
    @Override
    public List<RecordInfo> queryRecordsByMode(QueryParams queryParams, List<RecordInfo> recordInfoList,int mode) throws Exception {
        if (isEasy4Ip) {
            recordInfoList = ProviderFactory.getSaasProvider().queryDeviceRecords(queryParams, 15000);

            for (RecordInfo info : recordInfoList) {
                info.setDeviceSnCode(queryParams.getSourceName());
                info.setChannelIndex(queryParams.getPageNo() + "");
                String pswd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getDecryptKey(), device != null ? device.getPassWord() : "");
                info.setUsername(device != null ? device.getUserName() : "");
                info.setPassword(pswd);
            }
        } else {
            if (device == null) {
                Logger2.log("device ", "device == null");
                return null;
            } else {
                queryParams.setBeginTime(P2PManager.getInstance().connectDevice(device).handle);

                if (queryParams.getBeginTime() != 0) {
                    // In mode 0 the raw playback type is applied before the first query, whereas
                    // queryRecords applies it only on retry.
                    if(mode==0) {
                        NetSdkRecordService.getInstance().setDeviceConfig(
                                queryParams.getBeginTime(), device.getPlaybackType());
                    }
                    if (NetSdkRecordService.getInstance().queryRecordFiles(queryParams, recordInfoList) == 1) {
                        if (recordInfoList.size() == 0) {
                            if(mode==0) {
                                int type = ValueMapper.convertType(device.getPlaybackType());
                                NetSdkRecordService.getInstance().setDeviceConfig(
                                        queryParams.getBeginTime(), type);

                                NetSdkRecordService.getInstance().queryRecordFiles(
                                        queryParams, recordInfoList);
                            }
                        }
                    }
                } else {
                    return null;
                }
            }

            if (recordInfoList != null && recordInfoList.size() != 0) {
                String pswd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderFactory.getAccountProvider().getDecryptKey(), device != null ? device.getPassWord() : "");
                for (RecordInfo info : recordInfoList) {
                    info.setDevPlatform(queryParams.getType());
                    info.setUsername(device != null ? device.getUserName() : "");
                    info.setPassword(pswd);
                }
            }
        }

        return recordInfoList;
    }

    /**
     * Cloud devices get signed axis powers plus a movement duration. Other devices get an SDK
     * command addressed by their login handle.
     */
    @Override
    public void controlPtz(PtzReqParams ptzReqParams) throws Exception {
        if (isEasy4Ip) {
            if (ptzReqParams.getOperation() == PtzReqParams.Operation.Move) {
                long timeout = 0;
                // A Long press sends 5000 * 2 = 10000 as the duration; any other duration sends
                // 200.
                if (ptzReqParams.getDuration() == PtzReqParams.Duration.Long) {
                    timeout = 5000 * 2;
                } else {
                    timeout = 200;
                }

                // Every direction branch overwrites both axis values, so these starting values
                // never reach the call. For example, Right_up gives powerLR 0.625 and powerUD
                // 0.625. Zooms zero both axes and use 0.5, negative for ZoomIn.
                double powerUD = -0.625;
                double powerLR = -0.625;
                double powerZoom = 0;

                if (ptzReqParams.getDirection() == PtzReqParams.Direction.Left) {
                    powerUD = 0;
                    powerLR = -0.625;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Right) {
                    powerUD = 0;
                    powerLR = 0.625;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Up) {
                    powerUD = 0.625;
                    powerLR = 0;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Down) {
                    powerUD = -0.625;
                    powerLR = 0;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Left_up) {
                    powerUD = 0.625;
                    powerLR = -0.625;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Left_down) {
                    powerUD = -0.625;
                    powerLR = -0.625;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Right_up) {
                    powerUD = 0.625;
                    powerLR = 0.625;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.Right_down) {
                    powerUD = -0.625;
                    powerLR = 0.625;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.ZoomIn) {
                    powerUD = 0;
                    powerLR = 0;
                    powerZoom = -0.5;

                } else if (ptzReqParams.getDirection() == PtzReqParams.Direction.ZoomOut) {
                    powerUD = 0;
                    powerLR = 0;
                    powerZoom = 0.5;

                } else {
                    powerUD = 0;
                    powerLR = 0;
                }

                // Preset id and level, as a string, go through unchanged along with the computed
                // powers and duration.
                ProviderFactory.getSaasProvider().controlPtz(ptzReqParams.getPresetId(), ptzReqParams.getLevel() + "", powerLR, powerUD, powerZoom, timeout, 15000);

            } else if (ptzReqParams.getOperation() == PtzReqParams.Operation.Stop) {
                // Stop and any other operation both send zero powers and a zero duration.
                ProviderFactory.getSaasProvider().controlPtz(ptzReqParams.getPresetId(), ptzReqParams.getLevel() + "", 0, 0, 0, 0, 15000);
            } else {
                ProviderFactory.getSaasProvider().controlPtz(ptzReqParams.getPresetId(), ptzReqParams.getLevel() + "", 0, 0, 0, 0, 15000);
            }

        } else {
            // The login handle rides in the timeout field here, and a 0 handle skips the command
            // entirely.
            ptzReqParams.setTimeout(P2PManager.getInstance().connectDevice(device).handle);
            if (ptzReqParams.getTimeout() != 0) {
                // The step comes from app preferences, replacing any position the caller set;
                // NetSdkRecordService later casts it to a byte.
                ptzReqParams.setPosition(AppPrefs.getPtzStep());
                NetSdkRecordService.getInstance().controlPtz(ptzReqParams);
            }
        }
    }
}
