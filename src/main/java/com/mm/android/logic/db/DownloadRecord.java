/*
 * Maps one recording download to a row of the download table through ORMLite, keyed by a string
 * id. The column-name constants feed the field annotations. AppDatabaseHelper creates the table
 * from these annotations on a fresh install and adds channelIndex with ALTER TABLE when upgrading
 * from before version 12. Every field is plain state with one getter and one setter and no checks.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = DownloadRecord.TABLE_NAME)
public class DownloadRecord {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "download";

    /**
     * ID
     */
    public static final String ID_COLUMN = "_id";
    /**
     * 设备SN
     */
    public static final String DEVICE_SN_COLUMN = "deviceSN";
    /**
     * 文件存储路径
     */
    public static final String FILE_PATH_COLUMN = "filePath";

    /**
     * 完成下载数
     */
    public static final String FINISH_SIZE_COLUMN = "finishSize";
    /**
     * 总文件大小
     */
    public static final String TOTAL_SIZE_COLUMN = "totalSize";
    /**
     * Renaming a column constant changes the column only in newly created databases. Existing ones
     * keep the old name unless an upgrade step in AppDatabaseHelper alters the table.
     */
    public static final String REGION_COLUMN = "region";

    public static final String RECORD_PATH_COLUMN = "recordpath";
    /**
     * 下载百分比
     */
    public static final String PERCENT_COLUMN = "percent";
    /**
     * 下载时间
     */
    public static final String DOWNLOAD_TIME_COLUMN = "downloadtime";
    /**
     * 下载状态
     */
    public static final String STATE_COLUMN = "state";
    /**
     * 录像类型
     */
    public static final String RECORD_TYPE_COLUMN = "recordtype";
    /**
     * 下载的录像缩略图url
     */
    public static final String THUMB_URL_COLUMN = "thumburl";
    /**
     * 录像缩略图存储路径
     */
    public static final String THUMB_PATH_COLUMN = "thumbpath";
    /**
     * 文件名
     */
    public static final String FILE_NAME_COLUMN = "filename";
    public static final String TOTAL_TIME_COLUMN = "totaltime";
    /**
     * 录像密码
     */
    public static final String PASSWORD_COLUMN = "password";
    public static final String ERROR_CODE_COLUMN = "errorcode";
    /**
     * 通道号
     */
    public static final String CHANNEL_INDEX_COLUMN = "channelIndex";
    /**
     * id = true makes this string the primary key, matching the Dao<DownloadRecord, String> used
     * elsewhere. The key is not generated, so it must be set before a row is created, and two
     * records with the same id map to one row.
     */
    @DatabaseField(id = true, columnName = ID_COLUMN)
    private String id;
    @DatabaseField(columnName = DEVICE_SN_COLUMN)
    private String deviceSn;
    @DatabaseField(columnName = FILE_PATH_COLUMN)
    private String filePath;
    /**
     * The sizes, percent and totalTime are floats, which hold whole numbers exactly only up to
     * 16,777,216.
     */
    @DatabaseField(columnName = FINISH_SIZE_COLUMN)
    private float finishSize;
    @DatabaseField(columnName = TOTAL_SIZE_COLUMN)
    private float totalSize;
    @DatabaseField(columnName = DOWNLOAD_TIME_COLUMN)
    private String downLoadTime;

    @DatabaseField(columnName = STATE_COLUMN)
    private int state;
    @DatabaseField(columnName = THUMB_URL_COLUMN)
    private String thumburl;
    @DatabaseField(columnName = THUMB_PATH_COLUMN)
    private String thumbPath;
    @DatabaseField(columnName = REGION_COLUMN)
    private String region;
    @DatabaseField(columnName = RECORD_PATH_COLUMN)
    private String recordPath;
    @DatabaseField(columnName = PERCENT_COLUMN)
    private float percent;
    @DatabaseField(columnName = RECORD_TYPE_COLUMN)
    private String recordType;
    @DatabaseField(columnName = FILE_NAME_COLUMN)
    private String fileName;
    @DatabaseField(columnName = TOTAL_TIME_COLUMN)
    private float totalTime;
    @DatabaseField(columnName = ERROR_CODE_COLUMN)
    private int errorCode;
    /**
     * The field and its accessors are spelled passwod but map to the password column; renaming the
     * field leaves the column unchanged.
     */
    @DatabaseField(columnName = PASSWORD_COLUMN)
    private String passwod;
    /**
     * This column is added as integer by the version 12 upgrade, so changing the field type would
     * no longer match upgraded databases.
     */
    @DatabaseField(columnName = CHANNEL_INDEX_COLUMN)
    private int channelIndex;

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public String getRegion() {
        return region;
    }

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getFilePath() {
        return filePath;
    }

    public float getFinishSize() {
        return finishSize;
    }

    public float getTotalSize() {
        return totalSize;
    }

    public String getDownLoadTime() {
        return downLoadTime;
    }

    public int getState() {
        return state;
    }

    public String getThumburl() {
        return thumburl;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public float getPercent() {
        return percent;
    }

    public String getRecordType() {
        return recordType;
    }

    public float getTotalTime() {
        return totalTime;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getPasswod() {
        return passwod;
    }

    /**
     * Needs a value before the record is first stored, because the key is not generated.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFinishSize(float finishSize) {
        this.finishSize = finishSize;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownLoadTime(String downLoadTime) {
        this.downLoadTime = downLoadTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTotalTime(float totalTime) {
        this.totalTime = totalTime;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Stores the value exactly as given; this class does no encryption or decryption of it.
     */
    public void setPasswod(String passwod) {
        this.passwod = passwod;
    }

}
