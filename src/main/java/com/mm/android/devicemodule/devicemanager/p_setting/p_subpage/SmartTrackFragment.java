/*
 * Pop-window fragment showing a channel's smart-track setting, with an optional auto-zoom item
 * below it. initData binds a SmartTrackItem presenter to the smart_track view and loads it. The
 * auto-zoom view starts hidden and appears only when updateAutoZoom is told the feature is
 * supported and its AutoZoomPresenter also reports support. Both bindings are released in
 * onDestroyView.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract2;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.AutoZoomPresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.BasePresenter;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.SmartTrackItem;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class SmartTrackFragment<T extends Presenter> extends PopWindowBaseFragment<T> implements DeviceSettingContract2.View2, CommonTitle.OnTitleClickListener {

    protected CommonTitle smartTrackTitle;
    protected View contentView;
    protected View autoZoomView;
    /**
     * Created lazily on the first supported call and then kept, so repeat calls neither rebind nor
     * reload.
     */
    protected AutoZoomPresenter autoZoomPresenter;

    public static SmartTrackFragment newInstance(DHChannel channel) {
        Bundle args = new Bundle();
        args.putSerializable("DHCHANNEL_INFO",channel);
        SmartTrackFragment fragment = new SmartTrackFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView(View rootView) {
        // Reads from contentView, so onCreateView must already have inflated the layout.
        autoZoomView = contentView.findViewById(R.id.auto_zoom);
        autoZoomView.setVisibility(View.GONE);
    }

    @Override
    public void updateAutoZoom(boolean isSupport) {
        // For example, a first call with true creates the presenter, then binds and loads it only
        // if its state reports support. A second call with true just re-applies visibility. A call
        // with false hides the view and leaves the presenter untouched.
        if (isSupport) {
            if (null == autoZoomPresenter) {
                autoZoomPresenter = new AutoZoomPresenter<>(this,(DHChannel) getArguments().getSerializable("DHCHANNEL_INFO"));
                if (autoZoomPresenter.getState().isSupport()) {
                    ((DeviceSettingItemBinding) android.databinding.DataBindingUtil.bind(autoZoomView)).setPresenter(autoZoomPresenter);
                    autoZoomPresenter.load();
                }
            }
            // Even when the caller says supported, the presenter's own state decides visibility.
            autoZoomView.setVisibility(autoZoomPresenter.getState().isSupport() ? View.VISIBLE : View.GONE);
        } else {
            autoZoomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected View createContentView(View rootView) {
        smartTrackTitle = (CommonTitle) rootView.findViewById(R.id.smart_track_title);
        smartTrackTitle.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_smart_track);
        smartTrackTitle.setOnTitleClickListener(this);
        return smartTrackTitle;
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
        contentView = inflater.inflate(R.layout.fragment_smart_track,container,false);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // getBinding returns null for a view that was never bound, such as auto-zoom when
        // unsupported, hence the null checks before unbinding.
        DeviceSettingItemBinding smartTrackBinding = (DeviceSettingItemBinding) android.databinding.DataBindingUtil.getBinding(contentView.findViewById(R.id.smart_track));
        if (smartTrackBinding != null) smartTrackBinding.unbind();
        DeviceSettingItemBinding autoZoomBinding = (DeviceSettingItemBinding) android.databinding.DataBindingUtil.getBinding(autoZoomView);
        if (autoZoomBinding != null) autoZoomBinding.unbind();
    }

    @Override
    protected void initData() {
        // Without arguments, the smart-track item is neither bound nor loaded.
        if (null != getArguments()) {
            DHChannel channel = (DHChannel) getArguments().getSerializable("DHCHANNEL_INFO");
            DeviceSettingItemBinding binding;
            BasePresenter presenter;
            // The fragment itself is passed as the presenter's view, which is how updateAutoZoom
            // can be called on it.
            presenter = new SmartTrackItem<>(this,channel);
            binding = (DeviceSettingItemBinding) android.databinding.DataBindingUtil.bind(contentView.findViewById(R.id.smart_track));
            binding.setPresenter(presenter);
            presenter.load();
        }
    }

    @Override
    public void onPrepare() {
    }

}
