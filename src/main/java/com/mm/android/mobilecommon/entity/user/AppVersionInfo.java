package com.mm.android.mobilecommon.entity.user;

import com.mm.android.mobilecommon.entity.DataInfo;

/**
 * Adds no fields or methods; it serves only as a distinct type.
 */
public class AppVersionInfo extends DataInfo {
}
