package com.mm.android.easy4ip.interceptor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.a.b;
import com.alibaba.android.arouter.facade.a_2;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.Easy4ipApplication;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.mobilecommon.utils.PreferenceStore;

/**
 * 监听所有路由请求的拦截器
 */
@b(a = 5)
public class RouteInterceptor implements com.alibaba.android.arouter.facade.e.a {

    private Context context = null;

    @Override
    public void a(Context context) {
        this.context = context;
    }

    /**
     * Only MainActivity routes are checked. With no stored token the user is sent to login. If the
     * fingerprint switch is "open" and FingerprintAbility is set outside debug mode, the
     * fingerprint screen opens instead. Both cases stop the original route.
     */
    @Override
    public void a(a_2 postcard, com.alibaba.android.arouter.facade.b.a callback) {

        String mPath = postcard.q();
        if("/app/activity/MainActivity".equals(mPath)){

            // checkLoginState runs before the token test on every MainActivity route.
            ProviderFactory.getAppProvider().checkLoginState();

            // 检查本地登录信息
            if(TextUtils.isEmpty(ProviderFactory.getAccountProvider().getUserToken())){
                ShareHelper.reportDeviceInfo();
                com.alibaba.android.arouter.b.a.a().a("/UserModule/activity/UserLoginActivity").k().a(context);
                callback.a((Throwable)null);
                return;
            }

            // 检查指纹锁状态
            if (!Easy4ipApplication.isDebugMode && PreferenceStore.getInstance(context).getString4("fpSwitchStatus").equals("open")
                    && PreferenceStore.getInstance(context).getBooleanOrFalse("FingerprintAbility")
                    ) {

                // postcard.g() is forwarded so the fingerprint screen receives what the original
                // route carried.
                com.alibaba.android.arouter.b.a.a()
                    .a("/UserModule/activity/LoginFingerprintActivity")
                    .k()
                    .b(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .a(postcard.g())
                    .a(context);

                // 中断路由请求
                callback.a((Throwable)null);
                return;
            }

        }

        // 放行路由请求
        callback.a(postcard);
        return;
    }
}
