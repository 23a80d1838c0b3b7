/*
 * Forwards the extras of a tapped push message to the main activity route through ARouter, using
 * NEW_TASK and CLEAR_TOP flags, and then finishes at once so this activity never stays on the back
 * stack.
 */
package com.mm.android.easy4ip.message;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.common.baseclass.BaseActivity;

/*
 *
 * 该Activity用于接收推送消息，并将其转发至主界面
 *
 */
public class PushDispatcherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        ARouter.getInstance().build("/app/activity/MainActivity")
                .with(getIntent().getExtras())
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);

        finish();
    }
}
