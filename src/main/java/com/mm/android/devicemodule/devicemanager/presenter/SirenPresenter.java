/*
 * Runs a gateway's siren page. The duration choice plugs into ChoicePresenter through loadOptions
 * and applyOption. loadOptions builds indexes alongside options so that a chosen position maps
 * back to the device's own key. The linkage siren switch goes through runSwitchTask, which shows
 * loading and subscribes a task that posts what 1 with the switch state to a weak handler. That
 * handler clears loading, then sets the switch or toasts the given failure text.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.os.Message;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.ChoiceContract;
import com.mm.android.devicemodule.devicemanager.contract.DeviceSettingContract;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.entity.SirenDurationInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.RxTaskManager;
import com.mm.android.mobilecommon.task.HandlerSubscriber;

import java.util.ArrayList;
import java.util.Map;

/**
 * The siren page of a gateway: the siren duration is a choice among the times the device offers
 * (SirenTimeGet, the chosen index sent back with SirenTimeSet), and the alarm linkage siren is an
 * on/off switch ("linkageSiren", read with GetApEnable and written with SetApEnable).
 */
public class SirenPresenter<T extends ChoiceContract.View & DeviceSettingContract.DeviceSettingView> extends ChoicePresenter<T> {
    private final RxTaskManager switchTasks = new RxTaskManager();
    /**
     * Device keys in the same order as the option strings, so indexes.get(position) is the key to
     * send.
     */
    private final ArrayList<Integer> indexes = new ArrayList<>();

    public SirenPresenter(T view) {
        super(view);
    }

    @Override
    ChoiceItem loadOptions() throws BusinessException {
        SirenDurationInfo info = ProviderFactory.getSaasProvider().getSirenDuration(deviceId, 15000);
        ChoiceItem choiceItem = new ChoiceItem();
        ArrayList<String> options = new ArrayList<>();
        // Cleared on every load, so keys from an older option list can't shift positions.
        indexes.clear();
        for (Map.Entry<Integer, Integer> entry : info.getSirenDurationMap().entrySet()) {
            indexes.add(entry.getKey());
            options.add(String.valueOf(entry.getValue()));
            // The device reports its current key as a string; for example key 2 matches "2" and
            // selects that option's position. With no match, no selection is set.
            if (String.valueOf(entry.getKey()).equals(info.getIndex())) {
                choiceItem.setSelectedIndex(options.size() - 1);
            }
        }
        choiceItem.setOptions(options);
        return choiceItem;
    }

    @Override
    boolean applyOption(int optionIndex) throws BusinessException {
        // optionIndex is a position in options and is turned back into the device's key before
        // sending.
        return ProviderFactory.getSaasProvider().setSirenDuration(deviceId, indexes.get(optionIndex), 15000);
    }

    /** Reads the linkage siren switch; the page shows it, or a toast when it can't be read. */
    public void loadLinkageSirenState() {
        runSwitchTask(new SwitchTask() {
            @Override
            public boolean run() throws BusinessException {
                return ProviderFactory.getSaasProvider().isApEnabled(deviceId, "", "linkageSiren", 15000);
            }
        }, R.string.device_manager_load_failed);
    }

    /** Turns the linkage siren on or off; the switch follows on success. */
    public void setLinkageSirenEnable(final boolean enable) {
        runSwitchTask(new SwitchTask() {
            @Override
            public boolean run() throws BusinessException {
                // The result of setApEnable is not read; the switch takes the requested state when
                // the call returns without throwing.
                ProviderFactory.getSaasProvider().setApEnable(deviceId, "", "linkageSiren", enable ? "on" : "off", 15000);
                return enable;
            }
        }, R.string.device_manager_save_failed);
    }

    private interface SwitchTask {
        boolean run() throws BusinessException;
    }

    /**
     * failedText lets the load and the save show different failure toasts through the same
     * handler.
     */
    private void runSwitchTask(final SwitchTask task, final int failedText) {
        viewRef.get().setLoading(true);
        final BaseWeakHandler<T> handler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().setLoading(false);
            }

            @Override
            protected void processMessage(Message msg) {
                if (msg.what == 1) {
                    viewRef.get().setSwitchState((Boolean) msg.obj);
                } else {
                    viewRef.get().showToast(failedText);
                }
            }
        };
        switchTasks.subscribeTask(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                // The task's boolean becomes the switch state the handler shows.
                handler.obtainMessage(1, task.run()).sendToTarget();
            }
        });
    }

    @Override
    public void release() {
        super.release();
        switchTasks.cancelAll();
    }
}
