/*
 * Shows a device's cellular signal strength and links to the carrier settings and contact phone
 * screens. newInstance packs the device and an optional signal text into the arguments. initData
 * shows that text directly, or, when it is empty, shows a spinner and asks the device provider for
 * the network signal. The handler maps the reply to a text: a no-SIM notice, one of the strength
 * labels by level, or a load-failed message. Clicks on the two text rows open the matching
 * activities with the same device.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DeviceCarrierFragment extends MvpFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    private DHDevice device;
    protected CommonTitle titleBar;
    private ProgressBar loadingBar;
    private TextView signalText;
    private TextView carrierSettingsText;
    private TextView contactPhonesText;

    /**
     * An empty or null signal makes initData query the signal itself.
     */
    public static DeviceCarrierFragment newInstance(DHDevice device, String signal) {
        DeviceCarrierFragment fragment = new DeviceCarrierFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHDEVICE_INFO", device);
        args.putString("CARRIER_SIGNAL_VALUE", signal);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device_carrier, container, false);
    }

    private void loadSignalStrength() {
        BaseHandler handler = (new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The reply may arrive after the fragment has been detached, when getString and
                // the views can no longer be used.
                if(!DeviceCarrierFragment.this.isAdded() || DeviceCarrierFragment.this.getActivity() == null) {
                    return;
                }
                DeviceCarrierFragment.this.loadingBar.setVisibility(View.GONE);
                // This default text is kept when the result is null or the level falls outside 0
                // to 5.
                String msgStr = DeviceCarrierFragment.this.getString(R.string.device_manager_load_failed);
                DHNetworkSignal result;
                if(1 == msg.what) {
                    result = (DHNetworkSignal) msg.obj;
                    if(result == null) {
                        DeviceCarrierFragment.this.signalText.setText(msgStr);
                    } else {
                        // The NOSIM type is checked before the intensity, so a device without a
                        // SIM card never shows a strength label.
                        if(DHDevice.SignalType.NOSIM.name().equals(result.getType())) {
                            msgStr = DeviceCarrierFragment.this.getString(R.string.device_netaccess_no_simcard_tip);
                            DeviceCarrierFragment.this.signalText.setText(msgStr);
                        } else {
                            String intensity = result.getIntensity();
                            // An empty intensity counts as level 0. Levels map as 0 no signal, 1
                            // weak, 2 or 3 normal, 4 or 5 strong; for example "3" shows the normal
                            // label.
                            int level = TextUtils.isEmpty(intensity)?0:Integer.parseInt(intensity);
                            switch(level) {
                                case 0:
                                    msgStr = DeviceCarrierFragment.this.getString(R.string.mobile_common_no_signal);
                                    break;
                                case 1:
                                    msgStr = DeviceCarrierFragment.this.getString(R.string.device_wifi_weak);
                                    break;
                                case 2:
                                case 3:
                                    msgStr = DeviceCarrierFragment.this.getString(R.string.device_wifi_normal);
                                    break;
                                case 4:
                                case 5:
                                    msgStr = DeviceCarrierFragment.this.getString(R.string.device_wifi_strong);
                                    break;
                            }
                            DeviceCarrierFragment.this.signalText.setText(msgStr);
                        }
                    }
                }
            }
        });

        // Requires device to be set, which initData does before calling this.
        ProviderFactory.getDHDeviceCustomProvider().queryNetworkSignal(
                device.getDeviceId(), "", handler);
    }

    @Override
    protected void initView(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.initView(
                R.drawable.mobile_common_nav_icon_back,
                0,
                R.string.device_manager_carrier);

        loadingBar = (ProgressBar) rootView.findViewById(R.id.signal_loading_pb);
        signalText = (TextView) rootView.findViewById(R.id.signal_strength_status);
        carrierSettingsText = (TextView) rootView.findViewById(R.id.carrier_settings);
        contactPhonesText = (TextView) rootView.findViewById(R.id.contact_phones);
    }

    @Override
    protected void initData() {
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            this.device = (DHDevice) bundle.getSerializable("DHDEVICE_INFO");
            String signal = getArguments().getString("CARRIER_SIGNAL_VALUE", "");
            // The spinner is hidden first and shown again only when a query is started.
            this.loadingBar.setVisibility(View.GONE);
            // Query the signal only when none was passed in
            if (TextUtils.isEmpty(signal)) {
                this.loadingBar.setVisibility(View.VISIBLE);
                loadSignalStrength();
            } else {
                this.signalText.setText(signal);
            }
            // Listeners are attached only when arguments exist, so without them the rows and back
            // icon do nothing.
            this.titleBar.setOnTitleClickListener(this);
            this.carrierSettingsText.setOnClickListener(this);
            this.contactPhonesText.setOnClickListener(this);
        }
    }

    @Override
    public void onTitleClick(int position) {
        switch(position) {
            case 0:
                // Back is delegated to the activity so its own back handling runs.
                if (this.getActivity() != null) {
                    this.getActivity().onBackPressed();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both targets receive the device read from the arguments.
        if (id == R.id.carrier_settings) {
            DeviceCarrierSettingActivity.start(this.getActivity(), this.device);
        } else if (id == R.id.contact_phones) {
            ContactPhoneActivity.start(this.getActivity(), this.device);
        }

    }
}
