/*
 * Drives the connect-and-bind stage after Wi-Fi configuration. The constructor gives the view a
 * countdown and an interval time: 120 and 100 seconds for SoftAP, 60 and 50 otherwise.
 * pollDeviceOnline asks the server for the device status and repeats itself after each failed
 * query. On success, checkDeviceStatus either finishes the add flow in offline mode or picks the
 * next page: login, registration code or initialization. bindDevice binds the device with
 * encrypted credentials, and the three query-control methods only set flags on the shared
 * DeviceAddManager.
 */
package com.mm.android.deviceaddmodule.presenter;


import com.mm.android.deviceaddmodule.R;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.contract.ConnectContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.utils.CryptoUtils;

import java.lang.ref.WeakReference;

public class WifiConfigPresenter implements ConnectContract.Presenter {
    /**
     * Static and non-final, so these values are shared by every instance and read when each
     * presenter is built.
     */
    static int normalTimeoutSec = 60; // 非softap超时时间

    static int normalIntervalSec = 50; // 非softap查询间隔

    /**
     * The SoftAP values replace the normal ones only in the constructor; pollDeviceOnline still
     * passes normalTimeoutSec.
     */
    static int softApTimeoutSec = 120;

    static int softApIntervalSec = 100;

    /**
     * Weak reference; the handlers check it, but the constructor and checkDeviceStatus call get()
     * directly.
     */
    WeakReference<ConnectContract.View2> viewRef;

    public WifiConfigPresenter(ConnectContract.View2 view) {
        viewRef = new WeakReference<ConnectContract.View2>(view);
// 根据设备添加模式，设置超时时间
        int timeOutSeconds = normalTimeoutSec;
        int intervalSeconds = normalIntervalSec;
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        DeviceAddInfo.DeviceAddType deviceAddType = info.getCurDeviceAddType();
        // For SoftAP the view gets 120 and 100 seconds; any other type, including null, keeps 60
        // and 50.
        if (DeviceAddInfo.DeviceAddType.SOFTAP.equals(deviceAddType)) {
            timeOutSeconds = softApTimeoutSec;
            intervalSeconds = softApIntervalSec;
        }
        viewRef.get().setCountDownTime(timeOutSeconds);
        viewRef.get().setMiddleTime(intervalSeconds);
    }

    @Override
    public void bindDevice() {
        // 获取sn
        final DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        String deviceSN = info.getDeviceSn();
        String password = info.getDevicePwd();
        // An empty or null stored password is sent as an empty string; otherwise it is encrypted
        // with the serial as key.
        if (TextUtils.isEmpty(password)) {
            password = "";
        } else {
            password = CryptoUtils.encrypt(password, deviceSN);
        }
        String mCurUserPwd = "admin";
        // The fixed user name "admin" is encrypted the same way and passed in the user-name slot
        // of bindDevice.
        mCurUserPwd = CryptoUtils.encrypt(mCurUserPwd, deviceSN);

        DeviceAddInfo.GpsInfo gpsInfo = info.getGpsInfo();
        // Read before the call, so a code entered later only takes effect on the next bind.
        String regCode = info.getRegCode();
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (viewRef.get() == null) {
                    return;
                }
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }

