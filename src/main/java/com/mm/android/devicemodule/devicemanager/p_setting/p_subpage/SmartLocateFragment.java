/*
 * Pop-window fragment showing one sound-localization setting for a channel. newInstance stores the
 * channel under "DHCHANNEL_INFO", and onCreateView inflates the layout into contentView. initData
 * reads the channel back, creates a SoundLocalizationItem presenter, data-binds it to the
 * smart_locate view and starts its load. The title's back item returns through the activity.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SoundLocalizationItem;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SmartLocateFragment<T extends Presenter> extends PopWindowBaseFragment<T> implements MvpView, CommonTitle.OnTitleClickListener {

    protected CommonTitle smartLocateTitle;
    protected View contentView;

    public static SmartLocateFragment newInstance(DHChannel channel) {
        Bundle args = new Bundle();
        args.putSerializable("DHCHANNEL_INFO",channel);
        SmartLocateFragment fragment = new SmartLocateFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View rootView) {
    }

    @Override
    protected View createContentView(View rootView) {
        // Sets up the title with a back icon whose position-0 click calls onBackPressed, and
        // returns the title as the content view.
        smartLocateTitle = (CommonTitle) rootView.findViewById(R.id.smart_locate_title);
        smartLocateTitle.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_sound_localization);
        smartLocateTitle.setOnTitleClickListener(this);
        return smartLocateTitle;
    }

    @Override
    public void onTitleClick(int what) {
        switch (what) {
            case 0:
                if (getActivity() != null) getActivity().onBackPressed();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initData finds the bound item through it, so initData depends on
        // this having run.
        contentView = inflater.inflate(R.layout.fragment_smart_locate,container,false);
        return contentView;
    }

    @Override
    protected void initData() {
        // Without arguments, nothing is bound or loaded and the page stays empty.
        if (null != getArguments()) {
            DHChannel channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
            DeviceSettingItemBinding binding;
            BasePresenter presenter;
            presenter = new SoundLocalizationItem<>(this,channel);
            // DataBindingUtil.bind attaches the generated binding to the already inflated view.
            // The presenter is set on it before load is called.
            binding = (DeviceSettingItemBinding) android.databinding.DataBindingUtil.bind(contentView.findViewById(R.id.smart_locate));
            binding.setPresenter(presenter);
            presenter.load();
        }
    }

    @Override
    public void onPrepare() {
    }

}
