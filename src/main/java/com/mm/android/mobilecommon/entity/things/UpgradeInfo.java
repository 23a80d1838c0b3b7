package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Holds an upgrade check result: current version, offered version, description, download URL, a
 * status text and whether an upgrade is possible. Versions are plain strings, and nothing here
 * compares them, so canBeUpgrade reflects only what the caller sets.
 */
public class UpgradeInfo extends DataInfo {
    private String currentVersion;
    private String upgradeDescription;
    private String upgradeUrl;
    private String upgradeVersion;
    /**
     * Defaults to false until setCanBeUpgrade is called.
     */
    private boolean canBeUpgrade;

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public boolean isCanBeUpgrade() {
        return canBeUpgrade;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        this.canBeUpgrade = canBeUpgrade;
    }
    private String status;

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }
}
