/*
 * Shows a placeholder screen whose only action is a login button. Tapping the button routes
 * through ARouter to the user-module login activity with a right-to-left slide. initView wires the
 * click handler onto the view that onCreateView inflates, and initData does nothing.
 */
package com.mm.android.messagemodule.ui.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;

public class NoLoginFragment extends MvpFragment {
    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View rootView) {
        TextView loginButton = (TextView) rootView.findViewById(R.id.tv_login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the host activity and a request code are passed, ARouter starts the
                // login activity for a result, and that result goes back to the activity rather
                // than to this fragment.
                ARouter.getInstance().build("/UserModule/activity/UserLoginActivity")
                        .withTransition(R.anim.message_module_slide_in_right, R.anim.message_module_slide_out_left)
                        .navigation(getActivity(), 10086);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_module_fragment_no_login, container, false);
    }
}
