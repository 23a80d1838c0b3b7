package com.mm.android.mobilecommon.entity.upgrade;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Upgrade description filled through setters only: package URL, base OS version, base version,
 * latest version, update notes and a force flag.
 */
public class UpgradeInfo2 extends DataInfo {
    private String apkUrl;
    private String baseOSVersion;
    private String baseVersion;
    /**
     * Kept as text rather than a boolean; no parsing happens here, so any value given is stored
     * unchanged.
     */
    private String forceUpgrade;
    private String lastVersion;
    private String updateInfo;

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setBaseOSVersion(String baseOSVersion) {
        this.baseOSVersion = baseOSVersion;
    }

    public void setBaseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
    }

    public void setForceUpgrade(String forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setLastVersion(String lastVersion) {
        this.lastVersion = lastVersion;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }
}
