/*
 * Shows a gateway's scene mode panel: the device name, a cover image, a tip, three mode buttons
 * (at home, leave home, disarm) and a settings row that can be hidden. initData passes the
 * activity intent to the presenter, which then drives the view through the show and set callbacks.
 * At home and leave home ask the presenter to confirm first, while disarm is set at once. The
 * confirm dialog calls setSceneMode when accepted. A mode-change device event for the shown device
 * makes the presenter reload it.
 */
package com.mm.android.devicemodule.devicemainpage.p_mode;


import com.mm.android.devicemodule.R;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.devicemodule.devicemainpage.contract.DeviceInfoContract;
import com.mm.android.devicemodule.devicemainpage.presenter.DeviceInfoPresenter;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.DeviceEvent;

public class GatewayModeFragment<T extends DeviceInfoContract.Presenter> extends MvpFragment<T>
        implements View.OnClickListener, DeviceInfoContract.View2 {

    private TextView titleTv;
    private TextView tipTv;
    private ImageView coverIv;
    protected TextView atHomeBtn;
    protected TextView leaveHomeBtn;
    protected TextView disarmBtn;
    protected ImageView indicatorLightIv;
    private View settingLl;

    /**
     * The selection callbacks call this first, so at most one mode button is selected at any time.
     */
    protected void clearSelection() {
        atHomeBtn.setSelected(false);
        leaveHomeBtn.setSelected(false);
        disarmBtn.setSelected(false);
    }

    // Lights the indicator while one of the mode buttons is held down
    protected View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the three mode buttons drive the light. Down presses it, and up, cancel or
            // outside releases it, so an interrupted gesture does not leave it lit.
            int id = v.getId();
            if (id == R.id.mode_at_home_btn || id == R.id.mode_leave_home_btn || id == R.id.mode_disarm_btn) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    indicatorLightIv.setPressed(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    indicatorLightIv.setPressed(false);
                }
            }
            // Returning false leaves the event unconsumed, so the button keeps its normal press
            // handling and onClick still fires.
            return false;
        }
    };

    @Override
    public void showCover(int resId) {
        coverIv.setImageResource(resId);
    }

    @Override
    protected void initView(View view) {
        titleTv = view.findViewById(R.id.title_tv);
        tipTv = view.findViewById(R.id.mode_tip_tv);
        coverIv = view.findViewById(R.id.mode_cover_iv);
        atHomeBtn = view.findViewById(R.id.mode_at_home_btn);
        leaveHomeBtn = view.findViewById(R.id.mode_leave_home_btn);
        disarmBtn = view.findViewById(R.id.mode_disarm_btn);
        indicatorLightIv = view.findViewById(R.id.mode_indicator_light_iv);
        settingLl = view.findViewById(R.id.mode_setting_ll);
        // Each mode button gets both the touch listener for the light and this fragment as its
        // click listener. The settings row gets only the click listener.
        atHomeBtn.setOnTouchListener(touchListener);
        leaveHomeBtn.setOnTouchListener(touchListener);
        disarmBtn.setOnTouchListener(touchListener);
        atHomeBtn.setOnClickListener(this);
        leaveHomeBtn.setOnClickListener(this);
        disarmBtn.setOnClickListener(this);
        settingLl.setOnClickListener(this);
    }

    @Override
    public void showDeviceName(String name) {
        titleTv.setText(name);
    }

    @Override
    public void showArmConfirm(String mode, String message) {
        // Confirming passes the mode shown as the dialog title to presenter.setSceneMode. Cancel
        // only dismisses.
        final CommonDialog commonDialog = new CommonDialog.Builder(getActivity()).setTitle(mode)
                .setMessage((CharSequence) message).setCancelButton(R.string.common_cancel, null)
                .setConfirmButton(R.string.device_manager_armed, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                        presenter.setSceneMode(mode);
                    }
                }).create();
        // The dialog is shown in the activity's fragment manager, tagged with its class name.
        commonDialog.show(getActivity().getSupportFragmentManager(), commonDialog.getClass().getName());
    }

    @Override
    public void setHomeSelected(boolean enable) {
        clearSelection();
        // Each of these callbacks selects one mode button: setHomeSelected the at-home one,
        // setAwaySelected leave-home, setDisarmSelected disarm. Passing false leaves none selected.
        atHomeBtn.setSelected(enable);
    }

    @Override
    public void showTip(String tip) {
        tipTv.setText(tip);
    }

    @Override
    public void setAwaySelected(boolean selected) {
        clearSelection();
        leaveHomeBtn.setSelected(selected);
    }

    @Override
    public void setDisarmSelected(boolean enable) {
        clearSelection();
        disarmBtn.setSelected(enable);
    }

    @Override
    public void setModeSettingVisible(boolean visible) {
        // The settings row is visible only while visible is true.
        settingLl.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mode_setting_ll) {
            // The config screen gets the presenter's current scene mode and device as extras.
            GatewayModeConfigActivity.start(getActivity(),
                    presenter.getSceneMode(), presenter.getDevice());
        } else if (id == R.id.mode_at_home_btn) {
            // Modes are passed as enum constant names. Home and Away go through confirmSceneMode,
            // while Disarm goes straight to setSceneMode with no dialog.
            presenter.confirmSceneMode(DHDevice.SceneMode.Home.name());
        } else if (id == R.id.mode_leave_home_btn) {
            presenter.confirmSceneMode(DHDevice.SceneMode.Away.name());
        } else if (id == R.id.mode_disarm_btn) {
            presenter.setSceneMode(DHDevice.SceneMode.Disarm.name());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_arc_mode,
                container, false);
    }

    @Override
    public void onMessageEvent(BaseEvent baseEvent) {
        // The base handler runs first for every event.
        super.onMessageEvent(baseEvent);
        String action = baseEvent.getCode();
        // Only a DeviceEvent carrying the mode-change code is handled. Its device_id is compared
        // with the presenter's device, so events for other devices are ignored.
        if (baseEvent instanceof DeviceEvent
                && DeviceEvent.DEVICE_MODE_CHANGE_ACTION.equals(action)) {
            Bundle data = ((DeviceEvent) baseEvent).getBundle();
            String deviceId = data.getString("device_id");
            if (deviceId.equals(presenter.getDevice().getDeviceId())) {
                presenter.reloadDevice(deviceId);
            }
        }
    }

    @Override
    protected void initData() {
        // Only the intent is handed over here, and no load call follows in this method.
        presenter.handleIntent(getActivity().getIntent());
    }

    @Override
    public void onPrepare() {
        // The presenter is built with this fragment as its view, and the cast to T is unchecked.
        presenter = (T) new DeviceInfoPresenter(this);
    }
}
