/*
 * Exposes each feature switch of the OEM build as one boolean query, so callers can hide
 * third-party login, sharing, guides, storage safety, feedback or FAQ entries without reading the
 * config file themselves.
 */
package com.mm.android.app.deviceinfo;

import com.mm.android.mobilecommon.base.ProviderContract;

/**
 * Feature switches of the OEM build, read from oem_config_function.
 */
public interface FunctionConfigProvider extends ProviderContract {
    boolean isThirdLoginEnabled();
    boolean isCloudPackagesGuideEnabled();
    boolean isLiveShareEnabled();
    boolean isGuideEnabled();
    boolean isShareEnabled();
    boolean isStorageSafeEnabled();
    boolean isExperiencePlanEnabled();
    boolean isFeedbackEnabled();
    boolean isFaqEnabled();
}
