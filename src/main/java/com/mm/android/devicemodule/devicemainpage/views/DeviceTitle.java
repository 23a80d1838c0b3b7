/*
 * Header row of a device list item. It inflates its layout, binds the name, action and status
 * icons, and sends each icon tap to the adapter's ItemClickListener as a ClickType, tagged with
 * the stored position and childIndex. setTitleMode first resets every control to a baseline and
 * then shows the controls of the chosen mode. That reset hides the wifi, power and cloud icons, so
 * the network and power setters must run after it. The offline flag from setOffline drives the
 * name's dimming, the add-AP icon and the text built by setDevName, so set the mode and the flag
 * before the name.
 */
package com.mm.android.devicemodule.devicemainpage.views;


import com.mm.android.devicemodule.R;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemainpage.adapter.DeviceAdapter;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.ViewUtils;

public class DeviceTitle extends LinearLayout implements View.OnClickListener {

    /**
     * Each mode selects which action icons setTitleMode shows and whether an offline device gets a
     * dimmed, suffixed name (every mode but DEFAULT).
     */
    public enum TitleMode {
        NVR, NVR_DISABLE, NVR_NO_CHANNEL, BELL, ARC, DEFAULT
    }

    /**
     * Applied during inflation, so a new view starts in DEFAULT mode.
     */
    protected TitleMode titleMode = TitleMode.DEFAULT;

    protected TextView deviceNameText;
    protected ImageView moreOptionsImg;
    protected ImageView playAllImg;
    protected ImageView cloudStateImg;
    protected ImageView powerStateImg;
    protected ImageView wifiStateImg;
    protected ImageView addApImg;

    protected LinearLayout stateIconContainer;


    protected TextView noChannelTip;

    protected DeviceAdapter.ItemClickListener itemClickListener;

    /**
     * Passed unchanged with every click; both stay 0 until their setters are called.
     */
    protected int position = 0;
    protected int childIndex = 0;

    /**
     * Written only by setOffline and read by setDevName.
     */
    protected boolean devOffline = false;

    public DeviceTitle(Context context) {
        super(context);
        initView(context);
    }

    public DeviceTitle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceTitle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 判断告警时间是否在3天内
     */
    private boolean isWithinThreeDays(long xx) {
        long alarm = xx;
        long current = System.currentTimeMillis();
        long difference = alarm - current;
        if (difference < 3 * 1000 * 60 * 60 * 24 && difference > 0) {
            return true;
        } else {
            return false;
        }
    }


    private void initView(Context context) {
        // Inflates into this view itself, so the layout's children become this row's children.
        LayoutInflater.from(context).inflate(R.layout.device_list_item_title, this);
        bindViews();
        // Applies the default mode's visibility once all views are bound.
        setTitleMode(titleMode);
    }

    private void bindViews() {
        stateIconContainer = (LinearLayout) this.findViewById(R.id.state_icon_container);
        deviceNameText = (TextView) this.findViewById(R.id.device_name);
        moreOptionsImg = (ImageView) this.findViewById(R.id.more_options_img);
        playAllImg = (ImageView) this.findViewById(R.id.play_all_img);
        cloudStateImg = (ImageView) this.findViewById(R.id.cloud_state_img);
        powerStateImg = (ImageView) this.findViewById(R.id.power_state_img);
        wifiStateImg = (ImageView) this.findViewById(R.id.wifi_state_img);
        addApImg = (ImageView) this.findViewById(R.id.add_ap_img);

        noChannelTip = (TextView) this.findViewById(R.id.no_channel_tip);

        // This view is the one click handler; onClick tells the icons apart by id.
        moreOptionsImg.setOnClickListener(this);
        playAllImg.setOnClickListener(this);
        cloudStateImg.setOnClickListener(this);
        powerStateImg.setOnClickListener(this);
        wifiStateImg.setOnClickListener(this);
        addApImg.setOnClickListener(this);
    }

