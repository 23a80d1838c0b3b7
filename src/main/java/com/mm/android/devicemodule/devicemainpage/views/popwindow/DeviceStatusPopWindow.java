/*
 * Shows one status of a device in a popup: battery or power source, Wi-Fi strength, cellular
 * signal, or which kind of network access the device uses. show() finds the views and then, by
 * type, either fills in the access kind at once or starts a query through the custom device
 * provider. For a query, the matching handler stores the result, draws the icon and text, and
 * swaps the spinner back for the content. The activity and all view fields are set only in show(),
 * so show() must run before any query, callback or show method touches them. dismiss() also calls
 * release() on the provider.
 */
package com.mm.android.devicemodule.devicemainpage.views.popwindow;


import com.mm.android.devicemodule.R;
import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.device.DHNetworkSignal;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;

public class DeviceStatusPopWindow extends BasePopupWindow {

    /**
     * The kind of status to show; show() uses it to pick the query to run and to decide whether
     * the primary text line is visible.
     */
    PopWindowFactory.PopWindowType type;
    /**
     * device is always set. ap and channel stay null unless their constructor was used, and a null
     * channel makes the queries send channel id "0".
     */
    DHDevice device;
    DHChannel channel;
    DHAp ap;
    Activity activity;
    LinearLayout contentContainer;
    TextView primaryText;
    TextView secondaryText;
    ImageView iconView;
    ProgressBar loadingView;

