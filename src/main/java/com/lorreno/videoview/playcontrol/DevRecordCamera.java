/*
 * Describes one recording on a device to be played back: device serial and channel, time range,
 * offset, file name and id, credentials and encryption key, platform and stream type. applyWindow
 * passes it to the window's applyDevRecord once a play window exists. equals, hashCode and
 * equalsSource all rest on device serial and channel alone. Several setters are aliases that
 * forward to a plainer setter, so either name fills the same field.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoWindow;

/**
 * 用于终端录像查看
 *
 */
public class DevRecordCamera extends com.lorreno.videoview.ParamBundle implements ShareInfo2, SecureInfo {

    /**
     * Read through getChannelId.
     */
    private int channelId;

    private int offsetTime;

    private long startTime;

    private long endTime;

    private long duration;
    // 文件名称
    private String fileName;
    // 文件Id
    private long fileId;

    private boolean encrypted;

    private String password;

    private String username;

    private String pwd;

    // 平台
    private int plat = 2;

    private boolean easy4ip = false;

    /**
     * Ability flag set by setAbility: 1 when the device version contains PBSV1, otherwise 0.
     * getWidth returns it.
     */
    private int isOpt = 0;

    // 录像类型
    private String recordEventType;

    private int shareState;
    private boolean record;
    private int playType;

    private String deviceSn;

    //码流类型
    public String streamType;

    /**
     * getBundle gives the start offset, the same value as getOffsetTime.
     */
    public int getBundle() {
        return offsetTime;
    }

    @Override
    public int getShareState() {
        return shareState;
    }

    @Override
    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    @Override
    public String getDeviceSn() {
        return deviceSn;
    }

    @Override
    public void setEncrypt(boolean encrypt) {
        this.encrypted = encrypt;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }


    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void applyWindow(VideoWindow window) {
        // Without a play window the request is only logged and nothing is applied.
        if (AttributeUtils.isNull(window.getPlayWindow())) {
            Logger2.log("DevRecordCamera", "play cellWindow.getPlayWindow() == null");
        } else {
            window.applyDevRecord();
        }
    }

    @Override
    public boolean isEncrypt() {
        return this.encrypted;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public int getChannelId() {
        return channelId;
    }

    @Override
    public boolean equalsSource(PlayerSource another) {
        return equals(another);
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the other object is a DevRecordCamera with the same device serial and channel
        // id. File, times and credentials do not count, so two files on one channel compare equal.
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DevRecordCamera)) {
            return false;
        }
        DevRecordCamera f = (DevRecordCamera) obj;
        // The serial is read from this side and equals is called on it, so this object's serial
        // must be set before comparing.
        if (!getDeviceSn().equals(f.getDeviceSn())) {
            return false;
        }
        if (getChannelId() != f.getChannelId()) {
            return false;
        }
        return true;
    }

    /**
     * Built from device serial and channel, the same fields that equals compares.
     */
    @Override
    public int hashCode() {
        String sn = getDeviceSn();
        return 31 * (sn == null ? 0 : sn.hashCode()) + getChannelId();
    }

    @Override
    public int getWidth() {
        // Reports the ability flag, not a pixel width: 1 for a PBSV1 version, 0 otherwise, and 0
        // until setAbility runs.
        return isOpt;
    }

    public void setAbility(String device_version) {
        // A null version leaves the flag as it was; any other string resets it. For example,
        // "V2.PBSV1" gives 1 and "V2" gives 0.
        if (device_version != null) {
            if (device_version.contains("PBSV1")) {
                isOpt = 1;
            } else {
                isOpt = 0;
            }
        }
    }

    public void setDirectConnect(boolean easy4ip) {
        this.easy4ip = easy4ip;
    }

    /**
     * The setters from here to setEncryptKey are aliases. Each forwards to setUsername,
     * setChannelId, setStartTime, setEndTime, setOffsetTime or setPassword.
     */
    public void setUserName(String username) {
        setUsername(username);
    }

    public void setChannelIndex(Integer channelIndex) {
        setChannelId(channelIndex);
    }

    public void setPlayStartTime(long startTime) {
        setStartTime(startTime);
    }

    public void setPlayEndTime(long endTime) {
        setEndTime(endTime);
    }

    public void setStartOffset(int offsetTime) {
        setOffsetTime(offsetTime);
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    public void setEncryptKey(String encryptKey) {
        setPassword(encryptKey);
    }

    /** whether playing the file needs the device password */
    public boolean needsPassword() {
        return isEncrypt();
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public DevRecordCamera() {
        super();
    }

    public String getUsername() {
        return username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    //文件名称
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDevPlatform(int plat) {
        this.plat = plat;
    }

    public int getPlat() {
        return this.plat;
    }

    public boolean isEasy4ip() {
        return this.easy4ip;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setStreamType(String stream_type) {
        // A null name is treated as the main stream.
        if (stream_type == null) {
            stream_type = "main";
        }

        // Maps the stream name to an index string: main to "0", extra1 to "1", extra2 to "2",
        // extra3 to "3". For example, setStreamType("extra2") leaves streamType as "2".
        switch (stream_type) {
            case "main": {
                streamType = "0";
                break;
            }
            case "extra1": {
                streamType = "1";
                break;
            }
            case "extra2": {
                streamType = "2";
                break;
            }
            case "extra3": {
                streamType = "3";
                break;
            }
            // Any unknown name falls back to "0", the same as main.
            default: {
                streamType = "0";
                break;
            }
        }
    }

    public String getStreamType() {
        return streamType;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setRecordEventType(String recordEventType) {
        this.recordEventType = recordEventType;
    }

    public long getFileId() {
        return fileId;
    }

    public String getRecordEventType() {
        return recordEventType;
    }

    @Override
    public String toString() {
        String output = "devicesn = " + deviceSn
                + "\n--channelID = " + channelId
                + "\n--shareState = " + shareState
                + "\n--fileName = " + fileName
                + "\n--startTime = " + startTime
                + "\n--endTime = " + endTime
                + "\n--isEncrypt = " + encrypted
                + "\n--password = " + password
                + "\n--offsetTime = " + offsetTime
                + "\n--username = " + username
                + "\n--pwd = " + pwd
                + "\n--plat = " + plat
                + "\n--isEasy4ip = " + easy4ip
                + "\n--streamType = " + streamType
                + "\n--recordEventType = " + recordEventType
                + "\n--isOpt = " + isOpt;

        return output;
    }
}
