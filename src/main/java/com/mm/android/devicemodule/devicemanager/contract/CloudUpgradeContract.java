package com.mm.android.devicemodule.devicemanager.contract;

import android.content.Intent;

import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;

/**
 * The firmware (cloud) upgrade page of a device, an accessory or a device behind a base station:
 * versions, start, polled progress.
 */
public interface CloudUpgradeContract {

    interface CloudUpgradeView extends MvpView {
        void showUpgradeInfo(UpgradeInfo upgradeInfo);

        void showUpgradeStatus(UpgradeStatusInfo info);

        void showCurrentVersion(String currentVersion);

        void showUpgradeLayout(boolean show);

        /** The new version, handed back to the page that opened this one. */
        void returnUpgradeInfo(String info);

        void setUpgrading(boolean upgrading);

        /** The presenter's name for setUpgrading. */
        default void showUpgradeState(boolean upgrading) {
            setUpgrading(upgrading);
        }

        /** The presenter's name for returnUpgradeInfo. */
        default void onVersionUpdated(String version) {
            returnUpgradeInfo(version);
        }

        default void dismissProgressDialog() {
            cancelProgressDialog();
        }
    }

    interface CloudUpgradePresenter extends com.mm.android.mobilecommon.base.mvp.Presenter {
        String formatVersion(String version);

        void loadUpgradeInfo();

        boolean isDeviceOnline();

        /** Starts the upgrade with the offered package. */
        void startUpgrade();

        /** Polls the upgrade progress. */
        void startQueryUpgradeStatus();

        void updateUpgradeVersion();

        void getCurrentDevice();

        String getDeviceId();

        String getApId();

        String getChannelCode();

        void cancelUpgradeTask();

        boolean getUpgradeFlag();

        default void dispatchIntentData(Intent intent) {
            handleIntent(intent);
        }

        default boolean isUpgradeAllowed() {
            return isDeviceOnline();
        }

        default boolean hasStartedUpgrade() {
            return getUpgradeFlag();
        }

        default String getChannelId() {
            return getChannelCode();
        }

        default void stopQueryUpgradeStatus() {
            cancelUpgradeTask();
        }

        /** After a finished upgrade the new version is cached and handed back. */
        default void refreshVersionInfo() {
            updateUpgradeVersion();
        }

        /** After a finished upgrade the new version is shown as the current one. */
        default void notifyUpgradeSuccess() {
            getCurrentDevice();
        }
    }
}
