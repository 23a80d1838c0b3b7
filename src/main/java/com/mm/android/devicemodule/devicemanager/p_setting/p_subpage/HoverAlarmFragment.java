/*
 * Shows a channel's hovering-alarm switch and, while the alarm is on, a stay time row, and writes
 * changes back to the device. The channel comes from "DHCHANNEL_INFO". initData creates the model
 * and, 100 ms later, queries the current HoverAlarmInfo, which bindAlarmInfo puts on the rows.
 * Flipping the switch calls the net provider's ability setter, and picking a stay time in
 * StayLongSelectDialog calls the model. Each write updates alarmInfo only after a success reply.
 * When the pop window is dismissed, the model is released and set to null and all three handlers
 * are cancelled.
 */
package com.mm.android.devicemodule.devicemanager.p_setting.p_subpage;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseFragment;
import com.mm.android.devicemodule.devicemanager.model.DeviceModel;
import com.mm.android.devicemodule.devicemanager.model.DeviceRepository;
import com.mm.android.devicemodule.devicemanager.views.CommonItem;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.device.DeviceUtils;
import com.mm.android.mobilecommon.errorcode.ErrorCodes;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.mobilecommon.entity.device.DHDevice;
import com.mm.android.mobilecommon.entity.things.HoverAlarmInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class HoverAlarmFragment extends PopWindowBaseFragment implements StayLongSelectDialog.OnStayLongSelectListener, CommonTitle.OnTitleClickListener {
    protected DeviceModel model;
    private DHChannel channel;
    private CommonItem hoverItem;
    private CommonItem stayTimeItem;
    /**
     * Null until the query answers. The listeners that read it are set only in bindAlarmInfo,
     * after it has been assigned.
     */
    private HoverAlarmInfo alarmInfo;
    /**
     * Like the other two handlers, it ignores replies once the fragment has no activity.
     */
    private BaseHandler queryCallback = new BaseHandler() {
        @Override
        public void handleBusiness(Message msg) {
            if (isAdded() && getActivity() != null) {
                hideProgress();
                if (msg.what == 1) {
                    alarmInfo = (HoverAlarmInfo) msg.obj;
                    bindAlarmInfo();
                } else {
                    toast(ErrorCodes.getErrorDescription(msg.arg1));
                }
            }

        }
    };
    /**
     * Replaced on every toggle. The field keeps the latest handler so that onDialogDismissed can
     * cancel it.
     */
    BaseHandler enableCallback;
    BaseHandler stayLongCallback;
    private StayLongSelectDialog stayLongDialog;

    public static HoverAlarmFragment newInstance(DHChannel channel) {
        HoverAlarmFragment fragment = new HoverAlarmFragment();
        Bundle args = new Bundle();
        args.putSerializable("DHCHANNEL_INFO", channel);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The stay time row is visible only while the alarm is on. Both rows end up enabled only if
     * the channel allows seniorConfigure; the later calls override the earlier
     * setItemEnableWithoutClickEnable(true).
     */
    private void bindAlarmInfo() {
        boolean isHoverAlarmEnabled = alarmInfo.isEnable();
        hoverItem.setOnSwitchClickListener(new CommonItem.OnCommonSwitchClickListener() {
            @Override
            public void onCommonSwitchClick(View view) {
                toggleHoverAlarm();
            }
        });
        hoverItem.setItemEnableWithoutClickEnable(true);
        hoverItem.setSwitchSelected(isHoverAlarmEnabled);

        stayTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStayLongDialog();
            }
        });
        stayTimeItem.setVisibility(isHoverAlarmEnabled ? View.VISIBLE : View.GONE);
        // The number of seconds is followed by the seconds string, so 30 becomes 30 plus that
        // text.
        stayTimeItem.setName(alarmInfo.getStayLong() + getResources().getString(R.string.device_manager_second));
        stayTimeItem.setSubVisible(true);

        boolean isSeniorAllowed = DeviceUtils.isChannelFunctionAllowed(channel, DHDevice.Function.seniorConfigure.name());
        hoverItem.setItemEnableWithoutClickEnable(isSeniorAllowed);
        stayTimeItem.setItemEnableWithoutClickEnable(isSeniorAllowed);
    }

    private void showStayLongDialog() {
        // A new dialog is built on each tap and receives the current stay time as "STAY_TIME".
        stayLongDialog = new StayLongSelectDialog();
        stayLongDialog.setOnStayLongSelectListener(this);
        Bundle bundle = new Bundle();
        bundle.putInt("STAY_TIME", alarmInfo.getStayLong());
        stayLongDialog.setArguments(bundle);
        stayLongDialog.show(getFragmentManager(), "StayLongSelectDialog");
    }

    private void refreshStayTime() {
        stayTimeItem.setName(alarmInfo.getStayLong() + getResources().getString(R.string.device_manager_second));
    }

    private void showUnsavedDialog() {
        // Brings the switch and the stay time row back in line with alarmInfo. After a successful
        // toggle this shows or hides the stay time row.
        boolean isHoverAlarmEnabled = alarmInfo.isEnable();
        hoverItem.setSwitchSelected(isHoverAlarmEnabled);
        stayTimeItem.setVisibility(isHoverAlarmEnabled ? View.VISIBLE : View.GONE);

    }

    public void toggleHoverAlarm() {
        showProgress();
        // The requested state is the opposite of what the switch shows now. The switch itself only
        // changes after success, through showUnsavedDialog.
        final boolean enabled = !hoverItem.isSwitchSelected();
        enableCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                    if (msg.what == 1) {
                        alarmInfo.setEnable(enabled);
                        showUnsavedDialog();
                    } else {
                        toast(R.string.device_manager_save_failed);
                    }
                }
            }
        };
        // Sent with both the device and channel ids under the hoveringAlarm ability name. The stay
        // time write below passes only the device id.
        ProviderFactory.getDHDeviceNetProvider().setAbilityStatus(channel.getDeviceId(), channel.getChannelId(), DHDevice.AbilitysSwitch.hoveringAlarm.name(), enabled, enableCallback);
    }

    @Override
    protected void initView(View root) {
        hoverItem = (CommonItem) root.findViewById(R.id.hovering_alarm);
        hoverItem.setSwitchSelected(false);
        hoverItem.setTitle(R.string.device_manager_hovering_alarm);
        // The row stays disabled and has no switch listener until bindAlarmInfo runs.
        hoverItem.setItemEnable(false);
        stayTimeItem = (CommonItem) root.findViewById(R.id.stay_time);
        stayTimeItem.setTitle(R.string.device_manager_stay_time);
        stayTimeItem.setVisibility(View.GONE);
    }

    @Override
    protected View createContentView(View root) {
        CommonTitle title = (CommonTitle) root.findViewById(R.id.hovering_alarm_title);
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_hovering_alarm);
        title.setOnTitleClickListener(this);
        return title;
    }

    @Override
    public void onTitleClick(int index) {
        switch (index) {
            case 0:
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStayLongSelected(final int time) {
        showProgress();
        stayLongCallback = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isAdded() && getActivity() != null) {
                    hideProgress();
                    if (msg.what == 1) {
                        // On success the value is stored and the dialog is closed. On failure the
                        // dialog stays open for another choice.
                        alarmInfo.setStayLong(time);
                        if (stayLongDialog != null) {
                            stayLongDialog.dismiss();
                        }
                        refreshStayTime();
                    } else {
                        toast(R.string.device_manager_save_failed);
                    }
                }
            }
        };
        model.setHoverStayTime(channel.getDeviceId(), time, stayLongCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Missing arguments or a missing channel both close the host activity.
        if (bundle != null) {
            channel = (DHChannel) bundle.getSerializable("DHCHANNEL_INFO");
            if (null == channel && getActivity() != null) {
                getActivity().finish();
            }
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hovering_alarm, container, false);
    }

    @Override
    protected void initData() {
        // Created here and set back to null in onDialogDismissed.
        model = new DeviceRepository();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the query if the pop window was dismissed during the 100 ms delay.
                if (model == null) {
                    return;
                }
                showProgress();
                model.queryHoverAlarm(channel.getDeviceId(), queryCallback);

            }
        }, 100);
    }

    @Override
    public void onDialogDismissed() {
        super.onDialogDismissed();
        if (model != null) {
            // Releases the model's resources. Setting it to null is what the delayed runnable
            // checks.
            model.releaseResources();
            model = null;
        }
        if (queryCallback != null) {
            queryCallback.cancel();
            queryCallback = null;
        }
        if (enableCallback != null) {
            enableCallback.cancel();
            enableCallback = null;
        }
        if (stayLongCallback != null) {
            stayLongCallback.cancel();
            stayLongCallback = null;
        }
    }
}
