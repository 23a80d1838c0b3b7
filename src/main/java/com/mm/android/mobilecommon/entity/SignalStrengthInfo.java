package com.mm.android.mobilecommon.entity;

public class SignalStrengthInfo extends DataInfo {
    private int intensity;

    public int getIntensity() {
        return intensity;
    }
    private String accessoryId;

    public void setAccessoryId(String accessoryId) {
        this.accessoryId = accessoryId;
    }

    /**
     * The platform gives the value as text; text that is not a number gives 0.
     */
    public void setIntensity(String intensity) {
        try {
            this.intensity = Integer.parseInt(intensity);
        } catch (NumberFormatException e) {
            this.intensity = 0;
        }
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
}
