/*
 * Runs the account settings screen as the view side of a presenter pair. setupViews creates a
 * SettingsPresenter and registers it as the click listener of the title and every row; the
 * presenter calls back through the DeviceView methods to set switches, show dialogs, open pages
 * and report errors. Switch states live only in the selected flag of the right icons, so
 * isMessageRemindOn and isCellularDataOn read the views. The reminder period is kept in AppPrefs
 * as "HH:mm-HH:mm", shown in two text views with a next-day marker, and edited through
 * TimePeriodActivity. Cache size is summed on a worker thread and written back on the UI thread.
 */
package com.mm.android.easy4ip.me.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimo.android.aissmarthome.R;
import com.mm.android.app.ProviderFactory;
import com.mm.android.common.inject.BindView;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.me.settings.presenter.SettingsPresenter;
import com.mm.android.easy4ip.me.settings.view.DeviceView;
import com.mm.android.easy4ip.share.util.ShareHelper;
import com.mm.android.easy4ip.share.views.ExperienceTipDialog;
import com.mm.android.logic.util.AppPrefs;
import com.mm.android.logic.util.MediaDirs;
import com.mm.android.mobilecommon.base.FixedThreadPool;
import com.mm.android.mobilecommon.common.LCConfiguration;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.utils.PreferenceStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsActivity extends BaseFragmentActivity implements DeviceView {

    /**
     * Serves both as the openPage action and as the request code for TimePeriodActivity, so
     * onActivityResult matches the same value.
     */
    public static final int REQUEST_TIME_PERIOD = 0x01;

    /**
     * Public so ExitConfirmDialog can call logout on it; assigned in setupViews.
     */
    public SettingsPresenter presenter;

    @BindView(viewId = R.id.me_settings_title)
    private CommonTitle title;

    @BindView(viewId = R.id.account_safety)
    private TextView accountSafety;

    @BindView(viewId = R.id.me_settings_msg_right_icon)
    private ImageView msgRightIcon;

    @BindView(viewId = R.id.me_settings_cellular_right_icon)
    private ImageView cellularRightIcon;

    @BindView(viewId = R.id.me_settings_logout)
    private TextView logout;

    @BindView(viewId = R.id.me_settings_reset_pwd)
    private TextView resetPwd;

    @BindView(viewId = R.id.me_settings_about)
    private TextView about;

    @BindView(viewId = R.id.me_settings_faq)
    private TextView faq;

    @BindView(viewId = R.id.me_settings_feedback)
    private TextView feedback;

    @BindView(viewId = R.id.me_settings_experience)
    private TextView experience;


    @BindView(viewId = R.id.me_settings_period_layout)
    private RelativeLayout periodLayout;

    @BindView(viewId = R.id.me_settings_time_begin)
    private TextView timeBegin;

    @BindView(viewId = R.id.me_settings_time_end)
    private TextView timeEnd;

    @BindView(viewId = R.id.me_settings_next_day)
    private TextView nextDay;

    @BindView(viewId = R.id.me_settings_clear_cache)
    private RelativeLayout clearCacheLayout;

    @BindView(viewId = R.id.me_settings_clear_cache_pb)
    private ProgressBar clearCacheProgress;

    @BindView(viewId = R.id.me_settings_total_cache_size)
    private TextView totalCacheSize;

    /**
     * Written by the worker in refreshCacheSize and read in the runOnUiThread block it posts;
     * clearCache resets it to 0.
     */
    private double cacheSizeMb;
    /**
     * Kept so the tip is created at most once, even though the layout listener fires on every
     * layout pass.
     */
    private ExperienceTipDialog userExperienceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_settings_layout);
        super.onCreate(savedInstanceState);
        setupViews();
        // Rows are only hidden here, never shown again, so the layout's default visibility applies
        // to enabled items.
        updateItemVisibility();
    }

    private void setupViews() {
        presenter = new SettingsPresenter(this);

        boolean remindEnabled = ProviderFactory.getPushConfigProvider().isMessageRemindEnabled();
        if (remindEnabled) {
            setMessageRemindOn(true);
            String MsgNotifyTime = AppPrefs.getMsgNotifyTime();
            // An empty stored value leaves the times from the layout in place.
            if (!"".equals(MsgNotifyTime)) {
                // For "22:30-07:00", begin is "22:30" and end is "07:00"; 22 > 7, so nextDay
                // becomes visible.
                String[] timeArray = MsgNotifyTime.split("-");
                String beginTime = timeArray[0];
                String endTime = timeArray[1];

                if (isBeginAfterEnd(beginTime, endTime)) {
                    nextDay.setVisibility(View.VISIBLE);
                } else {
                    nextDay.setVisibility(View.GONE);
                }
                timeBegin.setText(beginTime);
                timeEnd.setText(endTime);
            }

        } else {
            setMessageRemindOn(false);
        }

        // Runs after the locally stored switch and period are already on screen.
        presenter.loadPushConfig();

        // The key is per user: "cellular_allow_always" followed by the user id. A missing value
        // reads as false, so cellular starts off.
        boolean cellularAllowAlways = PreferenceStore.getInstance(this).getBooleanOrFalse("cellular_allow_always" + ProviderFactory.getAccountProvider().getUserId());
        setCellularDataOn(cellularAllowAlways);

        // One presenter instance is the click listener for the title's left button and every row
        // below.
        title.setLeftListener(presenter);
        accountSafety.setOnClickListener(presenter);
        msgRightIcon.setOnClickListener(presenter);
        cellularRightIcon.setOnClickListener(presenter);
        logout.setOnClickListener(presenter);
        resetPwd.setOnClickListener(presenter);
        about.setOnClickListener(presenter);
        faq.setOnClickListener(presenter);
        feedback.setOnClickListener(presenter);
        experience.setOnClickListener(presenter);
        periodLayout.setOnClickListener(presenter);
        clearCacheLayout.setOnClickListener(presenter);


        // isMessageRemindOn reads msgRightIcon's selected state, which setMessageRemindOn set above. That call
        // must therefore come before this tag is chosen.
        if (isMessageRemindOn()) {
            // The tag names the action a tap will take, so a switch that is on is tagged as close
            // and one that is off as open.
            msgRightIcon.setTag(R.id.flurryId, "meMessageRemindClose");
        } else {
            msgRightIcon.setTag(R.id.flurryId, "meMessageRemindOpen");
        }
        logout.setTag(R.id.flurryId, "meAccountExit");

        // Hides the size text behind a progress bar until the worker posts the result.
        refreshCacheSize();

        // The tip needs the experience row's top offset, which is only known after layout. The
        // listener is never removed, so repeat calls rely on the checks inside
        // showUserExperienceDialog.
        ViewTreeObserver vto = experience.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showUserExperienceDialog(experience.getTop());
            }
        });
    }

    private void updateItemVisibility() {
        if (!ProviderFactory.getFunctionConfigProvider().isExperiencePlanEnabled()) {
            experience.setVisibility(View.GONE);
        }
        if (!ProviderFactory.getFunctionConfigProvider().isFeedbackEnabled()) {
            feedback.setVisibility(View.GONE);
        }
        if (!ProviderFactory.getFunctionConfigProvider().isFaqEnabled()) {
            faq.setVisibility(View.GONE);
        }
    }

    @Override
    public Handler getHandler() {
        // Created when the activity object is constructed and handed out through the DeviceView
        // interface.
        return handler;
    }

    @Override
    public void setMessageRemindOn(boolean on) {
        msgRightIcon.setSelected(on);
        // Turning reminders off also hides the period row, so the period page can only be opened
        // while reminders are on.
        periodLayout.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setCellularDataOn(boolean on) {
        cellularRightIcon.setSelected(on);
    }

    @Override
    public boolean isMessageRemindOn() {
        return msgRightIcon.isSelected();
    }

    @Override
    public boolean isCellularDataOn() {
        return cellularRightIcon.isSelected();
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public void showErrorCode(String msg, int error) {
        showToast(msg, error);
    }

    @Override
    public void openPage(Context context, int action) {
        // Only REQUEST_TIME_PERIOD is handled; other actions do nothing. The shown texts go out as
        // "fromPeriod" and "toPeriod", which TimePeriodActivity parses as "H:m".
        switch (action) {
            case REQUEST_TIME_PERIOD:
                String beginString = timeBegin.getText().toString();
                String endString = timeEnd.getText().toString();
                Intent timeIntent = new Intent(this, TimePeriodActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("fromPeriod", beginString);
                bundle.putString("toPeriod", endString);
                timeIntent.putExtras(bundle);
                startActivityForResult(timeIntent, REQUEST_TIME_PERIOD);
                break;
        }
    }

    /**
     * 判断开始时间是否在结束时间之后
     */
    public boolean isBeginAfterEnd(String begin, String end) {
        // Each string must be "H:m" with integer parts; otherwise split indexing or parseInt
        // throws.
        String[] start = begin.split(":");
        String[] stop = end.split(":");
        int startHour = Integer.parseInt(start[0]);
        int startMin = Integer.parseInt(start[1]);
        int stopHour = Integer.parseInt(stop[0]);
        int stopMin = Integer.parseInt(stop[1]);

        // Hours decide first. "23:00" vs "07:30" gives true; "07:30" vs "07:45" has equal hours
        // and 30 < 45, so it gives false.
        if (startHour > stopHour) {
            return true;
        } else if (startHour == stopHour) {
            // Equal times count as begin-after-end, so "08:00" to "08:00" shows the next-day
            // marker.
            if (startMin >= stopMin) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }

    }



    @Override
    public void showRemindPeriod(String timePeriod) {
        String begin;
        String end;
        // A period without "-" falls back to the whole day, 00:00 to 23:59, and hides nextDay.
        // In both cases the shown texts are saved in the "begin-end" form that setupViews
        // reads.
        if (timePeriod.contains("-")) {
            // Only the first two parts are used: "a-b-c" keeps "a" and "b".
            String[] time = timePeriod.split("-");
            begin = time[0];
            end = time[1];
            timeBegin.setText(begin);
            timeEnd.setText(end);

            if (isBeginAfterEnd(begin, end)) {
                nextDay.setVisibility(View.VISIBLE);
            } else {
                nextDay.setVisibility(View.GONE);
            }
        } else {
            timeBegin.setText("00:00");
            timeEnd.setText("23:59");
            nextDay.setVisibility(View.GONE);
        }
        AppPrefs.setMsgNotifyTime(timeBegin.getText().toString() + "-" + timeEnd.getText().toString());
    }

    @Override
    public void confirmLogout(String tip) {
        // Confirming with Flag "Logout" makes the dialog call presenter.logout on
        // this activity.
        ExitConfirmDialog dialog = new ExitConfirmDialog();
        Bundle args = new Bundle();
        args.putString("Flag", "Logout");
        dialog.setArguments(args);
        // No "Tip" is put in the arguments, so the dialog's text comes from its Logout branch.
        dialog.show(getFragmentManager(), "");
    }

    @Override
    public void showProgress(String tip) {
        showLoading(tip, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBusListener(String eventRefresh) {
        if (eventRefresh.equals("clearAllUserCache")) {
            Logger2.log("32752", "receive event bus event -> clear cache");
            clearCache();
            ShareHelper.logoutUserWithReset(this, "");
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void confirmClearCache() {
        // The shown text doubles as the size check. After clearCache it reads 0.0 + "MB" =
        // "0.0MB", so a second tap clears again without asking and shows the nothing-to-clear
        // toast.
        final String price = totalCacheSize.getText().toString();
        if (price.equals("0.0MB")) {
            clearCache();
            showToast(R.string.me_setting_clear_cache_null);
            EventBus.getDefault().post(LCConfiguration.resetPhotoAction);
            return;
        }
        // The message ends with the shown size, for example the prompt text followed by "12.3MB".
        String msg = getResources().getString(R.string.me_setting_clear_cache_message) + price;
        new CommonDialog.Builder(this).setTitle(R.string.me_setting_clear_cache_title)
                .setMessage(msg)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.settings_device_share_sure_text, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which, boolean isCheckBoxChecked) {
                        // An exception from clearing or posting is caught here and not reported.
                        try {
                            clearCache();
                            EventBus.getDefault().post(LCConfiguration.resetPhotoAction);
                        } catch (Exception ex) {

                        }
                    }
                }).create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void hideProgress() {
        dismissLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_TIME_PERIOD results that carry data update the texts; a result with null
        // data leaves the current times.
        switch(requestCode) {
            case REQUEST_TIME_PERIOD:
                if (data != null) {
                    String beginTime = data.getStringExtra("beginTime");
                    String endTime = data.getStringExtra("endTime");

                    timeBegin.setText(beginTime);
                    timeEnd.setText(endTime);


                    if (isBeginAfterEnd(beginTime, endTime)) {
                        nextDay.setVisibility(View.VISIBLE);
                    } else {
                        nextDay.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    private void refreshCacheSize() {
        clearCacheProgress.setVisibility(View.VISIBLE);
        totalCacheSize.setVisibility(View.GONE);
        FixedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    File imageCache = ImageLoader.getInstance().getDiskCache().getDirectory();
                    String mediaCachePath = MediaDirs.getCacheDir();
                    String thumbPath = MediaDirs.getThumbDir();

                    File cacheDir = new File(mediaCachePath);
                    File thumbDir = new File(thumbPath);

                    // Each directory is rounded to three decimals before summing, so 1.23456 MB
                    // becomes round(1234.56)/1000 = 1.235. The later "%.1f" then shows 1.235 + 0.5
                    // + 0 as "1.7MB"; Locale.US keeps the decimal point a dot.
                    double imageCacheSize = Math.round(calculateSizeMb(imageCache)*1000)/1000.0;
                    double mediaCacheSize = Math.round(calculateSizeMb(cacheDir)*1000)/1000.0;
                    double thumbCacheSize = Math.round(calculateSizeMb(thumbDir)*1000)/1000.0;

                    cacheSizeMb = imageCacheSize + mediaCacheSize + thumbCacheSize;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Views may only be changed on the UI thread, so the result is posted back to it.
                SettingsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clearCacheProgress.setVisibility(View.GONE);
                        totalCacheSize.setVisibility(View.VISIBLE);
                        totalCacheSize.setText(String.format(Locale.US, "%.1f", cacheSizeMb) + "MB");
                    }
                });
            }
        });
    }

    /**
     * Must run on the UI thread because it sets totalCacheSize. It also deletes the temp
     * directory, which the size scan does not count.
     */
    private void clearCache() {
        try {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
            FileUtils.deleteFileOrDirectory(MediaDirs.getCacheDir());
            FileUtils.deleteFileOrDirectory(MediaDirs.getThumbDir());
            FileUtils.deleteFileOrDirectory(MediaDirs.getTempDir());
            cacheSizeMb = 0;
            // Shows "0.0MB", the exact text that confirmClearCache treats as empty.
            totalCacheSize.setText(cacheSizeMb + "MB");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.log("32752", "setting activity clear cache over");
    }

    /**
     * Sums file lengths recursively as bytes / 1024 / 1024; a 3,145,728-byte file counts as 3.0. A
     * missing path, or a directory that is empty or whose listing is null, gives 0. Directory
     * entries themselves add nothing.
     */
    public static double calculateSizeMb(File file) {
        double totalSize = 0;
        if (!file.exists()) {
            return totalSize;
        }

        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files == null || files.length == 0) {
                return totalSize;
            }

            for (File f : files) {
                totalSize += calculateSizeMb(f);
            }

        } else {
            totalSize = (double) file.length() / 1024 / 1024;
        }
        return totalSize;
    }

    /**
     * Returned through getHandler.
     */
    private Handler handler = new Handler();

    private void showUserExperienceDialog(int top) {
        boolean guideTabConfirmClicked = ShareHelper.isGuideTabShown("userExperiencePlan");
        // Shows the tip only if the "userExperiencePlan" flag is not yet saved and no tip has been
        // created in this activity instance. top sets its margin to line up with the experience
        // row.
        if (!guideTabConfirmClicked && userExperienceDialog == null) {
            userExperienceDialog = ExperienceTipDialog.newInstance(getString(R.string.me_settings_user_experience), R.drawable.slide11, "userExperiencePlan");
            userExperienceDialog.setTopMargin(top);
            userExperienceDialog.setOnConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userExperienceDialog != null) {
                        // Saving the flag makes later visits skip the tip. The BaseEvent below is
                        // posted even if the dialog reference is null.
                        ShareHelper.saveFlag("userExperiencePlan");
                        userExperienceDialog.dismiss();
                    }
                    EventBus.getDefault().post(new BaseEvent("userExperiencePlan"));
                }
            });
            userExperienceDialog.show(getSupportFragmentManager(), "");
        }
    }

}
