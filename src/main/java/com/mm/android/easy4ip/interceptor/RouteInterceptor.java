/*
 * Guards every ARouter navigation to MainActivity. Without a stored user token, it reports device
 * info and opens the login screen. Outside debug mode, when the fingerprint switch is "open" and
 * the FingerprintAbility flag is set, it opens the fingerprint unlock screen; all three conditions
 * must hold. Both redirects interrupt the original route, and every other path passes through
 * unchanged.
 */
package com.mm.android.easy4ip.interceptor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.mobilecommon.utils.PreferenceStore;

/**
 * 监听所有路由请求的拦截器
 */
@Interceptor(priority = 5)
public class RouteInterceptor implements IInterceptor {

    /**
     * Set in init and used as the launch context for the redirect routes.
     */
    private Context context = null;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        String mPath = postcard.getPath();
        if("/app/activity/MainActivity".equals(mPath)){

            ProviderFactory.getAppProvider().checkLoginState();

            // 检查本地登录信息
            if(TextUtils.isEmpty(ProviderFactory.getAccountProvider().getUserToken())){
                ShareHelper.reportDeviceInfo();
                // greenChannel lets the redirect skip interceptors, so it does not come back
                // through this process method.
                ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").greenChannel().navigation(context);
                // Interrupting ends the original navigation, and a caller such as SplashActivity
                // reacts to it in its onInterrupt callback.
                callback.onInterrupt((Throwable)null);
                return;
            }

            // 检查指纹锁状态
            if (!Easy4ipApplication.isDebugMode && PreferenceStore.getInstance(context).getString("fpSwitchStatus").equals("open")
                    && PreferenceStore.getInstance(context).getBooleanOrFalse("FingerprintAbility")
                    ) {

                // postcard.getExtras() is forwarded so the fingerprint screen receives what the original
                // route carried.
                ARouter.getInstance()
                    .build("/UserModule/activity/LoginFingerprintActivity")
                    .greenChannel()
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .with(postcard.getExtras())
                    .navigation(context);

                // 中断路由请求
                callback.onInterrupt((Throwable)null);
                // Returning right after the interrupt keeps onContinue from also running for the
                // same route.
                return;
            }

        }

        // 放行路由请求
        callback.onContinue(postcard);
        return;
    }
}
