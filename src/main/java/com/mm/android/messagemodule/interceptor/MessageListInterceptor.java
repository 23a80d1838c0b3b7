/*
 * Router interceptor that, for the common message list route only, reads the catalog name from the
 * postcard extras and adds one boolean extra choosing which list variant opens. Every navigation,
 * matched or not, is passed on through onContinue.
 */
package com.mm.android.messagemodule.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.mm.android.app.ProviderFactory;
import com.mm.android.messagemodule.alarmhelper.MessageConstants;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

@Interceptor(priority = 1)
public class MessageListInterceptor implements IInterceptor {
    Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if ("/MessageModule/activity/CommonMessageListActivity".equals(postcard.getPath())) {
            // A missing catalog reads as an empty string and adds no flag; all name matching
            // ignores case.
            String string = postcard.getExtras().getString(MessageConstants.CATALOG_NAME, "");
            // System messages get their flag whether or not the user is logged in; the other
            // catalogs depend on login or app mode 1, and catalogs other than user push and video,
            // such as GeneralAlarmMessage, get no flag in either branch.
            if (string.equalsIgnoreCase(UniMessageInfo.MsgType.SystemMessage.name())) {
                postcard.withBoolean("system_message", true);
            } else if (ProviderFactory.getAccountProvider().isLoggedIn() || ProviderFactory.getAppProvider().getAppMode() == 1) {
                if (string.equalsIgnoreCase(UniMessageInfo.MsgType.UserPushMessage.name())) {
                    postcard.withBoolean("personal_message", true);
                } else if (string.equalsIgnoreCase(UniMessageInfo.MsgType.VideoMessage.name())) {
                    postcard.withBoolean("video_message", true);
                }
            } else if (string.equalsIgnoreCase(UniMessageInfo.MsgType.UserPushMessage.name())) {
                postcard.withBoolean("personal_no_login_message", true);
            } else if (string.equalsIgnoreCase(UniMessageInfo.MsgType.VideoMessage.name())) {
                postcard.withBoolean("videomsg_no_login_message", true);
            }
        }
        callback.onContinue(postcard);
    }
}
