package com.mm.android.playmodule.alarmrecord.adapter;

import com.mm.android.mobilecommon.entity.RecordInfo;

/**
 * One row of the record grid: the record, which list it came from (public cloud, private cloud
 * or device), and whether a public cloud record is already downloaded to the phone.
 */
public class AdapterRecordDataInfo {

    public enum AdapterRecordDataType {
        PublicCloudRecord,
        PrivateCloudRecord,
        LocalRecord
    }

    private AdapterRecordDataType dataType;
    private RecordInfo recordInfo;
    private boolean downloaded;

    public AdapterRecordDataType getDataType() {
        return dataType;
    }

    public void setDataType(AdapterRecordDataType dataType) {
        this.dataType = dataType;
    }

    public RecordInfo getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(RecordInfo recordInfo) {
        this.recordInfo = recordInfo;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void markDownloaded() {
        this.downloaded = true;
    }
}
