/*
 * Declares an upgrade flow: showing a DeviceVersion and whether a newer one exists, confirming and
 * starting an upgrade, and reporting its progress as version, status and percent strings, plus
 * error codes.
 */
package com.mm.android.olddevicemodule.view.callback;

import com.mm.android.olddevicemodule.entity.DeviceVersion;

public interface FirmwareView {
    void close();

    void startUpgrade();

    void confirmUpgrade();

    void hideProgressBar();

    void setUpgradeEnabled(boolean enabled);

    void setUpgradeIdle(boolean idle);

    void showErrorCode(int resId, int code);

    void showUpgradeProgress(String version, String status, String percent);

    void showVersion(boolean hasNewVersion, DeviceVersion deviceVersion);
}
