/*
 * Handles the device password page. login checks the network and password, then picks one of three
 * routes based on add type and device abilities. SoftAP adds log in with NetworkHelper's login
 * name, non-Easy4ip devices with the "Auth" ability are bound on the server as "admin", and all
 * others log in through the custom provider. Both login routes feed their error code into
 * handleLoginResult, which reads the remaining-attempt count from the SDK and picks the next page
 * or tip; the bind route has its own handler that maps server codes to pages.
 */
package com.mm.android.deviceaddmodule.presenter;


import com.mm.android.deviceaddmodule.R;
import android.os.Message;

import com.dahua.mobile.utility.network.DHNetworkUtil;
import com.dahua.mobile.utility.network.NetworkHelper;
import com.lorreno.lcsdk.LCSDK_Login;
import com.mm.android.app.ProviderFactory;
import com.mm.android.deviceaddmodule.contract.DeviceLoginContract;
import com.mm.android.deviceaddmodule.control.DeviceAddManager;
import com.mm.android.deviceaddmodule.helper.DeviceAddHelper;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.error.ErrorCodes;
import com.mm.android.mobilecommon.utils.CryptoUtils;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceLoginPresenter implements DeviceLoginContract.Presenter {
    WeakReference<DeviceLoginContract.View> viewRef;
    NetworkHelper networkHelper;
    /**
     * Serial and offline flag are captured once at construction; later changes to DeviceAddInfo
     * are not seen through these fields.
     */
    String deviceSn;
    boolean isOfflineMode;

    public DeviceLoginPresenter(DeviceLoginContract.View view) {
        /*
        初始化 绑定弱引用 设备信息
         */
        viewRef = new WeakReference<>(view);
        deviceSn = DeviceAddManager.getInstance().getDeviceAddInfo().getDeviceSn();
        isOfflineMode = DeviceAddManager.getInstance().getDeviceAddInfo().isWifiOfflineMode();
        // Uses the application context so the helper does not hold the page; the view must be
        // alive when the presenter is built.
        networkHelper = new NetworkHelper(viewRef.get().getContextInfo().getApplicationContext());
    }

    /**
     * 登录结果处理
     *
     * @param errorCode
     * @param mNotHandleErrorCode
     */
    private void handleLoginResult(int errorCode, boolean mNotHandleErrorCode) {
        if (viewRef.get() == null) {
            return;
        }

        if (viewRef.get() == null || !viewRef.get().isViewActive()) {
            return;
        }
        viewRef.get().cancelProgressDialog();
        // These defaults stay in place for SoftAP adds or unparsable log info; -1 keeps the
        // remaining-attempt branch below from firing.
        int leftLogTimes = -1;
        int chID = 1;
        try {
            // The SDK log info is a JSON string carrying ChanNum and LeftLogTimes; SoftAP adds
            // skip reading it.
            if (!DeviceAddInfo.DeviceAddType.SOFTAP.equals(DeviceAddManager.getInstance().getDeviceAddInfo().getCurDeviceAddType())) {
                String mAddDevLogInfo = LCSDK_Login.getInstance().getDevLogInfo(deviceSn);
                JSONObject logInfoObject = new JSONObject(mAddDevLogInfo);
                chID = logInfoObject.getInt("ChanNum");
                leftLogTimes = logInfoObject.getInt("LeftLogTimes");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 0 means success: the typed password is stored on the shared DeviceAddInfo and the
        // channel count is handed to the custom provider before routing.
        if (errorCode == 0) {
            // 登陆设备成功， 保存用户输入密码
            final DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
            info.setDevicePwd(viewRef.get().getDevicePassword());
            ProviderFactory.getDeviceAddCustomProvider().setChannelNum(chID);
            // 离线模式下登录成功
            if (isOfflineMode) {
                if (DeviceAddInfo.DeviceAddType.SOFTAP.equals(DeviceAddManager.getInstance().getDeviceAddInfo().getCurDeviceAddType())) {
                    viewRef.get().goWifiConfigPage();

                } else {

                    ProviderFactory.getDeviceProvider().saveDevicePassword(info.getDeviceSn(), info.getDevicePwd(), null);

                    viewRef.get().showToastInfo(R.string.add_device_wifi_config_success);
                    ProviderFactory.getDeviceAddCustomProvider().onDeviceAddFinished(viewRef.get().getContextInfo());
                }
                return;
            }
            // In normal mode SoftAP still needs Wi-Fi config, and others go on to device
            // initialization.
            if (DeviceAddInfo.DeviceAddType.SOFTAP.equals(DeviceAddManager.getInstance().getDeviceAddInfo().getCurDeviceAddType())) {
                viewRef.get().goWifiConfigPage();
            } else {
                viewRef.get().goDevInitPage();
            }
        } else if (DeviceAddHelper.isPasswordError(errorCode) && leftLogTimes > 0 && leftLogTimes < 6) {
            // 登录失败，提示用户剩余次数，低于6次。
            String errorCount = viewRef.get().getContextInfo().getResources().getString(R.string.add_device_login_error_count);
            viewRef.get().showToastText(String.format(errorCount, leftLogTimes));
        } else if (205 != errorCode && -2147483544 != errorCode) {
            if (mNotHandleErrorCode) {
                viewRef.get().showToastInfo(ErrorCodes.getErrorTipRes(errorCode));
            } else if (DeviceAddHelper.isPasswordError(errorCode)) {
                viewRef.get().showToastInfo(R.string.add_device_password_error_and_will_lock);
            } else {
                // Any other error gets a tip text chosen by the custom provider for that code.
                viewRef.get().showToastText(ProviderFactory.getDeviceAddCustomProvider().getLoginErrorTip(errorCode));
            }
        } else {
            viewRef.get().goErrorTipPage(7005);
        }
    }

    /**
     * 设备登录
     *
     * @param mSerialNo
     * @param mDevPassword
     */
    private void loginDevice(String mSerialNo, String mDevPassword) {
        BaseHandler loginHandle = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // Only what 1 carries a result, an Integer error code in obj; other messages are
                // dropped without touching the view.
                if (msg.what == 1) {
                    int errorCode = (Integer) msg.obj;
                    handleLoginResult(errorCode, false);
                }
            }
        };
        ProviderFactory.getDeviceAddCustomProvider().loginDevice(mSerialNo, mDevPassword, loginHandle);
    }

    /**
     * 使用用户名和密码绑定设备
     *
     * @param serialNo 设备序列号
     * @param userName 用户名
     * @param password 密码
     */
    private void bindDeviceWithPwd(String serialNo, String userName, String password) {
        // Both credentials are encrypted with the serial number as key before being sent.
        userName = CryptoUtils.encrypt(userName, serialNo);
        password = CryptoUtils.encrypt(password, serialNo);
        final DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
        DeviceAddInfo.GpsInfo gpsInfo = info.getGpsInfo();
        // Read now, so a code entered later on the registration page is used only on the next
        // bind.
        String regCode = info.getRegCode();
        BaseHandler handler = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (viewRef.get() == null) {
                    return;
                }
                if (viewRef.get() == null || !viewRef.get().isViewActive()) {
                    // 如果界面已经停止
                    return;
                }
                // Closes the dialog opened by login before any routing.
                viewRef.get().cancelProgressDialog();

                if (msg.what == 1) {
                    // On success the outcome comes from the bind status on the shared
                    // DeviceAddInfo, not from the message. Already yours quits the flow, someone
                    // else's opens the bound-by-other page, and anything else counts as a new
                    // bind.
                    if (DeviceAddInfo.BindStatus.bindByMe.name().equals(info.getBindStatus())) {
                        // 已被自己绑定
                        viewRef.get().showToastInfo(R.string.add_device_device_bind_by_yourself);
                        viewRef.get().quitAddFlow();
                    } else if (DeviceAddInfo.BindStatus.bindByOther.name().equals(info.getBindStatus())) {
                        // 被其它人绑定。
                        viewRef.get().goBindByOtherPage();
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
                    // Cleared after the registration page opens so the rejected code is not resent
                    // on the next bind.
                    info.setRegCode("");

                } else if (msg.arg1 == 3036) {
                    // 验证设备密码失败。
                    viewRef.get().showToastInfo(R.string.add_device_verify_device_pwd_failed);
                } else {
                    viewRef.get().showToastInfo(ErrorCodes.getErrorTipRes(msg.arg1));
                }
            }
        };
        DeviceAddManager.getInstance().bindDevice(serialNo, regCode, "", gpsInfo.getLongitude(), gpsInfo.getLatitude(), userName, password, handler);
    }

    private boolean isNotEmpty(String str) {
        // Calls length() directly, so the view must return a non-null password.
        return str.length() != 0;
    }

    /**
     * ap模式下使用默认用户登录
     */
    private void loginWithDefaultUser() {
        // The SoftAP login pairs the name from NetworkHelper with the typed password.
        final String mLoginName = networkHelper.getLoginName();
        BaseHandler loginHandle = new BaseHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (msg.what == 1) {
                    int errorCode = (Integer) msg.obj;
                    handleLoginResult(errorCode, false);
                }
            }
        };
        DeviceAddManager.getInstance().softApLogin(mLoginName, viewRef.get().getDevicePassword(), loginHandle);
    }

    @Override
    public void login() {
        // Each failed check shows a tip and returns without a dialog; only the last branch starts
        // a request.
        if (!DHNetworkUtil.isNetworkAvailable(viewRef.get().getContextInfo())) {
            viewRef.get().showToastInfo(R.string.add_device_common_network_exception);
        } else if (!isNotEmpty(viewRef.get().getDevicePassword())) {
            viewRef.get().showToastInfo(R.string.add_device_common_pwd_error);
        } else {
            viewRef.get().showProgressDialog();

            DeviceAddInfo info = DeviceAddManager.getInstance().getDeviceAddInfo();
            info.getDeviceModel();
            DeviceAddInfo.DeviceAddType type = info.getCurDeviceAddType();
            // SoftAP takes priority over the Auth ability, and Easy4ip P2P devices never use the
            // bind route.
            if (DeviceAddInfo.DeviceAddType.SOFTAP.equals(type)) {
                loginWithDefaultUser();
            } else if (!info.isEasy4ipP2PDev() && info.hasAbility("Auth")) {
                bindDeviceWithPwd(info.getDeviceSn(), "admin", viewRef.get().getDevicePassword());

            } else {

                // Uses the serial captured in the constructor, whereas the bind route reads it
                // from DeviceAddInfo at call time.
                loginDevice(deviceSn, viewRef.get().getDevicePassword());
            }

        }
    }

}
