/*
 * Links a chime to a doorbell: Gson reads the chime's name and serial from JSON, and the doorbell
 * id is stored alongside.
 */
package com.mm.android.mobilecommon.entity;

import com.google.gson.annotations.SerializedName;

public class RelateChimeInfo extends DataInfo {
    @SerializedName("bellName")
    private String bellName;            //铃铛名称
    /**
     * Gson fills bellSN from the JSON key bellId, not from a key named after the field.
     */
    @SerializedName("bellId")
    private String bellSN;              //铃铛SN码
    private String doorbellId;

    public String getBellName() {
        // Turns null into an empty string here and in getBellSN; getDoorbellId returns its field
        // as it is.
        return bellName == null ? "" : bellName;
    }

    public String getBellSN() {
        return bellSN == null ? "" : bellSN;
    }

    public String getDoorbellId() {
        return doorbellId;
    }

    public void setBellName(String bellName) {
        this.bellName = bellName;
    }

    public void setBellSN(String bellSN) {
        this.bellSN = bellSN;
    }

    public void setDoorbellId(String doorbellId) {
        this.doorbellId = doorbellId;
    }
}
