/*
 * Declares the app shell's build-wide switches as boolean queries that callers check before
 * showing prompts, shop or help entries, icon and text styles or PTZ direction choices.
 * needSnapCover is the only query that takes arguments, answering per device serial and channel.
 */
package com.mm.android.app.session;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * Build-wide feature switches of the app shell, registered at
 * /commonModule/provider/FuncControlProvider.
 */
public interface FuncControlProvider extends ProviderContract {
    boolean isCellularPromptEnabled();
    boolean isDevPlatformCheckEnabled();
    boolean isEncryptUnsupported();
    boolean isEventLogEnabled();
    boolean isFavSnapshotEnabled();
    boolean isIconStyle();
    boolean isIconTitleStyle();
    boolean isOfflineHelpEnabled();
    boolean isPrivateCloudEnabled();
    boolean isPtzEightDirectionSupported();
    boolean isShopEntryEnabled();
    boolean isTextHidden();
    boolean isWithoutSn();
    boolean needSnapCover(String deviceSn, String channelId);
    boolean supportsEightDirections();
    boolean useTitleIcons();
}
