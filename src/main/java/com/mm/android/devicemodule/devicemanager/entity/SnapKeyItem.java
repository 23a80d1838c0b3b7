/*
 * Presents one SmartLockSnapKeyInfo for display, mapping its status (bUsed, failed or notUsed) to
 * a timestamp string and to Android string, drawable and color resource ids. Timestamps come from
 * the info's UTC strings through displayTime, which parses them, adds the zone offset and formats
 * them with the shared "yy/MM/dd HH:mm" formatter. A null info yields an empty string, 0 or false,
 * and any other status gets the same fallback.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.SmartLockSnapKeyInfo;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SnapKeyItem implements ISnapKeyItem {

    private SmartLockSnapKeyInfo mSnapKeyInfo;
    private SimpleDateFormat mSimpleDateFormat;

    public SnapKeyItem(SmartLockSnapKeyInfo snapKeyInfo) {
        this.mSnapKeyInfo = snapKeyInfo;
        this.mSimpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
    }

    @Override
    public String getSnapKey() {
        return mSnapKeyInfo == null ? "" : mSnapKeyInfo.getSnapKey();
    }

    @Override
    public String getSnapKeyName() {
        return mSnapKeyInfo == null ? "" : mSnapKeyInfo.getName();
    }

    // Parses the UTC time string and shifts it by the zone offset (given in seconds)
    private String displayTime(String utcTime){
        // The offset is scaled by 1000 to match the milliseconds of Date.getTime(). For example,
        // an offset of 28800 adds 28,800,000 ms, which is eight hours, before formatting.
        long dstNTime = TimeUtils.parseDate(utcTime,"yyyyMMdd'T'HHmmss'Z'").getTime() + TimeUtils.getTimeZoneOffset() * 1000;
        Date date = new Date(dstNTime);
        return mSimpleDateFormat.format(date);
    }

    @Override
    public String getTimeStr(boolean fullTime) {
        // Checks bUsed, then failed, then notUsed, and delegates to the matching time getter; any
        // other status gives an empty string.
        return mSnapKeyInfo == null ? "" : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) ? getUsedTimeStr(fullTime)
                : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) ? getExpiredTimeStr(fullTime)
                : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) ? getUnUsedTimeStr(fullTime) : "";
    }

    @Override
    public String getExpiredTimeStr(boolean fullTime) {
        // Expired and used keys both show getUtcTime, while unused keys show the creation time
        // from getCreateUtcTime.
        return mSnapKeyInfo == null ? "" :
                displayTime(mSnapKeyInfo.getUtcTime());
    }

    @Override
    public String getUnUsedTimeStr(boolean fullTime) {
        return mSnapKeyInfo == null ? "" :
                displayTime(mSnapKeyInfo.getCreateUtcTime());
    }

    @Override
    public String getUsedTimeStr(boolean fullTime) {
        return mSnapKeyInfo == null ? "" :
                displayTime(mSnapKeyInfo.getUtcTime());
    }

    @Override
    public int getStatusStrId() {
        // Maps failed to the expired text, bUsed to the used text and notUsed to the in-use text.
        // 0 marks no match, since Android never generates a zero resource id.
        return mSnapKeyInfo == null ? 0 :
                (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) ? R.string.device_manager_snap_key_status_expired
                        : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) ? R.string.device_manager_snap_key_status_used
                        : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) ? R.string.device_manager_snap_key_status_using: 0;
    }

    @Override
    public int getStatusImgId() {
        return mSnapKeyInfo == null ? 0 :
                (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) ? R.drawable.pic_defaultpage_temporarykey_failure
                        : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) ? R.drawable.pic_defaultpage_temporarykey_used
                        : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) ? R.drawable.pic_defaultpage_temporarykey_useing : 0;
    }

    @Override
    public int getTitleResId() {
        return mSnapKeyInfo == null ? 0 :
                (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) ? R.drawable.defaultpage_temporarykey_failure
                        : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) ? R.drawable.defaultpage_temporarykey_used
                        : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) ? R.drawable.defaultpage_temporarykey_unused : 0;
    }

    @Override
    public int getStringColorId() {
        // Uses the same color choices as ApSnapKeyItem, keyed on failed, bUsed and notUsed in that
        // order.
        return mSnapKeyInfo == null ? 0 :
                (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed) ? R.color.c42
                        : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.bUsed) ? R.color.c41
                        : (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed) ? R.color.c10 : 0;
    }

    @Override
    public boolean isExpired() {
        // The failed status is what this item reports as expired.
        return mSnapKeyInfo == null ? false :
                (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.failed);
    }

    @Override
    public boolean isCanUse() {
        // Only notUsed counts as usable.
        return mSnapKeyInfo == null ? false :
                (mSnapKeyInfo.getStatus() == SmartLockSnapKeyInfo.SnapKeyStatus.notUsed);
    }
}