    public void hideStateIcons() {
        wifiStateImg.setVisibility(GONE);
        powerStateImg.setVisibility(GONE);
        cloudStateImg.setVisibility(GONE);
    }

    public void setTitleMode(TitleMode titleMode) {

        // Baseline for every mode: status, add-AP and play-all icons hidden, play-all and more
        // options re-enabled at full opacity, the icon strip shown and the no-channel tip hidden.
        hideStateIcons();
        addApImg.setVisibility(GONE);
        playAllImg.setVisibility(GONE);
        playAllImg.setEnabled(true);
        playAllImg.setAlpha(1f);
        moreOptionsImg.setEnabled(true);
        moreOptionsImg.setAlpha(1f);
        moreOptionsImg.setVisibility(VISIBLE);
        stateIconContainer.setVisibility(VISIBLE);
        noChannelTip.setVisibility(GONE);

        this.titleMode = titleMode;
        switch (this.titleMode) {

            // Only DEFAULT shows the cloud icon; the BELL case hides it again, which the baseline
            // already did.
            case DEFAULT:
                moreOptionsImg.setVisibility(VISIBLE);
                cloudStateImg.setVisibility(VISIBLE);
                playAllImg.setVisibility(GONE);

                break;

            case BELL:
                cloudStateImg.setVisibility(GONE);

                break;

            // NVR shows play-all enabled, while NVR_DISABLE shows it disabled at half opacity.
            case NVR:
                playAllImg.setVisibility(VISIBLE);

                break;

            case ARC:

                addApImg.setVisibility(VISIBLE);
                break;

            case NVR_DISABLE:
                playAllImg.setVisibility(VISIBLE);
                playAllImg.setEnabled(false);
                playAllImg.setAlpha(0.5f);
                break;

            case NVR_NO_CHANNEL:
                // With no channels, the whole icon strip is replaced by the tip text.
                stateIconContainer.setVisibility(GONE);
                noChannelTip.setVisibility(VISIBLE);
                break;

        }


    }

    public void setPowerState(String devId, int elecLevel, String isCharging) {

        // DeviceMainPageHelper draws the level and charging state; this view only supplies its
        // power icon.
        DeviceMainPageHelper.setElectricityIcon(powerStateImg, devId, elecLevel, isCharging, 0);

    }

    public void setWifiIcon(String devId, String rssi, String accessType) {

        DeviceMainPageHelper.setWifiIcon(wifiStateImg, devId, rssi, accessType, 0);

    }

