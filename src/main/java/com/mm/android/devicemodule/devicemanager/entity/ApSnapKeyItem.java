/*
 * Presents one ApSnapKeyInfo for display in a key list. Each getter reads the wrapped info's
 * status and maps it to text, a timestamp string, or an Android string, drawable or color resource
 * id. Every getter first checks for a null info and returns an empty string, 0 or false. A status
 * other than Used, Expired or Unused gets the same fallback. getTimeStr picks which of the three
 * time getters applies, so callers need not test the status themselves.
 */
package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo;
import com.mm.android.mobilecommon.entity.civil.ag.ApSnapKeyInfo.SnapKeyStatus;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.text.SimpleDateFormat;

public class ApSnapKeyItem implements IApSnapKeyItem {

    private ApSnapKeyInfo mSnapKeyInfo;
    /**
     * Built once per item with the default locale and time zone, and shared by the three time
     * getters for the full-length form.
     */
    private SimpleDateFormat mSimpleDateFormat;

    public ApSnapKeyItem(ApSnapKeyInfo snapKeyInfo) {
        this.mSnapKeyInfo = snapKeyInfo;
        this.mSimpleDateFormat = new SimpleDateFormat("yy/MM/dd HH:mm");
    }

    @Override
    public String getSnapKey() {
        return mSnapKeyInfo == null ? "" : mSnapKeyInfo.getSnapKey();
    }

    @Override
    public String getTimeStr(boolean fullTime) {
        // Checks Used, then Expired, then Unused. A used key shows its use time, an expired key
        // its expiry time and an unused key its unused time, so one timestamp is shown per status.
        return mSnapKeyInfo == null ? "" : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Used) ? getUsedTimeStr(fullTime)
                : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Expired) ? getExpiredTimeStr(fullTime)
                        : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Unused) ? getUnUsedTimeStr(fullTime) : "";
    }

    @Override
    public String getExpiredTimeStr(boolean fullTime) {
        // With fullTime true the fixed "yy/MM/dd HH:mm" pattern is used. With fullTime false,
        // formatting goes to TimeUtils.formatTime with the app context, an "HH:mm" pattern and a
        // "yy/MM/dd" pattern.
        return mSnapKeyInfo == null ? "" :
                (fullTime ? mSimpleDateFormat.format(mSnapKeyInfo.getExpiredTime()) :
                        TimeUtils.formatTime(ProviderFactory.getAppProvider().getAppContext(), mSnapKeyInfo.getExpiredTime(), "HH:mm", null, "yy/MM/dd"));
    }

    @Override
    public String getUnUsedTimeStr(boolean fullTime) {
        return mSnapKeyInfo == null ? "" :
                (fullTime ? mSimpleDateFormat.format(mSnapKeyInfo.getUnUsedTime()) :
                        TimeUtils.formatTime(ProviderFactory.getAppProvider().getAppContext(), mSnapKeyInfo.getUnUsedTime(), "HH:mm", null, "yy/MM/dd"));
    }

    @Override
    public String getUsedTimeStr(boolean fullTime) {
        return mSnapKeyInfo == null ? "" :
                (fullTime ? mSimpleDateFormat.format(mSnapKeyInfo.getUsedTime()) :
                        TimeUtils.formatTime(ProviderFactory.getAppProvider().getAppContext(), mSnapKeyInfo.getUsedTime(), "HH:mm", null, "yy/MM/dd"));
    }

    @Override
    public int getStatusStrId() {
        // Returns 0 when no status matches; Android never generates 0 as a resource id, so 0 can
        // only mean no match.
        return mSnapKeyInfo == null ? 0 :
                (mSnapKeyInfo.getStatus() == SnapKeyStatus.Expired) ? R.string.device_manager_snap_key_status_expired
                        : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Used) ? R.string.device_manager_snap_key_status_used
                                : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Unused) ? R.string.device_manager_snap_key_status_unused : 0;
    }

    @Override
    public int getStatusImgId() {
        return mSnapKeyInfo == null ? 0 :
                (mSnapKeyInfo.getStatus() == SnapKeyStatus.Expired) ? R.drawable.pic_defaultpage_temporarykey_failure
                        : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Used) ? R.drawable.pic_defaultpage_temporarykey_used
                                : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Unused) ? R.drawable.pic_defaultpage_temporarykey_unused : 0;
    }

    @Override
    public int getTitleResId() {
        return mSnapKeyInfo == null ? 0 :
                (mSnapKeyInfo.getStatus() == SnapKeyStatus.Expired) ? R.drawable.defaultpage_temporarykey_failure
                        : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Used) ? R.drawable.defaultpage_temporarykey_used
                                : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Unused) ? R.drawable.defaultpage_temporarykey_unused : 0;
    }

    @Override
    public int getStringColorId() {
        // The colors follow the same status order as the string, image and title getters, so all
        // four stay in step for a given key.
        return mSnapKeyInfo == null ? 0 :
                (mSnapKeyInfo.getStatus() == SnapKeyStatus.Expired) ? R.color.c42
                        : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Used) ? R.color.c41
                                : (mSnapKeyInfo.getStatus() == SnapKeyStatus.Unused) ? R.color.c10 : 0;
    }

    @Override
    public boolean isExpired() {
        return mSnapKeyInfo == null ? false :
                (mSnapKeyInfo.getStatus() == SnapKeyStatus.Expired);
    }

    @Override
    public boolean isCanUse() {
        // Only an Unused key counts as usable; Used and Expired both give false.
        return mSnapKeyInfo == null ? false :
                (mSnapKeyInfo.getStatus() == SnapKeyStatus.Unused);
    }
}
