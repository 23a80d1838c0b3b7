/*
 * Describes one recording file: its source type, event type, start and end times and size. It also
 * holds the path, URL, credentials and channel details used to fetch or play it. Every field is
 * set and read through plain accessors; only getRecordEventType changes what it returns. The event
 * type is held twice, as the RecordEventType enum and as a free string. The two are set
 * separately, and nothing keeps them in step.
 */
package com.mm.android.mobilecommon.entity;

/**
 * 录像文件信息
 */
public class RecordInfo extends DataInfo {

    /**
     * Public, so it can be written directly as well as through setRegion.
     */
    public String region;

    /** 录像类型 */
    public enum RecordType {
        DeviceLocal /** 本地录像 */, PrivateCloud /** 私有云/企业版 */, PublicCloud /** 公有云 */
    }

    /** 录像事件类型 */
    public enum RecordEventType {
                                 /**
                                  * Each constant carries a fixed string, returned by
                                  * getDescription. The strings are not unique: CloudAll,
                                  * CloudNiceDay, All, Manual and Event all hold an empty string.
                                  * So a string cannot be matched back to a single constant.
                                  */
                                 DeviceAll("All"), DeviceManual("Manual"), DeviceEvent("Event"), DeviceHeaderDetect("HeaderDetect"),
                                 CloudAll(""), CloudManual("1"), CloudVideoMsg("2"),CloudAlarmMsg("1000"),
                                 CloudHeaderDetect("1001"), CloudTimeRecord("2000"), CloudNiceDay(""),
                                 CloudHeaderRecord("6001"),
                                 SaasDeviceAll("all"), DeviceDetect("videomotion"), DeviceNormal("normal"), DeviceHuman("human"),
                                 All(""), Manual(""), Event("");
        private String description;

        RecordEventType(String description){
            this.description = description;
        }

        public String getDescription(){
            return description;
        }
    }

    /** 文件大小 */
    private long size;

    /** 起始时间 */
    private long startTime;

    /** 结束时间 */
    private long endTime;

    /** 事件类型 */
    private RecordEventType eventType;

    /** 录像类型 */
    private RecordType type;

    /** 录像文件名 */
    private String fileName;

    /** 录像下载路径 */
    private String recordPath;

    /** 录像回放URL */
    private String cloudUrl;

    /** 播放密文-用户名 */
    private String username;

    /** 播放密文-密码 */
    private String password;

    /** id */
    private long id;

    /** 录像关联的通道 */
    private String chnlUuid;

    /**设备通道号*/
    private String channelIndex;

    /**
     * 通道名称
     */
    private String channelName;
    /** 账号的平台类型 */
    private int devPlatform = 2;
    /**
     * iHG(おうち ゲイトウェイ)服务器序列号
     */
    private String ihgSN;

    /**
     * 设备SN码
     */
    private String deviceSnCode;

    /**
     * 码流类型
     */
    public String streamType;

    private int encryptMode;

    /** 云录像事件类型 */
    private String recordEventType;
    /** PaaS缩略图 */
    private String backgroudThumbUrl;

    public String getBackgroudThumbUrl() {
        return backgroudThumbUrl;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    /**
     * Returns 2, the field's initial value, until setDevPlatform is called.
     */
    public int getDevPlatform() {
        return devPlatform;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    /**
     * Nothing ties endTime to startTime; the object stores whatever the setters receive.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * May return null. Unlike getRecordEventType, this getter does not replace a missing value.
     */
    public RecordEventType getEventType() {
        return eventType;
    }

    public String getFileName() {
        return fileName;
    }

    public long getId() {
        return id;
    }

    public String getIhgSN() {
        return ihgSN;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Never returns null: an unset string comes back as an empty string, so callers can compare it
     * without a null check.
     */
    public String getRecordEventType() {
        return recordEventType == null ? "" : recordEventType;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public String getRegion() {
        return region;
    }

    public long getSize() {
        return size;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * streamType is public too, so this may return a value assigned without setStreamType.
     */
    public String getStreamType() {
        return streamType;
    }

    public RecordType getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }

    public void setBackgroudThumbUrl(String backgroudThumbUrl) {
        this.backgroudThumbUrl = backgroudThumbUrl;
    }

    public void setChannelIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventType(RecordEventType eventType) {
        this.eventType = eventType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIhgSN(String ihgSN) {
        this.ihgSN = ihgSN;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRecordEventType(String recordEventType) {
        this.recordEventType = recordEventType;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
