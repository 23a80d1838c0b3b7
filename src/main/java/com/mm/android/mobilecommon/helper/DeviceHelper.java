package com.mm.android.mobilecommon.helper;

/**
 * Device kind checks under the package name the platform converter imports; see
 * device.DeviceUtils.
 */
public class DeviceHelper extends com.mm.android.mobilecommon.device.DeviceUtils {
}
