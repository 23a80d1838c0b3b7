/*
 * Holds one time and count point as text, with setters only.
 */
package com.mm.android.mobilecommon.entity;

public class TimeNumberInfo extends DataInfo {
    private String numbers;
    private String time;

    public void setNumbers(String numbers) {
        this.numbers = numbers;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
