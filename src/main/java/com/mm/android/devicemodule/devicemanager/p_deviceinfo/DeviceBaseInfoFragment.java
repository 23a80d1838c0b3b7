/*
 * Shows a device's base information (cover, name, channel name, model, serial number, password and
 * paired hub) and acts as the view side of DeviceInfoContract. onPrepare creates a
 * DeviceSettingsPresenter, and initData hands it the host activity's intent; the contract setters
 * and getters then let the presenter fill rows and show or hide them. Row clicks are routed back
 * to presenter actions. Edited names come back through onActivityResult under request code 201,
 * and a cover change arrives as a "MODIFY_DEVICE_INFO" message event that updates the cover row
 * and passes the new cover to the presenter.
 */
package com.mm.android.devicemodule.devicemanager.p_deviceinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.contract.DeviceInfoContract;
import com.mm.android.devicemodule.devicemanager.presenter.DeviceSettingsPresenter;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.EventTypes;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * @Description: 设备基本信息管理页面
 */
public class DeviceBaseInfoFragment<T extends DeviceInfoContract.Presenter> extends PopWindowBaseFragment<T>
        implements View.OnClickListener, DeviceInfoContract.View, CommonTitle.OnTitleClickListener {

    /**
     * All row views are assigned in initViews, so they stay null until initView has run, and any
     * contract setter called before that throws a NullPointerException.
     */
    protected CommonTitle titleBar;
    protected CommonItem coverItem;
    protected CommonItem nameItem;
    protected CommonItem channelNameItem;
    protected CommonItem modelItem;
    protected CommonItem snItem;
    protected CommonItem passwordItem;
    protected CommonItem pairHubItem;
    protected RelativeLayout snLayout;
    protected ImageView copyItem;

    /**
     * Finds every row, gives it its title and registers this fragment as the click listener for
     * the cover, name, channel name, password, pair hub and copy views; the model and serial rows
     * get no listener.
     */
    private void initViews(View rootView) {
        snLayout = (RelativeLayout) rootView.findViewById(R.id.device_sn_layout);
        coverItem = (CommonItem) rootView.findViewById(R.id.device_cover_item);
        nameItem = (CommonItem) rootView.findViewById(R.id.device_name_item);
        channelNameItem = (CommonItem) rootView.findViewById(R.id.channel_name_item);
        modelItem = (CommonItem) rootView.findViewById(R.id.device_model_item);
        snItem = (CommonItem) rootView.findViewById(R.id.device_sn_item);
        passwordItem = (CommonItem) rootView.findViewById(R.id.device_password_item);
        pairHubItem = (CommonItem) rootView.findViewById(R.id.device_pair_hub_item);
        copyItem = (ImageView) rootView.findViewById(R.id.device_copy_item);

        coverItem.setTitle(R.string.device_manager_cover_setting);
        nameItem.setTitle(R.string.device_manager_device_name);
        channelNameItem.setTitle(R.string.device_manager_channel_name);
        modelItem.setTitle(R.string.device_manager_device_model);
        snItem.setTitle(R.string.device_manager_device_sn);
        passwordItem.setTitle(R.string.device_manager_device_password);
        pairHubItem.setTitle(R.string.device_manager_pair_hub);

        coverItem.setOnClickListener(this);
        nameItem.setOnClickListener(this);
        channelNameItem.setOnClickListener(this);
        passwordItem.setOnClickListener(this);
        pairHubItem.setOnClickListener(this);
        copyItem.setOnClickListener(this);

        // The model and serial rows are display-only, so their sub element is hidden, matching the
        // absence of a click listener on them.
        modelItem.setSubVisible(false);
        snItem.setSubVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_device_base_info, container, false);
    }

    /**
     * The back icon goes in title slot 0, which onTitleClick handles; the title bar is returned to
     * the base class as the anchor it asked for.
     */
    @Override
    protected View createContentView(View rootView) {
        titleBar = (CommonTitle) rootView.findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_setting);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    protected void initData() {
        // Relies on the fragment being attached, since getActivity() is dereferenced directly.
        presenter.handleIntent(getActivity().getIntent());
    }

    @Override
    protected void initView(View rootView) {
        initViews(rootView);
    }

    @Override
    public void onPrepare() {
        // The cast to T is unchecked, so whatever T a subclass declares, the presenter is a
        // DeviceSettingsPresenter unless onPrepare is overridden.
        presenter = (T) new DeviceSettingsPresenter<>(this);
    }

    @Override
    public void onDialogDismissed() {
    }

    @Nullable
    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void setPasswordVisible(boolean visibility) {
        passwordItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The hub row only displays the hub id: setClickable(false) stops the listener registered in
     * initViews from receiving clicks, and onClick has no branch for this row either.
     */
    @Override
    public void setPairHub(boolean visibility, String hubId) {
        pairHubItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
        pairHubItem.setName(hubId);
        pairHubItem.setSubVisible(false);
        pairHubItem.setClickable(false);
    }

    @Override
    public void setCover(String coverPath, String channelId) {
        coverItem.setCoverImage(coverPath, channelId);
    }

    @Override
    public void setDeviceName(String name) {
        nameItem.setName(name);
    }

    @Override
    public String getDeviceName() {
        return nameItem.getName();
    }

    @Override
    public void setChannelName(String name) {
        channelNameItem.setName(name);
    }

    @Override
    public String getChannelName() {
        return channelNameItem.getName();
    }

    @Override
    public void setModel(String model) {
        modelItem.setName(model);
    }

    @Override
    public void setSn(String sn) {
        snItem.setName(sn);
    }

    @Override
    public void setSnLayoutVisible(boolean visibility) {
        snLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCoverVisible(boolean visibility) {
        coverItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setModelVisible(boolean visibility) {
        modelItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDeviceNameVisible(boolean visibility) {
        nameItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setChannelNameVisible(boolean visibility) {
        channelNameItem.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the cover, name and channel name rows are toggled; the password row and copy icon stay
     * clickable.
     */
    @Override
    public void setItemsClickable(boolean enabled) {
        coverItem.setItemClickable(enabled);
        nameItem.setItemClickable(enabled);
        channelNameItem.setItemClickable(enabled);
    }

    /**
     * Clicks are matched by view identity. Both name rows call returnResult, and the boolean tells
     * the presenter which one was tapped: false for the device name, true for the channel name. A
     * statistics event is logged before the cover settings open.
     */
    @Override
    public void onClick(View view) {
        if (view == coverItem) {
            ProviderFactory.getStatisticsProvider().onEvent("E19_device_deviceDetail_setImage","E19_device_deviceDetail_setImage");
            presenter.openSettings(this);
        } else if (view == nameItem) {
            presenter.returnResult(false);
        } else if (view == channelNameItem) {
            presenter.returnResult(true);
        } else if (view == passwordItem) {
            presenter.openDeviceDetail();
        } else if (view == copyItem) {
            presenter.copyId();
        }
    }

    /**
     * Acts only on RESULT_OK with non-null data and request code 201. DEVICE_NAME is checked
     * first, so if both extras are present only the device name is updated. A null or empty value
     * shows as "". For example, CHANNEL_NAME="Front door" sets the channel row to "Front door".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 201) {
                if (data.hasExtra("DEVICE_NAME")) {
                    String name = data.getStringExtra("DEVICE_NAME");
                    setDeviceName(TextUtils.isEmpty(name) ? "" : name);
                } else if (data.hasExtra("CHANNEL_NAME")) {
                    String name = data.getStringExtra("CHANNEL_NAME");
                    setChannelName(TextUtils.isEmpty(name) ? "" : name);
                }
            }
        }
    }

    /**
     * Index 0 is the back icon set in createContentView; it finishes the whole host activity
     * instead of popping a fragment.
     */
    @Override
    public void onTitleClick(int index) {
        switch (index) {
            case 0:
                getActivity().finish();
                break;
        }
    }

    /**
     * The base class handles the event first. The code is matched case-insensitively. Missing
     * bundle keys yield null values, which are passed on unchanged. The row is redrawn locally
     * using the presenter's channel id before updateChannelPic reports the new cover type and
     * path.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof EventTypes.MessageEvent && "MODIFY_DEVICE_INFO".equalsIgnoreCase(event.getCode())) {
            Bundle bundle = ((EventTypes.MessageEvent) event).getBundle();
            if (bundle != null) {
                String coverType = bundle.getString("DEVICE_COVER_TYPE");
                String coverPath = bundle.getString("DEVICE_COVER_PICURL");
                setCover(coverPath, presenter.getChannelId());
                presenter.updateChannelPic(coverType, coverPath);
            }
        }
    }
}
