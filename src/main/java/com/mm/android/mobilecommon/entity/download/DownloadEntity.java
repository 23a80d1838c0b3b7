package com.mm.android.mobilecommon.entity.download;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * A record download task: the file being written, the record it comes from, its size and
 * progress, its state and the password that decrypts it. The constructor order is the one of
 * the stored download row (logic.db.DownloadRecord).
 */
public class DownloadEntity extends DataInfo {
    private long id;
    private int channelIndex;
    private long totalSize;
    private long finishSize;
    private float percent;
    private float totalTime;

    public DownloadEntity(String fileName, String deviceSn, int channelIndex, String filePath, long id,
                          String region, String recordPath, float totalSize, float finishSize, float percent,
                          String downLoadTime, int state, String recordType, float totalTime, String thumbUrl,
                          String thumbPath, String password, int errorCode) {
        this.fileName = fileName;
        this.deviceSn = deviceSn;
        this.channelIndex = channelIndex;
        this.filePath = filePath;
        this.id = id;
        this.region = region;
        this.recordPath = recordPath;
        this.totalSize = (long) totalSize;
        this.finishSize = (long) finishSize;
        this.percent = percent;
        this.downLoadTime = downLoadTime;
        this.state = state;
        this.recordType = recordType;
        this.totalTime = totalTime;
        this.thumbUrl = thumbUrl;
        this.thumbPath = thumbPath;
        this.password = password;
        this.errorCode = errorCode;
    }

    /**
     * The same task with the channel index as text (cloud records carry it so); text that is
     * not a number gives channel 0.
     */
    public DownloadEntity(String fileName, String deviceSn, String channelIndex, String filePath, long id,
                          String region, String recordPath, float totalSize, float finishSize, float percent,
                          String downLoadTime, int state, String recordType, float totalTime, String thumbUrl,
                          String thumbPath, String password, int errorCode) {
        this(fileName, deviceSn, parseIndex(channelIndex), filePath, id, region, recordPath, totalSize, finishSize,
                percent, downLoadTime, state, recordType, totalTime, thumbUrl, thumbPath, password, errorCode);
    }

    private static int parseIndex(String channelIndex) {
        try {
            return Integer.parseInt(channelIndex);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The task id is the id of the record being downloaded.
     */
    public long getId() {
        return id;
    }

    public long getRecordId() {
        return id;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public float getTotalTime() {
        return totalTime;
    }

    /**
     * The bytes written so far; getFinishedSize and getDownloadedSize are the same value.
     */
    public long getFinishSize() {
        return finishSize;
    }

    public long getFinishedSize() {
        return finishSize;
    }

    public long getDownloadedSize() {
        return finishSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.finishSize = downloadedSize;
    }

    /**
     * The progress as a fraction of 1; stored as the row's percent.
     */
    public float getPercent() {
        return percent;
    }

    public float getProgress() {
        return percent;
    }

    public void setProgress(float progress) {
        this.percent = progress;
    }

    public String getThumburl() {
        return thumbUrl;
    }

    private long beginTime;
    private String channelId;
    private String coverUrl;
    private String deviceId;
    private String deviceSn;
    private String downLoadTime;
    private String downloadSpeed;
    private int downloadState;
    private String encryptDeviceSn;
    private String encryptKey;
    private int encryptType;
    private int errorCode;
    private String fileName;
    private String filePath;
    private String imageUrl;
    private String index = String.valueOf(NEXT_INDEX.getAndIncrement());
    private static final java.util.concurrent.atomic.AtomicInteger NEXT_INDEX = new java.util.concurrent.atomic.AtomicInteger();
    private String key;
    private int lockState;
    private String name;
    private String password;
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
    private String time;
    private String token;
    private int type;
    private int failureState;
    private int fileState;
    private String url;
    public String recordType;
    public String transAlg;

    public long getBeginTime() {
        return beginTime;
    }

    public String getChannelId() {
        return channelId != null ? channelId : String.valueOf(channelIndex);
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDeviceId() {
        return deviceId != null ? deviceId : deviceSn;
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

    public String getEncryptDeviceSn() {
        return encryptDeviceSn;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public int getEncryptType() {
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

    public long getFileSize() {
        return totalSize;
    }

    public String getImageUrl() {
        return imageUrl != null ? imageUrl : thumbUrl;
    }

    /**
     * The download's index with the downloader (its stop names it); each task has its own.
     */
    public String getIndex() {
        return index;
    }

    public String getKey() {
        return key != null ? key : encryptKey;
    }

    /**
     * 11 when the download failed on the video key (the error code onError stored).
     */
    public int getLockState() {
        return errorCode;
    }

    public String getName() {
        return name != null ? name : fileName;
    }

    public String getPassword() {
        return password;
    }

    public float getProgressRatio() {
        return percent;
    }

    public String getRecordName() {
        return recordName != null ? recordName : fileName;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getRegion() {
        return region;
    }

    /**
     * The downloader writes the temp file; the finished task renames it to the file path.
     */
    public String getSavePath() {
        return savePath != null ? savePath : tempPath;
    }

    public int getState() {
        return state;
    }

    /**
     * The task state under the name the download screens read: 2 queued, 0 running, 1 done, 3 failed.
     */
    public int getStatus() {
        return state;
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

    public String getTime() {
        return time != null ? time : downLoadTime;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public long getUniqueId() {
        return id;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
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

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.state = status;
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

    /**
     * A task is its record's: the list's copy read from the database and the download manager's
     * copy of one record are the same task.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadEntity && ((DownloadEntity) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
