/*
 * Lets the user pick a detection sensitivity level from 1 to 6 and save it. The presenter is
 * created in `onPrepare`, initialised from the intent in `initListener`, and asked to load the
 * current level 100 ms after the views are bound. It then reports back through `setLevel`,
 * `highlightLevel`, `setMaxLevelMode` and `setContentVisible`. Taps change `selectedLevel`, and
 * the save action is enabled only while it differs from `originalLevel`. Save sends the level to
 * the presenter, which can call `finishWithLevel` to return it to the caller. Back with an unsaved
 * change asks for confirmation first.
 */
package com.mm.android.devicemodule.devicemanager.p_defencesettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.DetectionSensitivityContract;
import com.mm.android.devicemodule.devicemanager.presenter.DetectionSensitivityPresenterImpl;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class DetectionSensitivityActivity<T extends DetectionSensitivityContract.DetectionSensitivityPresenter> extends PopWindowBaseMvpActivity<T> implements View.OnClickListener, DetectionSensitivityContract.DetectionSensitivityView, CommonTitle.OnTitleClickListener {
    protected CommonTitle titleBar;

    protected ImageButton sensitivityButton1;
    protected ImageButton sensitivityButton2;
    protected ImageButton sensitivityButton3;
    protected ImageButton sensitivityButton4;
    protected ImageButton sensitivityButton5;
    protected ImageButton sensitivityButton6;
    /**
     * `originalLevel` is the last level reported by the presenter and `selectedLevel` follows
     * taps; both start at 0 until `setLevel` runs.
     */
    protected int originalLevel;
    protected int selectedLevel;
    protected TextView maxLevelText;
    protected FrameLayout level6Layout;
    protected FrameLayout level6TextLayout;

    /**
     * Drives both the save button's enabled state and whether leaving needs confirmation.
     */
    private boolean hasChanged() {
        return originalLevel != selectedLevel;
    }

    private void handleBack() {
        if (hasChanged()) {
            showGiveUpDialog();
        } else {
            finish();
        }
    }

    private void showGiveUpDialog() {
        // Cancel has no listener and only closes the dialog; confirm finishes without saving.
        new CommonDialog.Builder(this).setMessage(R.string.device_manager_giveup_change_tip).setCancelButton(R.string.common_cancel, null).setConfirmButton(R.string.common_confirm, new CommonDialog.OnButtonClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int which, boolean checked) {
                DetectionSensitivityActivity.this.finish();
            }
        }).create().show(getSupportFragmentManager(), null);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_detection_sensitivity);
    }

    @Override
    public void setLevel(int level) {
        // Setting both fields resets the change state, so a freshly loaded level counts as
        // unchanged.
        originalLevel = level;
        selectedLevel = level;
    }

    @Override
    public void setMaxLevelMode(boolean isMax) {
        // When `isMax` is true the sixth level is shown and the fifth label reads "5". When it is
        // false the sixth level is hidden and the fifth is labelled "5(MAX)" to mark it as the top
        // level.
        level6Layout.setVisibility(isMax ? View.VISIBLE : View.GONE);
        level6TextLayout.setVisibility(isMax ? View.VISIBLE : View.GONE);
        maxLevelText.setText(isMax ? "5" : "5(MAX)");
    }

    @Override
    protected void initViews() {
        super.initViews();

        // The settings stay hidden until the presenter reports through `setContentVisible`.
        findViewById(R.id.parent_layout).setVisibility(View.GONE);
        sensitivityButton1 = (ImageButton) findViewById(R.id.device_manager_sensitivity_1);
        sensitivityButton2 = (ImageButton) findViewById(R.id.device_manager_sensitivity_2);
        sensitivityButton3 = (ImageButton) findViewById(R.id.device_manager_sensitivity_3);
        sensitivityButton4 = (ImageButton) findViewById(R.id.device_manager_sensitivity_4);
        sensitivityButton5 = (ImageButton) findViewById(R.id.device_manager_sensitivity_5);
        sensitivityButton6 = (ImageButton) findViewById(R.id.device_manager_sensitivity_6);
        maxLevelText = (TextView) findViewById(R.id.device_manager_sensitivity_text_5);
        level6Layout = (FrameLayout) findViewById(R.id.device_manager_sensitivity_6_layout);
        level6TextLayout = (FrameLayout) findViewById(R.id.device_manager_sensitivity_text_6_layout);

        sensitivityButton1.setOnClickListener(this);
        sensitivityButton2.setOnClickListener(this);
        sensitivityButton3.setOnClickListener(this);
        sensitivityButton4.setOnClickListener(this);
        sensitivityButton5.setOnClickListener(this);
        sensitivityButton6.setOnClickListener(this);

        // The load is posted 100 ms later on the current thread's looper; the finished check skips
        // it if the activity closed in the meantime.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isActivityFinished()){
                    ((DetectionSensitivityContract.DetectionSensitivityPresenter) presenter).loadSensitivity();
                }
            }
        }, 100);
    }

    @Override
    public void onTitleAction(int action) {
        // Action 0 is the back icon and action 2 is the save button that `createContentView`
        // disables at start.
        if (action == 0) {
            handleBack();
        } else if (action == 2) {
            ProviderFactory.getStatisticsProvider().reportEvent("E18_device_deviceDetail_setRemindSensibility", "E18_device_deviceDetail_setRemindSensibility");
            // This guards the case where no level was ever loaded or tapped, leaving
            // `selectedLevel` at 0.
            if (selectedLevel < 1 || selectedLevel > 6) {
                return;
            }
            ((DetectionSensitivityContract.DetectionSensitivityPresenter) presenter).saveSensitivity(selectedLevel);
        }
    }

    @Override
    public void setContentVisible(boolean show) {
        // A true value shows the settings and hides the failure view; a false value does the
        // reverse.
        findViewById(R.id.get_failed_view).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.parent_layout).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void highlightLevel(int level) {
        // Out-of-range levels leave the current highlight untouched.
        if (level < 1 || level > 6) {
            return;
        }

        // Clearing all six buttons before selecting one keeps exactly one button highlighted.
        sensitivityButton1.setSelected(false);
        sensitivityButton2.setSelected(false);
        sensitivityButton3.setSelected(false);
        sensitivityButton4.setSelected(false);
        sensitivityButton5.setSelected(false);
        sensitivityButton6.setSelected(false);

        if (level == 1) {
            sensitivityButton1.setSelected(true);
        } else if (level == 2) {
            sensitivityButton2.setSelected(true);
        } else if (level == 3) {
            sensitivityButton3.setSelected(true);
        } else if (level == 4) {
            sensitivityButton4.setSelected(true);
        } else if (level == 5) {
            sensitivityButton5.setSelected(true);
        } else {
            sensitivityButton6.setSelected(true);
        }
    }

    @Override
    protected void initListener() {
        ((DetectionSensitivityContract.DetectionSensitivityPresenter) presenter).initSensitivityData(getIntent());
    }

    @Override
    public void finishWithLevel(int level) {
        Intent intent = new Intent();
        // The caller reads the saved level from the `DETECTION_SENSITIVITY_LEVEL` extra with
        // `RESULT_OK`.
        intent.putExtra("DETECTION_SENSITIVITY_LEVEL", level);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_nav_icon_back, R.drawable.selector_common_title_save, R.string.device_manager_sensitive_detect);
        titleBar.setOnTitleClickListener(this);
        // Save starts disabled until a tap changes the level.
        titleBar.setTitleEnabled(false, 2);
        return titleBar;
    }

    @Override
    public void onClick(View view) {
        // A view id outside the six buttons leaves `selectedLevel` unchanged. Example: with 3
        // loaded, tapping 5 enables save, and tapping 3 again disables it.
        int id = view.getId();
        if (id == R.id.device_manager_sensitivity_1) {
            selectedLevel = 1;
        } else if (id == R.id.device_manager_sensitivity_2) {
            selectedLevel = 2;
        } else if (id == R.id.device_manager_sensitivity_3) {
            selectedLevel = 3;
        } else if (id == R.id.device_manager_sensitivity_4) {
            selectedLevel = 4;
        } else if (id == R.id.device_manager_sensitivity_5) {
            selectedLevel = 5;
        } else if (id == R.id.device_manager_sensitivity_6) {
            selectedLevel = 6;
        }

        highlightLevel(selectedLevel);

        // the save action is only enabled when the level differs from the loaded one
        titleBar.setTitleEnabled(hasChanged(), 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same check as the title back icon; returning true
        // stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // `initListener`, the delayed load and the title actions all cast and call `presenter`, so
        // it must be assigned here.
        presenter = (T) new DetectionSensitivityPresenterImpl<>(this);
    }
}
