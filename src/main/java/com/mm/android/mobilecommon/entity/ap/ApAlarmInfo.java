package com.mm.android.mobilecommon.entity.ap;

/**
 * The same bean as entity.alarm.ApAlarmInfo, under the package name some callers import.
 */
public class ApAlarmInfo extends com.mm.android.mobilecommon.entity.alarm.ApAlarmInfo {
}
