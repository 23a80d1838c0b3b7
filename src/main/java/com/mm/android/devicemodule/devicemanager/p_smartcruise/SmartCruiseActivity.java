/*
 * Settings screen for smart cruise on one channel, with an on/off switch, panorama and collection
 * mode buttons, a stay-time row and a cruise-period row. The presenter created in onPrepare holds
 * the configuration. initListener hands it the launching intent, initViews schedules the first
 * requestCruiseConfig, and the presenter pushes results back through refreshCruiseConfig. Clicks
 * become presenter calls, and collection-related actions are gated by checkCruiseEnabled. The stay
 * time is chosen through CollectionRemainSelectDialog, and the period list returns its result
 * through onActivityResult.
 */
package com.mm.android.devicemodule.devicemanager.p_smartcruise;


import com.mm.android.devicemodule.R;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.SmartCruiseContract;
import com.mm.android.devicemodule.devicemanager.presenter.SmartCruisePresenter;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.things.CruiseConfig;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;

/**
 * Registered under this ARouter path so that other modules can open the screen by its path instead
 * of by its class.
 */
@Route(path = "/DHDeviceModule/activity/SmartCruiseActivity")
public class SmartCruiseActivity<T extends SmartCruiseContract.Presenter> extends PopWindowBaseMvpActivity<T> implements View.OnClickListener, SmartCruiseContract.View,
        CollectionRemainSelectDialog.OnTimeSelectListener, CommonTitle.OnTitleClickListener {

    protected ImageButton switchButton;
    protected RelativeLayout stayTimeLayout;
    protected ImageView collectionCruiseButton;

    private RelativeLayout cruiseTimeLayout;
    private ImageView panoramaCruiseButton;
    private TextView stayTimeText;
    private TextView cruiseTimeText;
    /**
     * Kept so that onTimeSelected can dismiss the dialog that reported the value.
     */
    private CollectionRemainSelectDialog remainSelectDialog;


    private void showStayTimeDialog() {
        remainSelectDialog = new CollectionRemainSelectDialog();
        remainSelectDialog.setListener(this);
        Bundle bundle = new Bundle();
        // Preselects the presenter's current stay time; a value that is not one of the dialog's
        // options shows as 10 seconds.
        bundle.putInt("STAY_TIME", ((SmartCruiseContract.Presenter) presenter).getStayTime());
        remainSelectDialog.setArguments(bundle);
        remainSelectDialog.show(getSupportFragmentManager(), "CollectionRemainSelectDialog");
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_smart_cruise);
    }

    @Override
    public void onTimeSelected(int time) {
        // The dialog's confirm handler does not close the dialog, so it is dismissed here before
        // the new time goes to the presenter.
        if (null != remainSelectDialog) {
            remainSelectDialog.dismiss();
        }
        ((SmartCruiseContract.Presenter) presenter).setStayTime(time);
    }

    @Override
    public void refreshCruiseConfig(CruiseConfig config) {
        // The switch mirrors the enable flag, but it can only be toggled on a channel that is not
        // shared.
        switchButton.setSelected(config.isCruiseEnable());
        switchButton.setEnabled(!((SmartCruiseContract.Presenter) presenter).getChannel().isShared());
        // Mode 0 selects the panorama button and mode 1 the collection button; both buttons work
        // only while cruising is on, and collection also needs the presenter to report support.
        panoramaCruiseButton.setSelected(config.getMode() == 0);
        panoramaCruiseButton.setEnabled(!((SmartCruiseContract.Presenter) presenter).getChannel().isShared() && config.isCruiseEnable());
        collectionCruiseButton.setSelected(config.getMode() == 1);
        collectionCruiseButton.setEnabled(!((SmartCruiseContract.Presenter) presenter).getChannel().isShared() && config.isCruiseEnable() && ((SmartCruiseContract.Presenter) presenter).isCollectionCruiseSupported());
        // On a shared channel the stay-time row shows the no-authority text without its drawables
        // and cannot be used.
        if (((SmartCruiseContract.Presenter) presenter).getChannel().isShared()) {
            ViewUtils.setEnabled(false, new View[]{stayTimeText});
            stayTimeText.setText(R.string.common_no_authority);
            stayTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            stayTimeLayout.setEnabled(false);
        } else {
            // The row can be used only in collection mode, with cruising on and collection
            // supported.
            stayTimeLayout.setEnabled(config.isCruiseEnable() && ((SmartCruiseContract.Presenter) presenter).isCollectionCruiseSupported() && config.getMode() == 1);
            stayTimeLayout.setClickable(!((SmartCruiseContract.Presenter) presenter).getChannel().isShared());
            int stayTime = config.getStayTime();
            // Values below 10 show the none text; for example 30 shows "30s" and 0 shows the none
            // string.
            stayTimeText.setText(stayTime >= 10 ? stayTime + "s" : getString(R.string.device_manager_none));
        }
        if (((SmartCruiseContract.Presenter) presenter).getChannel().isShared()) {
            ViewUtils.setEnabled(false, new View[]{cruiseTimeText});
            cruiseTimeText.setText(R.string.common_no_authority);
            cruiseTimeLayout.setEnabled(false);
            cruiseTimeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            // Mode -1 disables the period row even with cruising on; an empty cruise list shows
            // the none-done text, and otherwise the text is blank.
            cruiseTimeLayout.setEnabled(config.isCruiseEnable() && config.getMode() != -1);
            cruiseTimeLayout.setClickable(((SmartCruiseContract.Presenter) presenter).getChannel().isShared() ? false : true);
            cruiseTimeText.setText(config.getCruises().isEmpty() ? getString(R.string.device_manager_none_done) : "");
        }
    }

    @Override
    public void setViewsEnabled(boolean enabled) {
        // Sets all five controls at once, overriding the finer rules of refreshCruiseConfig until
        // that method runs again.
        switchButton.setEnabled(enabled);
        panoramaCruiseButton.setEnabled(enabled);
        collectionCruiseButton.setEnabled(enabled);
        stayTimeLayout.setEnabled(enabled);
        cruiseTimeLayout.setEnabled(enabled);
    }

    @Override
    protected void initViews() {
        super.initViews();
        switchButton = (ImageButton) findViewById(R.id.smart_cruise_switch);
        collectionCruiseButton = (ImageView) findViewById(R.id.collection_cruise_btn);
        stayTimeLayout = (RelativeLayout) findViewById(R.id.stay_time_layout);
        panoramaCruiseButton = (ImageView) findViewById(R.id.panorama_cruise_btn);
        cruiseTimeLayout = (RelativeLayout) findViewById(R.id.cruise_time_layout);
        stayTimeText = (TextView) findViewById(R.id.stay_time);
        cruiseTimeText = (TextView) findViewById(R.id.cruise_time);

        switchButton.setOnClickListener(this);
        panoramaCruiseButton.setOnClickListener(this);
        collectionCruiseButton.setOnClickListener(this);
        cruiseTimeLayout.setOnClickListener(this);
        stayTimeLayout.setOnClickListener(this);
        // Load the cruise configuration shortly after the views are set up
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed load is skipped if the activity was destroyed during the 100 ms
                // wait, so the presenter is never asked to load for a finished screen.
                if (!isActivityDestroyed()) {
                    ((SmartCruiseContract.Presenter) presenter).requestCruiseConfig();
                }
            }
        }, 100);
    }

    @Override
    public void onTitleClicked(int buttonId) {
        // Only button id 0 is handled, as back navigation, and every other id is ignored.
        switch (buttonId) {
            case 0:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Passes the launching intent to the presenter so that it can read the launch extras.
     */
    @Override
    protected void initListener() {
        ((SmartCruiseContract.Presenter) presenter).dispatchIntentData(getIntent());
    }

    @Override
    protected View createContentView() {
        CommonTitle title = (CommonTitle) findViewById(R.id.smart_cruise_title);
        // Back icon on the left, no second icon (0) and the smart cruise title; the title view is
        // returned as the content view for the base class.
        title.initView(R.drawable.mobile_common_title_back, 0, R.string.device_manager_smart_cruise);
        title.setOnTitleClickListener(this);
        return title;
    }

    /**
     * 显示提示设置巡航周期的弹窗提示
     */
    @Override
    public void showSetPeriodTipDialog() {
        new CommonDialog.Builder(SmartCruiseActivity.this)
                .setTitle(R.string.device_manager_cruise_remind_dialog_title)
                .setMessage(R.string.device_manager_cruise_remind_set_period_tip)
                .setPositiveButton(R.string.device_manager_ok, null)
                .create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void showCollectionCountTipDialog() {
        // Shown by checkCruiseEnabled when the presenter reports too few collections.
        new CommonDialog.Builder(SmartCruiseActivity.this)
                .setTitle(R.string.device_manager_cruise_remind_dialog_title)
                .setMessage(R.string.device_manager_cruise_remind_collection_count_tip)
                .setPositiveButton(R.string.device_manager_ok, null)
                .create().show(getSupportFragmentManager(), null);
    }

    @Override
    public void exitPage() {
        finish();
    }

    /**
     * 显示提示设置停留时间的弹窗提示
     */
    @Override
    public void getDescription() {
        new CommonDialog.Builder(SmartCruiseActivity.this)
                .setTitle(R.string.device_manager_cruise_remind_dialog_title)
                .setMessage(R.string.device_manager_cruise_remind_set_remain_time_tip)
                .setPositiveButton(R.string.device_manager_ok, null)
                .create().show(getSupportFragmentManager(), null);
    }

    /**
     * Despite its name, this only checks presenter.hasEnoughCollections. It shows the collection
     * count tip and returns false when that check fails, and it does not look at the switch.
     */
    public boolean checkCruiseEnabled() {
        if (!((SmartCruiseContract.Presenter) presenter).hasEnoughCollections()) {
            showCollectionCountTipDialog();
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the presenter, including those of the period list started with
        // code 204.
        super.onActivityResult(requestCode, resultCode, data);
        ((SmartCruiseContract.Presenter) presenter).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The switch requests the opposite of its current selected state, so a selected switch
        // requests off.
        if (id == R.id.smart_cruise_switch) {
            ((SmartCruiseContract.Presenter) presenter).setCruiseEnable(!view.isSelected());
        } else if (id == R.id.panorama_cruise_btn) {
            // The mode buttons act only when not already selected, so tapping the active mode
            // sends nothing; collection mode also needs enough collections.
            if (!view.isSelected()) {
                ((SmartCruiseContract.Presenter) presenter).setCruiseMode(0);
            }
        } else if (id == R.id.collection_cruise_btn) {
            if (!view.isSelected() && checkCruiseEnabled()) {
                ((SmartCruiseContract.Presenter) presenter).setCruiseMode(1);
            }
        } else if (id == R.id.cruise_time_layout) {
            // In panorama mode the period list opens directly, while in collection mode it first
            // needs enough collections; the list gets the channel's device and channel ids plus
            // the presenter's configs.
            if (!collectionCruiseButton.isSelected() || checkCruiseEnabled()) {
                CruisePeriodListActivity.start(this, ((SmartCruiseContract.Presenter) presenter).getChannel().getDeviceId(), ((SmartCruiseContract.Presenter) presenter).getChannel().getChannelId(), ((SmartCruiseContract.Presenter) presenter).getCruiseConfigs());
            }
        } else if (id == R.id.stay_time_layout) {
            // Opening the stay-time dialog always requires enough collections.
            if (checkCruiseEnabled()) {
                showStayTimeDialog();
            }
        }
    }

    @Override
    public void onPrepare() {
        // Unchecked cast to T; the methods that use presenter assume it has been set here.
        presenter = (T) new SmartCruisePresenter<>(this);
    }
}
