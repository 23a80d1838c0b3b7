/*
 * Controls the settings screen hosted by a FragmentActivity, which must also implement DeviceView
 * because the constructor casts it. loadPushConfig fetches push status and time range when a
 * Firebase token exists and mirrors them in the view. A tap on the message switch shows progress
 * and calls setMsgNotifyConfig, which reads the stored range and asks the provider to flip the
 * state. Other clicks open pages, toggle a per-account cellular preference, request the camera
 * before QR password reset, build the FAQ URL, or confirm logout, warning first about running
 * cloud downloads.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.videoview.LogUtil;
import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.easy4ip.me.settings.AboutActivity;
import com.mm.android.easy4ip.me.settings.ExperienceActivity;
import com.mm.android.easy4ip.me.settings.FeedbackActivity;
import com.mm.android.easy4ip.me.settings.ResetPwdCaptureActivity;
import com.mm.android.easy4ip.me.settings.view.DeviceView;
import com.mm.android.easy4ip.share.ui.ViewController;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.logic.util.AppPrefs;
import com.mm.android.logic.util.AppPrefs2;
import com.mm.android.logic.util.AuthUtils;
import com.mm.android.mobilecommon.base.BaseCallback;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.common.PermissionRequester;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.message.UniPushConfigInfo;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.mm.android.mobilecommon.webview.CommonWebViewActivity;
import com.mm.easy4ip.dhcommonlib.oem.OEMMoudle;

public class SettingsPresenter extends ViewController{
    private FragmentActivity activity;
    private DeviceView view;
    /**
     * Current 'start-end' range shared by the load and save paths; starts as the whole day
     * 00:00-23:59.
     */
    private String pushTimeRange;
    private PermissionRequester permissionManager;

    public SettingsPresenter(FragmentActivity activity){
        super();
        this.activity = activity;
        // The cast throws ClassCastException if the activity does not implement DeviceView.
        this.view = (DeviceView)activity;
        pushTimeRange = "00:00-23:59";
        // Created once and reused for each permission request made from onClick.
        permissionManager = new PermissionRequester(activity);
    }

    /**
     * Toggles push. The reminder switch's state is read once before the async call: 0 is sent when
     * it is on and 1 when not, and only success flips the view. Every path ends with
     * view.hideProgress().
     */
    private void setMsgNotifyConfig(){

        // Captured as final for the handler; the reply applies the inverse of this snapshot,
        // whatever the switch shows by then.
        final boolean remindOn = view.isMessageRemindOn();

        // The stored range must contain a '-' with text on both sides, e.g. '22:00-07:00' gives
        // start 22:00 and end 07:00; an empty string falls back to the full day.
        String pushTimeRange = AppPrefs.getMsgNotifyTime();
        if (!"".equals(pushTimeRange)) {
            String[] splitstr = pushTimeRange.split("-");
            String start = splitstr[0];
            String end = splitstr[1];
            // The local variable shadows the field, so this. is needed to update the range sent
            // below.
            this.pushTimeRange = start + "-" + end;
            // Equal start and end is refused before any request, with the same tip as the period
            // dialog.
            if (start.equalsIgnoreCase(end)){
                view.hideProgress();
                view.showError(activity.getString(R.string.message_pushconfig_timesettip));
                return;
            }
        } else {
            this.pushTimeRange = "00:00-23:59";
        }

        ProviderFactory.getPushConfigProvider().setPushConfig(remindOn ? 0: 1, this.pushTimeRange, new BaseHandler() {
            @Override
            public void handleMessage2(Message msg) {
                view.hideProgress();
                if (1 == msg.what) {
                    view.setMessageRemindOn(!remindOn);
                    // On success the switch and the provider's enabled flag both take !remindOn,
                    // and the phone-id-sent flag is set.
                    ProviderFactory.getPushConfigProvider().setPushEnabled(!remindOn ? true : false);
                    AppPrefs2.setPhoneIdSend(true);
                } else {
                    LogUtil.log("settings", "in SettingsController.setMsgNotifyConfig, show common_msg_save_cfg_failed:" + msg.arg1);
                    view.showErrorCode(activity.getString(R.string.common_msg_save_cfg_failed), msg.arg1);
                }
            }
        });
    }

    /**
     * A result of 20000 marks the phone id as sent and continues into setMsgNotifyConfig; any
     * other code hides progress and shows that code.
     */
    private ResultCallback<Integer> saveResultCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer result) {
            if (result == 20000) {
                AppPrefs2.setPhoneIdSend(true);
                setMsgNotifyConfig();
            } else {
                view.hideProgress();
                view.showErrorCode(activity.getString(R.string.common_msg_save_cfg_failed), result);
            }
        }
    };

    public void loadPushConfig() {
        // Without a Firebase token no request is made and the switch is simply shown off.
        if(ShareHelper.getFirebaseToken().length() != 0){
            ProviderFactory.getPushConfigProvider().getPushConfig(new BaseHandler() {
                @Override
                public void handleMessage2(Message msg) {
                    if (1 == msg.what) {
                        UniPushConfigInfo info = (UniPushConfigInfo) msg.obj;
                        // An empty receive-time list ends handling with switch and period
                        // unchanged; otherwise only the first range is used.
                        if (info.getReceiveTime().size() == 0) {
                            return;
                        }
                        String timeRange = info.getReceiveTime().get(0);
                        int status = info.getStatus();
                        pushTimeRange = timeRange;
                        view.showRemindPeriod(timeRange);

                        // Status 1 turns both the provider flag and the switch on; any other
                        // status turns both off.
                        ProviderFactory.getPushConfigProvider().setPushEnabled(status == 1);

                        if (status == 1) {
                            view.setMessageRemindOn(true);
                        } else {
                            view.setMessageRemindOn(false);
                        }
                    } else if (23029 != msg.arg1) {
                        view.showErrorCode(activity.getString(R.string.common_msg_get_cfg_failed), msg.arg1);
                    }
                }
            });
        }else {
            view.setMessageRemindOn(false);
        }

    }

    public void logout() {
        // Logout is requested without waiting: the handler ignores the reply, and
        // ShareHelper.logoutUser below runs at once.
        ProviderFactory.getAccountProvider().logout(new BaseHandler() {
            @Override
            public void handleMessage2(Message msg) {
            }
        });
        view.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 200);
        ShareHelper.logoutUser((Context) activity,"");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.account_safety:
                ARouter.getInstance().build("/UserModule/activity/AccountSafetyActivity")
                        .navigation();
                break;
            case R.id.me_settings_msg_right_icon:
                // Without a Firebase token the toggle fails at once with the save-failed text,
                // before any progress is shown.
                if (ShareHelper.getFirebaseToken().length() == 0) {
                    view.showError(activity.getString(R.string.common_msg_save_cfg_failed));
                    break;
                }
                // Progress is shown here because setMsgNotifyConfig only hides it.
                view.showProgress(activity.getString(R.string.common_msg_save_cfg));
                setMsgNotifyConfig();
                break;
            case R.id.me_settings_period_layout:
                view.openPage(activity,1);
                break;
            case R.id.me_settings_cellular_right_icon:
                PreferenceStore settings = PreferenceStore.getInstance(activity);
                // Key is per account, 'cellular_allow_always' plus the account id; storage and
                // view both get the inverse of the switch read before the change, so on becomes
                // false and off.
                String key = "cellular_allow_always" + ProviderFactory.getAccountProvider().getAccountId();
                settings.putBoolean(key, !view.isCellularDataOn());
                view.setCellularDataOn(view.isCellularDataOn()? false: true);
                break;
            case R.id.me_settings_reset_pwd:
                // The reset-password scanner is started from the permission callback, not
                // directly.
                permissionManager.requestPermissions(new String[]{Manifest.permission.CAMERA}, new BaseCallback() {
                    @Override
                    public void onCallback() {
                        Intent intentQRCode = new Intent(activity,ResetPwdCaptureActivity.class);
                        activity.startActivity(intentQRCode);
                    }
                });
                break;
            case R.id.me_settings_clear_cache:
                view.confirmClearCache();
                break;
            case R.id.me_settings_about:
                Intent toAbout = new Intent(activity, AboutActivity.class);
                activity.startActivity(toAbout);
                break;
            case R.id.me_settings_faq:
                Intent h5intent = new Intent();
                h5intent.putExtra("WEBTITLE",activity.getResources().getString(R.string.me_settings_faq));
                final String lang = AuthUtils.getLanguageCode(activity);
                // The service address is loaded before getServerConfig() supplies the entry URL.
                // Example: project P, app A and language en give
                // entry/P_A_viewWeb/FAQ.html?lan=en&appId=A&projectId=P.
                AppPrefs2.loadServiceAddress();
                h5intent.putExtra("url",ProviderFactory.getAccountProvider().getServerConfig().getEntryUrl() + "/" +
                                OEMMoudle.getInstance().getProjectId() + "_" + OEMMoudle.getInstance().getAppId() +
                                "_viewWeb/FAQ.html?lan=" + lang + "&appId=" + OEMMoudle.getInstance().getAppId() + "&" +
                                "projectId=" + OEMMoudle.getInstance().getProjectId());
                h5intent.setClass(activity, CommonWebViewActivity.class);
                activity.startActivity(h5intent);
                break;
            case R.id.me_settings_feedback:
                Intent toFeedback = new Intent(activity, FeedbackActivity.class);
                activity.startActivity(toFeedback);
                break;
            case R.id.me_settings_experience:
                Intent toExperience = new Intent(activity, ExperienceActivity.class);
                activity.startActivity(toExperience);
                break;
            case R.id.me_settings_logout:
                // A running cloud download puts a dialog in front: its quit button only leads to
                // the usual logout confirmation, and cancel has no listener.
                if (ProviderFactory.getCloudRecordDownloadProvider() != null && ProviderFactory.getCloudRecordDownloadProvider().hasRunningTask()){
                    CommonDialog.Builder builder = new CommonDialog.Builder(activity)
                            .setMessage(R.string.mobile_common_download_manager_prepare_logout_cancel_running_task)
                            .setNegativeButton(R.string.common_cancel,null)
                            .setPositiveButton(R.string.download_manager_quit, new CommonDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(CommonDialog dialog, int which, boolean isChecked) {
                                    view.confirmLogout(activity.getResources().getString(R.string.device_settings_exit_tips));
                                }
                            });
                    builder.create().show(activity.getSupportFragmentManager(),null);
                } else {
                    view.confirmLogout(activity.getResources().getString(R.string.device_settings_exit_tips));
                }
                break;
        }
    }



}
