/*
 * Carries a numeric code, a count and a status string through plain accessors with no checks. An
 * unset status stays null, and the numbers start at zero.
 */
package com.mm.android.mobilecommon.entity;

public class StatusInfo {
    private int code;
    private int count;
    private String status;

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {

        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
