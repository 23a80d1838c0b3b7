package com.mm.android.app.accountsetting;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * Saves account settings, each identified by a string key, and clears a device's play settings.
 */
public interface AccountSettingsService extends ProviderContract {

    void saveAccountSetting(final String keyid, final String content);

    void clearDevicePlaySettings(String deviceId, String channelId);

    // Names the play module's callers use.
    void openPlayback(boolean isLocalPic);

    String getShareFolder();

    String getSnapshotFolder();

    void goLivePlay(android.app.Activity activity, String deviceSnCode, String channelUuid);
}
