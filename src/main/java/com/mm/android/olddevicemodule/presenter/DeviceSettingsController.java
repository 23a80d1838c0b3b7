/*
 * Drives the settings screen for one device. Clicks are debounced in onClick and dispatched by
 * view id: most open a page or a child activity that gets the device serial in a Bundle, and the
 * rest start the delete, cloud-upgrade and video-flip flows. A single-channel flip read goes from
 * requestFlipState to flipSubscriber, which for SDK devices caches the options in videoInOptions
 * and for PaaS devices reads a status title. A toggle goes from requestFlip to setFlipSubscriber,
 * and flipPending is shown only once the save succeeds. checkCloudUpgrade clears the upgrade
 * fields and starts a query, and onVersionResult fills them for the upgrade click.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.util.ErrorCodes;
import com.mm.android.mobilecommon.base.ResultHandler;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.devicecfg.NetConfigDispatcher;
import com.mm.android.olddevicemodule.devicetask.DeviceConfigReadTask;
import com.mm.android.olddevicemodule.task.upgrade.DeviceVersionTask;
import com.mm.android.olddevicemodule.task.upgrade.UpgradeManager;
import com.mm.android.olddevicemodule.entity.DeviceVersion;
import com.mm.android.olddevicemodule.model.DeviceInterfaceManager;
import com.mm.android.olddevicemodule.model.settings.VideoInConfig;
import com.mm.android.olddevicemodule.share.OldDeviceConstant;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.PrefsStore;
import com.mm.android.olddevicemodule.share.views.AlertDialogBuilder;
import com.mm.android.olddevicemodule.share.views.popwindow.PopWindowHelper;
import com.mm.android.olddevicemodule.view.AlarmMessageChannelsActivity;
import com.mm.android.olddevicemodule.view.AlarmMessageDetailActivity;
import com.mm.android.olddevicemodule.view.CloudUpgradeActivity;
import com.mm.android.olddevicemodule.view.DevWifiListActivity;
import com.mm.android.olddevicemodule.view.ShareListActivity;
import com.mm.android.olddevicemodule.view.StoreStatusActivity;
import com.mm.android.olddevicemodule.view.TimeZoneConfigActivity;
import com.mm.android.olddevicemodule.view.VideoFlipActivity;
import com.mm.android.olddevicemodule.view.callback.AlarmSettingView;
import com.mm.android.olddevicemodule.view.encryption.VideoEncryptionActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;

public class DeviceSettingsController extends BasePresenter implements NetConfigDispatcher.NetConfigListener,
        DeviceVersionTask.VersionListener, DeviceConfigReadTask.DeviceConfigReadListener,
        AlertDialogBuilder.AlertDialogListener {
    /**
     * Screen callback that receives every loading, message, flip and upgrade update from this
     * controller.
     */
    private AlarmSettingView view;
    private Context context;
    private Device device;
    private DeviceInterfaceManager interfaceManager;
    /**
     * cloudVersion, upgradeStatus and upgradePercent are cleared by checkCloudUpgrade, filled by
     * onVersionResult, and passed to CloudUpgradeActivity on the upgrade click.
     */
    private DeviceVersion cloudVersion;
    private String upgradePercent;
    private String upgradeStatus;
    /**
     * Set by checkCloudUpgrade from the device capability string; while false, the upgrade click
     * only shows a not-supported message.
     */
    private boolean hasCloudUpgrade = false;
    /**
     * Last flip options read from an SDK device by handleFlipInfo; requestFlip writes this same
     * object back, so the other fields go out as they were read.
     */
    private CFG_VIDEO_IN_OPTIONS videoInOptions;
    /**
     * Flip value last sent to the device; the view switches to it only after a successful save
     * result.
     */
    private boolean flipPending = false;
    /**
     * Channel toggled by the flip icon; stays -1 until setFlipChannel is called.
     */
    private int flipChannel = -1;

    /**
     * Receives the result of requestFlipState; SDK and PaaS devices report the flip in different
     * fields, so the handling branches on the device type.
     */
    Subscriber<VideoInConfig> flipSubscriber = new Subscriber<VideoInConfig>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            // An error only hides the progress indicator; no message is shown and the switch keeps
            // its state.
            view.hideFlipProgress();
        }

        @Override
        public void onNext(VideoInConfig videoInConfig) {
            view.hideFlipProgress();
            switch (interfaceManager.getDeviceType()) {
                case SDK_TYPE:
                    handleFlipInfo(videoInConfig);
                    break;
                case PAAS_TYPE:
                    handleStatusResult(videoInConfig);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the write result of requestFlip and reports it through handleSetFlipResult.
     */
    Subscriber<Integer> setFlipSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.stopLoading();
            view.showMessage(context.getResources().getString(R.string.common_msg_save_cfg_failed));
        }

        @Override
        public void onNext(Integer integer) {
            view.stopLoading();
            switch (interfaceManager.getDeviceType()) {
                case SDK_TYPE:
                    handleSetFlipResult(integer);
                    break;
                case PAAS_TYPE:
                    // PaaS devices report success as 20000, while handleSetFlipResult treats only
                    // 0 as success; for example 20000 becomes 0, which leads to the success
                    // message and setFlipOn(flipPending).
                    if(integer == 20000) {
                        integer = 0;
                    }
                    handleSetFlipResult(integer);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Receives the per-channel flip list requested by requestChannelFlips and opens
     * VideoFlipActivity with it.
     */
    Subscriber<VideoInConfig> flipListSubscriber = new Subscriber<VideoInConfig>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.stopLoading();
            view.showMessage(context.getResources().getString(R.string.common_msg_get_cfg_failed));
        }

        @Override
        public void onNext(VideoInConfig videoInConfig) {
            switch (interfaceManager.getDeviceType()) {
                case SDK_TYPE:
                    // The SDK path goes to onConfigReadResult, which stops loading, checks the
                    // result and the array type, and builds the bundle.
                    onConfigReadResult(videoInConfig.getValue(), videoInConfig.getExtra());
                    break;
                case PAAS_TYPE:
                    view.stopLoading();
                    // PaaS returns one boolean per channel, and each becomes a new options object
                    // with only bFlip set; for example flags {true, false} give two options, the
                    // first one flipped.
                    boolean[] flips = videoInConfig.getFlags();

                    CFG_VIDEO_IN_OPTIONS[] mVideoOptions = new CFG_VIDEO_IN_OPTIONS[flips.length];
                    for (int i=0; i<mVideoOptions.length; i++) {
                        mVideoOptions[i] = new CFG_VIDEO_IN_OPTIONS();
                        mVideoOptions[i].bFlip = flips[i];
                    }
                    List<CFG_VIDEO_IN_OPTIONS> mVideoOptionsList = new ArrayList<>();
                    // The array is copied into an ArrayList because the Bundle stores the list as
                    // a Serializable.
                    Collections.addAll(mVideoOptionsList, mVideoOptions);

                    Bundle bundle = new Bundle();
                    bundle.putString("devSN", device.getSN());
                    bundle.putSerializable("options", (Serializable) mVideoOptionsList);
                    startActivity(VideoFlipActivity.class, bundle);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * interfaceManager is built from the device given here; setDevice later replaces only the
     * device field.
     */
    public DeviceSettingsController(Context context, AlarmSettingView view, Device device){
        this.context = context;
        this.view = view;
        this.device = device;
        interfaceManager = new DeviceInterfaceManager(device);
    }

    /**
     * Reached only through onClick after the double-click check; the branches are chosen by the
     * clicked view id.
     */
    private void handleClick(View v){
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.title_left) {
            view.popPage();

        } else if (id == R.id.device_settings_cover_name) {
            view.openPage(this.context, 205);

        } else if (id == R.id.device_settings_section_config) {
            view.openPage(this.context, 203);

        } else if (id == R.id.device_settings_alarm_message) {
            openAlarmMessage();

        } else if (id == R.id.device_settings_storage_state) {
            Bundle bundle = new Bundle();
            bundle.putString("devSN", device.getSN());
            startActivity(StoreStatusActivity.class, bundle);

        } else if (id == R.id.device_settings_storage_safe) {
            Bundle bundle = new Bundle();
            bundle.putString("devSN", device.getSN());
            startActivity(VideoEncryptionActivity.class, bundle);

        } else if (id == R.id.device_settings_delete_dev) {
            // Deleting takes two steps: the view shows a dialog, and the flow continues in
            // confirmDelete.
            view.showDeleteDialog(id);

        } else if (id == R.id.device_settings_cloud_upgrade) {
            // With the capability flag set but no version received yet (cloudVersion is still
            // null), the click does nothing.
            if(!hasCloudUpgrade) {
                view.showMessage(context.getString(R.string.device_settings_cloud_upgrade_no_sup));
            } else {
                if(null != cloudVersion) {
                    Bundle bundle = new Bundle();
                    bundle.putString("devSN", device.getSN());
                    bundle.putString("upgradeStatus", upgradeStatus);
                    bundle.putString("upgradePercent", upgradePercent);
                    bundle.putSerializable("deviecVersion", cloudVersion);
                    startActivity(CloudUpgradeActivity.class, bundle);
                }
            }

        } else if (id == R.id.device_settings_video_flip_layout) {
            // Disables the screen with a wait message; stopLoading in the result subscriber
            // enables it again.
            view.setModeEnabled(R.string.common_msg_wait, false);
            requestChannelFlips();

        } else if (id == R.id.device_settings_video_flip_icon) {
            view.setModeEnabled(R.string.common_msg_wait, false);
            // Toggles the channel set by setFlipChannel, which is -1 if that was never called.
            requestFlip(flipChannel);

        } else if (id == R.id.device_settings_share) {
            Bundle bundle = new Bundle();
            bundle.putString("devSN", device.getSN());
            startActivity(ShareListActivity.class, bundle);

        } else if (id == R.id.device_settings_wifi_info) {
            // The Wi-Fi list opens only for an available device; otherwise the device-add flow
            // starts with its serial and model name.
            if(DeviceHelper.isDeviceAvailable(device)) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("device", device);
                startActivity(DevWifiListActivity.class, bundle);
            } else {
                DeviceHelper.openDeviceAdd(context, device.getSN(), device.getDevModelName());
            }

        } else if (id == R.id.device_settings_time_zone_config) {
            Bundle bundle = new Bundle();
            bundle.putString("devSN", device.getSN());
            startActivity(TimeZoneConfigActivity.class, bundle);

        } else if (id == R.id.device_settings_info_serial_sn_img_shared) {
            showDevCode(204);

        } else if (id == R.id.device_settings_delete_shared_dev) {
            // The confirmed dialog calls onShareDialogConfirm with this same id, which selects the
            // shared-device delete.
            view.showConfirmDialog(R.string.device_settings_delete_device_confirm, id);
        }
    }

    /**
     * PaaS flip status is applied only when the value is 20000; a title of "normal" means off and
     * any other title means on, and other values leave the switch untouched.
     */
    private void handleStatusResult(VideoInConfig videoInfo){
        if(videoInfo.getValue() == 20000) {
            boolean flip = !"normal".equals(videoInfo.getTitle());
            view.setFlipOn(flip);
        }
    }

    /**
     * Starts an activity through the stored context with the bundle as intent extras.
     */
    private void startActivity(Class c, Bundle bundle){
        Intent intent = new Intent(context, c);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * A nonzero code is turned into text by ErrorCodes; zero shows the saved message and applies
     * flipPending to the switch.
     */
    private void handleSetFlipResult(Integer result){
        if (result != 0) {
            view.showMessage(ErrorCodes.getErrorMessage(result, context));
        } else {
            view.showMessage(context.getResources().getString(R.string.common_msg_save_cfg_success));
            view.setFlipOn(flipPending);
        }
    }

    /**
     * On a success reply (what 1 with a true Boolean obj), it clears the stored alarm config and
     * share count, deletes the cached <SN>.jpg snapshot, cancels all app notifications and returns
     * to the main page; context must be an Activity for that cast.
     */
    private void deleteDevice(final String sn, final boolean delete) {
        ProviderFactory.getDeviceNetProvider().deleteDevice(sn, delete, obtainHandler(new ResultHandler() {
            @Override
            public void handleResult(Message msg) {
                view.stopLoading();
                // A null message, or one whose what is not 1, only stops loading.
                if(msg != null) {
                    if(msg.what == 1) {
                        boolean deleteSuc = ((Boolean)msg.obj).booleanValue();
                        if(deleteSuc) {
                            view.showMessage(context.getString(R.string.device_setting_delete_success));
                            PrefsStore.saveAlarmConfig(device.getSN(), "");
                            PrefsStore.saveSharedDeviceCount(device.getSN(), 0);
                            String destPath = ProviderFactory.getAppProvider().getImageCachePath();
                            File bitmapFile = new File(destPath, device.getSN() + ".jpg");
                            if(bitmapFile.exists()){
                                bitmapFile.delete();
                            }
                            NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                            nm.cancelAll();
                            DeviceHelper.openMainPage((Activity)context);
                            view.popPage();
                        } else {
                            view.showMessageWithCode(context.getString(R.string.device_setting_delete_failed), msg.what);
                        }
                    }
                }
            }
        }));
    }

    /**
     * For SDK devices, the switch is updated only when the value is 0 and the extra holds options;
     * those options are kept for the next requestFlip.
     */
    private void handleFlipInfo(VideoInConfig videoInfo){

        if(videoInfo.getValue() == 0 && videoInfo.getExtra() instanceof CFG_VIDEO_IN_OPTIONS) {
            CFG_VIDEO_IN_OPTIONS videoInOptions = (CFG_VIDEO_IN_OPTIONS) videoInfo.getExtra();
            view.setFlipOn(videoInOptions.bFlip);
            this.videoInOptions = videoInOptions;
        }
    }

    /**
     * Sends one blank options object per channel as a read template, and the filled result arrives
     * at flipListSubscriber; a channel count of 0 sends an empty array.
     */
    public void requestChannelFlips() {
        CFG_VIDEO_IN_OPTIONS[] mVideoOptions = new CFG_VIDEO_IN_OPTIONS[device.getChannelCount()];
        for (int i = 0; i < device.getChannelCount(); i++) {
            mVideoOptions[i] = new CFG_VIDEO_IN_OPTIONS();
        }
        VideoInConfig videoInOpts = new VideoInConfig();
        videoInOpts.setTitle("VideoInOptions");
        videoInOpts.setOptionsArray(mVideoOptions);
        this.addSubscription(interfaceManager.requestVideoFlips(device, videoInOpts, flipListSubscriber));
    }

    /**
     * Reuses and mutates the cached options when present; otherwise sends defaults. The new flip
     * is the opposite of view.isFlipOn() and is recorded in flipPending.
     */
    private void requestFlip(int channelIndex) {
        CFG_VIDEO_IN_OPTIONS mVideoOptions = new CFG_VIDEO_IN_OPTIONS();
        if (videoInOptions != null) {
            mVideoOptions = videoInOptions;
        }
        // The new value is the opposite of what the view shows, not of a fresh read from the
        // device.
        mVideoOptions.bFlip = !view.isFlipOn();
        flipPending = mVideoOptions.bFlip;
        VideoInConfig videoInOpts = new VideoInConfig();
        videoInOpts.setTitle("VideoInOptions");
        videoInOpts.setOptions(mVideoOptions);
        this.addSubscription(interfaceManager.setVideoFlip(device, channelIndex, videoInOpts, setFlipSubscriber));
    }

    /**
     * Reads one channel's flip with a blank options template; the result goes to flipSubscriber.
     */
    public void requestFlipState(int channelIndex) {
        CFG_VIDEO_IN_OPTIONS mVideoOptions = new CFG_VIDEO_IN_OPTIONS();
        VideoInConfig videoInOpts = new VideoInConfig();
        videoInOpts.setTitle("VideoInOptions");
        videoInOpts.setOptions(mVideoOptions);
        this.addSubscription(interfaceManager.requestVideoFlip(device, channelIndex, videoInOpts, flipSubscriber));
    }

    /**
     * Dispatcher read callback: a nonzero result or an object of another type only stops loading.
     * When a flip is pending, the read value is inverted and written back, with this class
     * registered so onSaveResult gets the outcome; for example a read of false writes true and
     * leaves flipPending true. With no flip pending, the read value is shown.
     */
    @Override
    public void onGetResult(int result, int channel, Object object) {
        if(0 != result) {
            view.stopLoading();
            return;
        }

        if(!(object instanceof CFG_VIDEO_IN_OPTIONS)) {
            view.stopLoading();
            return;
        }

        CFG_VIDEO_IN_OPTIONS mVideoOptions = (CFG_VIDEO_IN_OPTIONS)object;
        Logger2.log("dev_flip", "flip state :" + mVideoOptions.bFlip);

        if (flipPending) {
            mVideoOptions.bFlip = !mVideoOptions.bFlip;
            flipPending = mVideoOptions.bFlip;
            Logger2.log("dev_flip", "flip set :" + mVideoOptions.bFlip);

            NetConfigDispatcher.getInstance().setListener(this);
            NetConfigDispatcher.getInstance().setNewDevConfig(device, channel, "VideoInOptions", mVideoOptions);
        } else {
            view.stopLoading();
            view.setFlipOn(mVideoOptions.bFlip);
        }
    }

    /**
     * Left empty: no result of this dispatcher callback is used here.
     */
    @Override
    public void onSetResult(int result, int channel, Object object) {

    }

    @Override
    public void onConfigResult(int result, int channel, Object object) {

    }

    /**
     * Reports the dispatcher write started in onGetResult, using the same rules as
     * handleSetFlipResult and also stopping loading.
     */
    @Override
    public void onSaveResult(int result) {
        view.stopLoading();
        if (result != 0) {
            view.showMessage(ErrorCodes.getErrorMessage(result, context));
        } else {
            view.showMessage(context.getResources().getString(R.string.common_msg_save_cfg_success));
            view.setFlipOn(flipPending);
        }
    }

    /**
     * A null version hides the progress indicator and leaves the fields cleared, so the upgrade
     * click does nothing. An upgrade is flagged only when the soft build compares below the
     * upgrade build.
     */
    @Override
    public void onVersionResult(int result, String upgradeStatus, String upgradePercent, DeviceVersion deviceVersion) {
        if (null == deviceVersion) {
            view.showUpgradeProgress(false);
            return;
        }

        if ((deviceVersion.getSoftBuild()).compareTo(deviceVersion.getUpgradeBuild()) >= 0) {
            view.showUpgradeState(false);
        } else {
            view.showUpgradeState(true);
        }

        this.upgradeStatus=upgradeStatus;
        this.upgradePercent=upgradePercent;
        cloudVersion = deviceVersion;
    }

    /**
     * A null argument is ignored, so the current device stays.
     */
    public void setDevice(Device device){
        if(device != null) {
            this.device = device;
        }
    }

    /**
     * Acts only for the shared-device delete id. On success it does the same local cleanup as
     * deleteDevice, except notifications are not cancelled; a null reply shows the failure text
     * without a code.
     */
    @Override
    public void onShareDialogConfirm(AlertDialogBuilder dialog, int loadingId){
        view.setModeEnabled(R.string.common_msg_wait, false);
        if(loadingId == R.id.device_settings_delete_shared_dev) {
            ProviderFactory.getDeviceNetProvider().deleteSharedDevice(device.getSN(), "", obtainHandler(new ResultHandler() {
                @Override
                public void handleResult(Message msg) {
                    view.stopLoading();
                    if(msg != null && msg.what == 1){
                        view.showMessage(context.getString(R.string.device_setting_delete_success));
                        PrefsStore.saveAlarmConfig(device.getSN(), "");
                        PrefsStore.saveSharedDeviceCount(device.getSN(), 0);
                        String destPath = ProviderFactory.getAppProvider().getImageCachePath();
                        File bitmapFile = new File(destPath, device.getSN() + ".jpg");
                        if(bitmapFile.exists()){
                            bitmapFile.delete();
                        }
                        DeviceHelper.openMainPage((Activity)context);
                        view.popPage();
                    } else if(null != msg){
                        view.showMessageWithCode(context.getString(R.string.device_setting_delete_failed), msg.what);
                    } else {
                        view.showMessage(context.getString(R.string.device_setting_delete_failed));
                    }
                }
            }));
        }
    }

    /**
     * checked is passed on as the delete flag, and the call to deleteDevice is made while holding
     * the app provider's sync lock.
     */
    public void confirmDelete(boolean checked){
        view.setModeEnabled(R.string.common_msg_wait, false);
        synchronized (ProviderFactory.getAppProvider().getSyncLock()) {
            deleteDevice(device.getSN(), checked);
        }
    }

    /**
     * Clears the previous version state before checking, so an old result is not passed to the
     * upgrade page; the query runs only when the capability string contains "CloudUpdate".
     */
    public void checkCloudUpgrade(){
        if(device != null) {
            upgradeStatus = null;
            upgradePercent = null;
            cloudVersion = null;
            String capsByte = device.getCapacity();
            if (capsByte != null && capsByte.contains("CloudUpdate")) {
                view.showUpgradeProgress(true);
                UpgradeManager.getInstance().queryVersion(device, this);
                hasCloudUpgrade = true;
            } else {
                hasCloudUpgrade = false;
            }
        }
    }

    /**
     * Shows the device-code pop window for the current device; the loading id is not used.
     */
    public void showDevCode(int loadingId){
        if (device != null) {
            new PopWindowHelper().show((Activity)context, OldDeviceConstant.PopWindowType.DevCodePop, device);
        }
    }

    /**
     * The share indicator is on when the stored shared-device count for this serial is above zero.
     */
    public void refreshShareState(){
        if (PrefsStore.getSharedDeviceCount(device.getSN())>0) {
            view.setShareState(true);
        } else {
            view.setShareState(false);
        }
    }

    public void setFlipChannel(int channel){
        flipChannel = channel;
    }

    /**
     * Shared devices (getIsShared() equal to 1) get no page. A device with more than one channel
     * opens the channel list, and the others open the detail page directly.
     */
    public void openAlarmMessage(){
        if(device.getIsShared() == 1 ) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("devSN", device.getSN());
        if(device.getChannelCount() > 1) {
            bundle.putBoolean("multiChannel", true);
            startActivity(AlarmMessageChannelsActivity.class, bundle);
        } else {
            bundle.putBoolean("multiChannel", false);
            startActivity(AlarmMessageDetailActivity.class, bundle);
        }
    }

    /**
     * Called both by the SDK branch of flipListSubscriber and as the read-task listener. A nonzero
     * result or an object that is not an options array shows the failure text with the code.
     */
    @Override
    public void onConfigReadResult(int result, Object object) {
        view.stopLoading();
        if(result != 0 || !(object instanceof CFG_VIDEO_IN_OPTIONS[])) {
            Logger2.log("dev_flip", "result_error" + result);
            view.showMessageWithCode(context.getResources().getString(R.string.common_msg_get_cfg_failed), result);
            return;
        }

        CFG_VIDEO_IN_OPTIONS[] mVideoOptions = (CFG_VIDEO_IN_OPTIONS[]) object;
        for (int i=0; i<mVideoOptions.length; i++) {
            Logger2.log("dev_flip", "mVideoOption " + i + " flip state :" + mVideoOptions[i].bFlip);
        }

        List<CFG_VIDEO_IN_OPTIONS> mVideoOptionsList = new ArrayList<>();
        Collections.addAll(mVideoOptionsList, mVideoOptions);

        Bundle bundle = new Bundle();
        bundle.putString("devSN", device.getSN());
        bundle.putSerializable("options", (Serializable) mVideoOptionsList);
        startActivity(VideoFlipActivity.class, bundle);
    }

    /**
     * Clicks that ViewUtils flags as too fast a repeat are dropped before dispatch.
     */
    @Override
    public void onClick(View v) {
        if (!ViewUtils.isFastDoubleClick()) {
            handleClick(v);
        }
    }
}
