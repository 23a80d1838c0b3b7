/*
 * Drives the final device setup page. The constructor takes the shared DeviceAddInfo from
 * DeviceAddManager and fills the view with the device name, an image and the motion-detect tip.
 * For locally logged-in devices it also fills in a default daylight-saving range and the phone's
 * time zone. uploadSummerTimeSettings is the submit path: it checks the network, may push the
 * daylight-saving rule, may enable cloud auto-upgrade, and then renames the device. The rename's
 * callback refreshes the device cache and lets the view navigate away, while editor pages report
 * back through onActivityResult, which updates the stored range and the view.
 */
package com.mm.android.deviceaddmodule.presenter;


import com.mm.android.deviceaddmodule.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.dahua.mobile.utility.network.DHNetworkUtil;
import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.contract.DaylightSavingContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddDetail;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.TimeZone;

public class DaylightSavingPresenter implements DaylightSavingContract.Presenter {
    /**
     * Weak so the presenter does not keep the page alive; code outside the handlers calls get()
     * without a null check, so it assumes the view still exists.
     */
    WeakReference<DaylightSavingContract.View> viewRef;
    DeviceAddInfo deviceInfo;
    boolean isLocalLogin;
    String deviceName;
    /**
     * Set only from the editor result in onActivityResult; uploadSummerTimeSettings works from its
     * own parameter of the same name.
     */
    int timeSetType;
    /**
     * Range as strings shaped like "03-01 00:00"; they stay null until setDefaultTimeRange or an
     * editor result fills them, which happens only when the daylight-saving section is shown.
     */
    String dstStartTime;
    String dstEndTime;

    public DaylightSavingPresenter(DaylightSavingContract.View view) {
        viewRef = new WeakReference<>(view);
        // initView runs inside the constructor, so the view must already accept calls such as
        // setDeviceName when the presenter is built.
        initView();
    }

