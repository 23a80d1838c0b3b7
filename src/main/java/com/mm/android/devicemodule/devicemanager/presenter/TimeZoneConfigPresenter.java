/*
 * Loads a device's time zone and summer time settings through the model and saves them back,
 * either as a date range or as a weekday rule. The device id comes from the starting intent, so
 * handleIntent must run before any load or save, since every model call passes it. Each model call
 * gets a new weak handler: it shows the view's progress dialog, dismisses it, then shows the
 * result or a failure toast. The newest handler is kept in a field. release frees the model's
 * resources after the base presenter's own cleanup.
 */
package com.mm.android.devicemodule.devicemanager.presenter;

import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Message;

import com.mm.android.devicemodule.devicemanager.contract.TimeZoneContract;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.mobilecommon.base.BaseWeakHandler;
import com.mm.android.mobilecommon.base.mvp.BasePresenter;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.mobilecommon.utils.TimeUtils;

/**
 * Reads the time zone config of the device under "device_id" (TimeZoneQueryByDay) and saves it with
 * a summer time range by day (TimeZoneConfigByDay) or by week (TimeZoneConfigByWeek).
 */
public class TimeZoneConfigPresenter<T extends TimeZoneContract.View2, F extends DeviceModel> extends BasePresenter<T>
        implements TimeZoneContract.Presenter {

    protected F model = (F) new DeviceRepository();
    /**
     * Null until handleIntent reads an intent carrying "device_id"; a null intent leaves the
     * previous value in place.
     */
    protected String deviceId;
    /** The handler of the cloud answer awaited (a task holds its handler only weakly). */
    private BaseWeakHandler<T> answer;

    public TimeZoneConfigPresenter(T view) {
        super(view);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        handleIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            // getStringExtra gives null when the extra is missing, and later model calls then
            // receive that null id.
            deviceId = intent.getStringExtra("device_id");
        }
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public void loadTimeZoneConfig() {
        // Assigning to answer keeps this handler strongly reachable until the reply arrives; a
        // later load or save replaces it.
        model.queryTimeZone(deviceId, answer = new BaseWeakHandler<T>(viewRef) {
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
                // Only what 1 with a non-null DeviceDetail counts as success; any other code, or a
                // success without data, takes the failure path.
                if (msg.what == 1 && msg.obj != null) {
                    viewRef.get().showConfig((DeviceDetail) msg.obj);
                } else {
                    // On failure the summer time fields are reset first, then the load-failed
                    // toast is shown.
                    viewRef.get().resetSummerTime();
                    viewRef.get().showToastInfo(R.string.device_manager_load_failed);
                }
            }
        });
    }

    @Override
    public void saveTimeZoneConfigByDay(DeviceDetail config) {
        // Both saves use createSaveHandler, so the page reacts the same way whichever rule was
        // sent.
        model.setTimeZoneByDay(deviceId, config, createSaveHandler());
    }

    @Override
    public void saveTimeZoneConfigByWeek(DeviceDetail config) {
        model.setTimeZoneByWeek(deviceId, config, createSaveHandler());
    }

    /**
     * A weekly rule is invalid when both ends fall on the same weekday of the same week and month
     * less than one hour apart (the rule of the day ranges).
     */
    @Override
    public boolean isSummerTimeRuleInvalid(String fromTime, String toTime) {
        // Both bounds are first converted to the device's week format; the code then expects a
        // leading token and a time token "H:m..." separated by a space.
        String from = TimeUtils.toDeviceWeekTime(fromTime);
        String to = TimeUtils.toDeviceWeekTime(toTime);
        String[] fromParts = from.split(" ");
        String[] toParts = to.split(" ");
        // If the leading tokens differ, or a text has no space, the rule is accepted (false)
        // without comparing the times.
        if (fromParts.length < 2 || toParts.length < 2 || !fromParts[0].equals(toParts[0])) {
            return false;
        }
        // With the same leading token, the rule is invalid when the times are at most 60 minutes
        // apart, in either order. For example, "02:00" and "02:45" give 120 and 165, a gap of 45,
        // so true; "02:00" and "03:30" give a gap of 90, so false.
        return Math.abs(minutesOf(fromParts[1]) - minutesOf(toParts[1])) <= 60;
    }

    /**
     * Reads only hours and minutes and ignores any seconds, so "03:30:00" gives 210. A text
     * without a colon, or with non-digits, throws.
     */
    private static int minutesOf(String hms) {
        String[] parts = hms.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Builds the reply handler for both save paths and stores it in answer, as the load path does.
     */
    private BaseWeakHandler<T> createSaveHandler() {
        return answer = new BaseWeakHandler<T>(viewRef) {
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
                // Success needs what 1 and a true Boolean payload; only then does the page close,
                // right after the success toast.
                if (msg.what == 1 && (Boolean) msg.obj) {
                    viewRef.get().showToastInfo(R.string.device_manager_save_success);
                    viewRef.get().closePage();
                } else {
                    viewRef.get().showToastInfo(R.string.device_manager_save_failed);
                }
            }
        };
    }

    @Override
    public void release() {
        super.release();
        model.releaseResources();
    }
}
