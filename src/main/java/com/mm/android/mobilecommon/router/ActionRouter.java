package com.mm.android.mobilecommon.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.exception.BusinessException;

/**
 * Carries out an action by name: a route path ("/Module/activity/Name") opens that page, any other
 * name is sent as a broadcast; the bundle goes along as extras.
 */
public class ActionRouter {
    public static void route(String action, Bundle bundle, Context context) throws BusinessException {
        if (TextUtils.isEmpty(action) || context == null) {
            throw new BusinessException();
        }
        if (action.startsWith("/")) {
            ARouter.getInstance().build(action).with(bundle).navigation(context);
        } else {
            Intent intent = new Intent(action);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.sendBroadcast(intent);
        }
    }
}
