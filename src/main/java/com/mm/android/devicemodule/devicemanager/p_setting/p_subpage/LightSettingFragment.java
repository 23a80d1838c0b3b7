/*
 * Shows and edits a device light's working mode and, in motion activation mode, how long the light
 * stays on. onCreate takes the device from the arguments and finishes the activity if there is
 * none. onViewCreated binds the views and re-reads the device from DeviceRepository, then
 * loadModes asks the device provider for the mode options and the current index. onModeLoaded
 * shows the mode. If the device has the AlarmPIRV4 ability and the mode is motion activation, it
 * also shows the PIR link and the duration row, fetching durations only when none are cached.
 * Tapping a row either retries a failed load or opens a wheel picker whose confirm button saves
 * the chosen index through the provider. Each kind of request has its own BaseHandler field, which
 * is cancelled before it is replaced and again in onDestroy.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.p_defencesettings.PIRAreaActivity;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.dialog.SingleWheelPickerDialog;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class LightSettingFragment extends BaseFragment implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    /**
     * Raw mode values as they appear in the provider's map; they are compared to pick the
     * localized label and to decide whether the duration row applies.
     */
    private static final String MODE_MANUAL = "manual";
    private static final String MODE_DUSK_TO_DAWN = "dusk to dawn";
    private static final String MODE_MOTION_ACTIVATION = "motion activation";

    private String deviceId;
    private DHDevice device;

    /**
     * Read once in loadDevice. The PIR link and duration row appear only when this is true and the
     * current mode equals MODE_MOTION_ACTIVATION.
     */
    private boolean hasAlarmPirV4;

    /** 模式选项，key: 索引值，value: 模式字段（manual / dusk to dawn / motion activation）。 */
    private TreeMap<Integer, String> modeMap;
    /** 时间选项，key: 索引值，value: UI 上展示的时间（分钟）。 */
    private TreeMap<Integer, String> timeMap;

    /**
     * -1 means nothing is loaded yet. Otherwise the value is the key of the current entry in
     * modeMap.
     */
    private int selectedModeIndex = -1;
    /**
     * While this is -1, updateTimeRow fetches durations from the provider. Once a duration has
     * loaded, later switches to motion activation reuse the cached timeMap instead.
     */
    private int selectedTimeIndex = -1;

    /**
     * Most recently opened picker; its confirm listener reads the selected position from here, and
     * a successful save dismisses it.
     */
    private SingleWheelPickerDialog rollSelectDialog;

    private LinearLayout modeSettingLayout;
    private ProgressBar modeProgressBar;
    private TextView modeValueView;
    private TextView modeDescView;
    private TextView pirTextView;

    private LinearLayout timeSettingLayout;
    private ProgressBar timeProgressBar;
    private TextView timeValueView;

    /**
     * One handler per request kind. Each is replaced on every new request and cleared in
     * onDestroy, so a late response cannot update a destroyed view.
     */
    private BaseHandler modeLoadCallback;
    private BaseHandler modeSaveCallback;
    private BaseHandler timeLoadCallback;
    private BaseHandler timeSaveCallback;

    /**
     * Stores the device under "DHDEVICE_INFO", the same key onCreate reads it back from.
     */
    public static LightSettingFragment newInstance(DHDevice dhDevice) {
        Bundle args = new Bundle();
        args.putSerializable("DHDEVICE_INFO", dhDevice);
        LightSettingFragment fragment = new LightSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_light_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // loadDevice attaches click listeners to the bound rows, so the views must be bound first.
        loadDevice();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle && bundle.containsKey("DHDEVICE_INFO"))
            device = (DHDevice) bundle.getSerializable("DHDEVICE_INFO");
        // With no device the host activity is finished, but onCreate still returns normally and
        // deviceId stays null.
        if (null == device && getActivity() != null) {
            getActivity().finish();
        }
        if (null != device)
            deviceId = device.getDeviceId();
    }

    private void bindViews(View view) {
        CommonTitle titleView = view.findViewById(R.id.light_setting_title);
        modeSettingLayout = view.findViewById(R.id.light_mode_setting_ll);
        modeProgressBar = view.findViewById(R.id.light_mode_pb);
        modeValueView = view.findViewById(R.id.light_mode_value);
        modeDescView = view.findViewById(R.id.device_manager_floodlight_camera_mode_desc);
        pirTextView = view.findViewById(R.id.device_manager_pir_tv);

        timeSettingLayout = view.findViewById(R.id.light_time_setting_ll);
        timeProgressBar = view.findViewById(R.id.light_time_setting_pb);
        timeValueView = view.findViewById(R.id.light_time_value);

        // The back icon sits at title position 0, which onTitleClick handles by finishing the
        // activity.
        titleView.initView(R.drawable.common_title_back,
                0, R.string.device_manager_search_light_setting);
        titleView.setOnTitleClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cancel stops the pending result from being handled, and removeCallbacksAndMessages(null)
        // drops any result already queued on the handler.
        if (null != modeLoadCallback) {
            modeLoadCallback.cancel();
            modeLoadCallback.removeCallbacksAndMessages(null);
            modeLoadCallback = null;
        }

        if (null != modeSaveCallback) {
            modeSaveCallback.cancel();
            modeSaveCallback.removeCallbacksAndMessages(null);
            modeSaveCallback = null;
        }

        if (null != timeLoadCallback) {
            timeLoadCallback.cancel();
            timeLoadCallback.removeCallbacksAndMessages(null);
            timeLoadCallback = null;
        }

        if (null != timeSaveCallback) {
            timeSaveCallback.cancel();
            timeSaveCallback.removeCallbacksAndMessages(null);
            timeSaveCallback = null;
        }
    }

    @Override
    public void onTitleClick(int clickPosition) {
        switch (clickPosition) {
            case 0:
                if (getActivity() != null)
                    getActivity().finish();
                break;
        }
    }

    private void loadDevice() {
        DeviceRepository manager = new DeviceRepository();
        // Replaces the device from the arguments with the repository's copy. If the repository has
        // none, the method returns before any listener is set, so the rows stay untappable and
        // nothing loads.
        device = manager.getDevice(deviceId);
        if (null == device)
            return;
        hasAlarmPirV4 = device.hasAbility("AlarmPIRV4");
        modeSettingLayout.setOnClickListener(this);
        timeSettingLayout.setOnClickListener(this);
        pirTextView.setOnClickListener(this);
        // Placeholders until a response supplies its own map.
        modeMap = new TreeMap();
        timeMap = new TreeMap();
        loadModes();
    }

    private void loadModes() {
        modeProgressBar.setVisibility(View.VISIBLE);
        modeValueView.setText("");
        // Cancelling the previous handler makes sure only the newest load's result is rendered.
        if (null != modeLoadCallback) {
            modeLoadCallback.cancel();
            modeLoadCallback = null;
        }
        modeLoadCallback = new BaseHandler() {
            @Override
            public void handleResult(Message msg) {
                // The spinner is hidden before the result is examined, even on failure, so
                // onClick's "still loading" check clears.
                modeProgressBar.setVisibility(View.GONE);
                onModeLoaded(msg);
            }
        };
        ProviderFactory.getDeviceProvider().getLightMode(deviceId, modeLoadCallback);
    }

    private void onModeLoaded(Message msg) {
        // getResources would throw on a detached fragment, so a result arriving after detach is
        // ignored.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        // what == 1 marks success, and obj then carries a ResponseMapInfo with the current index
        // and the option map.
        if (1 == msg.what) {
            ResponseMapInfo info = (ResponseMapInfo) msg.obj;
            selectedModeIndex = info.getIndex();
            modeMap = info.getResponseMap();
            // An index of -1 in a successful response is treated as a load failure.
            if (selectedModeIndex == -1) {
                showLoadError(modeValueView);
                return;
            }
            if (modeMap != null && modeMap.size() != 0) {
                if (modeMap.get(selectedModeIndex) != null) {
                    String modeField = modeMap.get(selectedModeIndex);
                    showModeText(modeField);
                    // For example, a device with AlarmPIRV4 in "motion activation" shows the
                    // duration row, while "manual" or "dusk to dawn" hides it.
                    updateTimeRow(hasAlarmPirV4 && MODE_MOTION_ACTIVATION.equals(modeField));
                } else {
                    showLoadError(modeValueView);
                }
            } else {
                showLoadError(modeValueView);
            }
        } else {
            showLoadError(modeValueView);
        }
    }

    private void loadTimes() {
        timeProgressBar.setVisibility(View.VISIBLE);
        timeValueView.setText("");
        if (null != timeLoadCallback) {
            timeLoadCallback.cancel();
            timeLoadCallback = null;
        }
        timeLoadCallback = new BaseHandler() {
            @Override
            public void handleResult(Message msg) {
                timeProgressBar.setVisibility(View.GONE);
                onTimeLoaded(msg);
            }
        };
        ProviderFactory.getDeviceProvider().getLightDuration(deviceId, timeLoadCallback);
    }

    private void onTimeLoaded(Message msg) {
        if (!isAdded() || getActivity() == null) {
            return;
        }

        if (1 == msg.what) {
            ResponseMapInfo info = (ResponseMapInfo) msg.obj;
            selectedTimeIndex = info.getIndex();
            timeMap = info.getResponseMap();
            if (selectedTimeIndex == -1) {
                showLoadError(timeValueView);
                return;
            }
            if (timeMap != null && timeMap.size() != 0) {
                if (timeMap.get(selectedTimeIndex) != null) {
                    // The raw value is shown with the common_minute string appended; for example,
                    // an entry "5" becomes "5" followed by that unit text.
                    String min = timeMap.get(selectedTimeIndex) != null ? timeMap.get(selectedTimeIndex) + getResources().getString(R.string.common_minute) : "";
                    timeValueView.setText(min);
                    timeValueView.setTextColor(getResources().getColor(R.color.mobile_common_lc_text_color_8f8f8f));
                } else {
                    showLoadError(timeValueView);
                }
            } else {
                showLoadError(timeValueView);
            }
        } else {
            showLoadError(timeValueView);
        }
    }

    /**
     * onClick compares the row's displayed text with this exact load_failed string to decide
     * between retrying the load and opening the picker, so the two must stay identical.
     */
    private void showLoadError(TextView valueView) {
        valueView.setText(getResources().getString(R.string.device_manager_load_failed));
        valueView.setTextColor(getResources().getColor(R.color.mobile_common_lc_color_ff4f4f));
    }

    /**
     * A mode not among the three constants leaves both the label and the description empty.
     */
    private void showModeText(String mode) {
        String text = "";
        String description = "";
        if (MODE_MANUAL.equals(mode)) {
            text = getResources().getString(R.string.device_manager_manual);
            description = getResources().getString(R.string.device_manager_manual_mode_tip);
        } else if (MODE_DUSK_TO_DAWN.equals(mode)) {
            text = getResources().getString(R.string.device_manager_dusk_to_dawn);
            description = getResources().getString(R.string.device_manager_dusk_to_dawn_mode_tip);
        } else if (MODE_MOTION_ACTIVATION.equals(mode)) {
            text = getResources().getString(R.string.device_manager_motion_activation);
            description = getResources().getString(R.string.device_manager_motion_activation_mode_tip);
        }
        modeValueView.setText(text);
        modeValueView.setTextColor(getResources().getColor(R.color.mobile_common_lc_text_color_8f8f8f));
        modeDescView.setText(description);
    }

    /**
     * Toggles the PIR link and the duration row together. When they become visible, the cached
     * duration is shown if one has loaded; otherwise a fresh load starts.
     */
    private void updateTimeRow(boolean modeMotionActivation) {
        pirTextView.setVisibility(modeMotionActivation ? View.VISIBLE : View.GONE);
        timeSettingLayout.setVisibility(modeMotionActivation ? View.VISIBLE : View.GONE);
        if (!modeMotionActivation) {
            return;
        }
        if (selectedTimeIndex != -1) {
            String minutes = "";
            if (null != timeMap.get(selectedTimeIndex)) {
                minutes = timeMap.get(selectedTimeIndex);
                minutes += getResources().getString(R.string.common_minute);
            }
            timeValueView.setText(minutes);
            timeValueView.setTextColor(getResources().getColor(R.color.mobile_common_lc_text_color_8f8f8f));
        } else {
            loadTimes();
        }
    }

    @Override
    public void onClick(View v) {
        // Guards run in this order: the fragment is attached, a network is available (otherwise a
        // timeout toast is shown), and the tap is not a fast double click.
        if (null == getActivity())
            return;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showToast(R.string.mobile_common_bec_common_timeout);
            return;
        }
        if (ViewUtils.isFastDoubleClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.light_mode_setting_ll) {
            // Taps are ignored while this row's load is in progress.
            if (modeProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            // A row showing the failure text retries the load instead of opening a picker.
            if (getResources().getString(R.string.device_manager_load_failed)
                    .equals(modeValueView.getText().toString())) {
                loadModes();
            } else {
                showRollSelector(selectedModeIndex, true);
            }
        } else if (viewId == R.id.device_manager_pir_tv) {
            // Opens PIRAreaActivity with the device id under "device_id".
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceId);
            Intent intent = new Intent(getActivity(), PIRAreaActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (viewId == R.id.light_time_setting_ll) {
            if (timeProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            if (getResources().getString(R.string.device_manager_load_failed)
                    .equals(timeValueView.getText().toString())) {
                loadTimes();
            } else {
                showRollSelector(selectedTimeIndex, false);
            }
        }
    }

    /**
     * Builds the picker labels in ascending key order and starts the wheel at the current index.
     * The confirm button saves the wheel position as the map key, so positions and keys match only
     * when the keys run 0, 1, 2 in order.
     */
    private void showRollSelector(int index, final boolean forMode) {
        String unit = forMode ? "" : getResources().getString(R.string.common_minute);
        String title = forMode
                ? getResources().getString(R.string.mobile_common_select_mode)
                : getResources().getString(R.string.device_manager_select_light_duration);
        rollSelectDialog = SingleWheelPickerDialog.newInstance(title, unit, forMode ? localizedModeNames(modeMap) : timeLabels(timeMap), index);
        rollSelectDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeats onClick's guards, because the dialog can stay open while the network
                // drops.
                if (null == getActivity())
                    return;
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    showToast(R.string.mobile_common_bec_common_timeout);
                    return;
                }
                if (ViewUtils.isFastDoubleClick()) {
                    return;
                }
                int selectedIndex = rollSelectDialog.getSelectedPosition();
                if (forMode) {
                    saveMode(selectedIndex);
                } else {
                    saveTime(selectedIndex);
                }
            }
        });
        rollSelectDialog.show(getFragmentManager(), "CommonRollSelectDialog");
    }

    /**
     * Shows a blocking progress dialog until the device answers. On success the local index and
     * label update and the picker closes; on failure only a toast appears and the picker stays
     * open for another try.
     */
    private void saveMode(final int index) {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        if (null != modeSaveCallback) {
            modeSaveCallback.cancel();
            modeSaveCallback = null;
        }
        modeSaveCallback = new BaseHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (1 == msg.what) {
                    showToast(getResources().getString(R.string.device_manager_save_success));
                    if (rollSelectDialog != null) {
                        rollSelectDialog.dismiss();
                    }
                    // Local state changes only after the device confirms the save, so a failed
                    // save keeps the previous mode on screen.
                    selectedModeIndex = index;
                    String newMode = modeMap.get(index) != null ? modeMap.get(index) : "";
                    showModeText(newMode);
                    // the duration row follows the saved mode
                    updateTimeRow(hasAlarmPirV4 && MODE_MOTION_ACTIVATION.equals(newMode));
                } else {
                    showToast(getResources().getString(R.string.device_manager_save_failed));
                }
            }
        };
        ProviderFactory.getDeviceProvider().setLightMode(deviceId, index, modeSaveCallback);
    }

    /**
     * Same flow as saveMode for the duration. The label is rebuilt from timeMap using the saved
     * index.
     */
    private void saveTime(final int index) {
        showProgressDialog(R.layout.mobile_common_progressdialog_layout);
        if (null != timeSaveCallback) {
            timeSaveCallback.cancel();
            timeSaveCallback = null;
        }
        timeSaveCallback = new BaseHandler() {
            @Override
            public void handleResult(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dismissProgressDialog();
                if (1 == msg.what) {
                    showToast(getResources().getString(R.string.device_manager_save_success));
                    if (rollSelectDialog != null) {
                        rollSelectDialog.dismiss();
                    }
                    selectedTimeIndex = index;
                    // A missing key leaves the label empty rather than showing a bare unit.
                    String min = timeMap.get(index) != null ? timeMap.get(index) + getResources().getString(R.string.common_minute) : "";
                    timeValueView.setText(min);
                    timeValueView.setTextColor(getResources().getColor(R.color.mobile_common_lc_text_color_8f8f8f));
                } else {
                    showToast(getResources().getString(R.string.device_manager_save_failed));
                }
            }
        };
        ProviderFactory.getDeviceProvider().setLightDuration(deviceId, index, timeSaveCallback);
    }

    /**
     * Returns the raw values in ascending key order, or an empty list when the fragment has no
     * activity.
     */
    private ArrayList<String> timeLabels(TreeMap<Integer, String> dataList) {
        ArrayList<String> list = new ArrayList();
        if (getActivity() == null) {
            return list;
        }
        for (Map.Entry<Integer, String> entry : dataList.entrySet()) {
            list.add(entry.getValue());
        }

        return list;
    }

    /**
     * Every entry adds exactly one name, using an empty string for an unknown mode, so the list
     * length and order match modeMap.
     */
    private ArrayList<String> localizedModeNames(TreeMap<Integer, String> dataList) {
        ArrayList<String> list = new ArrayList();
        if (getActivity() == null) {
            return list;
        }
        for (Map.Entry<Integer, String> entry : dataList.entrySet()) {
            String value = entry.getValue();
            String name = "";
            if (MODE_MANUAL.equals(value)) {
                name = getActivity().getResources().getString(R.string.device_manager_manual);
            } else if (MODE_DUSK_TO_DAWN.equals(value)) {
                name = getActivity().getResources().getString(R.string.device_manager_dusk_to_dawn);
            } else if (MODE_MOTION_ACTIVATION.equals(value)) {
                name = getActivity().getResources().getString(R.string.device_manager_motion_activation);
            }
            list.add(name);
        }

        return list;
    }
}
