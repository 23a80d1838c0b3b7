/*
 * Abstract base fragment for a device's middle page: a header with the device name and a
 * scene-mode background, an expandable list of child channels and access points, an operation bar
 * (ignore alarm sound, talk, siren, mode change) and a row of SIM, network and power state icons.
 * initView binds the views. initData hands the device from the arguments to the presenter and then
 * shows and wires only the controls that the subclass's is*Supported answers allow. The presenter,
 * built in onPrepare, calls back through the View2 methods to update the screen. Event-bus events
 * about refreshes, info updates, AP pairing and arm or disarm messages trigger reloads, but only
 * for the current device. Clicks go to the presenter, to popups and dialogs, or to the settings
 * and add screens. On pause, an active talk session is stopped, and when the activity is finishing
 * an UPDATE_DEVICE_INFO event is posted.
 */
package com.mm.android.devicemodule.devicemainpage.p_detail.fragment;


import com.mm.android.devicemodule.R;
import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.base.util.DeviceLoginUtil;
import com.mm.android.devicemodule.base.widget.BasePopupWindow;
import com.mm.android.devicemodule.base.widget.PasswordDialog;
import com.mm.android.devicemodule.devicemainpage.adapter.DeviceMidExpandChildAdapter;
import com.mm.android.devicemodule.devicemainpage.contract.DeviceMainPageContract;
import com.mm.android.devicemodule.devicemainpage.helper.DeviceMainPageHelper;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildGroup;
import com.mm.android.devicemodule.devicemainpage.p_detail.model.ChildItem;
import com.mm.android.devicemodule.devicemainpage.p_mode.GatewayModeChangeActivity;
import com.mm.android.devicemodule.devicemainpage.presenter.DeviceMainPresenter;
import com.mm.android.devicemodule.devicemainpage.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHAp;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.eventbus.event.b.MessageEvent;
import com.mm.android.mobilecommon.utils.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * T is the presenter contract, but onPrepare always builds a DeviceMainPresenter and casts it to T
 * unchecked. The fragment is its own listener for view clicks, password dialog buttons and
 * child-list callbacks.
 */
