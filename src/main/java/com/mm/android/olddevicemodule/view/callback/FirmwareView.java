package com.mm.android.olddevicemodule.view.callback;

import com.mm.android.olddevicemodule.entity.DeviceVersion;

public interface FirmwareView {
    void onCheck();

    void onDone();

    void onError();

    void onUpdate();

    void setEnabled(boolean enabled);

    void setLoading(boolean loading);

    void setProgress(int progress, int total);

    void setVersion(String current, String latest, String description);

    /**
     * showVersion takes a flag and a DeviceVersion, while setVersion takes three plain strings.
     */
    void showVersion(boolean hasNewVersion, DeviceVersion deviceVersion);
}
