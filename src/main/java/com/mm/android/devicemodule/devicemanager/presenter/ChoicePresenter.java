/*
 * Runs a one-choice setting. loadConfig asks the subclass for the options and the current pick on
 * a background task, then the view shows the pick. saveSelection writes a new pick the same way
 * and, on success, moves the stored pick. configInfo holds the last loaded options and is used by
 * both paths and the getters, so saveSelection needs a successful loadConfig first. Replies come
 * back through weak handlers tied to the view reference, and release cancels the tasks that are
 * still pending.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.contract.ChoiceContract;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerSubscriber;
import com.mm.android.mobilecommon.task.RxTaskManager;

import java.util.ArrayList;

/**
 * Base of the presenters of a one-choice device setting. Subclasses read the options and the
 * current one from the device (loadOptions) and write the picked one back (applyOption); both run
 * off the main thread. The device id comes from the "device_id" extra.
 */
public abstract class ChoicePresenter<T extends ChoiceContract.View> extends BasePresenter<T> {

    /**
     * Read from the intent; subclasses pass it to their device calls.
     */
    protected String deviceId;
    /**
     * Null until the first load succeeds.
     */
    private ChoiceItem configInfo;
    /**
     * Tracks the running tasks so that release can cancel them.
     */
    private final RxTaskManager taskManager = new RxTaskManager();

    public ChoicePresenter(T view) {
        super(view);
    }

    /**
     * Runs on the task thread and may block on the device or throw.
     */
    abstract ChoiceItem loadOptions() throws BusinessException;

    /**
     * Returns whether the device accepted the value at optionIndex.
     */
    abstract boolean applyOption(int optionIndex) throws BusinessException;

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            deviceId = intent.getStringExtra("device_id");
        }
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ChoiceItem getConfigInfo() {
        return configInfo;
    }

    public int getSelectedIndex() {
        // Returns 0 before any load, the same as the first option.
        return configInfo != null ? configInfo.getSelectedIndex() : 0;
    }

    /** Reads the options; the view shows the current one, or that reading failed. */
    public void loadConfig() {
        // The loading state shows at once; onBeforeHandle hides it before either outcome is
        // handled.
        viewRef.get().showLoading(true);
        final BaseWeakHandler<T> handler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().showLoading(false);
            }

            @Override
            protected void processMessage(Message msg) {
                // Success needs what 1 and an item; anything else, such as a null item, is treated
                // as a failure.
                if (msg.what == 1 && msg.obj != null) {
                    configInfo = (ChoiceItem) msg.obj;
                    // Items become clickable after either outcome.
                    viewRef.get().setItemClickable(true);
                    viewRef.get().showSelectedItem(configInfo.getSelectedOption());
                } else {
                    viewRef.get().setItemClickable(true);
                    viewRef.get().showLoadFailed();
                }
            }
        };
        taskManager.subscribeTask(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                ChoiceItem item = loadOptions();
                // Sent from the worker thread; Android delivers it on the handler's looper, where
                // processMessage runs.
                handler.obtainMessage(1, item).sendToTarget();
            }
        });
    }

    /** Writes the option at the picked position; on success it becomes the shown one. */
    public void saveSelection(final int optionIndex) {
        viewRef.get().showProgress();
        final BaseWeakHandler<T> handler = new BaseWeakHandler<T>(viewRef) {
            @Override
            public void onMessageReady() {
            }

            @Override
            protected void onBeforeHandle() {
                viewRef.get().hideProgress();
                // The picker closes whatever the outcome.
                viewRef.get().dismissPicker();
            }

            @Override
            protected void processMessage(Message msg) {
                // msg.obj is the boolean from applyOption. False, or any other what, shows the
                // save-failed toast and keeps the old pick.
                if (msg.what == 1 && (Boolean) msg.obj) {
                    // The local pick changes only after the device confirms; for example, saving
                    // index 2 then shows options.get(2).
                    configInfo.setSelectedIndex(optionIndex);
                    viewRef.get().showSelectedItem(configInfo.getSelectedOption());
                } else {
                    viewRef.get().showToast(R.string.device_manager_save_failed);
                }
            }
        };
        taskManager.subscribeTask(new HandlerSubscriber(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean result = applyOption(optionIndex);
                handler.obtainMessage(1, result).sendToTarget();
            }
        });
    }

    @Override
    public void release() {
        super.release();
        // Cancels the loads and saves that are still pending.
        taskManager.cancelAll();
    }

    /** The options of the setting and the position of the current one. */
    public class ChoiceItem {
        private ArrayList<String> options = new ArrayList<>();
        private int selectedIndex;

        public ArrayList<String> getOptions() {
            return options;
        }

        public void setOptions(ArrayList<String> options) {
            this.options = options;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        String getSelectedOption() {
            // An index out of range, such as -1 or one past the last option, gives "" instead of
            // throwing.
            return selectedIndex >= 0 && selectedIndex < options.size() ? options.get(selectedIndex) : "";
        }
    }
}
