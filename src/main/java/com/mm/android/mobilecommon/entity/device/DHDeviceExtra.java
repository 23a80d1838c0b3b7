/*
 * Stores extra per-device data in an ORMLite table with one row per device, keyed by deviceId: two
 * encryption passwords, a panorama URL, an accessory-list expansion flag, a speech state, weather
 * and temperature text, and a region string. The fields have placeholder defaults until a setter
 * or a database load replaces them. deviceInfoString renders every persisted field as labelled
 * text.
 */
package com.mm.android.mobilecommon.entity.device;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.mm.android.mobilecommon.entity.DataInfo;

@DatabaseTable(tableName = DHDeviceExtra.TABLE_NAME)
public class DHDeviceExtra extends DataInfo {
    //************************* 表名和列明定义区域  *************************//
    public static final String COL_PREVIEW_ENCRYPT_PASSWORD = "PREVIEW_ENCRYPTION";
    public static final String COL_CLOUD_ENCRYPT_PASSWORD = "CLOUD_ENCRYPTION";
    public static final String COL_PANO_URL = "pano_url";
    public static final String COL_AP_EXPAND_STATE = "ap_expand_state";
    public static final String COL_SPEECH_STATE = "speechState";
    public static final String COL_TEMPERATURE = "temperature";
    public static final String COL_DAY_WEATHER = "dayWeather";
    public static final String COL_NIGHT_WEATHER = "nightWeather";
    public static final String COL_REGION = "region";
    public static final String COL_DEVICE_ID = "deviceId";
    public static final String TABLE_NAME = "DHDeviceExtra";
    /**
     * The same column name constant is also used in tb_encryption, but the two tables are
     * separate, so the values are not linked.
     */
    @DatabaseField(columnName = COL_PREVIEW_ENCRYPT_PASSWORD)
    private String previewEncryptPassword;
    @DatabaseField(columnName = COL_CLOUD_ENCRYPT_PASSWORD)
    private String cloudEncryptPassword;
    @DatabaseField(columnName = COL_PANO_URL)
    private String panoUrl;
    /**
     * The column default and the field initializer are both true, so a row with no stored value
     * and an object built in code both start out expanded.
     */
    @DatabaseField(columnName = COL_AP_EXPAND_STATE, defaultValue = "true")
    private boolean apExpandState = true;
    @DatabaseField(columnName = COL_SPEECH_STATE)
    private String speechState;
    @DatabaseField(columnName = COL_TEMPERATURE)
    private String temperature = "N/A";
    @DatabaseField(columnName = COL_DAY_WEATHER)
    private String dayWeather = "--";
    @DatabaseField(columnName = COL_NIGHT_WEATHER)
    private String nightWeather = "--";
    @DatabaseField(columnName = COL_REGION)
    private String region = "";
    /**
     * deviceId is the primary key, so each device has at most one row; it must be set before the
     * object is saved, or ORMLite has no id to create or update against.
     */
    @DatabaseField(columnName = COL_DEVICE_ID, id = true)
    private String deviceId;

    /**
     * Builds a multi-line text dump by appending a label line before each "name = value" line, in
     * a fixed order ending with both encryption passwords; a null field is appended as the text
     * "null" rather than throwing.
     */
    public String deviceInfoString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("设备序列号").append("::").append("\n")
                .append("deviceId = ").append(deviceId).append("\n")
                .append("================客户端本地缓存字段=================")
                .append("设备排序序号").append("::").append("\n")
                .append("配件列表是否展开标志位").append("::").append("\n")
                .append("apExpandState = ").append(apExpandState).append("\n")
                .append("全景图地址").append("::").append("\n")
                .append("panoUrl = ").append(panoUrl).append("\n")
                .append("语音交互使能").append("::").append("\n")
                .append("speechState = ").append(speechState).append("\n")
                .append("温度").append("::").append("\n")
                .append("temperature = ").append(temperature).append("\n")
                .append("白天天气. 3:00-18:00查询白天天气，其余时段为夜间天气").append("::").append("\n")
                .append("dayWeather = ").append(dayWeather).append("\n")
                .append("晚上天气").append("::").append("\n")
                .append("nightWeather = ").append(nightWeather).append("\n")
                .append("位置(格式为：省/市/区，由设置设备区域的省市区字段通过\"/\"分割组合而成)").append("::").append("\n")
                .append("region = ").append(region).append("\n")
                .append("previewEncryptPassword = ").append(previewEncryptPassword).append("\n")
                .append("cloudEncryptPassword = ").append(cloudEncryptPassword).append("\n");
        return stringBuilder.toString();
    }

    public String getCloudEncryptPassword() {
        return cloudEncryptPassword;
    }

    public void setCloudEncryptPassword(String cloudEncryptPassword) {
        this.cloudEncryptPassword = cloudEncryptPassword;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public String getPreviewEncryptPassword() {
        return previewEncryptPassword;
    }

    public void setPreviewEncryptPassword(String previewEncryptPassword) {
        this.previewEncryptPassword = previewEncryptPassword;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public boolean isApExpandState() {
        return apExpandState;
    }

    public void setApExpandState(boolean apExpandState) {
        this.apExpandState = apExpandState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPanoUrl() {
        return panoUrl;
    }

    public void setPanoUrl(String panoUrl) {
        this.panoUrl = panoUrl;
    }

    public String getSpeechState() {
        return speechState;
    }

    public void setSpeechState(String speechState) {
        this.speechState = speechState;
    }
}
