package com.mm.android.mobilecommon.entity;

/**
 * Connection details for one device channel.
 */
public class DeviceDetail {
    private int    channelNo;
    private String sn;
    private String address;
    private String userName; //用户名
    private String password; //密码
    private String port; //端口
    private String remark;

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getChannelNo() {

        return channelNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * userName, password, port and remark read back as "" when unset, while sn and address can
     * come back null.
     */
    public String getUserName() {
        return userName == null ? "" : userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password == null ? "" : password;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getPort() {
        return port == null ? "" : port;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark == null ? "" : remark;
    }


    // The time zone config (TimeZoneQueryByDay / TimeZoneConfigByDay / ByWeek) travels in the
    // fields above: sn the area index, channelNo the time zone, address the summer time mode,
    // userName/password the summer time range, port/remark the weekly range. The names the time
    // zone page reads them by:

    public String getAreaIndex() {
        return sn;
    }

    public void setAreaIndex(String areaIndex) {
        this.sn = areaIndex;
    }

    public int getTimeZone() {
        return channelNo;
    }

    public void setTimeZone(int timeZone) {
        this.channelNo = timeZone;
    }

    public String getSummerTimeMode() {
        return address;
    }

    public String getSummerTimeBegin() {
        return userName;
    }

    public void setSummerTimeBegin(String begin) {
        this.userName = begin;
    }

    public String getSummerTimeEnd() {
        return password;
    }

    public void setSummerTimeEnd(String end) {
        this.password = end;
    }

    public String getWeekSummerTimeBegin() {
        return port;
    }

    public String getWeekSummerTimeEnd() {
        return remark;
    }
}
