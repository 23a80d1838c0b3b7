/*
 * Holds the firmware details one device returns from the cloud version query, as plain text
 * properties with getters and setters. It is Serializable so a value can be passed along or stored
 * as one object. No field is parsed or checked here, and a field the answer omits stays null.
 */
package com.mm.android.olddevicemodule.entity;

import java.io.Serializable;

/**
 * A device's firmware state from the cloud version query: current version/build, upgrade status
 * and the offered upgrade (version, build, description, package url).
 */
public class DeviceVersion implements Serializable {
    /**
     * Fixed so that serialized instances still deserialize after compatible changes to the fields.
     */
    private static final long serialVersionUID = 1L;
    private String deviceSN;
    /**
     * Kept under this spelling because getStatues and setStatues, and any mapping by property
     * name, depend on it.
     */
    private String statues;
    /**
     * Versions and builds are plain strings as received; nothing in this class parses or compares
     * them.
     */
    private String sEVersion;
    private String softBuild;
    private String upgradeVersion;
    private String upgradeBuild;
    private String upgradeDescription;
    /**
     * Only stored here; no address is built or checked by this class.
     */
    private String upgradeUrl;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getStatues() {
        return statues;
    }

    public void setStatues(String statues) {
        this.statues = statues;
    }

    public String getSEVersion() {
        return sEVersion;
    }

    public void setSEVersion(String sEVersion) {
        this.sEVersion = sEVersion;
    }

    public String getSoftBuild() {
        return softBuild;
    }

    public void setSoftBuild(String softBuild) {
        this.softBuild = softBuild;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }

    public String getUpgradeBuild() {
        return upgradeBuild;
    }

    public void setUpgradeBuild(String upgradeBuild) {
        this.upgradeBuild = upgradeBuild;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }
}