                // On success the outcome comes from the bind status on the shared DeviceAddInfo.
                // Yours finishes the page, another user's opens that page, and anything else is a
                // new bind.
                if (msg.what == 1) {
                    if (DeviceAddInfo.BindStatus.bindByMe.name().equals(info.getBindStatus())) {
                        // 已被自己绑定
                        viewRef.get().showToastInfo(R.string.add_device_device_bind_by_yourself);
                        viewRef.get().finishPage();
                    } else if (DeviceAddInfo.BindStatus.bindByOther.name().equals(info.getBindStatus())) {
                        // 被其它人绑定。
                        viewRef.get().goDeviceBoundByOthersPage();
                    } else {
                        viewRef.get().goBindSuccessPage();
                        ProviderFactory.getDeviceAddCustomProvider().onBindSuccess(info);

                    }
                } else if (msg.arg1 == 3031) {
                    viewRef.get().goErrorTipPage(7009);
                } else if (msg.arg1 == 3032) {
                    viewRef.get().goErrorTipPage(7010);
                } else if (msg.arg1 == 3030) {
                    viewRef.get().goErrorTipPage(7011);
                } else if (msg.arg1 == 3019) {
                    viewRef.get().goErrorTipPage(7012);
                } else if (msg.arg1 == 3048) {
                    viewRef.get().goErrorTipPage(7005);
                } else if (msg.arg1 == 3018) {
                    // 需要输入注册码
                    viewRef.get().showToastInfo(ErrorCodes.getErrorTipRes(msg.arg1));
                    viewRef.get().goRegCodePage();
                    // Cleared so the next bind does not resend the rejected code.
                    info.setRegCode("");

                } else if (msg.arg1 == 3036) {
                    // 验证设备密码失败。
                    viewRef.get().showToastInfo(R.string.add_device_verify_device_pwd_failed);
                    viewRef.get().goDevLoginPage();
                    // With the password cleared, a later checkDeviceStatus finds none and routes
                    // to login instead of init.
                    info.setDevicePwd("");
                } else {
                    viewRef.get().showToastInfo(ErrorCodes.getErrorTipRes(msg.arg1));
                    // Any other code shows its tip and ends the attempt through the view's timeout
                    // handling.
                    viewRef.get().onConnectTimeout();
                }
            }
        };

        DeviceAddManager.getInstance().bindDevice(deviceSN, regCode, "", gpsInfo.getLongitude(), gpsInfo.getLatitude(), mCurUserPwd, password, handler);
    }

    /**
     * 获取设备状态，判定设备接入云服务是否成功
     */
    @Override
    public void pollDeviceOnline() {
        DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        String deviceSN = info.getDeviceSn();
        String model = info.getModelName();
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (viewRef.get() == null) {
                    return;
                }
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    return;
                }
                // A failed query starts a new one at once; the loop ends only when a query
                // succeeds or the view is gone or inactive.
                if (msg.what == 1) {
                    // 查询设备状态成功
                    checkDeviceStatus();
                } else {
                    pollDeviceOnline();
                }

            }
        };
        // Always passes normalTimeoutSec (60), even for SoftAP adds.
        DeviceAddManager.getInstance().queryDeviceStatus(deviceSN, model, normalTimeoutSec, handler);
    }

    /**
     * 查询设备的在线状态
     */
    private void checkDeviceStatus() {
        final DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        String onlineStatus = info.getStatus();
        // A missing status counts as offline.
        if (TextUtils.isEmpty(onlineStatus)) {
            onlineStatus = DeviceAddInfo.Status.offline.name();
        }
        // Accepted states are online, sleep, upgrading, or offline for a P2P device the server
        // already knows; anything else fails.
        if (!(DeviceAddInfo.Status.online.name().equals(onlineStatus) || DeviceAddInfo.Status.sleep.name().equals(onlineStatus) || DeviceAddInfo.Status.upgrading.name().equals(onlineStatus) || (DeviceAddInfo.Status.offline.name().equals(onlineStatus) && info.isDeviceInServer() && info.isP2PDev()))) {
            // Offline mode finishes the page on failure, while other modes hand over to the view's
            // timeout handling.
            if (isWifiOfflineMode()) {
                viewRef.get().showToastInfo(R.string.add_device_wifi_config_failed);
                viewRef.get().finishPage();
            } else {
                viewRef.get().onConnectTimeout();
            }
        } else {
            if (isWifiOfflineMode()) {
                String password = DeviceAddManager.getInstance().getDeviceAddInfo().getDevicePwd();

                // Device auth is saved only when the login type is not 1; the password below is
                // saved in every case.
                if (ProviderFactory.getAppProvider().getLoginType() != 1) {
                    ProviderFactory.getDeviceAddCustomProvider().saveDeviceAuth(info.getDeviceSn(), password);
                }
                // 写密码
                ProviderFactory.getDeviceProvider().saveDevicePassword(info.getDeviceSn(), password, null);
                ProviderFactory.getDeviceAddCustomProvider().onDeviceAddFinished(viewRef.get().getContextInfo());
                // 刷新列表
                String associatedDeviceSn = info.getGatewayInfo().getSn();
                ProviderFactory.getDeviceCacheManager().updateDeviceStatus(associatedDeviceSn, "online");
                ProviderFactory.getDeviceCacheManager().refreshDevice(associatedDeviceSn, new BaseHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                    }
                });
                // 激活成功
                viewRef.get().showToastInfo(R.string.add_device_wifi_config_success);
                return;
            }

            String devPwd = DeviceAddManager.getInstance().getDeviceAddInfo().getDevicePwd();
            // Login type 1 and devices with the "Auth" ability need a password: with none stored
            // the user goes to login, and with one stored straight to init.
            if (ProviderFactory.getAppProvider().getLoginType() == 1) {
                if (TextUtils.isEmpty(devPwd)) {
                    viewRef.get().goDevLoginPage();
                } else {
                    viewRef.get().goDevInitPage();
                }
                return;
            }
            if (info.hasAbility("Auth")) {
                if (TextUtils.isEmpty(devPwd)) {
                    viewRef.get().goDevLoginPage();
                } else {
                    viewRef.get().goDevInitPage();
                }
                return;
            }

            // Otherwise a device with "RegCode" needs a code before init; without that ability,
            // init follows directly.
            if (info.hasAbility("RegCode")) {
                // 跳转设备注册码输入页面
                if (TextUtils.isEmpty(info.getRegCode())) {
                    viewRef.get().goRegCodePage();
                } else {
                    viewRef.get().goDevInitPage();
                }
            } else {
                viewRef.get().goDevInitPage();
            }
        }
    }

    /**
     * 是否时WifiOfflineMode模式
     *
     * @return
     */
    @Override
    public boolean isWifiOfflineMode() {
        // Read from DeviceAddInfo on every call, so it reflects changes made after construction.
        return DeviceAddManager.getInstance().getDeviceAddInfo().isWifiOfflineMode();
    }

    /**
     * 停止获取状态
     */
    @Override
    public void stopConfig() {
        // Disables querying and clears the interrupt flag, leaving both idle.
        DeviceAddManager.getInstance().setQueryEnabled(false);
        DeviceAddManager.getInstance().setQueryInterrupted(false);
    }

    /**
     * 开始获取状态
     */
    @Override
    public void markConfigStarted() {
        // Enables querying and clears any interrupt left from an earlier run.
        DeviceAddManager.getInstance().setQueryEnabled(true);
        DeviceAddManager.getInstance().setQueryInterrupted(false);
    }

    @Override
    public void interruptQueryStatus() {
        // Sets only the interrupt flag; the enabled flag stays as markConfigStarted left it.
        DeviceAddManager.getInstance().setQueryInterrupted(true);
    }
}
