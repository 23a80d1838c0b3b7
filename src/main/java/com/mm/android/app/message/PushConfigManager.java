package com.mm.android.app.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;

/**
 * isPushEnabled and getPushConfig return directly, while loadPushConfig, updatePushSetting and
 * registerPushToken take a Handler instead.
 */
public interface PushConfigManager extends ProviderContract {
    boolean isPushEnabled();
    void loadPushConfig(Handler handler);
    UniPushConfigInfo getPushConfig();
    void savePushConfig(UniPushConfigInfo config);
    void updatePushSetting(int settingType, String credentialName, Handler handler);
    void initPush();
    void registerPushToken(Handler handler);
    void togglePush(boolean enable);
}
