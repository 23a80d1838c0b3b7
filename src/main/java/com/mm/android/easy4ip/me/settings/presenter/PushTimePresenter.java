/*
 * Drives the notification-period dialog: title-bar clicks close or save, and the two period rows
 * toggle a picker, index 0 for start and 1 for end. savePushTime stores start and end in fields
 * and rejects equal times locally. Otherwise it sends 'start-end' to the push-config provider. Its
 * handler and the AlarmListener onResult both rebuild the range from those fields, so savePushTime
 * must set them before a result arrives. On success the range is stored and onPeriodSaved is
 * called; on failure an error tip shows the code.
 */
package com.mm.android.easy4ip.me.settings.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.easy4ip.me.settings.view.DialogView;
import com.mm.android.easy4ip.share.ui.ViewController;
import com.mm.android.logic.remote.AlarmTask;
import com.mm.android.logic.util.AppPrefs;
import com.mm.android.mobilecommon.base.BaseHandler;
import com.mm.android.mobilecommon.utils.PreferenceStore;

public class PushTimePresenter extends ViewController  implements AlarmTask.AlarmListener{
    private DialogView view;
    private Context context;

    /**
     * Last range given to savePushTime, e.g. 08:00 and 22:00, from which the callbacks rebuild
     * '08:00-22:00'.
     */
    private String startTime;
    private String endTime;

    public PushTimePresenter(Context context, DialogView view){
        this.context = context;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.title_right:
                view.savePeriod();
                break;
            case R.id.period_from_layout:
                view.togglePicker(context,0);
                break;
            case R.id.period_to_layout:
                view.togglePicker(context,1);
                break;
        }
    }

    @Override
    public void onResult(int error, boolean status) {
        // With a null context no view update runs at all, including hiding progress.
        if (context != null) {
            view.hideProgress();
            if (error == 20000) {
                String time = startTime + "-" + endTime;
                AppPrefs.setMsgNotifyTime(time);
                view.onPeriodSaved(1, startTime, endTime);
            } else {
                view.showErrorTip(R.string.device_settings_wifi_config_save_failed, error);
            }
        }

    }

    public void savePushTime(String start,String end){
        startTime = start;
        endTime = end;
        String conf = startTime + "-" + endTime;
        // Equal times, compared ignoring case, are refused before any request: 08:00 to 08:00 only
        // hides progress and shows the time-setting tip.
        if (startTime.equalsIgnoreCase(endTime)) {
            view.hideProgress();
            view.showTip(R.string.message_pushconfig_timesettip);
        } else {
            // The constant 1 sent here is passed again as onPeriodSaved's first argument on
            // success.
            ProviderFactory.getPushConfigProvider().setPushConfig(1, conf, new BaseHandler() {
                @Override
                public void handleMessage2(Message msg) {
                    if (context != null) {
                        view.hideProgress();
                        // msg.what 1 is success; otherwise msg.arg1 carries the code shown in the
                        // error tip.
                        if (1 == msg.what) {
                            String confStr = startTime + "-" + endTime;
                            AppPrefs.setMsgNotifyTime(confStr);
                            long accountid = ProviderFactory.getUserProvider().getAccountId();
                            PreferenceStore settings = PreferenceStore.getInstance(context);
                            // The range is also saved per account under 'msg_push_time' plus the
                            // account id, e.g. account 42 gives msg_push_time42, alongside
                            // AppPrefs.
                            String key = "msg_push_time" + accountid;
                            settings.putString(key, confStr);
                            view.onPeriodSaved(1, startTime, endTime);
                        } else {
                            view.showErrorTip(R.string.device_settings_wifi_config_save_failed, msg.arg1);
                        }
                    }

                }
            });
        }
    }
}
