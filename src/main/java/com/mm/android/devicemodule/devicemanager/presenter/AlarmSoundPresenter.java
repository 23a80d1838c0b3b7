/*
 * Drives an alarm-sound picker for one device. handleIntent reads the device id and an optional
 * starting sound type, fetchCurrentType asks the model for the device's current type, and
 * saveSoundType writes the chosen type back. Two fields hold the shared state: savedType is what
 * the device holds and selectedType is the user's pick, and isChanged compares them. Each reply
 * arrives on a BaseWeakHandler that shows a progress dialog on dispatch and dismisses it before
 * processing. After a successful fetch or save, a RecoverEvent carrying the type name is posted on
 * the default EventBus, and release cancels both handlers and frees the model.
 */
package com.mm.android.devicemodule.devicemanager.presenter;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.devicemodule.devicemanager.contract.SoundSettingContract;
import com.mm.android.devicemodule.devicemanager.event.RecoverEvent;
import com.mm.android.devicemodule.devicemanager.helper.InterfaceConstant.AlarmSoundType;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.error.ErrorCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlarmSoundPresenter<T extends SoundSettingContract.View, F extends DeviceModel>
        extends BasePresenter<T>
        implements SoundSettingContract.Presenter {
    /**
     * Typed as F but built by createModel as a DeviceRepository cast, so a subclass can override
     * createModel to supply another model.
     */
    protected F model;
    /**
     * Filled in enum declaration order in the constructor, so a list index passed to
     * selectSoundType or sent to setSelection matches the enum ordinal.
     */
    private List<AlarmSoundType> soundTypes;
    /**
     * The last type known to be on the device, taken from the intent, a fetch or a successful
     * save; it stays null until one of these succeeds.
     */
    private AlarmSoundType savedType;
    private AlarmSoundType selectedType;

    protected String deviceId;

    protected BaseHandler fetchTask;
    /**
     * Created once per presenter and reused by every save; release sets it to null.
     */
    protected BaseHandler saveTask = new BaseWeakHandler<T>(viewRef) {
        @Override
        public void onMessageReady() {
            viewRef.get().showProgressDialog();
        }

        @Override
        protected void onBeforeHandle() {
            viewRef.get().cancelProgressDialog();
        }

        @Override
        protected void processMessage(Message msg) {
            if (viewRef.get().isViewActive()) {
                if (msg.what == 1) {
                    // On what == 1, obj is a Boolean. A false result dismisses the dialog, shows
                    // that saving failed and keeps the page open.
                    boolean success = (boolean) msg.obj;
                    if (success) {
                        // Only now does the saved type catch up with the pick, so isChanged turns
                        // false after a successful save.
                        savedType = selectedType;
                        postSoundChangedEvent();
                        viewRef.get().showToastInfo(R.string.device_manager_save_success);
                        viewRef.get().closePage();
                    } else {
                        viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                    }
                } else {
                    // Any other what value is a failure whose code sits in arg1; the code becomes
                    // a readable message for the toast and the page stays open.
                    viewRef.get().showToastInfo(ErrorCodes.getErrorMessage(msg.arg1,
                            viewRef.get().getContextInfo()));
                }
            }
        }
    };

    public AlarmSoundPresenter(T view) {
        super(view);
        // Runs in the constructor so the model exists before any fetch or save.
        createModel();
        soundTypes = new ArrayList<>();
        Collections.addAll(soundTypes, AlarmSoundType.values());
    }

    private void postSoundChangedEvent() {
        Bundle args = new Bundle();
        // The bundle holds the enum name of selectedType; both callers reach this only after
        // selectedType has been set.
        args.putString("DEVICE_SETTING_RESPONSE_DATA",
                selectedType.name());
        EventBus.getDefault().post(
                new RecoverEvent("DEVICE_SETTING_VOICE_BROADCAST_SETTING",
                        args));
    }

    @Override
    public List<AlarmSoundType> getSoundTypes() {
        return soundTypes;
    }

    @Override
    public void selectSoundType(int index) {
        // An index outside 0 to size-1 throws from List.get; the pick only reaches the device when
        // saveSoundType runs.
        selectedType = soundTypes.get(index);
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            deviceId = intent.getExtras().getString("device_id");
            // An absent, empty or unknown type name leaves savedType and selectedType unchanged;
            // an unknown name's IllegalArgumentException is printed and swallowed.
            if (intent.getExtras().containsKey("ALARM_SOUND_TYPE")) {
                String type = intent.getExtras().getString("ALARM_SOUND_TYPE");
                if (!TextUtils.isEmpty(type)) {
                    try {
                        savedType = selectedType = AlarmSoundType.valueOf(type);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Without a device id neither a fetch nor a save can address a device, so the page closes.
        if (TextUtils.isEmpty(deviceId)) {
            viewRef.get().closePage();
        }
    }

    @Override
    public void fetchCurrentType() {
        // Cancelling the previous handler keeps a slow earlier reply from overwriting a newer one.
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask = null;
        }
        fetchTask = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
                viewRef.get().showProgressDialog();
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().cancelProgressDialog();
            }

            @Override
            protected void processMessage(Message msg) {
                if (viewRef.get().isViewActive()) {
                    if (msg.what == 1) {
                        String type = (String) msg.obj;
                        try {
                            savedType = selectedType = AlarmSoundType
                                    .valueOf(type);
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        // Both fields were just set to the same value, so save ends up disabled
                        // until the user picks another type; if valueOf failed, any earlier values
                        // are used instead.
                        if (savedType != null && selectedType != null) {
                            viewRef.get()
                                    .setSelection(soundTypes.indexOf(selectedType));
                            viewRef.get()
                                    .setSaveEnabled(!selectedType.name()
                                            .equalsIgnoreCase(savedType.name()));
                            postSoundChangedEvent();
                        }
                    } else {
                        viewRef.get().showLoadFailed();
                    }
                }
            }
        };
        model.getAlarmSound(deviceId, fetchTask);
    }

    @Override
    public AlarmSoundType getSelectedType() {
        return selectedType;
    }

    @Override
    public void saveSoundType() {
        // With nothing selected this is a no-op and no dialog appears.
        if (selectedType != null) {
            model.setAlarmSound(deviceId, selectedType.name(), saveTask);
        }
    }

    @Override
    public boolean isChanged() {
        // Names are compared ignoring case, and a null on either side yields false, so nothing
        // counts as changed before a type is known.
        return savedType != null &&
                selectedType != null &&
                !selectedType.name().equalsIgnoreCase(savedType.name());
    }

    protected void createModel() {
        model = (F) new DeviceRepository();
    }

    @Override
    public void release() {
        if (model != null) {
            model.releaseResources();
            model = null;
        }
        if (fetchTask != null) {
            fetchTask.cancel();
            fetchTask.removeCallbacksAndMessages(null);
            fetchTask = null;
        }
        if (saveTask != null) {
            saveTask.cancel();
            saveTask.removeCallbacksAndMessages(null);
            saveTask = null;
        }
    }
}
