/*
 * Loads and saves a device's time zone and summer-time settings. Time-zone requests go through a
 * DeviceInterfaceManager built from the database device and report to the two Subscriber fields.
 * Summer-time requests go through the device provider and report to BaseHandler callbacks, which
 * treat what == 1 as success. DeviceDetail carries every setting, reusing its sn, channelNo,
 * userName and password fields for area index, time zone, summer start and summer end.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.DeviceDetail;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.model.DeviceInterfaceManager;
import com.mm.android.olddevicemodule.model.settings.DeviceHolder;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.android.olddevicemodule.view.callback.SetupStepView;

import org.json.JSONException;

import rx.Subscriber;

public class TimeZonePresenter extends BasePresenter {
    private Context context;
    /**
     * Handler of the latest summer-time save; a new save cancels it so that a late reply to the
     * older request is not acted on.
     */
    private BaseHandler handler;

    /**
     * Completion is ignored. An error is handled as a failed load.
     */
    Subscriber<DeviceHolder> deviceInfoSubscriber = new Subscriber<DeviceHolder>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            view.hideProgress();
            view.showErrorCode(R.string.common_msg_get_cfg_failed, -1);
            view.clearTimeZone();
        }

        @Override
        public void onNext(DeviceHolder deviceHolder) {
            onDeviceInfo(deviceHolder);
        }

        // Only the PAAS and SDK device types show a result; any other type just hides the
        // progress.
        void onDeviceInfo(DeviceHolder holder) {
            view.hideProgress();
            int result = holder.getValue();
            switch (interfaceManager.getDeviceType()) {
                case PAAS_TYPE:
                case SDK_TYPE:
                    if (result == 20000) {
                        DeviceDetail deviceDetail = buildTimeZoneInfo(holder);
                        view.showConfig(deviceDetail);
                    } else {
                        // A failed load shows the code and clears the time-zone fields.
                        view.showErrorCode(R.string.common_msg_get_cfg_failed, result);
                        view.clearTimeZone();
                    }
                    break;
            }
        }
    };

    /**
     * Saving succeeds on 20000, which shows a tip and closes the page; any other code is shown as
     * an error and the page stays open.
     */
    Subscriber<Integer> timeZoneSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            view.hideProgress();
            view.showErrorCode(R.string.device_settings_timezone_failed, -1);
        }

        @Override
        public void onNext(Integer integer) {
            onTimeZoneSaved(integer);
        }

        void onTimeZoneSaved(Integer ret) {
            view.hideProgress();
            if (ret == 20000) {
                view.showTip(R.string.device_settings_timezone_success);
                view.close();
            } else {
                view.showErrorCode(R.string.device_settings_timezone_failed, ret);
            }
        }
    };
    private DeviceInterfaceManager interfaceManager;
    private SetupStepView view;

    public TimeZonePresenter(Context context, SetupStepView view, String deviceSN) {
        this.context = context;
        this.view = view;

        // With an empty serial number interfaceManager stays null, so loadTimeZone and
        // saveTimeZone need a presenter built with a real serial number.
        if (!TextUtils.isEmpty(deviceSN)) {
            Device device = DeviceDbManager.getInstance().getDevice(deviceSN);
            interfaceManager = new DeviceInterfaceManager(device);
        }
    }

    /**
     * Returns an empty detail when the holder or its device is null. The begin and end summer
     * times go into the userName and password fields.
     */
    private DeviceDetail buildTimeZoneInfo(DeviceHolder holder) {
        DeviceDetail deviceDetail = new DeviceDetail();
        if (holder != null) {
            Device device = holder.getDevice();
            if (device != null) {
                // The area index travels in the sn field and the time zone in channelNo.
                deviceDetail.setSn(String.valueOf(device.getAreaIndex()));
                deviceDetail.setChannelNo(device.getTimeZone());
                deviceDetail.setUserName(device.getBeginSunTime());
                deviceDetail.setPassword(device.getEndSumTime());
            }
        }

        return deviceDetail;
    }

    /**
     * The serial number passed here is what is requested, not the one given to the constructor.
     */
    public void loadTimeZone(String deviceSN) {
        view.showLoadingMessage("", false);
        addSubscription(interfaceManager.requestTimeZone(deviceSN, deviceInfoSubscriber));
    }

    public void saveTimeZone(String devSn, DeviceDetail info) {
        view.showLoadingMessage("", false);
        // If JSON building fails, the trace is printed and no request is sent.
        try {
            String jsonStr = DeviceJsonUtility.timeConfigToJson(info);
            addSubscription(interfaceManager.setTimeZone(devSn, jsonStr, timeZoneSubscriber));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadSummerTime(String uuid) {
        view.showLoadingMessage("", false);
        // This handler is not kept in the handler field, so a summer-time save does not cancel it.
        // A successful reply with a null detail only hides the progress.
        ProviderFactory.getDeviceProvider().querySummerTime(uuid, new BaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                view.hideProgress();
                if (1 == msg.what) {
                    DeviceDetail deviceDetail = (DeviceDetail) msg.obj;
                    if (deviceDetail != null) {
                        view.showConfig(deviceDetail);
                    }
                } else {
                    view.showTip(R.string.common_msg_get_cfg_failed);
                    view.clearTimeZone();
                }
            }
        });
    }

    /**
     * Sends the date-mode summer time: area index, time zone turned into a string, and the start
     * and end values taken as they are.
     */
    public void saveSummerTimeDate(String devSn, DeviceDetail info) {
        if (handler != null) {
            handler.cancel();
            handler = null;
        }

        handler = new BaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                view.hideProgress();
                // A successful reply carrying false hides the progress without any tip.
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    if (result) {
                        view.showTip(R.string.device_settings_timezone_success);
                        view.close();
                    }
                } else {
                    view.showTip(R.string.device_settings_timezone_failed);
                }
            }
        };

        view.showLoadingMessage("", false);
        ProviderFactory.getDeviceProvider().setSummerTimeDate(devSn, info.getSn(), "" + info.getChannelNo(), info.getUserName(), info.getPassword(), this.handler);
    }

    public void saveSummerTimeRange(String devSn, DeviceDetail info) {
        if (handler != null) {
            handler.cancel();
            handler = null;
        }

        handler = new BaseHandler() {
            @Override
            public void handleMessage(Message msg) {
                view.hideProgress();
                if (msg.what == 1) {
                    boolean result = (Boolean) msg.obj;
                    if (result) {
                        view.showTip(R.string.device_settings_timezone_success);
                        view.close();
                    }
                } else {
                    view.showTip(R.string.device_settings_timezone_failed);
                }
            }
        };

        view.showLoadingMessage("", false);
        // Seconds are appended to non-empty values, so "02:00" becomes "02:00:00"; null or empty
        // values are sent unchanged.
        String saveSTime = info.getUserName();
        if (!TextUtils.isEmpty(saveSTime)) {
            saveSTime = saveSTime.concat(":00");
        }

        String saveETime = info.getPassword();
        if (!TextUtils.isEmpty(saveETime)) {
            saveETime = saveETime.concat(":00");
        }

        ProviderFactory.getDeviceProvider().setSummerTimeRange(devSn, info.getSn(), "" + info.getChannelNo(), saveSTime, saveETime, handler);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.title_left) {
            view.confirmExit();
        } else if (id == R.id.title_right) {
            view.save();
        } else if (id == R.id.device_settings_time_zone) {
            // Page codes 150 and 151 tell the view which picker page to open.
            view.openPage(context, 150);
        } else if (id == R.id.summer_time_switch) {
            // The summer-time section is shown or hidden as the opposite of its current state.
            view.setVisible(!view.isSummerTimeOn());
        } else if (id == R.id.summer_time_select) {
            view.openPage(context, 151);
        }
    }
}
