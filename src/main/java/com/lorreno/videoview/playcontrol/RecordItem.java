/*
 * Describes one recording to play back, identified by its record id. It carries the device serial
 * and channel, start and end times, HLS type, play start offset, encryption key, timeout, region
 * and cloud path. applyWindow passes it to the window's applyRecordItem, it always reports itself
 * as playback, and equality goes by record id alone. Several setters are aliases for plainer ones,
 * so more than one name can fill the same field.
 */
package com.lorreno.videoview.playcontrol;

import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.VideoWindow;

public class RecordItem extends com.lorreno.videoview.ParamBundle implements ShareInfo2, SecureInfo {

    private int channelId;

    private int shareState;

    private String deviceSn;

    private long recordStartTime;

    private long recordEndTime;

    private long recordId;

    private String recordType;

    private int hlsType;

    private int playStartTime;

    private boolean encrypted;

    private String password;

    private int timeOut;

    private String region;

    private String recordPath;

    private boolean record;

    private String recordEventType;

    private int playType;

    /**
     * The constructor's bundle argument is stored as the channel id; getBundle and getChannelId
     * both return it.
     */
    public int getBundle() {
        return channelId;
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


    @Override
    public boolean isEncrypt() {
        return encrypted;
    }

    @Override
    public int getChannelId() {
        return getBundle();
    }


    @Override
    public void applyWindow(VideoWindow window) {
        window.applyRecordItem();
    }

    @Override
    public boolean equalsSource(PlayerSource another) {
        return equals(another);
    }

    /**
     * Every RecordItem reports playback, whatever its fields hold.
     */
    @Override
    public boolean isPlayback() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the record id is compared. Items for different devices or channels with the same id
        // are equal, and two items whose id was never set, both 0, are equal too.
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof RecordItem)) {
            return false;
        }
        RecordItem c = (RecordItem) obj;
        if (getRecordId() != c.getRecordId()) {
            return false;
        }
        return true;
    }

    /**
     * The width is fixed at 1, and toString prints isOpt = 1 to match.
     */
    @Override
    public int getWidth() {
        return 1;
    }

    @Override
    public int getShareState() {
        return shareState;
    }

    @Override
    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    /**
     * Record id, times and the other fields start at 0, null or false until their setters run.
     */
    public RecordItem(String deviceSn, int bundle) {
        super();
        this.deviceSn = deviceSn;
        this.channelId = bundle;
    }

    /**
     * setStartTime and setEndTime fill recordStartTime and recordEndTime, which getDuration
     * subtracts.
     */
    public void setStartTime(long recordStartTime) {
        this.recordStartTime = recordStartTime;
    }

    public void setEndTime(long recordEndTime) {
        this.recordEndTime = recordEndTime;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public void setPlayStartTime(int playStartTime) {
        this.playStartTime = playStartTime;
    }

    /** the position, in seconds from the record's start, to play from */
    public void setStartOffset(int startOffset) {
        setPlayStartTime(startOffset);
    }

    /**
     * setSeekTime is another alias for the play start time; it and setStartOffset overwrite the
     * same field.
     */
    public void setSeekTime(int seekTime) {
        setPlayStartTime(seekTime);
    }

    /** the record's length in seconds */
    public int getDuration() {
        // The difference is divided by 1000, so the times are taken as milliseconds. For example,
        // start 1000 and end 61500 give 60500 / 1000 = 60, with the remainder dropped. An end
        // before the start gives a negative length.
        return (int) ((recordEndTime - recordStartTime) / 1000);
    }

    /** the stream type of the record */
    public void setRecordType(int hlsType) {
        // This int overload writes hlsType, while setRecordType(String) writes recordType, so the
        // field touched depends on the argument's type.
        setHlsType(hlsType);
    }

    /**
     * setEncryptKey and setPassword fill the same field that getPassword returns.
     */
    public void setEncryptKey(String encryptKey) {
        setPassword(encryptKey);
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void setRecordEventType(String recordEventType) {
        this.recordEventType = recordEventType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * The cloud URL is stored as recordPath and read back through getRecordPath.
     */
    public void setCloudUrl(String recordPath) {
        this.recordPath = recordPath;
    }

    public long getRecordStartTime() {
        return this.recordStartTime;
    }

    public long getRecordEndTime() {
        return this.recordEndTime;
    }

    public long getRecordId() {
        return this.recordId;
    }

    public String getRecordType() {
        return this.recordType;
    }

    public int getHlsType() {
        return this.hlsType;
    }

    public int getPlayStartTime() {
        return this.playStartTime;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    public int getTimeOut() {
        return this.timeOut;
    }

    public String getRegion() {
        return this.region;
    }

    public String getRecordPath() {
        return this.recordPath;
    }

    @Override
    public String toString() {
        String output = "devicesn = " + deviceSn
                + "\n--channelID = " + channelId
                + "\n--shareState = " + shareState
                + "\n--recordStartTime = " + recordStartTime
                + "\n--recordEndTime = " + recordEndTime
                + "\n--recordId = " + recordId
                + "\n--recordType = " + recordType
                + "\n--hlsType = " + hlsType
                + "\n--playStartTime = " + playStartTime
                + "\n--isEncrypt = " + encrypted
                + "\n--password = " + password
                + "\n--timeOut = " + timeOut
                + "\n--region = " + region
                + "\n--recordPath = " + recordPath
                + "\n--isOpt = 1";

        return output;
    }
}