    /**
     * 格式化时区显示
     *
     * @param prefixGmt              是否加GMT前缀
     * @param includeMinuteSeparator 小时与分钟之间是否加':'
     * @param offsetMillis           偏移毫秒数
     * @return "GMT+08:00"
     */
    private String formatGmtOffset(boolean prefixGmt, boolean includeMinuteSeparator, int offsetMillis) {
        // Integer division truncates toward zero and drops leftover seconds; for +5:30 (19800000
        // ms) this gives 330 minutes, split below into hour 5 and minute 30, giving "GMT+05:30".
        int offsetMinutes = offsetMillis / 60000;
        char sign = '+';
        // The sign is taken from the total so both parts are formatted from a positive value;
        // -12600000 ms becomes 210 minutes and "GMT-03:30".
        if (offsetMinutes < 0) {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }

        // Capacity 9 fits the full form "GMT+08:00".
        StringBuilder builder = new StringBuilder(9);
        if (prefixGmt) {
            builder.append("GMT");
        }

        builder.append(sign);
        appendNumber(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator) {
            builder.append(':');
        }

        appendNumber(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    private void appendNumber(StringBuilder builder, int count, int value) {
        String string = Integer.toString(value);

        // Left-pads with zeros up to count digits; a value already that wide or wider, like 123
        // with count 2, is appended unchanged.
        for (int i = 0; i < count - string.length(); ++i) {
            builder.append("0");
        }

        builder.append(string);
    }

    private void initView() {
        deviceInfo = DeviceAddManager.getInstance().getDeviceAddInfo();
        deviceName = deviceInfo.getDeviceDefaultName();
        viewRef.get().setDeviceName(deviceName);
        showIntroImage();

        // 是否局域网登录
        isLocalLogin = (ProviderFactory.getAppProvider().getLoginType() == 1);
        // The tip is shown only for non-local logins whose brand equals "general", ignoring case.
        if (!isLocalLogin && deviceInfo != null && "general".equalsIgnoreCase(deviceInfo.getBrand())) {
            viewRef.get().setMotionDetectTipVisible(true);
        }
        /*
        夏令时只对局域网登录的非P2P设备显示，DS11除外
         */
        viewRef.get().setBottomContainerVisible(!isLocalLogin || deviceInfo.isP2PDev() || "DS11".equalsIgnoreCase(deviceInfo.getDeviceCodeModel()) ? false : true);
        /*
        设置默认时区 夏令时时间
         */
        if (isLocalLogin && viewRef.get().isBottomContainerVisible()) {
            setDefaultTimeRange();
            showTimeZone();
        }
    }

    private void showIntroImage() {
        DeviceAddDetail introInfo = deviceInfo.getDevIntroductionInfo();
        if (introInfo != null) {
            // Prefers the Wi-Fi finish image and falls back to the SoftAP prompt image when the
            // first is empty or missing; the path handed to the view may still be empty.
            String imagePath = (String) introInfo.getFirstMap().get("WifiModeFinishDeviceImage");

            if (TextUtils.isEmpty(imagePath)) {
                imagePath = (String) introInfo.getFirstMap().get("SoftAPModeResultPromptImage");
            }
            viewRef.get().showDeviceImage(imagePath);
        }
    }

    private void showTimeZone() {
        viewRef.get().setUtcText(ProviderFactory.getDeviceAddCustomProvider().formatTimeZone(getTimeZoneText()));
    }

    private String getTimeZoneText() {
        // getRawOffset excludes any daylight-saving shift, so the phone's standard offset is
        // formatted here and then reformatted by the custom provider.
        TimeZone systemTimeZone = TimeZone.getDefault();
        return formatGmtOffset(true, true, systemTimeZone.getRawOffset());
    }

    private void submitDeviceName() {
        final String deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
        final String name = viewRef.get().getDeviceName();
        // Returns before the progress dialog appears, so an empty name leaves the page open and
        // skips the rename and the refresh.
        if (TextUtils.isEmpty(name)) {
            viewRef.get().showToastInfo(R.string.add_device_dev_name_hint);
            return;
        }

        viewRef.get().showProgressDialog();

        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }

                viewRef.get().cancelProgressDialog();
                // what 1 means the request finished, and obj then tells whether the rename took
                // effect; only then is the cached name updated, but the refresh and navigation
                // follow either way.
                if (msg.what == 1) {
                    if ((Boolean) msg.obj) {
                        // 写缓存
                        ProviderFactory.getDeviceCacheManager().updateDeviceName(deviceSn, name);
                    }
                    refreshDeviceAndFinish(false);
                } else {
                    // On failure the dialog is closed and an error tip is shown, with no
                    // navigation, so the user stays on the page.
                    viewRef.get().showToastInfo(ErrorCodes.getErrorTipRes(msg.arg1));
                }
            }
        };

