/*
 * Event for fingerprint and password login flows: the action is one of the fp_ strings declared
 * below, and an optional Bundle carries extra data for the receiver.
 */
package com.mm.android.mobilecommon.eventbus.event.a;

import android.os.Bundle;

import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public class FingerprintEvent extends BaseEvent {

    /**
     * Leaves the bundle null, so getBundle returns null for events built this way.
     */
    public FingerprintEvent(String action) {
        super(action);
    }

    public FingerprintEvent(String action, Bundle data) {
        super(action);
        bundle = data;
    }

    /**
     * Set only by the two-argument constructor; there is no setter.
     */
    private Bundle bundle;

    public Bundle getBundle() {
        return bundle;
    }




    /**
     * Action names for the constructor; each begins with fp_, and each DialogCloseBack entry pairs
     * with the lg or actPwd entry whose name it extends.
     */
    public static String stopAuthenticate = "fp_stop_authenticate";//停止指纹识别
    public static String cancelDialog = "fp_to_cancel_dialog";//取消指纹识别
    public static String firstOpenDialog = "fp_first_open_dialog";//第一次打开指纹对话框

    public static String toLoginActivity = "fp_to_login_activity";//跳转至登录页面
    public static String forbidFp = "fp_forbit_fp";//禁用指纹功能

    public static String firstOpenDialogFinish = "fp_first_open_dialog_finish";//第一次打开指纹对话框处理完毕

    public static String lgSuccess = "fp_lg_success";//指纹登录成功
    public static String lgFailed = "fp_lg_failed";//指纹登录失败
    public static String lgError = "fp_lg_error";//指纹登录出错

    public static String actPwdSuccess = "fp_act_pwd_success";//键盘输入密码登录成功
    public static String actPwdFailed = "fp_act_pwd_failed";//键盘输入密码登录失败
    public static String actPwdError = "fp_act_pwd_error";//键盘输入密码登录出错

    public static String deviceLocked = "fp_device_locked";//手机被锁

    public static String identityCancel = "fp_identity_cancel";//用户取消指纹识别

    public static String lgSuccessDialogCloseBack = "fp_lg_success_dialog_close_back";//指纹登陆成功，Dialog关闭
    public static String lgFailedDialogCloseBack = "fp_lg_failed_dialog_close_back";//指纹登陆失败，Dialog关闭
    public static String lgErrorDialogCloseBack = "fp_lg_error_dialog_close_back";//指纹登录出错，Dialog关闭
    public static String actPwdSuccessDialogCloseBack = "fp_act_pwd_success_dialog_close_back";//键盘输入密码登录成功，Dialog关闭
    public static String actPwdFailedDialogCloseBack = "fp_act_pwd_failed_dialog_close_back";//键盘输入密码登录失败，Dialog关闭
    public static String actPwdErrorDialogCloseBack = "fp_act_pwd_error_dialog_close_back";//键盘输入密码登录出错，Dialog关闭

    //通知消息点击
    public static String notificationClickIntent = "fp_notification_click_intent";


}
