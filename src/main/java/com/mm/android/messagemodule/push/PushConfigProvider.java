/*
 * Manages push registration and push settings for the account. The three remote calls read the
 * first two credential entries, and where needed the push id and time-zone offset, on the calling
 * thread, then run the service request inside a HandlerSubscriber submitted through getProvider(),
 * sending the result to the given handler as what 1. Settings are also kept locally in
 * PreferenceStore under push_config_data, which setPushEnabled rewrites and isPushEnabled reads. A
 * fetched remote config is not stored by getPushConfig(Handler); savePushConfig must be called to
 * keep it.
 */
package com.mm.android.messagemodule.push;

import android.os.Handler;
import android.os.Message;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.app.message.PushConfigManager;
import com.mm.android.messagemodule.provider.MessageProvider;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseProvider;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/MessageModule/provider/PushConfigProvider")
public class PushConfigProvider extends BaseProvider implements PushConfigManager {
    /**
     * Sent with every registration and config update, together with timeZone.
     */
    String dateFormat = "yyyy-MM-dd HH:mm:ss";
    String timeZone = "";

    @Override
    public void uploadPushConfig() {
        // Registration runs with a handler that ignores every message, so its result is discarded.
        sendPhoneId(new BaseHandler() {
            @Override
            public void onHandleMessage(Message message) {
            }
        });
    }

    @Override
    public void setPushConfig(final int pushType, String value, final Handler handler) {
        final String[] credentials = ProviderFactory.getAppProvider().getCredentials();
        final String account = credentials[0];
        final String secret = credentials[1];
        final String pushId = ProviderFactory.getAppProvider().getPushId();
        final int timeZoneOffset = TimeUtils.getTimeZoneOffset();
        // The single value is wrapped in a one-element list for the service call.
        final List arrayList = new ArrayList();
        arrayList.add(value);
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean success = ProviderFactory.getPushService().updatePushConfig(account, secret, pushId, PushConfigProvider.this.dateFormat, PushConfigProvider.this.timeZone, pushType, timeZoneOffset, arrayList, MessageProvider.TIMEOUT_MS);
                // No result message is sent when handler is null.
                if (handler != null) {
                    handler.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    @Override
    public void getPushConfig(final Handler handler) {
        final String[] credentials = ProviderFactory.getAppProvider().getCredentials();
        final String account = credentials[0];
        final String secret = credentials[1];
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                UniPushConfigInfo info = ProviderFactory.getPushService().queryPushConfig(account, secret, MessageProvider.TIMEOUT_MS);
                if (handler != null) {
                    handler.obtainMessage(1, info).sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    @Override
    public void savePushConfig(UniPushConfigInfo uniPushConfigInfo) {
        PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).putObject("push_config_data", uniPushConfigInfo);
    }

    @Override
    public void setPushEnabled(final boolean enabled) {
        // Read-modify-write on the stored config keeps its other fields; with nothing stored, a
        // fresh config is saved with only the status set to 1 or 0.
        UniPushConfigInfo pushConfig = getPushConfig();
        if (pushConfig == null) {
            pushConfig = new UniPushConfigInfo();
        }
        pushConfig.setStatus(enabled ? 1 : 0);
        savePushConfig(pushConfig);
    }

    @Override
    public void registerPush(Handler handler) {
        // Registration is the same request as sendPhoneId.
        sendPhoneId(handler);
    }

    @Override
    public void sendPhoneId(final Handler handler) {
        final String[] credentials = ProviderFactory.getAppProvider().getCredentials();
        final String account = credentials[0];
        final String secret = credentials[1];
        final String pushId = ProviderFactory.getAppProvider().getPushId();
        final int timeZoneOffset = TimeUtils.getTimeZoneOffset();
        HandlerSubscriber subscriber = new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean success = ProviderFactory.getPushService().registerPush(account, secret, pushId, PushConfigProvider.this.dateFormat, PushConfigProvider.this.timeZone, timeZoneOffset, MessageProvider.TIMEOUT_MS);
                if (handler != null) {
                    handler.obtainMessage(1, Boolean.valueOf(success)).sendToTarget();
                }
            }
        };
        getProvider().submit(subscriber);
    }

    @Override
    public UniPushConfigInfo getPushConfig() {
        // Passes null as the default, and setPushEnabled and isPushEnabled both treat a null
        // result as no stored config.
        return (UniPushConfigInfo) PreferenceStore.getInstance(ProviderFactory.getAppProvider().getAppContext()).getObject("push_config_data", null);
    }

    @Override
    public boolean isMessageRemindEnabled() {
        // Gives the same answer as isPushEnabled.
        return isPushEnabled();
    }

    @Override
    public boolean isPushEnabled() {
        // No stored config counts as disabled; otherwise only status 1 is enabled, so 0 or any
        // other value gives false.
        boolean enabled = true;
        UniPushConfigInfo pushConfig = getPushConfig();
        if (pushConfig != null) {
            if (pushConfig.getStatus() != 1) {
                enabled = false;
            }
            return enabled;
        }
        enabled = false;
        return enabled;
    }
}
