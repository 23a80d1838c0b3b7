package com.mm.android.deviceaddmodule.entity;

/**
 * A Wi-Fi network the device can see, as listed during Wi-Fi configuration: the old devices' WlanInfo under the
 * name the add flow uses.
 */
public class WlanInfo extends com.mm.android.olddevicemodule.entity.WlanInfo {
}