    public void setNetworkState(String engineId, String devId, String rssi, String accessType) {

        wifiStateImg.setVisibility(VISIBLE);
        // An accessType equal to "offline", in any letter case, takes precedence over engineId.
        boolean offline = "offline".equalsIgnoreCase(accessType);
        wifiStateImg.setEnabled(!offline);
        wifiStateImg.setAlpha(offline ? 0.5f : 1f);

        // Icon choice by engineId, matched case-insensitively: empty gives a disabled warning
        // icon, LAN a wired icon, SIMCard a data icon and Wifi a signal icon built from rssi. Any
        // other value leaves the previous image, visible and enabled.
        if (offline) {
            wifiStateImg.setImageResource(R.drawable.home_icon_nonetwork);
        } else if (TextUtils.isEmpty(engineId)) {
            wifiStateImg.setEnabled(false);
            wifiStateImg.setImageResource(R.drawable.home_icon_wifi_warning);
        } else if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(engineId)) {
            wifiStateImg.setImageResource(R.drawable.home_icon_wirernetwork);
        } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(engineId)) {
            wifiStateImg.setImageResource(R.drawable.home_icon_wifi_datenetwork);
        } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(engineId)) {
            // Hands rssi and accessType to the helper, which picks the signal level.
            setWifiIcon(devId, rssi, accessType);
        }
    }

    public void updateCloudState(String devId, String channelId, boolean isOpend) {

        if (isOpend && titleMode != TitleMode.NVR && titleMode != TitleMode.NVR_DISABLE && titleMode != TitleMode.BELL) {
        }

        cloudStateImg.setVisibility(GONE);
    }

    public void setAddApEnabled(boolean enabled) {
        // Half opacity marks the disabled state, as with the other icons.
        addApImg.setAlpha(enabled ? 1f : 0.5f);
        addApImg.setEnabled(enabled);
    }

    public void hideCloudIcon() {
        cloudStateImg.setVisibility(GONE);
    }

    public void hidePowerIcon() {
        powerStateImg.setVisibility(GONE);
    }

    public void hidePowerStateIcon() {
        powerStateImg.setVisibility(GONE);
    }

    public TitleMode getCurTitleMode() {
        return titleMode;
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener is set or when ViewUtils reports a fast repeat click.
        if (itemClickListener != null && !ViewUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.more_options_img) {
                itemClickListener.onItemAction(position, childIndex, DeviceMainPageHelper.ClickType.MORE_OPTIONS);
            } else if (id == R.id.cloud_state_img) {
                itemClickListener.onItemAction(position, childIndex, DeviceMainPageHelper.ClickType.CLOUD_STATE);
            } else if (id == R.id.power_state_img) {
                itemClickListener.onItemAction(position, childIndex, DeviceMainPageHelper.ClickType.POWER_STATE);
            } else if (id == R.id.wifi_state_img) {
                itemClickListener.onItemAction(position, childIndex, DeviceMainPageHelper.ClickType.WIFI_STATE);
            } else if (id == R.id.play_all_img) {
                itemClickListener.onItemAction(position, childIndex, DeviceMainPageHelper.ClickType.PLAY_ALL);
            }else if (id == R.id.add_ap_img) {
                itemClickListener.onItemAction(position, childIndex, DeviceMainPageHelper.ClickType.ADD_ARC);
            }
        }
    }

    public void setActionBtnVisibile(int visible) {
        // Sets both icons together, whatever the title mode.
        moreOptionsImg.setVisibility(visible);
        addApImg.setVisibility(visible);
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public void setDevName(String devName) {

        // Offline naming: DEFAULT shows the bare name, while other modes append the localized
        // offline string. For example, the name "Hall" becomes "Hall " followed by that string,
        // and an empty or null name yields the string alone.
        if (devOffline) {

            switch (titleMode) {

                case DEFAULT:
                    deviceNameText.setText(devName);
                    break;

                case NVR:
                case NVR_DISABLE:
                case NVR_NO_CHANNEL:
                case BELL:
                case ARC:
                StringBuilder sb = new StringBuilder();
                if (!TextUtils.isEmpty(devName)) {
                    sb.append(devName).append(" ");
                }
                sb.append(getResources().getString(R.string.common_offline));
                deviceNameText.setText(sb.toString());
                    break;

            }

        } else {
            deviceNameText.setText(devName);
        }
    }


    public void setOffline(boolean offline) {

        devOffline = offline;

        // Only non-DEFAULT modes dim the name when offline; going back online restores full
        // opacity in every mode.
        if (offline) {

            switch (titleMode) {

                case DEFAULT:
                    deviceNameText.setAlpha(1f);
                    break;

                case NVR:
                case NVR_DISABLE:
                case NVR_NO_CHANNEL:
                case BELL:
                case ARC:
                    deviceNameText.setAlpha(0.5f);
                    break;

            }


        } else {
            deviceNameText.setAlpha(1f);
        }

        // Offline disables the add-AP icon in every mode, overriding setAddApEnabled; going online
        // re-enables it.
        if (offline) {
            addApImg.setEnabled(false);
            addApImg.setAlpha(0.5f);
        } else {
            addApImg.setEnabled(true);
            addApImg.setAlpha(1f);
        }
    }


    public void setItemClickListener(DeviceAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setMoreIconVisibile(int visibile) {
        moreOptionsImg.setVisibility(visibile);
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
