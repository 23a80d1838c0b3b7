package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Reports upgrade progress as a percent text, a status text and a version, all set independently.
 */
public class UpgradeStatusInfo extends DataInfo {
    /**
     * Named states; status itself is a free String, so nothing ties it to these values, and
     * matching needs name() or valueOf.
     */
    public enum UpgradeStatus {
        downloading,
        idle,
        upgrading;
    }
    private String percent;
    private String status;

    public String getPercent() {
        return percent;
    }

    public String getStatus() {
        return status;
    }
    private String version;

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