public abstract class DeviceMidPageFragment<T extends DeviceMainPageContract.Presenter> extends MvpFragment<T> implements
        View.OnClickListener, PasswordDialog.Listener, DeviceMainPageContract.View2, DeviceMidExpandChildAdapter
        .OnChildClickListener {
    protected ExpandableListView childList;
    protected DeviceMidExpandChildAdapter childAdapter;
    protected View stateLayout;
    protected ImageView simStateBtn;
    protected ImageView netAccessStateBtn;
    protected ImageView electricStateBtn;
    protected TextView ignoreAlarmSoundBtn;
    protected TextView talkBtn;
    protected TextView sirenBtn;
    protected TextView modeBtn;
    protected LinearLayout sirenCountdownContainer;
    protected LinearLayout operationContainer;
    protected RelativeLayout sirenContainer;
    protected AppBarLayout appBar;
    protected Toolbar toolBar;
    protected ImageView settingImg;
    protected ImageView devHeaderBg;
    protected TextView offlineText;
    protected ProgressBar progressBar;
    /**
     * Created in initView and shared by the state-icon popups and the child-item popups.
     */
    PopWindowFactory popWindowFactory;
    /**
     * Created lazily by showPasswordDialog and then reused, so it stays null until the first
     * request; onCancelClicked and showPasswordError check for null because of this.
     */
    private PasswordDialog passwordDialog;
    /**
     * True until the first onResume completes. onResume reads it to skip a reload right after
     * initData has already handed over the device.
     */
    private boolean firstResume = true;
    /**
     * Holds only popups opened from the child list (POWER_STATE and WIFI_STATE). The popups opened
     * from the state icons in onClick are not stored here, so onDestroyView dismisses only this
     * one.
     */
    BasePopupWindow popWindow;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, because the fragment manager adds the
        // returned view to the container itself.
        return inflater.inflate(R.layout.fragment_detail_mid, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a child-list popup still on screen so that it does not outlive the fragment's
        // view, then drops the reference.
        if (popWindow != null) {
            popWindow.dismiss();
            popWindow = null;
        }
    }

    @Override
    protected void initView(View view) {
        // The factory and the permission helper are created here, before any view gets a click
        // listener, so onClick can rely on both being non-null.
        popWindowFactory = new PopWindowFactory();
        permissionHelper = new PermissionRequester(this);
        // The list and its adapter are set up first; showChannelList, notifyChildListChanged and
        // dismissDialog all use childAdapter without a null check.
        initChildList(view);

        appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        toolBar = (Toolbar) view.findViewById(R.id.tool_bar);
        // Push the toolbar below the status bar
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolBar.getLayoutParams();
        params.topMargin = ViewUtils.getStatusBarHeight((Context) getActivity());
        toolBar.setLayoutParams(params);

        settingImg = (ImageView) view.findViewById(R.id.setting_img);
        titleText = (TextView) view.findViewById(R.id.title);
        operationContainer = (LinearLayout) view.findViewById(R.id.operation_container);
        devHeaderBg = (ImageView) view.findViewById(R.id.dev_header_bg);
        offlineText = (TextView) view.findViewById(R.id.offlineTxt);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        stateLayout = view.findViewById(R.id.state_ll);
        simStateBtn = (ImageView) view.findViewById(R.id.sim_state_btn);
        netAccessStateBtn = (ImageView) view.findViewById(R.id.netaccess_state_btn);
        electricStateBtn = (ImageView) view.findViewById(R.id.electric_state_btn);
        ignoreAlarmSoundBtn = (TextView) view.findViewById(R.id.ignore_alarm_sound_btn);
        talkBtn = (TextView) view.findViewById(R.id.talk_btn);
        sirenBtn = (TextView) view.findViewById(R.id.siren_btn);
        sirenContainer = (RelativeLayout) view.findViewById(R.id.siren_container);
        sirenCountdownText = (TextView) view.findViewById(R.id.siren_countdown_txt);
        sirenCountdownContainer = (LinearLayout) view.findViewById(R.id.siren_countdown_container);
        modeBtn = (TextView) view.findViewById(R.id.mode_btn);

        // Only the settings icon and the toolbar navigation are wired here. The operation and
        // state buttons get listeners in updateViewVisibility, and only when the subclass supports
        // them.
        settingImg.setOnClickListener(this);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing the host activity also makes onPause see isFinishing and post the
                // device-update event.
                getActivity().finish();
            }
        });
    }

    protected void initChildList(View view) {
        childList = (ExpandableListView) view.findViewById(R.id.child_list);
        // A null indicator removes the default expand and collapse arrow from every group row.
        childList.setGroupIndicator(null);
        initAdapter();
    }

    /**
     * Protected so a subclass can supply its own adapter setup, but it must still assign
     * childAdapter because later methods dereference it.
     */
    protected void initAdapter() {
        childAdapter = new DeviceMidExpandChildAdapter(getActivity());

        // Taps inside child rows come back to onChildClick along with the click type.
        childAdapter.setChildClickListener(this);
        childList.setAdapter(childAdapter);
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            // The "DEVICE_INFO" argument must hold a DHDevice; onResume reads the same key.
            // Without arguments the presenter is given no device here.
            presenter.setDevice((DHDevice) getArguments().getSerializable("DEVICE_INFO"));
        }
        // Must run after setDevice, because it reads presenter.isShared and uses the views bound
        // in initView.
        updateViewVisibility();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        String type = event.getType();
        if (event instanceof DeviceEvent) {
            if (DeviceEvent.REFRESH_DEVICE_LIST.equalsIgnoreCase(type)) {
                // A list refresh applies to whichever device is shown, so no device id check is
                // made.
                presenter.refreshDevice();
            } else if (DeviceEvent.REFRESH_DEVICE.equals(type)) {
                String deviceId = ((DeviceEvent) event).getBundle().getString("device_id");
                // Events are acted on only when presenter.isCurrentDevice returns true for the id
                // carried in the bundle.
                if (presenter.isCurrentDevice(deviceId)) {
                    presenter.refreshDevice();
                }
            } else if (DeviceEvent.UPDATE_DEVICE_INFO.equals(type)) {
                String deviceId = ((DeviceEvent) event).getBundle().getString("device_id");
                if (presenter.isCurrentDevice(deviceId)) {
                    presenter.reloadDevice(deviceId);
                }
            } else if (DeviceEvent.AP_PAIR_SUCCEED.equals(type)) {
                // AP pairing is acted on only when P2P is enabled and the presenter reports that
                // the paired AP is linkable for this device. Only then is the user asked to go to
                // linkage settings.
                if (DeviceLoginUtil.isP2PEnabled()) {
                    Bundle bundle = ((DeviceEvent) event).getBundle();
                    String deviceId = bundle.getString("device_id");
                    String apId = bundle.getString("ap_id");
                    if (presenter.isCurrentDevice(deviceId) && presenter.isLinkableAp(deviceId, apId)) {
                        showGotoLinkageDialog(deviceId, apId);
                    }
                }
            }
        } else {
            if (event instanceof MessageEvent) {
                // The message type is matched to the Disarm, Away and Home enum names ignoring
                // case, so a type of "away" counts as Away. Other message types are ignored.
                if (UniAlarmMessageType.Disarm.name().equalsIgnoreCase(type) || UniAlarmMessageType.Away.name
                        ().equalsIgnoreCase(type) || UniAlarmMessageType.Home.name().equalsIgnoreCase
                        (type)) {
                    String deviceId = ((MessageEvent) event).getBundle().getString("device_id");
                    if (presenter.isCurrentDevice(deviceId)) {
                        presenter.refreshDevice();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload the device on every resume except the first one
        if (!firstResume && getArguments() != null && getArguments().getSerializable("DEVICE_INFO") != null) {
            // Reloads by the id stored in the arguments rather than by the presenter's current
            // device.
            presenter.reloadDevice(((DHDevice) getArguments().getSerializable("DEVICE_INFO")).getDeviceId());
        }
        // Cleared after the check, so only the very first resume is skipped, even when there are
        // no arguments.
        firstResume = false;
    }

    /**
     * Assigned in initView and used only to ask for the microphone permission before talk starts.
     */
    PermissionRequester permissionHelper;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Read once for the branches below; the settings branch calls getCurrentDevice again for
        // the channel count.
        DHDevice device = presenter.getCurrentDevice();
        if (id == R.id.ignore_alarm_sound_btn) {
            presenter.ignoreAlarmSound();
        } else if (id == R.id.talk_btn) {
            // Talk is toggled only from onGranted, so nothing happens if RECORD_AUDIO is refused.
            // The empty string means no video password; a needed password arrives later through
            // onConfirmClicked.
            permissionHelper.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, new
                    BaseCallback() {
                @Override
                public void onGranted() {
                    presenter.toggleTalk("");
                }
            });
        } else if (id == R.id.siren_container) {
            // While the siren is silent the user confirms starting it in a dialog; a sounding
            // siren is stopped at once.
            if (!presenter.isSirenActive()) {
                showSirenDialog();
            } else {
                presenter.toggleSiren();
            }
        } else if (id == R.id.mode_btn) {
            // The mode-change screen receives the whole current device.
            GatewayModeChangeActivity.start(getActivity(), device);
        } else if (id == R.id.setting_img) {
            // A single-channel device opens settings for channel "0", while any other count uses
            // "-1". For example, a channel count of 1 gives "0" and a count of 4 gives "-1".
            String channelNo = presenter.getCurrentDevice().getChannelNum() == 1 ? "0" : "-1";
            DeviceMainPageHelper.openDeviceSettings(getActivity(), device.getDeviceId(), channelNo,
                    DeviceMainPageHelper.ChildType.CHANNEL, Constants.DeviceSettingType.DEV_SETTING);
        } else if (id == R.id.sim_state_btn) {
            popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.SIGNAL, device, null, null);
        } else if (id == R.id.netaccess_state_btn) {
            // The popup type is chosen from the access type, ignoring case. An empty or unknown
            // access type opens no popup.
            if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(device.getNetworkAccessType())) {
                popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.LAN, device, null,
                        null);
            } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(device
                    .getNetworkAccessType())) {
                popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.WIFI, device, null,
                        null);
            } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(device
                    .getNetworkAccessType())) {
                popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.SIMCARD, device,
                        null, null);
            }
        } else if (id == R.id.electric_state_btn) {
            popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.POWER, device, null,
                    null);
        }
    }

    @Override
    public void onCancelClicked() {
        // The text is cleared before dismissing because the dialog instance is reused, so the next
        // showPasswordDialog starts with an empty field.
        if (passwordDialog != null) {
            passwordDialog.clearPassword();
            passwordDialog.dismiss();
        }
    }

    @Override
    public void showPasswordDialog() {
        // Built once with the video-encryption title and tip. Making it not cancelable means only
        // the confirm and cancel buttons can close it.
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(this, R.string
                    .mobile_common_custom_video_encryption, R.string
                    .mobile_common_input_video_password_tip);
            passwordDialog.setCancelable(false);
        }
        // Shows the dialog only when it is not already added, visible or being removed. Showing a
        // fragment that is already added makes the fragment manager throw an
        // IllegalStateException.
        if (!passwordDialog.isAdded() && !passwordDialog.isVisible() && !passwordDialog
                .isRemoving()) {
            passwordDialog.show(getActivity().getSupportFragmentManager(), passwordDialog.getClass()
                    .getName());
        }
    }

    @Override
    public void onPrepare() {
        // An unchecked cast: whatever T a subclass declares, the object is always a
        // DeviceMainPresenter.
        presenter = (T) new DeviceMainPresenter<>(this);
    }

    @Override
    public void closePasswordDialog() {
        // Closing on the presenter's request goes through the same clear-and-dismiss path as the
        // cancel button.
        onCancelClicked();
    }

    @Override
    public void showTalking(boolean talking) {
        // The selected state records whether talk is active; onPause reads it to stop talk when
        // the page goes away.
        talkBtn.setSelected(talking);
    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showOffline(boolean isOffline) {
        // Each control is dimmed to half alpha and disabled only if the subclass supports it;
        // unsupported ones were already hidden by updateViewVisibility. The settings icon is left
        // untouched.
        if (isOffline) {
            if (isSirenSupported()) {
                sirenBtn.setEnabled(false);
                sirenBtn.setAlpha(0.5f);
            }

            if (isIgnoreAlarmSoundSupported()) {
                ignoreAlarmSoundBtn.setEnabled(false);
                ignoreAlarmSoundBtn.setAlpha(0.5f);
            }

            if (isTalkSupported()) {
                talkBtn.setEnabled(false);
                talkBtn.setAlpha(0.5f);
            }

            if (isModeChangeSupported()) {
                modeBtn.setEnabled(false);
                modeBtn.setAlpha(0.5f);
            }

            if (isStateBarSupported()) {
                stateLayout.setEnabled(false);
                stateLayout.setAlpha(0.5f);
            }
            // showSceneMode may replace this background afterwards with the one for the current scene
            // mode.
            devHeaderBg.setImageResource(R.drawable.middlepage_background_offline);
        } else {
            if (isSirenSupported()) {
                sirenBtn.setEnabled(true);
                sirenBtn.setAlpha(1f);
            }

            if (isIgnoreAlarmSoundSupported()) {
                ignoreAlarmSoundBtn.setEnabled(true);
                ignoreAlarmSoundBtn.setAlpha(1f);
            }

            if (isTalkSupported()) {
                talkBtn.setEnabled(true);
                talkBtn.setAlpha(1f);
            }

            if (isModeChangeSupported()) {
                modeBtn.setEnabled(true);
                modeBtn.setAlpha(1f);
            }

            if (isStateBarSupported()) {
                stateLayout.setEnabled(true);
                stateLayout.setAlpha(1f);
            }
            // Going back online restores the default background, which showSceneMode may then
            // replace.
            devHeaderBg.setImageResource(R.drawable.middlepage_background);
        }
    }

    @Override
    public void notifyChildListChanged() {
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void showChannelList(List<ChildGroup> groups) {
        // The adapter receives the current device together with the new groups, and any previous
        // selection is cleared after the groups are replaced.
        childAdapter.setDevice(presenter.getCurrentDevice());
        childAdapter.replaceGroups(groups);
        childAdapter.clearSelection();
    }

    @Override
    public void clearChildSelection() {
        childAdapter.clearSelection();
    }

    @Override
    public void showSceneMode(String mode) {
        // Modes are matched to the enum names ignoring case. A null or unknown mode matches
        // nothing and leaves the current background as it is.
        if (DHDevice.SceneMode.Home.name().equalsIgnoreCase(mode)) {
            devHeaderBg.setImageResource(R.drawable.middlepage_background_home);
        } else if (DHDevice.SceneMode.Away.name().equalsIgnoreCase(mode)) {
            devHeaderBg.setImageResource(R.drawable.middlepage_background_leave);
        } else if (DHDevice.SceneMode.Disarm.name().equalsIgnoreCase(mode)) {
            devHeaderBg.setImageResource(R.drawable.middlepage_background_disarm);
        }
    }

    @Override
    public void showRefreshing(boolean enable) {
        progressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    protected TextView titleText;
    protected TextView sirenCountdownText;

    @Override
    public void showDeviceName(String name) {
        titleText.setText(name);
    }

    @Override
    public void dismissDialog() {
        // No dialog is involved here: the method expands every group the adapter currently holds,
        // from index 0 to getGroupCount() - 1. With zero groups nothing happens.
        int count = childAdapter.getGroupCount();
        for (int position = 0; position < count; position++) {
            childList.expandGroup(position);
        }
    }

    @Override
    public void showPasswordError(int code) {
        if (passwordDialog != null) {
            // The error is shown only when the dialog has been created; otherwise the code is
            // dropped.
            passwordDialog.showErrorRes(code);
        }
    }

    @Override
    public void onConfirmClicked(int code, String password) {
        // The code argument is ignored; talk is toggled again, this time with the entered
        // password.
        presenter.toggleTalk(password);
    }

    /**
     * The icon is chosen in this order: an "offline" status (any case) wins; then electric == -1
     * gives the warning icon; then a non-empty type other than "battery" gives the adapter, full,
     * charging or warning icon; an empty type or "battery" falls through to the level thresholds.
     * For example, "batteryAdapter" at 100 gives the full icon and at 99 the charging icon.
     */
    public static void setBatteryIcon(ImageView imageView, String electricType, int electric, String
            status) {
        imageView.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(status);
        imageView.setEnabled(!isOffline);
        imageView.setAlpha(isOffline ? 0.5f : 1.0f);
        if (isOffline) {
            imageView.setImageResource(R.drawable
                    .middlepage_gatewaybtn_electric_warning_d);
        } else {
            if (electric == -1) {
                imageView.setImageResource(R.drawable
                        .middlepage_gatewaybtn_electric_warning_n);
            } else if (!TextUtils.isEmpty(electricType) && !"battery".equals(electricType)) {
                if ("adapter".equals(electricType)) {
                    imageView.setImageResource(R.drawable
                            .middlepage_gatewaybtn_electric_adapter);
                } else if ("batteryAdapter".equals(electricType)) {
                    if (electric >= 100) {
                        imageView.setImageResource(R.drawable
                                .middlepage_gatewaybtn_electric_already);
                    } else {
                        imageView.setImageResource(R.drawable
                                .middlepage_gatewaybtn_electric_charge);
                    }
                } else {
                    imageView.setImageResource(R.drawable
                            .middlepage_gatewaybtn_electric_warning_n);
                }
            } else {
                // The three ranges do not overlap, so exactly one icon is set: 80 and above gives
                // more, 21 to 79 gives normal, and 20 and below gives less. For example, 80 gives
                // more, 21 gives normal and 20 gives less. Negative values other than -1 also land
                // on less.
                if (electric >= 80) {
                    imageView.setImageResource(R.drawable
                            .middlepage_gatewaybtn_electric_more);
                } else if (electric > 20 && electric < 80) {
                    imageView.setImageResource(R.drawable
                            .middlepage_gatewaybtn_electric_normal);
                }
                if (electric <= 20) {
                    imageView.setImageResource(R.drawable
                            .middlepage_gatewaybtn_electric_less);
                }
            }
        }
    }

    public static void setNetworkIcon(ImageView imageView, String networkAccessType, String linkEnable, String
            wifiIntensity, String status) {

        imageView.setVisibility(View.VISIBLE);
        // An "offline" status, in any case, gives the no-network icon at half alpha, disabled.
        boolean isOffline = "offline".equalsIgnoreCase(status);
        imageView.setEnabled(!isOffline);
        imageView.setAlpha(isOffline ? 0.5f : 1.0f);
        if (isOffline) {
            imageView.setImageResource(R.drawable.middlepage_gatewaybtn_nonetwork);
        } else {
            // An empty access type disables the icon and shows no-network. None of the type checks
            // below match it, so that image stays. A non-empty unknown type leaves the image
            // unchanged but the icon enabled.
            if (TextUtils.isEmpty(networkAccessType)) {
                imageView.setEnabled(false);
                imageView.setImageResource(R.drawable.middlepage_gatewaybtn_nonetwork);
            }
            if (DHDevice.NetworkAccessType.LAN.name().equalsIgnoreCase(networkAccessType)) {
                imageView.setImageResource(R.drawable.middlepage_gatewaybtn_wirenetwork);
            } else if (DHDevice.NetworkAccessType.Wifi.name().equalsIgnoreCase(networkAccessType)) {
                // For Wi-Fi, setWifiIcon recomputes visibility, enabled state and alpha from the
                // same status.
                setWifiIcon(imageView, linkEnable, wifiIntensity, status);
            } else if (DHDevice.NetworkAccessType.SIMCard.name().equalsIgnoreCase(networkAccessType)) {
                imageView.setImageResource(R.drawable.middlepage_gatewaybtn_datenetwork);
            }
        }
    }

    public static void setWifiIcon(ImageView imageView, String linkEnable, String wifiIntensity, String
            status) {
        imageView.setVisibility(View.VISIBLE);
        boolean isOffline = "offline".equalsIgnoreCase(status);
        // Wi-Fi counts as linked only when linkEnable equals the exist enum name, ignoring case.
        // An unlinked or offline device shows the warning icon.
        boolean isWifiOnline = DHDevice.LinkEnable.exist.name().equalsIgnoreCase(linkEnable);
        imageView.setEnabled(!isOffline);
        imageView.setAlpha(isOffline ? 0.5f : 1.0f);
        if (isWifiOnline && !isOffline) {
            int level = -1;
            // Maps the intensity string to a level: "2" to 0, "3" to 1, "4" to 2 and "5" to 3. Any
            // other value leaves level at -1. This is a string switch, so wifiIntensity must be
            // non-null.
            switch (wifiIntensity) {
                case "2":
                    level = 0;
                    break;
                case "3":
                    level = 1;
                    break;
                case "4":
                    level = 2;
                    break;
                case "5":
                    level = 3;
                    break;
            }
            // Levels 2 and 3 share the strong icon, levels 0 and 1 share the normal icon, and -1
            // gives the weak icon. For example, "4" gives level 2 and the strong icon, while "1"
            // gives level -1 and the weak icon.
            switch (level) {
                case 3:
                    imageView.setImageResource(R.drawable.middlepage_gatewaybtn_wifi_more);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.middlepage_gatewaybtn_wifi_more);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.middlepage_gatewaybtn_wifi_normal);
                    break;
                case 0:
                    imageView.setImageResource(R.drawable.middlepage_gatewaybtn_wifi_normal);
                    break;
                default:
                    imageView.setImageResource(R.drawable.middlepage_gatewaybtn_wifi_less);
                    break;
            }
        } else {
            imageView.setImageResource(R.drawable.middlepage_gatewaybtn_wifi_warning);
        }
    }

    private void showGotoLinkageDialog(final String deviceId, final String apId) {
        // Reached only from an AP_PAIR_SUCCEED event. The negative button has no listener, and the
        // positive one opens linkage settings for the paired AP under its device.
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string
                .device_ap_pair_succeed_goto_linkage_tip).setNegativeButton(R.string
                .device_ap_pair_succeed_goto_linkage_no, null).setPositiveButton(R.string
                .device_ap_pair_succeed_goto_linkage_yes, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                DeviceMainPageHelper.openDeviceSettings(getActivity(), deviceId, apId, DeviceMainPageHelper.ChildType.AP,
                        Constants.DeviceSettingType.DEV_LINKAGE);
            }
        }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    /**
     * updateViewVisibility and showOffline both consult these answers. Each one decides whether a
     * control is shown and wired, and whether it is dimmed when the device goes offline.
     */
    public abstract boolean isIgnoreAlarmSoundSupported();

    public abstract boolean isTalkSupported();

    public abstract boolean isSirenSupported();

    public abstract boolean isModeChangeSupported();

    private void updateViewVisibility() {

        // Each supported control is shown and given this fragment as its click listener.
        // Unsupported ignore, talk and siren controls are set to GONE.
        if (isIgnoreAlarmSoundSupported()) {
            ignoreAlarmSoundBtn.setVisibility(View.VISIBLE);
            ignoreAlarmSoundBtn.setOnClickListener(this);
        } else {
            ignoreAlarmSoundBtn.setVisibility(View.GONE);
        }

        if (isTalkSupported()) {
            talkBtn.setVisibility(View.VISIBLE);
            talkBtn.setOnClickListener(this);
        } else {
            talkBtn.setVisibility(View.GONE);
        }

        if (isSirenSupported()) {
            sirenContainer.setVisibility(View.VISIBLE);
            sirenContainer.setOnClickListener(this);
            // loadSirenStatus is called only for devices that support the siren, once per
            // initData.
            presenter.loadSirenStatus();
        } else {
            sirenContainer.setVisibility(View.GONE);
        }

        // The mode button and the state bar are only ever made visible here, never hidden. When
        // unsupported, they keep the visibility set in the layout and get no listeners.
        if (isModeChangeSupported()) {
            modeBtn.setVisibility(View.VISIBLE);
            modeBtn.setOnClickListener(this);
        }

        if (isStateBarSupported()) {
            stateLayout.setVisibility(View.VISIBLE);
            simStateBtn.setOnClickListener(this);
            netAccessStateBtn.setOnClickListener(this);
            electricStateBtn.setOnClickListener(this);
        }

        // The operation bar is shown when at least one of the four operations is supported. The
        // state bar does not count toward this.
        if (isIgnoreAlarmSoundSupported() || isTalkSupported() || isSirenSupported() || isModeChangeSupported()) {
            operationContainer.setVisibility(View.VISIBLE);
        } else {
            operationContainer.setVisibility(View.GONE);
        }
        // Evaluated once at setup and not refreshed by showOffline. A shared device gets the
        // settings button only when P2P is enabled.
        settingImg.setEnabled(DeviceLoginUtil.isP2PEnabled() || !presenter.isShared());
    }

    public abstract boolean isStateBarSupported();

    @Override
    public void showSirenCountdown(int count) {
        // A positive count replaces the siren button with the countdown number; for example, 5
        // shows "5" and hides the button. Zero or a negative count hides the countdown and shows
        // the button again.
        if (count > 0) {
            sirenCountdownText.setText(count + "");
            sirenCountdownContainer.setVisibility(View.VISIBLE);
            sirenBtn.setVisibility(View.GONE);
        } else {
            sirenCountdownContainer.setVisibility(View.GONE);
            sirenBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showStateIcons() {
        DHDevice device = presenter.getCurrentDevice();

        // Each icon is refreshed only when the device reports the matching ability: "SIMCA" for
        // signal, "WIFI" or "SIMCA" for network, and "Electric" for power. Icons without their
        // ability keep their current state.
        if (device.hasAbility("SIMCA")) {
            // A missing signal object is treated as no SIM with an empty intensity.
            if (device.getNetworkSignal() == null) {
                DeviceMainPageHelper.setGatewaySignalIcon(simStateBtn, false, "",
                        device.getStatus());
            } else {
                String type = device.getNetworkSignal().getType();
                // An empty signal type, or one equal to the NOSIM type string ignoring case,
                // counts as no SIM and is passed as false.
                boolean isNoSim = TextUtils.isEmpty(type) || DHDevice.SignalType.NOSIM
                        .getSignalTypeStr().equalsIgnoreCase(type);
                DeviceMainPageHelper.setGatewaySignalIcon(simStateBtn, !isNoSim, device
                        .getNetworkSignal().getIntensity(), device.getStatus());
            }
        }
        if (device.hasAbility("WIFI") || device.hasAbility("SIMCA")) {
            setNetworkIcon(netAccessStateBtn, device.getNetworkAccessType(), device
                    .getWifiLinkEnable(), device.getWifiIntensity(), device.getStatus
                    ());
        }
        if (device.hasAbility("Electric")) {
            // The battery icon uses the lowest battery level from the device's electric info.
            setBatteryIcon(electricStateBtn, device.getElectricType(), device
                    .getElectricInfo().getMinElectric(), device.getStatus());
        }
    }

    @Override
    public void onChildClick(final int position, final ChildItem item, final DeviceMainPageHelper.ChildType
            childType, DeviceMidExpandChildAdapter.ChildClickType type) {
        // Dispatches the adapter's callback by click type. The item can be null, so every branch
        // that reads it checks first; CLEAR and the popup branches do not read it.
        switch (type) {
            case ADD:
                if (item != null) {
                    if (childType == DeviceMainPageHelper.ChildType.CHANNEL) {
                        // A channel item that already has exactly six children shows the
                        // maximum-cameras notice. Otherwise the add screen opens in hub-pair mode
                        // with the item's device id and hub type.
                        if (item.getChildCount() == 6) {
                            showMaxIpcDialog();
                        } else {
                            ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity").withBoolean
                                    ("hub_pair_param", true).withString("device_param", item.getDeviceId()).withString("hub_type_param",
                                    item.getHubType()).navigation();
                        }
                    } else {
                        // Any non-channel item opens the add screen from device detail with hub
                        // pairing turned off.
                        ARouter.getInstance().build("/DeviceAddModule/activity/DeviceAddActivity").withString
                                ("device_param", item.getDeviceId()).withBoolean("is_device_detail_param", true).withBoolean
                                ("hub_pair_param", false).navigation();
                    }
                }
                break;
            case CLEAR:
                showClearApsDialog(childType);
                break;
            case DELETE:
                if (item != null) {
                    showDeleteChildDialog(position, item);
                }
                break;
            case ITEM_CLICK:
                // Taps are ignored while the item is in edit mode.
                if (item != null && !item.isEditMode()) {
                    if (childType == DeviceMainPageHelper.ChildType.CHANNEL) {
                        // For channels the child id is parsed as a decimal channel index for the
                        // player, so it must be numeric or parseInt throws NumberFormatException.
                        int index = Integer.parseInt(item.getChildId());
                        DeviceMainPageHelper.openMediaPlayer(presenter.getCurrentDevice(), index,
                                false);
                    } else {
                        DeviceMainPageHelper.openDeviceSettings(getActivity(), presenter
                                .getCurrentDevice().getDeviceId(), item.getChildId(),
                                DeviceMainPageHelper.ChildType.AP, Constants
                                        .DeviceSettingType.DEV_SETTING);
                    }
                }
                break;
            case POWER_STATE:
                // position indexes the device's channel list or AP list depending on childType,
                // and the other argument is null. For any other child type both are null. position
                // must be within that list's bounds.
                popWindow = popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.POWER,
                        presenter.getCurrentDevice(), childType == DeviceMainPageHelper.ChildType
                                .CHANNEL ? (DHChannel) presenter.getCurrentDevice().getChannels()
                                .get(position) : null, childType == DeviceMainPageHelper.ChildType.AP ?
                                (DHAp) presenter.getCurrentDevice().getAps().get(position) : null);
                break;
            case WIFI_STATE:
                // The Wi-Fi popup always treats position as an index into the channel list.
                popWindow = popWindowFactory.show(getActivity(), PopWindowFactory.PopWindowType.WIFI,
                        presenter.getCurrentDevice(), (DHChannel) presenter.getCurrentDevice().getChannels()
                                .get
                                        (position), null);
                break;
            case ALARM_STATE:
                if (item != null) {
                    // Alarm-state taps open the settings for this child, always as a channel.
                    DeviceMainPageHelper.openDeviceSettings(getActivity(), presenter
                                    .getCurrentDevice().getDeviceId(), item.getChildId(), DeviceMainPageHelper
                                    .ChildType.CHANNEL,
                            Constants.DeviceSettingType.DEV_SETTING);
                }

                break;
            default:
                break;
        }
    }

    public void showDeleteChildDialog(final int index, final ChildItem item) {
        // The message switches between camera and AP text by the item's child type. Confirming
        // passes the list index, the child id, the owning device id and the type to the presenter.
        int msgId = item.getChildType() == DeviceMainPageHelper.ChildType.CHANNEL ? R.string
                .device_mid_delete_camera_dialog_content : R.string.device_mid_delete_ap_dialog_content;
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.device_mid_delete_dialog_title)
                .setMessage(msgId).setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                        clickedDialog.dismiss();
                    }
                }).setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                        presenter.deleteChild(index, item.getChildId(), item.getDeviceId(), item.getChildType());
                    }
                }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    /**
     * Confirming passes -1 and an empty child id in place of a single child, along with the
     * current device id and the given child type.
     */
    public void showClearApsDialog(final DeviceMainPageHelper
                                           .ChildType childType) {
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.device_mid_delete_dialog_title)
                .setMessage(R.string.device_mid_clear_aps_dialog_content).setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                        clickedDialog.dismiss();
                    }
                }).setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                        presenter.deleteChild(-1, "", presenter.getCurrentDevice()
                                .getDeviceId(), childType);
                    }
                }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    private void showMaxIpcDialog() {
        // A notice with only a confirm button that dismisses it. It is shown through the
        // activity's fragment manager with no tag.
        CommonDialog inputDialog = new CommonDialog.Builder(getActivity())
                .setTitle(R.string.mobile_common_hub_max_ipc)
                .setMessage(R.string.mobile_common_hub_add_new_ipc_tip)
                .setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                        clickedDialog.dismiss();
                    }
                })
                .create();
        inputDialog.show(getActivity().getSupportFragmentManager(), null);
    }

    public void showSirenDialog() {
        // Reached from onClick only while the siren is inactive. Confirming toggles the siren on,
        // and cancelling just dismisses.
        CommonDialog dialog = new CommonDialog.Builder(getActivity()).setTitle(R.string.common_hint)
                .setMessage(R.string.device_mid_start_siren_tips).setNegativeButton(R.string.common_cancel, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                        clickedDialog.dismiss();
                    }
                }).setPositiveButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog clickedDialog, int which, boolean checked) {
                        presenter.toggleSiren();
                    }
                }).create();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page while talking stops talk by toggling it with an empty password.
        if (talkBtn.isSelected()) {
            presenter.toggleTalk("");
        }
        // Only when the activity is finishing is the update event posted, so other screens can
        // reload this device; an ordinary pause posts nothing.
        if (getActivity() != null && getActivity().isFinishing()) {
            postDeviceEvent();
        }
    }

    private void postDeviceEvent() {
        DeviceEvent event = new DeviceEvent(DeviceEvent.UPDATE_DEVICE_INFO);
        Bundle bundle = new Bundle();
        // "device_id" is the same bundle key that onMessageEvent reads from incoming device
        // events.
        bundle.putString("device_id", presenter.getCurrentDevice().getDeviceId());
        event.setBundle(bundle);
        EventBus.getDefault().post(event);
    }
}
