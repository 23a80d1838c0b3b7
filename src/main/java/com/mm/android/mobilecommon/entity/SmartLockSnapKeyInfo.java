/*
 * Describes one temporary smart-lock key: its id, code, name, use status, and its creation and use
 * times in UTC and local form. compareTo sorts keys newest first. sortUtcTime supplies each key's
 * sort time: the creation time for unused keys, the use time for the rest. The time getters return
 * empty strings instead of null.
 */
package com.mm.android.mobilecommon.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.mm.android.mobilecommon.utils.TimeUtils;

public class SmartLockSnapKeyInfo extends DataInfo implements Comparable<SmartLockSnapKeyInfo>{
    /**
     * keyId:              snapKey id
     * snapkey:            snapKey 临时密码
     * name:               snapKey name
     * status:             snapKey 使用状态
     * createUtcTime:      snapkey创建的时间戳
     * createLocalTime:    snapkey创建的时间，本地时间
     * utcTime:            snapkey的使用时间的时间戳
     * localTime:          snapkey的使用时间，本地时间
     */
    private String keyId;
    private String snapKey;
    private String name;
    private SnapKeyStatus status;
    private String createUtcTime;

    private String createLocalTime;
    private String localTime;
    private String utcTime;

    @Override
    public int compareTo(@NonNull SmartLockSnapKeyInfo smartLockSnapKeyInfo) {
        //未使用的按创建时间排序，其余按使用时间排序
        if(smartLockSnapKeyInfo != null){
            // Each key's time is read from the field that its own status picks. Both stamps are
            // parsed as compact UTC text such as 20240101T083000Z. The getters turn null into "",
            // so the parse receives "" when a time is unset.
            long t1 = TimeUtils.parseDate(sortUtcTime() ,"yyyyMMdd'T'HHmmss'Z'").getTime();
            // Example: if this key's time is one hour earlier than the other's, t2 exceeds t1,
            // Long.compare returns 1, and this key sorts after the other.
            long t2 = TimeUtils.parseDate(smartLockSnapKeyInfo.sortUtcTime() ,"yyyyMMdd'T'HHmmss'Z'").getTime();
            // Later timestamps come first.
            return Long.compare(t2, t1);
        }
        // Reached only when the argument is null; this key then sorts before it.
        return -1;
    }

    private String sortUtcTime() {
        // A null status does not equal notUsed, so it falls through to the use time, as bUsed and
        // failed do.
        return getStatus() == SnapKeyStatus.notUsed ? getCreateUtcTime() : getUtcTime();
    }

    /**
     * Only notUsed sorts by creation time; the other two sort by use time.
     */
    public enum SnapKeyStatus{
        notUsed, bUsed, failed
    }

    public String getCreateLocalTime() {
        // TextUtils.isEmpty treats null and empty alike, so this and the other time getters return
        // an empty string, never null.
        return TextUtils.isEmpty(createLocalTime) ? "" : createLocalTime;
    }

    public String getCreateUtcTime() {
        return TextUtils.isEmpty(createUtcTime) ? "" : createUtcTime;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getLocalTime() {
        return TextUtils.isEmpty(localTime) ? "" : localTime;
    }

    public String getName() {
        return name;
    }

    public String getSnapKey() {
        return snapKey;
    }

    public SnapKeyStatus getStatus() {
        return status;
    }

    public String getUtcTime() {
        return TextUtils.isEmpty(utcTime) ? "" : utcTime;
    }

    public void setCreateLocalTime(String createLocalTime) {
        this.createLocalTime = createLocalTime;
    }

    public void setCreateUtcTime(String createUtcTime) {
        this.createUtcTime = createUtcTime;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSnapKey(String snapKey) {
        this.snapKey = snapKey;
    }

    public void setStatus(SnapKeyStatus status) {
        this.status = status;
    }

    public void setUtcTime(String utcTime) {
        this.utcTime = utcTime;
    }

    @Override
    public String toString() {
        return "SmartLockSnapKeyInfo{" +
                "keyId='" + keyId + '\'' +
                ", snapKey='" + snapKey + '\'' +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", createUtcTime='" + createUtcTime + '\'' +
                ", createLocalTime='" + createLocalTime + '\'' +
                ", localTime='" + localTime + '\'' +
                ", utcTime='" + utcTime + '\'' +
                '}';
    }
}
