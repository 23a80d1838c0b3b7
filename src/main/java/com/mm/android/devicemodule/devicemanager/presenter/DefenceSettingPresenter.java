/*
 * Drives the alarm settings page of one channel. It picks which rows to show from the cached
 * channel, reads each switch state through the network provider, and writes a change through the
 * device model. Reads and writes both end in applySwitch, which maps a switch key to the matching
 * view setter, so a row follows the cloud answer rather than the tap. dispatchIntentData must run
 * before the other calls, since they use the deviceId, channelId and channel it sets. Each handler
 * goes into tasks so release can cancel answers still pending.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.DefenceSettingContract;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.devicemodule.devicemanager.helper.DeviceConstant;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DefencePeriodListActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.DetectionSensitivityActivity;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.PIRAreaActivity;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of DefenceSettingFragment. Switch states are read from the cloud one ability at a
 * time; a change is sent as an alarm ability change, and the switch follows only a successful reply.
 */
public class DefenceSettingPresenter<T extends DefenceSettingContract.View2> extends BasePresenter<T> implements DefenceSettingContract.Presenter {

    protected DeviceModel model = new DeviceRepository();
    /**
     * Taken from the device cache; when the cache lacks the channel it is null,
     * isSupportHumanDetect returns false and the sensitivity page gets no MobileDetect ability.
     */
    private DHChannel channel;
    private String deviceId;
    private String channelId;
    /**
     * Starts at 0 and changes only through setSensitivity; gotoSensitivitySetting passes it to the
     * sensitivity page.
     */
    private int sensitivity;
    /**
     * Holds every read and write handler so release can cancel them; it is cleared only in
     * release, so it grows by one per request while the page is open.
     */
    private final List<BaseHandler> tasks = new ArrayList<>();

