/*
 * Declares the push settings contract. savePushConfig takes a whole UniPushConfigInfo and returns
 * nothing, while setPushConfig sends one String value under an int pushType and answers through
 * its Handler.
 */
package com.mm.android.app.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;

/**
 * isPushEnabled and getPushConfig() return directly, while getPushConfig(Handler), setPushConfig and
 * sendPhoneId take a Handler instead.
 */
public interface PushConfigManager extends ProviderContract {
    boolean isPushEnabled();
    boolean isMessageRemindEnabled();
    void getPushConfig(Handler handler);
    UniPushConfigInfo getPushConfig();
    void savePushConfig(UniPushConfigInfo config);
    void setPushConfig(int pushType, String value, Handler handler);
    void uploadPushConfig();
    void sendPhoneId(Handler handler);
    void registerPush(Handler handler);
    void setPushEnabled(boolean enable);
}
