package com.mm.android.mobilecommon.entity.things;

/**
 * Day of the week of a time period.
 */
public enum Period {
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday,
    Sunday;
}
