/*
 * Final setup screen after a device is bound. The user names the device, picks a time zone, can
 * switch on daylight saving with a date range, and can tick a motion-detection tip. A
 * DaylightSavingPresenter created in initData fills the views through the
 * DaylightSavingContract.View setters and reads the user's choices back through the getters; the
 * next button uploads the settings with the current mode. After the upload, navigateAfterSetup
 * either ends the add flow or moves on to record settings, and back is swallowed while the bottom
 * container is hidden.
 */
package com.mm.android.deviceaddmodule.ui.setup;


import com.mm.android.deviceaddmodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.base.BaseFragment;
import com.mm.android.deviceaddmodule.contract.DaylightSavingContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.event.AddDeviceEvent;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddImageHelper;
import com.mm.android.deviceaddmodule.helper.DeviceAddNavigator;
import com.mm.android.deviceaddmodule.presenter.DaylightSavingPresenter;
import com.mm.android.mobilecommon.utils.CharLimitInputFilter;
import com.mm.android.mobilecommon.utils.CharacterInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public class BindSuccessFragment extends BaseFragment implements View.OnClickListener, DaylightSavingContract.View {
    ImageView devImage;
    TextView nextButton;
    LinearLayout timeZoneLayout;
    ClearEditText deviceNameInput;
    ImageView summerTimeSwitch;
    LinearLayout summerTimeSelectLayout;
    TextView utcText;
    TextView dateFromText;
    TextView dateToText;
    LinearLayout bottomContainer;
    TextView motionDetectTip;

    DaylightSavingContract.Presenter presenter;

    /**
     * Passed to CharLimitInputFilter as the device name limit.
     */
    private final int maxNameLength = 20;
    /**
     * Defaults to 1 until the presenter calls setMode; it is only passed back into
     * uploadSummerTimeSettings.
     */
    int mode = 1;

    public static BindSuccessFragment newInstance() {
        BindSuccessFragment fragment = new BindSuccessFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        devImage = (ImageView) view.findViewById(R.id.dev_img);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        timeZoneLayout = (LinearLayout) view.findViewById(R.id.add_device_time_zone);
        deviceNameInput = (ClearEditText) view.findViewById(R.id.device_name_input);
        summerTimeSwitch = (ImageView) view.findViewById(R.id.add_device_summer_time_switch);
        summerTimeSelectLayout = (LinearLayout) view.findViewById(R.id.add_device_summer_time_select);

        utcText = (TextView) view.findViewById(R.id.add_device_timezone_utc);
        dateFromText = (TextView) view.findViewById(R.id.add_device_date_time_from);
        dateToText = (TextView) view.findViewById(R.id.add_device_date_time_to);

        bottomContainer = (LinearLayout) view.findViewById(R.id.bottom_container);
        motionDetectTip = (TextView) view.findViewById(R.id.tv_motion_detect_tip);
        // The motion-detection tip starts selected, so isMotionDetectTipSelected returns true
        // whenever the tip is visible, unless the user has tapped it off.
        motionDetectTip.setSelected(true);

        // The date range stays hidden until the daylight saving switch is turned on.
        summerTimeSelectLayout.setVisibility(View.GONE);

        nextButton.setOnClickListener(this);
        timeZoneLayout.setOnClickListener(this);
        summerTimeSelectLayout.setOnClickListener(this);
        summerTimeSwitch.setOnClickListener(this);
        motionDetectTip.setOnClickListener(this);

        InputFilter[] inputFilter = new InputFilter[2];
        // The pattern matches any character other than ASCII letters, digits, hyphen, the given
        // CJK range, underscore, @ and whitespace; the second filter caps the name at
        // maxNameLength.
        inputFilter[0] = new CharacterInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@\\s]");
        inputFilter[1] = new CharLimitInputFilter(maxNameLength);
        deviceNameInput.setFilters(inputFilter);
        deviceNameInput.addTextChangedListener(nameWatcher);
    }

    @Override
    protected void initData() {
        presenter = new DaylightSavingPresenter(this);
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void showDeviceImage(String iconUrl) {
        ImageLoader.getInstance().displayImage(iconUrl, devImage, DeviceAddImageHelper.getDisplayOptions());
    }

    /**
     * Enables the next button only while the trimmed name is non-empty, and rewrites the text when
     * DeviceAddHelper.filterDeviceName changes it.
     */
    private final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String deviceName = s.toString().trim();
            if (!TextUtils.isEmpty(deviceName)) {
                nextButton.setEnabled(true);
                // The watcher detaches itself before setText so the rewrite does not fire
                // onTextChanged again and recurse; it is reattached afterwards whether or not the
                // text changed.
                deviceNameInput.removeTextChangedListener(nameWatcher);
                String filterDeviceName = DeviceAddHelper.filterDeviceName(deviceName);
                if (!filterDeviceName.equals(deviceName)) {
                    deviceNameInput.setText(filterDeviceName);
                    deviceNameInput.setSelection(filterDeviceName.length());
                }
                deviceNameInput.addTextChangedListener(nameWatcher);
            } else {
                nextButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void setBottomContainerVisible(boolean visible) {
        // The visibility set here decides whether onBackPressed consumes the back key.
        bottomContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUtcText(String utcText) {
        this.utcText.setText(utcText);
    }

    @Override
    public void setMotionDetectTipVisible(boolean visible) {
        motionDetectTip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDateFromText(String date) {
        this.dateFromText.setText(date);
    }

    @Override
    public void setDateToText(String date) {
        this.dateToText.setText(date);
    }

    @Override
    public void setDeviceName(String deviceName) {
        // An empty name leaves the input untouched; otherwise the text is set and the caret moved
        // to its end.
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameInput.setText(deviceName);
            if (!TextUtils.isEmpty(deviceNameInput.getText().toString())) {
                deviceNameInput.setSelection(deviceNameInput.getText().toString().length());
            }
        }
    }

    @Override
    public boolean isSummerTimeSwitchOn() {
        return summerTimeSwitch.isSelected();
    }

    @Override
    public String getDeviceName() {
        return deviceNameInput.getText().toString().trim();
    }

    @Override
    public boolean isMotionDetectTipSelected() {
        // A hidden tip always counts as unselected, whatever its selected flag says.
        return motionDetectTip.getVisibility() == View.VISIBLE && motionDetectTip.isSelected();
    }

    @Override
    public void navigateAfterSetup(boolean finishDirectly) {
        // The add flow ends when there are no record save days or the caller asks to finish
        // directly: the finished event is posted and the custom provider is notified. Otherwise
        // the flow continues to record settings.
        if (TextUtils.isEmpty(DeviceAddManager.getInstance().getDeviceAddInfo().getRecordSaveDays()) || finishDirectly) {
            EventBus.getDefault().post(new AddDeviceEvent(AddDeviceEvent.ADD_FLOW_FINISHED_ACTION));
            ProviderFactory.getDeviceAddCustomProvider().onDeviceAddFinished(getContext());
        } else {
            // 跳录像设置
            DeviceAddNavigator.navigateToRecordSettings(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the bottom container is hidden, back is consumed: the device is refreshed and the
        // add flow finished. Normal back handling runs only when the container is visible.
        if (!isBottomContainerVisible()) {
            presenter.refreshDeviceAndFinish(true);
        } else {
            return super.onBackPressed();
        }
        return true;
    }

    @Override
    public boolean isBottomContainerVisible() {
        return bottomContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handed on to the presenter after the base class has seen them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_next) {
            // 设置夏令时
            presenter.uploadSummerTimeSettings(mode);
        } else if (v.getId() == R.id.add_device_time_zone) {
            presenter.openTimeZonePage();
        } else if (v.getId() == R.id.add_device_summer_time_select) {
            presenter.openSummerTimeEditor();
        } else if (v.getId() == R.id.add_device_summer_time_switch) {
            // The switch keeps its on/off state in the view's selected flag, which
            // isSummerTimeSwitchOn reads back.
            boolean switchOn = !summerTimeSwitch.isSelected();
            summerTimeSwitch.setSelected(switchOn);

            if (switchOn) {
                // Turning on first asks the presenter for a default range, then shows the date
                // row. Turning off only hides the row, and the previously set dates stay in the
                // text views.
                presenter.setDefaultTimeRange();
                summerTimeSelectLayout.setVisibility(View.VISIBLE);
            } else {
                summerTimeSelectLayout.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.tv_motion_detect_tip) {
            final boolean select = motionDetectTip.isSelected();
            // Tapping toggles the tip's selected flag, which isMotionDetectTipSelected reads.
            motionDetectTip.setSelected(!select);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_success, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title mode SHARE is applied each time the view is created.
        DeviceAddHelper.setTitleMode(DeviceAddHelper.TitleMode.SHARE);
    }
}
