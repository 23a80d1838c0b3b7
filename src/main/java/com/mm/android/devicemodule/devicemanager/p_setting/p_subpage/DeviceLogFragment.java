/*
 * Shows a device's log switch in a pop-window page and passes the switch's final state back to the
 * host activity. newInstance packs the device and the starting log state into the arguments.
 * initData builds a LogEnablePresenter from them, binds it to the data-bound "device_log" item and
 * loads it. Going back places the presenter's state in the result intent under
 * "DEVICE_LOG_ENABLE".
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicesetting.DeviceSettingItemBinding;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.p_setting.presenter.LogEnablePresenter;
import com.mm.android.mobilecommon.base.mvp.MvpView;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceLogFragment<T extends Presenter> extends PopWindowBaseFragment<T> implements MvpView, CommonTitle.OnTitleClickListener {
    protected View rootView;
    protected CommonTitle titleBar;
    protected LogEnablePresenter logPresenter;

    public static DeviceLogFragment newInstance(DHDevice devInfo, int logEnable) {
        DeviceLogFragment fragment = new DeviceLogFragment<>();
        Bundle args = new Bundle();
        args.putSerializable("DHDEVICE_INFO", devInfo);
        // initData reads this back with -1 as the default when the key is missing.
        args.putInt("DEVICE_LOG_ENABLE", logEnable);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    protected void initView(View root) {

    }

    @Override
    protected View createContentView(View root) {
        // Only the title is wired here. The log row is bound through data binding in initData.
        titleBar = (CommonTitle) root.findViewById(R.id.device_log_title);
        titleBar.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_device_log);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onTitleClick(int index) {
        switch (index) {
            case 0:
                if (getActivity() != null) {
                    // Routed through the activity so that onBackPressed below runs and sets the
                    // result.
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (getActivity() != null) {
            Intent result = new Intent();
            // logPresenter exists only if initData found arguments.
            result.putExtra("DEVICE_LOG_ENABLE", logPresenter.getLogState());
            getActivity().setResult(Activity.RESULT_OK, result);
        }
        // Returns false so the normal back handling goes on once the result is set.
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_log, container, false);
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DeviceSettingItemBinding binding = DataBindingUtil.getBinding(rootView.findViewById(R.id.device_log));
        // Releases the binding that initData created on this same view.
        binding.unbind();
    }


    @Override
    protected void initData() {
        if (getArguments() != null) {
            logPresenter = new LogEnablePresenter<>(this, (DHDevice) getArguments().getSerializable("DHDEVICE_INFO"), getArguments().getInt("DEVICE_LOG_ENABLE", -1));
            // The presenter is attached to the binding before load() runs, so the row can show
            // whatever the load produces.
            DeviceSettingItemBinding binding = DataBindingUtil.bind(rootView.findViewById(R.id.device_log));
            binding.setPresenter(logPresenter);
            logPresenter.load();
        }
    }
}
