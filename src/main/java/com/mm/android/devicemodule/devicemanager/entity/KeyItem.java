package com.mm.android.devicemodule.devicemanager.entity;

import com.mm.android.mobilecommon.entity.device.DHDevice;

/** One key of a lock (password, card or fingerprint). */
public interface KeyItem {
    String getName();

    /** The list's name for getName. */
    default String getTitle() {
        return getName();
    }

    String getKeyId();

    DHDevice.KeyType getType();
}