        DeviceAddManager.getInstance().modifyDeviceName(deviceSn, "", name, handler);
    }

    @Override
    public void setDefaultTimeRange() {
        // The default range runs from March 1 to November 1 at midnight, in the same shape the
        // editor returns and the upload appends seconds to.
        dstStartTime = "03-01 00:00";
        dstEndTime = "11-01 00:00";
        viewRef.get().setDateFromText(dstStartTime);
        viewRef.get().setDateToText(dstEndTime);
    }

    @Override
    public void uploadSummerTimeSettings(final int timeSetType) {
        // The network is checked first; without it nothing below runs, including the rename.
        if (!DHNetworkUtil.isNetworkAvailable(viewRef.get().getContextInfo())) {
            viewRef.get().showToastInfo(R.string.add_device_common_network_exception);
            return;
        }

        //设置夏令时
        if (isLocalLogin && viewRef.get().isBottomContainerVisible()) {
            String uploadStartTime;
            String uploadEndTime;
            String deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
            if (viewRef.get().isSummerTimeSwitchOn()) {
                // Type 1 is a date range, and type 2 goes through TimeUtils.formatWeekTime; any
                // other type with the switch on uploads nothing but still goes on to the rename.
                if (timeSetType == 1) {
                    long startTime = TimeUtils.parseTime(dstStartTime);
                    long endTime = TimeUtils.parseTime(dstEndTime);
                    long different = startTime - endTime;
                    // Rejects ends one hour or less apart in either order; for example "03-01
                    // 00:00" to "03-01 00:30" is 1800000 ms. Returning here also skips the upgrade
                    // and the rename.
                    if (Math.abs(different) <= 3600000) {
                        viewRef.get().showToastInfo(R.string.add_device_summertime_rule_tip);
                        return;
                    }
                    // Appends seconds, turning "03-01 00:00" into "03-01 00:00:00".
                    uploadStartTime = dstStartTime + ":00";
                    uploadEndTime = dstEndTime + ":00";
                    ProviderFactory.getDeviceAddCustomProvider().setDaylightSaving(deviceSn, timeSetType, viewRef.get().isSummerTimeSwitchOn(), uploadStartTime, uploadEndTime);
                } else if (timeSetType == 2) {
                    uploadStartTime = TimeUtils.formatWeekTime(dstStartTime);
                    uploadEndTime = TimeUtils.formatWeekTime(dstEndTime);
                    Logger2.debug("", "uploadStartTime--" + uploadStartTime + "---" + "uploadEndTime---" + uploadEndTime);
                    ProviderFactory.getDeviceAddCustomProvider().setDaylightSaving(deviceSn, timeSetType, viewRef.get().isSummerTimeSwitchOn(), uploadStartTime, uploadEndTime);
                }
            } else {
                // With the switch off the rule is still sent, with empty start and end times.
                ProviderFactory.getDeviceAddCustomProvider().setDaylightSaving(deviceSn, timeSetType, viewRef.get().isSummerTimeSwitchOn(), "", "");
            }
        }

        // 云升级
        if (!isLocalLogin && viewRef.get().isMotionDetectTipSelected()) {
            // The empty handler ignores the result, and the rename below does not wait for it.
            String deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
            BaseHandler handler = new BaseHandler() {
                @Override
                public void handleBusiness(Message msg) {
                }
            };
            DeviceAddManager.getInstance().enableAutoUpgrade(deviceSn, handler);
        }

        // Runs after the optional uploads; its callback is what leads to refreshDeviceAndFinish.
        submitDeviceName();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a cancelled editor leaves the stored range and zone untouched.
        if (resultCode != -1) {
            return;
        }

        switch (requestCode) {
            case 151:
                dstStartTime = data.getStringExtra("beginSumTime");
                dstEndTime = data.getStringExtra("endSumTime");
                // Defaults to 1, the date-range type, when the editor omits the extra; the mode is
                // mirrored to the view.
                timeSetType = data.getIntExtra("setTimeByType", 1);
                viewRef.get().setDateFromText(dstStartTime);
                viewRef.get().setDateToText(dstEndTime);
                viewRef.get().setMode(timeSetType);
                break;
            case 150:
                // Time zone picker results are decoded by the custom provider and shown as
                // returned.
                viewRef.get().setUtcText(ProviderFactory.getDeviceAddCustomProvider().parseTimeZoneResult(data));
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshDeviceAndFinish(final boolean finishDirectly) {
        viewRef.get().showProgressDialog();
        String deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
        ProviderFactory.getDeviceCacheManager().refreshDevice(deviceSn, new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }

                viewRef.get().cancelProgressDialog();
                if (msg.what != 1) {
                    viewRef.get().showToastInfo(ErrorCodes.getErrorTipRes(msg.arg1));
                }
                // Navigation runs even after a failed refresh, following the error tip, so a
                // refresh error never keeps the user on the page.
                viewRef.get().navigateAfterSetup(finishDirectly);
            }
        });
    }

    @Override
    public void openTimeZonePage() {
        // Casts the view's context to Activity, so the view must be hosted by an Activity.
        ProviderFactory.getDeviceAddCustomProvider().goTimeZonePage((Activity) viewRef.get().getContextInfo());
    }

    @Override
    public void openSummerTimeEditor() {
        // Passes the current range so the editor opens on it; the values may be null when the
        // daylight-saving section was never shown.
        ProviderFactory.getDeviceAddCustomProvider().goDaylightSavingPage((Activity) viewRef.get().getContextInfo(), dstStartTime, dstEndTime, deviceInfo.getDeviceSn());
    }

}
