package com.mm.android.mobilecommon.entity.download;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DownloadEntity extends DataInfo {
    private String beginTime;
    private String channelId;
    private String channelIndex;
    private String coverUrl;
    private String deviceId;
    private String deviceSn;
    private String downLoadTime;
    private String downloadSpeed;
    private int downloadState;
    private long downloadedSize;
    private String encryptDeviceSn;
    private String encryptKey;
    private String encryptType;
    private int errorCode;
    private String fileName;
    private String filePath;
    private String fileSize;
    private String finishSize;
    private String finishedSize;
    private String id;
    private String imageUrl;
    private String index;
    private String key;
    private String lockState;
    private String name;
    private String password;
    private String percent;
    private float progress;
    private String progressRatio;
    private String recordId;
    private String recordName;
    private String recordPath;
    private String region;
    private String savePath;
    private int state;
    private int status;
    private int taskState;
    private String tempPath;
    private String thumbPath;
    private String thumbUrl;
    private String thumburl;
    private String time;
    private String token;
    private String totalSize;
    private String totalTime;
    private String type;
    private String uniqueId;
    private int failureState;
    private int fileState;
    private String url;
    public String recordType;
    public String transAlg;

    public String getBeginTime() {
        return beginTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDownLoadTime() {
        return downLoadTime;
    }

    public String getDownloadSpeed() {
        return downloadSpeed;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public String getEncryptDeviceSn() {
        return encryptDeviceSn;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getFinishSize() {
        return finishSize;
    }

    public String getFinishedSize() {
        return finishedSize;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getLockState() {
        return lockState;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPercent() {
        return percent;
    }

    public float getProgress() {
        return progress;
    }

    public String getProgressRatio() {
        return progressRatio;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRecordName() {
        return recordName;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getRegion() {
        return region;
    }

    public String getSavePath() {
        return savePath;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public int getTaskState() {
        return taskState;
    }

    public String getTempPath() {
        return tempPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public String getTotalSize() {
        return totalSize;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getType() {
        return type;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setFailureState(int failureState) {
        this.failureState = failureState;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskState(int taskState) {
        this.taskState = taskState;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }
}
