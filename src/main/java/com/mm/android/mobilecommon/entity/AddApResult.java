package com.mm.android.mobilecommon.entity;

public class AddApResult extends DataInfo {
    private String apEnable;
    private String apModel;
    private String apName;
    private String apStatus;
    private String apType;
    private String apVersion;
    private String ioType;
    private boolean exist;

    public String getApEnable() {
        return apEnable;
    }

    public String getApModel() {
        return apModel;
    }

    public String getApName() {
        return apName;
    }

    public String getApStatus() {
        return apStatus;
    }

    public String getApType() {
        return apType;
    }

    public String getApVersion() {
        return apVersion;
    }

    public String getIoType() {
        return ioType;
    }

    public boolean isExist() {
        return exist;
    }

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public void setApStatus(String apStatus) {
        this.apStatus = apStatus;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public void setIoType(String ioType) {
        this.ioType = ioType;
    }
}
