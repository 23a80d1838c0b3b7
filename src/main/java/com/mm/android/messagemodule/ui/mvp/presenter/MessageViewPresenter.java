/*
 * Picks the fragment and the title string for a message screen from boolean intent extras. Both
 * methods test the same five flags in the same order and stop at the first true one, so the
 * fragment and the title stay matched; both no-login flags reuse the title of their logged-in
 * form.
 */
package com.mm.android.messagemodule.ui.mvp.presenter;

import android.content.Intent;

import com.mm.android.app.message.MessageManager;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.ui.mvp.contract.ChannelContract;
import com.mm.android.messagemodule.ui.mvp.view.NoLoginFragment;
import com.mm.android.messagemodule.ui.mvp.view.PersonalMessageFragment2;
import com.mm.android.messagemodule.ui.mvp.view.SystemMessageFragment;
import com.mm.android.messagemodule.ui.mvp.view.VideoMessageFragment;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;

public class MessageViewPresenter<T extends ChannelContract.ChannelView, F extends MessageManager> extends BasePresenter<T> implements ChannelContract.ChannelPresenter {

    public MessageViewPresenter(T view) {
        super(view);
    }

    @Override
    public BaseFragment parseIntent(Intent intent) {
        // Returns null when none of the flags is set.
        MvpFragment fragment = null;
        // Order decides when several flags are true: system wins over personal, personal over its
        // no-login form, and so on down the chain.
        if (intent.getBooleanExtra("system_message", false)) {
            //系统消息
            fragment = new SystemMessageFragment<>();
        } else if (intent.getBooleanExtra("personal_message", false)) {
            //个人信息
            fragment = new PersonalMessageFragment2<>();
        } else if (intent.getBooleanExtra("personal_no_login_message", false)) {
            //个人信息
            fragment = new NoLoginFragment();
        } else if (intent.getBooleanExtra("video_message", false)) {
            //视频消息
            fragment = new VideoMessageFragment<>();
        } else if (intent.getBooleanExtra("videomsg_no_login_message", false)) {
            //未登录视频消息用显示界面
            fragment = new NoLoginFragment();
        }
        return fragment;
    }

    @Override
    public void release() {

    }

    @Override
    public int getChannelType(Intent intent) {
        // Stays 0 when no flag is set, which is not a valid string resource id.
        int res = 0;
        if (intent.getBooleanExtra("system_message", false)) {
            //系统消息
            res = R.string.message_module_system;
        } else if (intent.getBooleanExtra("personal_message", false)) {
            //个人信息
            res = R.string.message_module_personal;
        } else if (intent.getBooleanExtra("personal_no_login_message", false)) {
            //个人信息
            res = R.string.message_module_personal;
        } else if (intent.getBooleanExtra("video_message", false)) {
            //视频消息
            res = R.string.message_message_videomsg;
        } else if (intent.getBooleanExtra("videomsg_no_login_message", false)) {
            //未登录视频消息用显示界面
            res = R.string.message_message_videomsg;
        }
        return res;
    }
}