    public DefenceSettingPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        deviceId = intent.getStringExtra("device_id");
        channelId = intent.getStringExtra("channel_id");
        channel = ProviderFactory.getDeviceCacheManager().getChannel(deviceId, channelId);
        T view = viewRef.get();
        // With no cached channel or no view, the layout is left as it is and no switch is read.
        if (channel == null || view == null) {
            return;
        }
        DHDevice device = channel.getDhDevice();
        // doorbells alarm through their PIR; other devices through motion detection
        boolean doorbell = DeviceUtils.isDoorbellName(device);
        // Example: for a doorbell the motion row and motion zone are hidden and the PIR row is
        // shown; for another device the PIR row shows only with the AlarmPIR ability.
        view.setMotionLayoutVisible(!doorbell);
        view.setPirLayoutVisible(doorbell || channel.hasAbility("AlarmPIR"));
        view.setHumanLayoutVisible(false);
        view.setPeriodVisible(true);
        view.setSensitivityVisible(false);
        view.setMotionZoneVisible(!doorbell);
        view.setPirZoneVisible(channel.hasAbility("PIRArea"));
        // An offline channel keeps its rows but with controls disabled; the switch reads below are
        // still sent.
        view.setControlsEnabled(!DeviceUtils.isChannelOffline(channel));
        // The main switch follows the doorbell choice above: alarmPIR for a doorbell, motionDetect
        // otherwise.
        loadSwitch(doorbell ? DHDevice.AbilitysSwitch.alarmPIR.name() : DHDevice.AbilitysSwitch.motionDetect.name());
        // A non-doorbell with AlarmPIR also reads the PIR switch; a doorbell already read it on
        // the line above, so it is not read twice.
        if (!doorbell && channel.hasAbility("AlarmPIR")) {
            loadSwitch(DHDevice.AbilitysSwitch.alarmPIR.name());
        }
        if (isSupportHumanDetect()) {
            loadSwitch(DHDevice.AbilitysSwitch.humanDetect.name());
        } else {
            // Without human detection its row's loading state is cleared at once, since no answer
            // will come to clear it.
            view.setItemLoading(DHDevice.AbilitysSwitch.humanDetect.name(), false);
        }
        // Smart track is shown as off and its loading states cleared; no read is sent here for
        // smartTrack or autoZoomFocus.
        view.setSmartTrackChecked(false);
        view.setHumanAndSmartLoading(false);
        view.setAutoZoomLoading(false);
    }

    /**
     * Reads one ability switch; the answer clears that row's loading state and, when what is 1,
     * sets the row from msg.obj taken as a Boolean. A failed read leaves the row as it was, with
     * no toast.
     */
    private void loadSwitch(final String key) {
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.setItemLoading(key, false);
                if (msg.what == 1) {
                    applySwitch(key, (Boolean) msg.obj);
                }
            }
        };
        tasks.add(handler);
        ProviderFactory.getDHDeviceNetProvider().getAbilityStatus(deviceId, channelId, key, handler);
    }

    /**
     * Maps a key to its view setter; human detect and smart track also show or hide the rows that
     * depend on them, and a key not listed changes nothing. It reads the view without a null
     * check, and both callers check the view first.
     */
    private void applySwitch(String key, boolean on) {
        T view = viewRef.get();
        if (DHDevice.AbilitysSwitch.motionDetect.name().equals(key)) {
            view.setMotionDetectChecked(on);
        } else if (DHDevice.AbilitysSwitch.alarmPIR.name().equals(key)) {
            view.setPirSwitchChecked(on);
        } else if (DHDevice.AbilitysSwitch.humanDetect.name().equals(key)) {
            view.setHumanSwitchChecked(on);
            view.updateHumanLayoutVisibility(on);
        } else if (DHDevice.AbilitysSwitch.smartTrack.name().equals(key)) {
            view.setSmartTrackChecked(on);
            view.updateAutoZoomVisibility(on);
        } else if (DHDevice.AbilitysSwitch.autoZoomFocus.name().equals(key)) {
            view.setAutoZoomChecked(on);
        }
    }

    /**
     * Sends a one-ability change and keeps its row loading until the answer. The row takes the new
     * state only when what is 1 and the data bundle's SET_ALARM_ENABLE_RESULT is true; otherwise
     * it keeps its old state and a toast shows.
     */
    private void setSwitch(final String key, final boolean enable) {
        T view = viewRef.get();
        view.setItemLoading(key, true);
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                T view = viewRef.get();
                if (view == null || !view.isViewAlive()) {
                    return;
                }
                view.setItemLoading(key, false);
                if (msg.what == 1 && msg.getData().getBoolean("SET_ALARM_ENABLE_RESULT")) {
                    applySwitch(key, enable);
                    // The reply bundle can also ask for the defence period tip, which is shown
                    // only after a successful change.
                    if (msg.getData().getBoolean("IS_SHOW_DEFAULT_SETTING_DIALOG")) {
                        view.showDefencePeriodTip();
                    }
                } else {
                    view.showToastInfo(R.string.device_manager_operate_failed);
                }
            }
        };
        tasks.add(handler);
        // The model takes a list of abilities; here it holds just this key.
        List<String> abilities = new ArrayList<>();
        abilities.add(key);
        model.setAlarmAbilities(deviceId, channelId, abilities, enable, handler);
    }

    @Override
    public DHChannel getDeviceEntity() {
        return channel;
    }

    @Override
    public boolean isSupportHumanDetect() {
        // Either the HumanDetect or the HeaderDetect ability counts as human detection.
        return channel != null && (channel.hasAbility("HumanDetect") || channel.hasAbility("HeaderDetect"));
    }

    @Override
    public void setMotionDetect(boolean enable) {
        setSwitch(DHDevice.AbilitysSwitch.motionDetect.name(), enable);
    }

    @Override
    public void setAlarmPir(boolean enable) {
        setSwitch(DHDevice.AbilitysSwitch.alarmPIR.name(), enable);
    }

    @Override
    public void setHumanDetect(boolean enable) {
        setSwitch(DHDevice.AbilitysSwitch.humanDetect.name(), enable);
    }

    @Override
    public void setSmartTrack(boolean enable) {
        setSwitch(DHDevice.AbilitysSwitch.smartTrack.name(), enable);
    }

    @Override
    public void setAutoZoom(boolean enable) {
        setSwitch(DHDevice.AbilitysSwitch.autoZoomFocus.name(), enable);
    }

    @Override
    public void setSensitivity(int level) {
        // the sensitivity page has saved the level itself; it is kept for the next visit
        sensitivity = level;
    }

    @Override
    public void gotoPeriodSetting() {
        // getContextInfo must return an Activity, or the cast throws a ClassCastException.
        DefencePeriodListActivity.launch((Activity) viewRef.get().getContextInfo(), deviceId, channelId, false);
    }

    @Override
    public void gotoSensitivitySetting() {
        Activity activity = (Activity) viewRef.get().getContextInfo();
        Intent intent = new Intent(activity, DetectionSensitivityActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("channel_id", channelId);
        // The sensitivity page opens on the level last given to setSensitivity, or 0 before any.
        intent.putExtra(DeviceConstant.ExtraKey.DETECTION_SENSITIVITY_LEVEL, sensitivity);
        intent.putExtra(DeviceConstant.ExtraKey.HAS_MOBILE_DETECT_ABILITY, channel != null && channel.hasAbility("MobileDetect"));
        // Request code 202 tells this page's result apart in the Activity's onActivityResult.
        activity.startActivityForResult(intent, 202);
    }

    @Override
    public void gotoMotionAreaSetting() {
        // The motion area page is opened through its ARouter path, not by class, with
        // IS_REMIND_REGION set to true.
        ARouter.getInstance()
                .build("/playModule/activity/PreviewSettingActivity")
                .withString("device_id", deviceId)
                .withString("channel_id", channelId)
                .withBoolean("IS_REMIND_REGION", true)
                .navigation();
    }

    @Override
    public void gotoPirAreaSetting() {
        Activity activity = (Activity) viewRef.get().getContextInfo();
        Intent intent = new Intent(activity, PIRAreaActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("channel_id", channelId);
        activity.startActivity(intent);
    }

    @Override
    public void release() {
        super.release();
        // Cancels every pending read and write so no answer reaches the released view.
        for (BaseHandler handler : tasks) {
            handler.cancel();
        }
        tasks.clear();
        if (model != null) {
            model.releaseResources();
        }
    }
}
