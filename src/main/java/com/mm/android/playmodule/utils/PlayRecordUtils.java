/*
 * Turns a RecordInfo into the parameter objects the player takes. A RecordItem carries the record
 * id, region and cloud URL; a DevRecordCamera carries the device file name, stream type and login
 * credentials. Each public builder creates the object, optionally sets the play type, and hands it
 * to a private helper that fills the rest. Both helpers derive the start offset in seconds from
 * startAbsTime, where 0 means play from the record start. Both also read isWithoutSn to choose
 * where keys or credentials come from.
 */
package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import com.lorreno.videoview.playcontrol.DevRecordCamera;
import com.lorreno.videoview.playcontrol.RecordItem;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.CryptoUtils;
import com.mm.android.mobilecommon.utils.Logger2;

public class PlayRecordUtils {
    private static RecordItem applyRecordToCamera(RecordItem recordCamera, RecordInfo recordInfo, long startAbsTime){
        recordCamera.setRecord(true);
        recordCamera.setRecordType(5);
        recordCamera.setRecordId(recordInfo.getId());
        recordCamera.setRegion(recordInfo.getRegion());
        recordCamera.setCloudUrl(recordInfo.getCloudUrl());
        Logger2.debug("getCloudRecordCamera", "addRecordCamera: startTime" + (startAbsTime - recordInfo.getStartTime()));
        // The cast applies to the millisecond difference before the division, so record start
        // 1,000,000 and startAbsTime 1,065,000 give 65. A difference beyond int range wraps.
        recordCamera.setStartOffset(startAbsTime == 0 ? 0 : (int) (startAbsTime - recordInfo.getStartTime()) / 1000);
        recordCamera.setRecordEventType(recordInfo.getRecordEventType());
        recordCamera.setEndTime(recordInfo.getEndTime());
        recordCamera.setStartTime(recordInfo.getStartTime());
        boolean isWithoutSn = ProviderFactory.getFuncControlProvider().isWithoutSn();
        // encrypt mode 1: device key, 0: plain text
        if (recordInfo.getEncryptMode() == 1) {
            // Mode 1 prefers the provider's stored device key. When that is empty it falls back to
            // the serial, or to an empty key when isWithoutSn is true; other modes leave the
            // encrypt key unset.
            String deviceSn = ProviderFactory.getDeviceProvider().getDeviceKey(recordInfo.getDeviceSnCode());
            if(TextUtils.isEmpty(deviceSn)){
                deviceSn =  isWithoutSn?"":recordInfo.getDeviceSnCode();
            }
            recordCamera.setEncryptKey(deviceSn);
        } else if (recordInfo.getEncryptMode() == 0) {
            recordCamera.setEncryptKey(recordInfo.getDeviceSnCode());
        }
        return recordCamera;
    }
    /**
     * Builds cloud-record parameters for playback from the record start with the default play
     * type.
     */
    public static RecordItem buildCameraParams(RecordInfo recordInfo){
        RecordItem recordCamera = new RecordItem(recordInfo.getDeviceSnCode(), Integer.valueOf(recordInfo.getChannelIndex()));
        return applyRecordToCamera(recordCamera,recordInfo,0);
    }
    public static RecordItem buildCameraParams(RecordInfo recordInfo, long startAbsTime, int playType){

        RecordItem recordCamera = new RecordItem(recordInfo.getDeviceSnCode(), Integer.valueOf(recordInfo.getChannelIndex()));
        recordCamera.setPlayType(playType);

        return applyRecordToCamera(recordCamera,recordInfo,startAbsTime);
    }

    /**
     * Device lookup errors are swallowed, leaving uniDeviceInfo null. Ability then becomes empty,
     * and credential decryption receives empty strings.
     */
    private static DevRecordCamera applyRecordToFile(DevRecordCamera recordInputParams, RecordInfo recordInfo, long startAbsTime){
        UniDeviceInfo uniDeviceInfo = null;
        try{
            uniDeviceInfo  = (UniDeviceInfo) ProviderFactory.getOldDeviceCacheProvider().getDevice(recordInfo.getDeviceSnCode());
        } catch (Exception e){

        }
        recordInputParams.setAbility(uniDeviceInfo != null ? uniDeviceInfo.getAbility(): "");
        recordInputParams.setDeviceSn(recordInfo.getDeviceSnCode());
        recordInputParams.setChannelIndex(Integer.valueOf(recordInfo.getChannelIndex()));
        recordInputParams.setFileName(recordInfo.getFileName());
        // Playback begins at startAbsTime when it is non-zero, otherwise at the record start.
        recordInputParams.setPlayStartTime(startAbsTime!=0 ? startAbsTime : recordInfo.getStartTime());
        recordInputParams.setPlayEndTime(recordInfo.getEndTime());
        recordInputParams.setRecord(true);
        // Cleared here; only the isWithoutSn branch sets a key, the device serial.
        recordInputParams.setEncryptKey("");
        recordInputParams.setEndTime(recordInfo.getEndTime());
        recordInputParams.setStartTime(recordInfo.getStartTime());
        recordInputParams.setStreamType(recordInfo.getStreamType());
        recordInputParams.setStartOffset(startAbsTime == 0 ? 0 : (int) (startAbsTime - recordInfo.getStartTime()) / 1000);
        boolean isWithoutSn = ProviderFactory.getFuncControlProvider().isWithoutSn();
        // With isWithoutSn, platform, user name and password come straight from the record and the
        // connection is marked direct. Otherwise the cached device's RTSP user name and password
        // are decrypted with its serial.
        if (isWithoutSn) {
            recordInputParams.setDevPlatform(recordInfo.getDevPlatform());
            recordInputParams.setUserName(recordInfo.getUsername());
            recordInputParams.setPassword(recordInfo.getPassword());
            recordInputParams.setEncryptKey(recordInfo.getDeviceSnCode());
            recordInputParams.setStreamType(recordInfo.getStreamType());
            recordInputParams.setRecordEventType(recordInfo.getRecordEventType());
            recordInputParams.setDirectConnect(true);
        } else {
            recordInputParams.setUserName(CryptoUtils.decrypt(uniDeviceInfo != null ? uniDeviceInfo.getRTSPAuthUserName():"",uniDeviceInfo != null ? uniDeviceInfo.getSnCode() : ""));
            recordInputParams.setPassword(CryptoUtils.decrypt(uniDeviceInfo != null ? uniDeviceInfo.getRTSPAuthPassword():"",uniDeviceInfo != null ? uniDeviceInfo.getSnCode() : ""));
        }
        return recordInputParams;

    }

    /**
     * Builds device-file parameters for playback from the record start.
     */
    public static DevRecordCamera buildFileParams(RecordInfo recordInfo){
        DevRecordCamera recordInputParams = new DevRecordCamera();
        return applyRecordToFile(recordInputParams,recordInfo,0);
    }

    public static DevRecordCamera buildFileParams(RecordInfo recordInfo, long startAbsTime, int playType){
        DevRecordCamera recordInputParams = new DevRecordCamera();
        recordInputParams.setPlayType(playType);
        return applyRecordToFile(recordInputParams,recordInfo,startAbsTime);
    }
}
