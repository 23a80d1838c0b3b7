/*
 * Battery levels of a device or channel held as text (general, alkaline and lithium), plus a type
 * and channel id. getMinElectric parses the three levels and returns the lowest number, or -1 when
 * none parses.
 */
package com.mm.android.mobilecommon.entity.things;

import com.mm.android.mobilecommon.entity.DataInfo;

public class DeviceEletricInfo extends DataInfo {
    private String alkElec;
    private String channelId;
    private String electric;
    private String litElec;
    private String type;

    public String getAlkElec() {
        return alkElec;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getElectric() {
        return electric;
    }

    public String getLitElec() {
        return litElec;
    }

    /**
     * The lowest of the battery levels given (electric, alkaline, lithium, in percent), or -1
     * when none is a number.
     */
    public int getMinElectric() {
        // -1 means that nothing has parsed yet; the min < 0 test lets the first parsed value
        // replace it.
        int min = -1;
        for (String value : new String[]{electric, alkElec, litElec}) {
            try {
                // A null value throws NullPointerException at trim, and text that is not a number
                // throws NumberFormatException. Both are RuntimeExceptions, so that value is
                // skipped.
                int level = Integer.parseInt(value.trim());
                // Example: electric "80", alkElec null and litElec " 35 " give 80, then a skip,
                // then 35, so the result is 35.
                if (min < 0 || level < min) {
                    min = level;
                }
            } catch (RuntimeException e) {
                // not given or not a number
            }
        }
        return min;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAlkElec(String alkElec) {
        this.alkElec = alkElec;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public void setLitElec(String litElec) {
        this.litElec = litElec;
    }
}
