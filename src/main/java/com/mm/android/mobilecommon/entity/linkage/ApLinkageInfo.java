package com.mm.android.mobilecommon.entity.linkage;

/**
 * The same bean as entity.alarm.ApLinkageInfo, under the package name some callers import.
 */
public class ApLinkageInfo extends com.mm.android.mobilecommon.entity.alarm.ApLinkageInfo {
}