    protected DeviceStatusPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHDevice device) {
        super(contentView, width, height);
        this.type = type;
        this.device = device;
    }

    protected DeviceStatusPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHAp ap) {
        super(contentView, width, height);
        this.type = type;
        // The device comes from the access point so the queries still have a device id; a non-null
        // ap sends the power query down the access point path.
        this.device = ap.getDhDevice();
        this.ap = ap;
    }

    protected DeviceStatusPopWindow(View contentView, int width, int height, PopWindowFactory.PopWindowType type, DHChannel channel) {
        super(contentView, width, height);
        this.type = type;
        // The channel's id then replaces "0" in the Wi-Fi, signal and power queries.
        this.device = channel.getDhDevice();
        this.channel = channel;
    }

    private void showNetworkAccess() {
        // Only a tip is shown here, so the primary line is hidden. Only LAN, SIMCARD and
        // NO_SIMCARD have a case; any other type leaves the icon and text as they were.
        primaryText.setVisibility(View.GONE);
        switch (type) {
            case LAN:
                iconView.setImageResource(R.drawable.home_frame_wirenetwork);
                secondaryText.setText(R.string.device_netaccess_lan_tip);
                break;
            case SIMCARD:
                iconView.setImageResource(R.drawable.home_frame_datenetwork);
                secondaryText.setText(R.string.device_netaccess_simcard_tip);
                break;
            case NO_SIMCARD:
                iconView.setImageResource(R.drawable.home_frame_nosim);
                secondaryText.setText(R.string.device_netaccess_no_simcard_tip);
                break;
        }

    }

    /**
     * Handles the Wi-Fi query reply: what == 1 means success, and obj then holds a WifiStateInfo.
     */
    private BaseHandler wifiCallback = new BaseHandler() {
        @Override
        public void onHandleMessage(Message msg) {
            if (1 == msg.what) {
                WifiStateInfo info = (WifiStateInfo) msg.obj;
                // The result is written to the device unless it is a recorder, and to the channel
                // when there is one, with link state as "exist"/"noExist" and intensity as a
                // decimal string; showWifiStatus reads it back from there.
                if (!DeviceUtils.isRecorderDevice(device)) {
                device.setWifiLinkEnable(info.isLinkEnable() ? "exist" : "noExist");
                device.setWifiSsId(info.getSSID());
                device.setWifiIntensity(String.valueOf(info.getIntensity()));
                }
                if (null != channel) {
                    channel.setWifiLinkEnable(info.isLinkEnable() ? "exist" : "noExist");
                    channel.setWifiSsId(info.getSSID());
                    channel.setWifiIntensity(String.valueOf(info.getIntensity()));
                }
                showWifiStatus(true);
            } else {
                showWifiStatus(false);
            }

            // Runs on both outcomes, so the spinner never stays up after a reply.
            hideLoading();
        }
    };

    /**
     * On failure, shows the no-query icon and the abnormal tip. On success, the channel's
     * intensity wins when it is non-null, otherwise the device's is used, and an empty string
     * counts as 0.
     */
    private void showWifiStatus(boolean bSucc) {
        if (!bSucc) {
            iconView.setImageResource(R.drawable.home_frame_noquery);
            secondaryText.setText(R.string.device_common_abnormal_tip);
            return;
        }

        int intensity = 0;

        String wifiIntensity = "";

        if (null != channel && null != channel.getWifiIntensity() ) {
            wifiIntensity = channel.getWifiIntensity();
        } else {
            wifiIntensity = device.getWifiIntensity();
        }

        if (!TextUtils.isEmpty(wifiIntensity)) {
            intensity = Integer.parseInt(wifiIntensity);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(activity.getString(R.string.device_wifi_common_tip));

        // Buckets: 2–3 is normal and 4–5 is strong. Everything else falls to the weak default,
        // including 0, 1, negatives and values above 5. For example, "4" gives the strong icon and
        // the common tip followed by the strong word.
        switch (intensity) {
            default:
                iconView.setImageResource(R.drawable.home_frame_wifi_less);
                builder.append(activity.getString(R.string.device_wifi_weak));
                secondaryText.setText(builder.toString());
                break;
            case 2:
            case 3:
                iconView.setImageResource(R.drawable.home_frame_wifi_normal);
                builder.append(activity.getString(R.string.device_wifi_normal));
                secondaryText.setText(builder.toString());
                break;
            case 4:
            case 5:
                iconView.setImageResource(R.drawable.home_frame_wifi_more);
                builder.append(activity.getString(R.string.device_wifi_strong));
                secondaryText.setText(builder.toString());
                break;
        }
    }

    private void showPowerStatus(boolean bSucc, DeviceEletricInfo info) {
        // info is only read after this branch returns, so the failure call may pass null.
        if (!bSucc) {
            iconView.setImageResource(R.drawable.home_frame_noquery);
            primaryText.setVisibility(View.GONE);
            secondaryText.setText(R.string.device_common_abnormal_tip);
            return;
        }

        primaryText.setVisibility(View.VISIBLE);
        int quantity = info.getMinElectric();
        // A minimum charge of -1 means the level is unknown; it is shown as the warning icon with
        // the abnormal tip.
        if (quantity == -1) {
            iconView.setImageResource(R.drawable.home_frame_electric_warning);
            secondaryText.setText(R.string.device_common_abnormal_tip);
            return;
        }

        // This local shadows the type field; it is the power source kind reported in info.
        String type = info.getType();
        // With no kind or "battery", the percentage is shown. For example, 65 gives the formatted
        // tip plus "%" and the normal icon; 80 and up use the full icon, and 20 and below the low
        // icon.
        if (TextUtils.isEmpty(type) || "battery".equals(type)) {
            secondaryText.setText(R.string.device_power_using);
            String format = activity.getResources().getString(R.string.device_power_status_tip);
            primaryText.setText(String.format(format, quantity) + "%");
            if (quantity >= 80) {
                iconView.setImageResource(R.drawable.home_frame_electric_more);
            } else if (quantity > 20 && quantity < 80) {
                iconView.setImageResource(R.drawable.home_frame_electric_normal);
            }

            if (quantity <= 20) {
                iconView.setImageResource(R.drawable.home_frame_electric_less);
            }
        } else if ("adapter".equals(type)) {
            // On an adapter no percentage text is set, although the primary line stays visible.
            iconView.setImageResource(R.drawable.home_frame_electric_adapter);
            secondaryText.setText(R.string.device_power_adapter);
        } else if ("batteryAdapter".equals(type)) {
            // Charging counts as complete once the value reaches 100.
            if (quantity >= 100) {
                iconView.setImageResource(R.drawable.home_frame_electric_success);
                secondaryText.setText(R.string.device_power_charge_completed);
            } else {
                iconView.setImageResource(R.drawable.home_frame_electric_charge);
                secondaryText.setText(R.string.device_power_charging);
            }
        } else {
            // Any other source kind is treated as abnormal.
            iconView.setImageResource(R.drawable.home_frame_electric_warning);
            secondaryText.setText(R.string.device_common_abnormal_tip);
        }
    }

    private BaseHandler powerCallback = new BaseHandler() {
        @Override
        public void onHandleMessage(Message msg) {
            if (1 == msg.what) {
                DeviceEletricInfo info = (DeviceEletricInfo) msg.obj;
                showPowerStatus(true, info);
            } else {
                showPowerStatus(false, null);
            }

            hideLoading();
        }
    };

    private void queryPowerInfo() {
        showLoading();
        // Access point popups query by access point id; the others query by channel id, or "0"
        // when built for a whole device.
        if (null != ap) {
            ProviderFactory.getDHDeviceCustomProvider().queryApElectricInfo(device.getDeviceId(), ap.getApId(), powerCallback);
        } else {
            ProviderFactory.getDHDeviceCustomProvider().queryElectricInfo(device.getDeviceId(), null == channel ? "0" : channel.getChannelId(), powerCallback);
        }
    }

    private void showSignalStatus(boolean bSucc) {
        if (!bSucc) {
            iconView.setImageResource(R.drawable.home_frame_noquery);
            secondaryText.setText(R.string.device_common_abnormal_tip);
            return;
        }

        // Reads the signal that signalCallback has just stored on the device. An empty type, or
        // NOSIM matched ignoring case, shows the no-SIM tip without reading the intensity.
        String type = device.getNetworkSignal().getType();
        if (TextUtils.isEmpty(type) || DHDevice.SignalType.NOSIM.getSignalTypeStr().equalsIgnoreCase(type)) {
            iconView.setImageResource(R.drawable.home_frame_nosim);
            secondaryText.setText(R.string.device_netaccess_no_simcard_tip);
            return;
        }

        int intensity = 0;

        String signalIntensity = device.getNetworkSignal().getIntensity();

        if (!TextUtils.isEmpty(signalIntensity)) {
            intensity = Integer.parseInt(signalIntensity);
        }

        StringBuilder builder = new StringBuilder();
        builder.append(activity.getString(R.string.device_signal_common_tip));

        // Uses the same buckets as Wi-Fi with signal icons, reusing the Wi-Fi weak/normal/strong
        // words: 2–3 is normal, 4–5 is strong, and anything else is weak.
        switch (intensity) {
            default:
                iconView.setImageResource(R.drawable.home_frame_signal_less);
                builder.append(activity.getString(R.string.device_wifi_weak));
                secondaryText.setText(builder.toString());
                break;
            case 2:
            case 3:
                iconView.setImageResource(R.drawable.home_frame_signal_normal);
                builder.append(activity.getString(R.string.device_wifi_normal));
                secondaryText.setText(builder.toString());
                break;
            case 4:
            case 5:
                iconView.setImageResource(R.drawable.home_frame_signal_more);
                builder.append(activity.getString(R.string.device_wifi_strong));
                secondaryText.setText(builder.toString());
                break;
        }
    }

    private BaseHandler signalCallback = new BaseHandler() {
        @Override
        public void onHandleMessage(Message msg) {
            if (1 == msg.what) {
                DHNetworkSignal signal = (DHNetworkSignal) msg.obj;
                // Stored on the device because showSignalStatus reads it from there rather than
                // taking it as an argument.
                device.setNetworkSignal(signal);
                showSignalStatus(true);
            } else {
                showSignalStatus(false);
            }

            hideLoading();
        }
    };

    private void queryWifiInfo() {
        showLoading();
        ProviderFactory.getDHDeviceCustomProvider().queryWifiStateInfo(device.getDeviceId(), null == channel ? "0" : channel.getChannelId(), wifiCallback);
    }

    private void querySignalInfo() {
        showLoading();
        ProviderFactory.getDHDeviceCustomProvider().queryNetworkSignal(device.getDeviceId(), null == channel ? "0" : channel.getChannelId(), signalCallback);
    }

    @Override
    public void refresh(Activity activity, boolean isHavePart) {

    }

    /**
     * Spinner and content are shown one at a time; each query hides the content until its handler
     * calls hideLoading.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.GONE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void show(Activity parent) {
        // Kept for the string lookups in the show methods, which run later from the handlers.
        activity = parent;
        View contentView = getContentView();
        ImageView closeBtn = (ImageView) contentView.findViewById(R.id.close_img);
        contentContainer = (LinearLayout)contentView.findViewById(R.id.status_content_container);
        primaryText = (TextView) contentView.findViewById(R.id.state_info1);
        secondaryText = (TextView) contentView.findViewById(R.id.state_info2);
        iconView = (ImageView) contentView.findViewById(R.id.state_img);
        loadingView = (ProgressBar) contentView.findViewById(R.id.progressBar);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Only the power status uses the primary line, for its percentage.
        primaryText.setVisibility(type == PopWindowFactory.PopWindowType.POWER ? View.VISIBLE : View.GONE);

        if (type == PopWindowFactory.PopWindowType.POWER) {
            queryPowerInfo();
        } else if (type == PopWindowFactory.PopWindowType.WIFI) {
            queryWifiInfo();
        } else if (type == PopWindowFactory.PopWindowType.SIGNAL) {
            querySignalInfo();
        } else {
            // Every type other than power, Wi-Fi and signal is filled in without a query, so no
            // spinner appears.
            showNetworkAccess();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // Runs after the window closes, whether through the close button or any other dismiss
        // call.
        ProviderFactory.getDHDeviceCustomProvider().release();
    }
}
