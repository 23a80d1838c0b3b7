package com.mm.android.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.session.FuncControlProvider;

/**
 * The shell's feature switches for this build: the overseas Easy4ip app with cellular prompts,
 * offline help and favourite snapshots on; private cloud, shop entry and event-log upload off.
 */
@Route(path = "/commonModule/provider/FuncControlProvider")
public class FuncControlProviderImpl implements FuncControlProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isCellularPromptEnabled() {
        return true;
    }

    @Override
    public boolean isDevPlatformCheckEnabled() {
        return false;
    }

    @Override
    public boolean isEncryptUnsupported() {
        return false;
    }

    @Override
    public boolean isEventLogEnabled() {
        return false;
    }

    @Override
    public boolean isFavSnapshotEnabled() {
        return true;
    }

    @Override
    public boolean isIconStyle() {
        return false;
    }

    @Override
    public boolean isIconTitleStyle() {
        return false;
    }

    @Override
    public boolean isOfflineHelpEnabled() {
        return true;
    }

    @Override
    public boolean isPrivateCloudEnabled() {
        return false;
    }

    @Override
    public boolean isPtzEightDirectionSupported() {
        return true;
    }

    @Override
    public boolean isShopEntryEnabled() {
        return false;
    }

    @Override
    public boolean isTextHidden() {
        return false;
    }

    @Override
    public boolean isWithoutSn() {
        return false;
    }

    /**
     * A channel gets a cover snapshot when it has no cover picture yet.
     */
    @Override
    public boolean needSnapCover(String deviceSn, String channelId) {
        return !new java.io.File(com.mm.android.account.channel.ChannelDeviceConverter.getSnapshotPath(deviceSn, channelId)).exists();
    }

    @Override
    public boolean supportsEightDirections() {
        return true;
    }

    @Override
    public boolean useTitleIcons() {
        return false;
    }
}
