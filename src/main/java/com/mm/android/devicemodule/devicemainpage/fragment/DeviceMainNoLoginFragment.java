/*
 * Shows the device tab for a signed-out user: a title bar and a login button that opens the
 * account provider's login flow for the host activity. When the app provider reports app type 0,
 * the center title comes from the icon name of the first cached tab entry.
 */
package com.mm.android.devicemodule.devicemainpage.fragment;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.entity.TabListInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class DeviceMainNoLoginFragment extends MvpFragment implements View.OnClickListener {
    protected TextView          loginButton;
    protected CommonTitle       titleBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_main_no_login, container, false);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        titleBar = view.findViewById(R.id.common_title);
        titleBar.setTitleResources(0, 0, R.string.device_lorreno_title);
        if (ProviderFactory.getAppProvider().getAppType() == 0) {
            // The code reads index 0 with no size check, so the cached tab list must hold at least
            // one entry when the app type is 0.
            List<TabListInfo.TabListBean> channelList = TabListInfo.getTabListFormCache(getActivity());
            titleBar.setTitleTextCenter(channelList.get(0).getIconName());
        }
        loginButton = view.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fragment registers itself as a listener only on the login button, so any click this
        // method receives opens login.
        ProviderFactory.getAccountProvider().goToLogin(getActivity());
    }
}
