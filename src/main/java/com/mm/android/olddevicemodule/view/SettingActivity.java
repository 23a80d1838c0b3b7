/*
 * Shows the settings page for one device, looked up by the devSN extra in the local device
 * database, or forwards straight to a single sub-screen when the launching intent names a setting
 * type. On the full-page path onCreate binds views, routes row clicks to one
 * DeviceSettingsController, and then hides rows by device kind and feature switches. The
 * controller calls back through the AlarmSettingView methods to update the flip, upgrade, share
 * and dialog state. The device field is shared with the controller: it is replaced or changed on
 * password and status events and each time passed back with setDevice. onResume starts the share
 * and cloud-upgrade refresh, and onDestroy posts a close event and releases the controller.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.common.Constants;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.olddevicemodule.base.BaseFragment;
import com.mm.android.olddevicemodule.base.EventMessage;
import com.mm.android.olddevicemodule.presenter.DeviceSettingsController;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.views.MLImageView;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.AlarmSettingView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements AlarmSettingView so the controller built in setupDeviceSettings can drive the page;
 * tips, dialogs, loading and the message-event hook come from BaseFragment.
 */
@Route(path = "/OldDeviceModule/activity/SettingActivity")
public class SettingActivity extends BaseFragment implements AlarmSettingView {
    DeviceCommonTitle titleBar;
    RelativeLayout coverNameLayout;
    TextView deviceNameText;
    MLImageView coverImage;
    LinearLayout shareLayout;
    TextView configSectionText;
    TextView storageStateText;
    TextView storageSafeText;
    RelativeLayout cloudUpgradeLayout;
    Button deleteDeviceButton;
    private Button deleteSharedButton;
    TextView shareStateText;
    TextView cloudUpgradeStateText;
    ImageView cloudUpgradeIcon;
    TextView wifiInfoText;
    TextView pirTestText;
    private TextView timeZoneConfigText;
    private ProgressBar upgradeProgress;
    /**
     * Created only on the full-page path, so it stays null when onCreate forwards or finishes
     * early; onDestroy and onMessageEvent check it for null.
     */
    private DeviceSettingsController presenter;
    private View videoFlipLayout;
    private ImageView videoFlipIcon;
    private ProgressBar videoFlipProgress;
    private TextView alarmMessageText;
    private String deviceSn;
    /**
     * Loaded from DeviceDbManager by deviceSn; onCreate finishes if it is missing, so later
     * methods use it without null checks.
     */
    private Device device;
    /**
     * Set from DeviceHelper.isDeviceAvailable and left false for shared devices, because that path
     * returns before it is set; it decides the row set and whether the upgrade check runs on
     * resume.
     */
    private boolean shareSupported = false;
    private ScrollView scrollView;
    private ScrollView sharedScrollView;
    private LinearLayout sharedCoverLayout;
    private MLImageView coverImageShared;
    private LinearLayout sharedNameLayout;
    private TextView sharedNameText;
    private TextView sharedSnText;
    private ImageView sharedSnImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_device_setting);

        Bundle bundle = this.getIntent().getExtras();
        // Without a devSN extra there is no device to show, so the activity closes before any view
        // is bound.
        if (bundle == null || !bundle.containsKey("devSN")) {
            finish();
            return;
        }
        this.deviceSn = this.getIntent().getStringExtra("devSN");
        this.device = DeviceDbManager.getInstance().getDevice(this.deviceSn);
        if (device == null) {
            finish();
            return;
        }

        bundle.putString("devSN", this.deviceSn);
        // The default -1 matches no DeviceSettingType ordinal, so a missing type falls through to
        // the full page. Each matching type launches one screen with the same extras and finishes
        // this one; for example DEV_SDCARD opens StoreStatusActivity.
        int settingType = bundle.getInt("DEVICE_SETTING_TYPE_PARAM", -1);
        if (settingType == Constants.DeviceSettingType.DEV_SHARE.ordinal()) {
            Intent intent = new Intent(this, ShareListActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
            this.finish();
            return;
        } else if (settingType == Constants.DeviceSettingType.DEV_CLOUD_STORAGE.ordinal()) {
            String channelID = bundle.getString("channel_id");
            // Cloud storage is opened through the app provider, not an activity in this module,
            // with the channel taken from the channel_id extra.
            ProviderFactory.getAppProvider().openCloudStorage(this, this.deviceSn, channelID);
            this.finish();
            return;
        } else if (settingType == Constants.DeviceSettingType.DEV_CLOUD_UPGRADE.ordinal()) {
            Intent intent = new Intent(this, CloudUpgradeActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
            this.finish();
            return;
        } else if (settingType == Constants.DeviceSettingType.DEV_SDCARD.ordinal()) {
            Intent intent = new Intent(this, StoreStatusActivity.class);
            intent.putExtras(bundle);
            this.startActivity(intent);
            this.finish();
            return;
        } else if (settingType == Constants.DeviceSettingType.DEV_ALARM_SUBSCRIBE.ordinal()) {
            boolean multiChannel;
            // A device with more than one channel gets the channel list screen, with channel_id
            // copied to channelID; a single-channel device goes straight to the detail screen with
            // multiChannel false.
            if (this.device.getChannelCount() > 1) {
                bundle.putString("channelID", bundle.getString("channel_id"));
                bundle.putBoolean("multiChannel", true);
                multiChannel = true;
            } else {
                bundle.putBoolean("multiChannel", false);
                multiChannel = false;
            }

            Intent intent;
            if (multiChannel) {
                intent = new Intent(this, AlarmMessageChannelsActivity.class);
            } else {
                intent = new Intent(this, AlarmMessageDetailActivity.class);
            }
            intent.putExtras(bundle);
            this.startActivity(intent);
            this.finish();
            return;
        } else {
            // Order matters: views must be bound before setupDeviceSettings uses them, and
            // applyFeatureVisibility runs last so the feature switches can hide rows that setup
            // made visible.
            bindViews();
            setupDeviceSettings();
            applyFeatureVisibility();
        }
    }

    /**
     * Hides the storage-safe and share rows when the provider's feature switches are off,
     * overriding whatever setupDeviceSettings chose.
     */
    private void applyFeatureVisibility() {
        if (!ProviderFactory.getFunctionConfigProvider().isStorageSafeEnabled()) {
            storageSafeText.setVisibility(View.GONE);
        }
        if(!ProviderFactory.getFunctionConfigProvider().isShareEnabled()) {
            shareLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up views from both layouts, the owner scroll view and the shared-account scroll view;
     * setupDeviceSettings decides which one is shown.
     */
    private void bindViews() {
        titleBar = findViewById(R.id.device_settings_title);
        coverNameLayout = findViewById(R.id.device_settings_cover_name);
        deviceNameText = findViewById(R.id.device_settings_device_name);
        coverImage = findViewById(R.id.device_settings_cover_name_img);
        shareLayout = findViewById(R.id.device_settings_share);
        configSectionText = findViewById(R.id.device_settings_section_config);
        storageStateText = findViewById(R.id.device_settings_storage_state);
        storageSafeText = findViewById(R.id.device_settings_storage_safe);
        cloudUpgradeLayout = findViewById(R.id.device_settings_cloud_upgrade);
        deleteDeviceButton = findViewById(R.id.device_settings_delete_dev);
        shareStateText = findViewById(R.id.device_settings_share_state);
        cloudUpgradeStateText = findViewById(R.id.device_settings_cloud_upgrade_state);
        cloudUpgradeIcon = findViewById(R.id.device_settings_cloud_upgrade_icon);
        this.upgradeProgress = findViewById(R.id.device_settings_upgrade_load_pb);
        wifiInfoText = findViewById(R.id.device_settings_wifi_info);
        pirTestText = findViewById(R.id.pir_test);
        timeZoneConfigText = (TextView) this.findViewById(R.id.device_settings_time_zone_config);
        this.videoFlipLayout = findViewById(R.id.device_settings_video_flip_layout);
        videoFlipIcon = findViewById(R.id.device_settings_video_flip_icon);
        videoFlipProgress = findViewById(R.id.device_settings_video_flip_pb);
        alarmMessageText = findViewById(R.id.device_settings_alarm_message);
        scrollView = findViewById(R.id.device_settings_scrollview);
        sharedScrollView = findViewById(R.id.device_settings_shared_scrollview);
        sharedCoverLayout = findViewById(R.id.device_settings_info_cover_shared);
        coverImageShared = findViewById(R.id.device_settings_info_cover_img_shared);
        sharedNameLayout = findViewById(R.id.device_settings_info_device_name_shared);
        sharedNameText = findViewById(R.id.device_settings_info_name_tx_shared);
        sharedSnText = findViewById(R.id.device_settings_info_serial_sn_tx_shared);
        sharedSnImage = findViewById(R.id.device_settings_info_serial_sn_img_shared);
        deleteSharedButton = findViewById(R.id.device_settings_delete_shared_dev);
    }

    private void setupDeviceSettings() {
        this.deviceNameText.setText(this.device.getDeviceName());
        // The controller gets this activity both as context and as view callback; channel 0 is set
        // here and is also the channel resetPlayback asks about.
        this.presenter = new DeviceSettingsController(this, this, device);
        this.presenter.setFlipChannel(0);

        this.setupTitle();

        // These three listeners are set for every device, shared or not, because the shared check
        // below returns early.
        this.coverNameLayout.setOnClickListener(this.presenter);
        this.shareLayout.setOnClickListener(this.presenter);
        this.deleteDeviceButton.setOnClickListener(this.presenter);

        // Loaded before the shared branch because loadCover fills both the owner cover and the
        // shared cover.
        loadCover(device);

        // 分享账号登录进来
        if (device.getIsShared() == 1) {
            // Returning here leaves every owner row without a listener; in the shared layout only
            // delete and the serial image respond to clicks.
            showSharedLayout();
            return;
        }


        // Availability chooses between the full row set and the reduced set in the else branch.
        this.shareSupported = DeviceHelper.isDeviceAvailable(this.device);
        this.wifiInfoText.setOnClickListener(this.presenter);
        if (this.shareSupported) {
            // With several channels, the whole flip row opens a further screen and shows an arrow.
            // hideFlipProgress clears the spinner right away because no flip state is requested here.
            if (this.device.getChannelCount() > 1) {
                this.videoFlipLayout.setOnClickListener(this.presenter);
                this.videoFlipIcon.setImageResource(R.drawable.common_body_list_next_selector);
                this.hideFlipProgress();
            } else {
                this.videoFlipIcon.setOnClickListener(this.presenter);
            }


            alarmMessageText.setOnClickListener(this.presenter);
            configSectionText.setOnClickListener(this.presenter);
            storageSafeText.setOnClickListener(this.presenter);
            cloudUpgradeLayout.setOnClickListener(this.presenter);
            storageStateText.setOnClickListener(this.presenter);
            pirTestText.setOnClickListener(this.presenter);
            timeZoneConfigText.setOnClickListener(this.presenter);
            // Local devices hide the storage-safe and time-zone rows and others show them,
            // although applyFeatureVisibility may hide storage-safe again afterwards.
            if (DeviceHelper.isLocalDevice(this.device)) {
                storageSafeText.setVisibility(View.GONE);
                this.timeZoneConfigText.setVisibility(View.GONE);
            } else {
                storageSafeText.setVisibility(View.VISIBLE);
                this.timeZoneConfigText.setVisibility(View.VISIBLE);
            }


            // Asks for the current flip state only for single-channel devices; multi-channel
            // devices already had their spinner cleared above.
            this.resetPlayback();
            configSectionText.setVisibility(View.VISIBLE);
        } else {
            // Unavailable devices keep only the Wi-Fi and share rows. The share row gets a fixed
            // 48dp height and a 25dp top margin, both converted to pixels for the screen density.
            configSectionText.setVisibility(View.GONE);
            storageStateText.setVisibility(View.GONE);
            storageSafeText.setVisibility(View.GONE);
            cloudUpgradeLayout.setVisibility(View.GONE);
            wifiInfoText.setVisibility(View.VISIBLE);
            pirTestText.setVisibility(View.GONE);
            timeZoneConfigText.setVisibility(View.GONE);
            videoFlipLayout.setVisibility(View.GONE);
            alarmMessageText.setVisibility(View.GONE);
            LinearLayout.LayoutParams shareParams = new LinearLayout.
                    LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getApplicationContext(), 48));
            shareParams.setMargins(0, ViewUtils.dip2px(getApplicationContext(), 25), 0, 0);
            shareLayout.setLayoutParams(shareParams);
        }
    }

    /**
     * The title's back button is routed to the controller as well.
     */
    private void setupTitle() {
        this.titleBar.setTitleText(this.getResources().getString(R.string.device_settings_title));
        this.titleBar.setLeftListener(this.presenter);
    }

    /**
     * Only the shared scroll view is shown; its cover and name rows are made non-clickable, and
     * the name and serial come from the device and deviceSn fields.
     */
    private void showSharedLayout() {
        scrollView.setVisibility(View.GONE);
        sharedScrollView.setVisibility(View.VISIBLE);
        sharedCoverLayout.setClickable(false);
        sharedNameLayout.setClickable(false);
        sharedNameText.setText(device.getDeviceName());
        sharedSnText.setText(deviceSn);
        deleteSharedButton.setOnClickListener(presenter);
        sharedSnImage.setOnClickListener(presenter);
    }

    /**
     * Runs on every resume. For owned devices on the full page, it clears the upgrade icon and
     * text and starts a new cloud-upgrade check; the share state is read first.
     */
    private void refreshCloudState() {
        if (device != null) {
            this.presenter.refreshShareState();
            if (this.shareSupported) {
                // 云升级
                if (device.getIsShared() != 1) {
                    // The icon and text are cleared before the check so an earlier result is not
                    // left showing; showUpgradeState fills them when the controller answers.
                    this.cloudUpgradeIcon.setVisibility(View.GONE);
                    this.cloudUpgradeStateText.setText("");
                    this.presenter.checkCloudUpgrade();
                }
            }
        }
    }

    @Override
    public void openPage(Context c, int type) {
        // Only types 203 and 205 open a page; any other value is ignored. The same 205 passed to
        // startDeviceInfo is handled in onActivityResult, which reloads the name and cover.
        switch (type) {
            case 203 :
                DeviceHelper.startVideoSettings(this, this.deviceSn);
                break;
            case 205 :
                DeviceHelper.startDeviceInfo(this, this.deviceSn, 205);
        }
    }

    /**
     * Resets both covers to the default image, then looks in the app image cache. In cover mode 0
     * only a single-channel device is tried, as SN_0.jpg; any other mode uses SN.jpg. For example,
     * a device with SN X in mode 1 loads X.jpg if that file exists in the cache path.
     */
    public void loadCover(Device device) {
        this.coverImage.setImageResource(R.drawable.default_bg);
        this.coverImageShared.setImageResource(R.drawable.default_bg);
        String appPath = ProviderFactory.getAppProvider().getImageCachePath();
        String fileName = null;
        // Multi-channel devices without a custom cover keep the default image
        if (device.getDevCoverMode() == 0) {
            if (device.getChannelCount() != 1) return;
            fileName = device.getSN() + "_0.jpg";
        } else {
            fileName = device.getSN() + ".jpg";
        }
        String localUri = "";
        File file = new File(appPath, fileName);
        // localUri only marks that the file exists; the bitmap itself is read from the plain file
        // path.
        if (file.exists())
            localUri = ImageDownloader.Scheme.FILE.wrap(file.getPath());

        if (!TextUtils.isEmpty(localUri)) {
            // One sampled bitmap is shown in both the owner cover and the shared cover.
            Bitmap bitmap = BitmapUtils.loadSampledBitmap(file.getPath());
            coverImage.setImageBitmap(bitmap);
            coverImageShared.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showUpgradeState(boolean isNewVersion) {
        // Skipped while the activity is finishing. Otherwise the progress bar is hidden; a new
        // version shows only the icon, and no update hides the icon and shows the no-update text.
        if (!isFinishing()) {
            this.showUpgradeProgress(false);
            if (isNewVersion) {
                this.cloudUpgradeIcon.setVisibility(View.VISIBLE);
                this.cloudUpgradeStateText.setText("");
            } else {
                this.cloudUpgradeIcon.setVisibility(View.GONE);
                this.cloudUpgradeStateText.setText(this.getResources().getString(R.string.device_setting_cloud_no_update));
            }
        }

    }

    @Override
    public void showMessage(int resId) {
        this.showTipResource(resId);
    }

    @Override
    public void setModeEnabled(int mode, boolean enabled) {
        this.setIndexEnabled(mode, enabled);
    }

    @Override
    public void showMessage(String message) {
        this.showTip(message);
    }

    @Override
    public void showMessageWithCode(String message, int code) {
        this.showTipWithCode(message, code);
    }

    @Override
    public void setShareState(boolean shared) {
        if (shared) {
            this.shareStateText.setText(this.getResources().getString(R.string.device_settings_shared));
        } else {
            this.shareStateText.setText(this.getResources().getString(R.string.common_no));
        }

    }

    /**
     * Single-channel only. Shows the spinner and disables the toggle until the controller answers;
     * hideFlipProgress re-enables it.
     */
    public void resetPlayback() {
        if (this.device.getChannelCount() <= 1) {
            this.videoFlipProgress.setVisibility(View.VISIBLE);
            ViewUtils.setViewsEnabled(false, new View[]{this.videoFlipIcon});
            this.presenter.requestFlipState(0);
        }
    }

    @Override
    public void showDeleteDialog(int viewId) {
        // Not cancelable, so the user must choose delete or cancel; only the delete-device button
        // id builds and shows a dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        if (viewId == R.id.device_settings_delete_dev) {
            // A one-element array lets the checkbox listener change the choice that the delete
            // listener reads later; it stays false unless the box is ticked.
            final boolean[] flag = new boolean[]{false};
            builder.setTitle(this.getResources().getString(R.string.device_settings_delete_device_confirm));
            builder.setPositiveButton(this.getResources().getString(R.string.common_delete), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    SettingActivity.this.presenter.confirmDelete(flag[0]);
                }
            }).setNegativeButton(this.getResources().getString(R.string.common_cancel), (DialogInterface.OnClickListener)null);
            // Only non-local devices get the delete-cloud-video checkbox, so for local devices
            // confirmDelete receives false.
            if (!DeviceHelper.isLocalDevice(this.device)) {
                builder.setMultiChoiceItems(new String[]{this.getResources().getString(R.string.device_settings_delete_cloud_video)}, new boolean[]{false}, new DialogInterface.OnMultiChoiceClickListener() {
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        flag[0] = isChecked;
                    }
                });
            }

            AlertDialog dialog = builder.create();
            dialog.show();
        }

    }

    @Override
    public void showConfirmDialog(int resId, int type) {
        this.showDialogWithCode(this, this.getResources().getString(R.string.common_cancel), this.getResources().getString(R.string.common_confirm), this.getString(resId), type, this.presenter);
    }

    @Override
    public void showUpgradeProgress(boolean checked) {
        this.upgradeProgress.setVisibility(checked?View.VISIBLE:View.GONE);
    }

    @Override
    public void stopLoading() {
        this.dismissLoading();
    }

    @Override
    public void setFlipOn(final boolean selected) {
        // Posted to the UI thread, so it can be called from any thread; the selected state set
        // here is what isFlipOn reads back.
        this.runOnUiThread(new Runnable() {
            public void run() {
                SettingActivity.this.videoFlipIcon.setSelected(selected);
            }
        });

    }

    @Override
    public boolean isFlipOn() {
        return videoFlipIcon.isSelected();
    }

    @Override
    public void hideFlipProgress() {
        // Also re-enables the flip toggle that resetPlayback disabled.
        videoFlipProgress.setVisibility(View.GONE);
        ViewUtils.setViewsEnabled(true, new View[]{videoFlipIcon});
    }

    @Override
    public void popPage() {
        // With more than one back-stack entry only the top one is popped; with exactly one it is
        // popped and the activity finishes; with none the activity just finishes. For example, two
        // entries leave one and the page stays open.
        FragmentManager fm = this.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else if (fm.getBackStackEntryCount() == 1) {
            fm.popBackStack();
            this.finish();
        } else if (fm.getBackStackEntryCount() == 0) {
            this.finish();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 205:
                // Re-reads the device so a changed name or cover shows; a null name is shown as
                // empty. This local copy is used only for display, and the device field is not
                // replaced.
                Device device = DeviceDbManager.getInstance().getDevice(this.deviceSn);
                if(device != null) {
                    this.deviceNameText.setText(device.getDeviceName()==null ? "":device.getDeviceName());
                    loadCover(device);
                    break;
                }
                else{
                    return;
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a settings-closed event carrying device_id on the default EventBus, then releases
        // the controller only if it was created.
        DeviceEvent event = new DeviceEvent(DeviceEvent.DEVICE_SETTING_CLOSE);
        Bundle bundle = new Bundle();
        bundle.putString("device_id", this.deviceSn);
        event.setData(bundle);
        EventBus.getDefault().post(event);
        if (this.presenter != null) {
            this.presenter.release();
        }

    }

    @Override
    public void onMessageEvent(EventMessage event) {
        super.onMessageEvent(event);
        // After a password change the device is reloaded from the database and the controller gets
        // the new object; if no record is found, the old one is kept.
        if ("modifyDevicePasswordSuccess".equals(event.getTag())) {
            Device device = DeviceDbManager.getInstance().getDevice(this.deviceSn);
            if(device != null) {
                this.device = device;
                if (this.presenter != null) {
                    this.presenter.setDevice(device);
                }
            }
        } else if (LCConfiguration.deviceStatusChanged.equals(event.getTag()) && event.getData() != null && TextUtils.equals(deviceSn, event.getData().getString("devSN"))) {
            Logger2.debug("33084", "device status = " + event.getData().getString(LCConfiguration.deviceStatusChanged));
            device.setIsOnline(event.getData().getString(LCConfiguration.deviceStatusChanged));

            if (this.presenter != null) {
                this.presenter.setDevice(device);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show after onCreate and again on each return from a sub-page, so the
        // upgrade state is checked again each time.
        this.refreshCloudState();
    }
}
