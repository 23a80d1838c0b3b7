/*
 * Shows a device's current firmware version and, when the presenter reports a newer one, lets the
 * user start a cloud upgrade and follow its progress. `initViews` schedules `loadUpgradeInfo`, and
 * `showUpgradeInfo` either shows the upgrade section and starts status polling or hides it. A
 * button click passes a confirmation dialog before `presenter.startUpgrade`. Polled
 * `showUpgradeStatus` reports update the button label and progress bar. Those reports, and
 * matching pushed `RecoverEvent` messages, end in either the success routine (`getDescription`:
 * stop polling, reload versions, notify) or `onUpgradeFailed`. The `upgrading` flag, set by the
 * presenter and cleared by status reports, decides whether a failure shows a toast.
 */
package com.mm.android.devicemodule.devicemanager.p_cloudupgrade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.app.ProviderFactory;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager.base.PopWindowBaseMvpActivity;
import com.mm.android.devicemodule.devicemanager.contract.CloudUpgradeContract;
import com.mm.android.devicemodule.devicemanager.event.RecoverEvent;
import com.mm.android.devicemodule.devicemanager.presenter.UpgradePresenter;
import com.mm.android.mobilecommon.dialog.CommonDialog;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeStatusInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.utils.Logger2;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class CloudUpgradeActivity<T extends CloudUpgradeContract.CloudUpgradePresenter> extends PopWindowBaseMvpActivity<T> implements View.OnClickListener, CloudUpgradeContract.CloudUpgradeView, CommonTitle.OnTitleClickListener {

    private CommonTitle titleBar;
    private TextView currentVersionText;
    private TextView latestVersionText;
    private TextView upgradeDescText;
    private FrameLayout upgradeLayout;
    private Button upgradeButton;
    private ProgressBar progressBar;
    private LinearLayout latestVersionLayout;
    private TextView latestVersionTipText;
    /**
     * Set by the presenter through `setUpgrading` and reset by each downloading or upgrading
     * report. While true, `onUpgradeFailed` skips its failure toast, then clears the flag.
     */
    boolean upgrading = false;

    /**
     * Enabled: transparent background with c31 text. Disabled: half-transparent c31 background
     * with white text, so the busy state is visible while the button ignores clicks.
     */
    private void setUpgradeButtonEnabled(boolean enabled) {
        upgradeButton.setEnabled(enabled);
        if (enabled) {
            upgradeButton.setBackgroundColor(getResources().getColor(R.color.transparent));
            upgradeButton.setTextColor(getResources().getColor(R.color.c31));
        } else {
            upgradeButton.setBackgroundColor(getResources().getColor(R.color.half_transparent_c31));
            upgradeButton.setTextColor(getResources().getColor(R.color.mobile_common_white));
        }
    }

    private void closeActivity() {
        finish();
    }

    /**
     * Only the positive button starts the upgrade; cancel has no listener. The dialog is shown
     * through the fragment manager, tagged with its class name.
     */
    private void showUpgradeDialog() {
        CommonDialog commonDialog = new CommonDialog.Builder(this).setTitle(R.string.common_hint)
                .setMessage(R.string.device_manager_upgrade_tip)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.device_manager_start_upgrade, new CommonDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, int which, boolean isChecked) {
                        presenter.startUpgrade();
                    }
                }).create();
        commonDialog.show(getSupportFragmentManager(), commonDialog.getClass().getName());
    }

    /**
     * Success handling, reached from an upgrading report at "100", an idle report at "100" after
     * an upgrade started, or a success event. It resets the progress, hides the upgrade section,
     * stops polling and then reloads version info, so the new current version replaces the old
     * one.
     */
    private void getDescription() {
        showToast(R.string.device_manager_upgrade_success);
        progressBar.setProgress(0);
        upgradeLayout.setVisibility(View.GONE);
        showUpgradeLayout(false);
        presenter.stopQueryUpgradeStatus();
        presenter.refreshVersionInfo();
        presenter.notifyUpgradeSuccess();
    }

    /**
     * Puts the button back to its normal enabled "upgrade" state and zeroes the progress. The
     * toast is shown only when `upgrading` is false.
     */
    private void onUpgradeFailed() {
        setUpgradeButtonEnabled(true);
        if (!upgrading) {
            showToast(R.string.device_manager_upgrade_failed);
        }
        upgrading = false;
        upgradeButton.setText(R.string.device_manager_upgrade);
        progressBar.setProgress(0);
    }

    @Override
    protected void initLayout() {
        // The views looked up in initViews exist only after this layout is set.
        setContentView(R.layout.activity_cloud_upgrade);
    }

    @Override
    public void showUpgradeInfo(UpgradeInfo upgradeInfo) {
        // The current version is always shown. Only an upgradable device starts status polling;
        // otherwise the section is hidden and the progress dialog is dismissed here.
        currentVersionText.setText(presenter.formatVersion(upgradeInfo.getCurrentVersion()));
        if (upgradeInfo.isCanBeUpgrade()) {
            latestVersionText.setText(presenter.formatVersion(upgradeInfo.getUpgradeVersion()));
            upgradeDescText.setText(upgradeInfo.getUpgradeDescription());
            showUpgradeLayout(true);
            presenter.startQueryUpgradeStatus();
        } else {
            showUpgradeLayout(false);
            dismissProgressDialog();
        }

    }

    @Override
    public void showUpgradeStatus(UpgradeStatusInfo info) {
        // Reports with no info or no percent are dropped. Status is matched case-insensitively
        // against the enum names, and any other status is ignored.
        if (null != info && info.getPercent() != null) {
            Logger2.debug("33084", "  info.getStatus()" + info.getStatus() + " info.getPercent()" + info.getPercent());
            if (UpgradeStatusInfo.UpgradeStatus.downloading.name().equalsIgnoreCase(info.getStatus()) ) {
                upgrading = false;
                // For example, percent "45" while downloading shows the downloading label followed
                // by "45%" and sets the bar to 45. The percent must parse as an integer for
                // `Integer.valueOf`.
                upgradeButton.setText(getString(R.string.device_manager_downloading) + info.getPercent() + "%");
                progressBar.setProgress(Integer.valueOf(info.getPercent()));
                setUpgradeButtonEnabled(false);
            } else if (UpgradeStatusInfo.UpgradeStatus.upgrading.name().equalsIgnoreCase(info.getStatus()) ) {
                upgrading = false;
                upgradeButton.setText(getString(R.string.device_manager_updating) + info.getPercent() + "%");
                setUpgradeButtonEnabled(false);
                progressBar.setProgress(Integer.valueOf(info.getPercent()));

                // Exact string match, so only "100" triggers success; a value such as "100.0"
                // would keep the upgrade display running.
                if ("100".equalsIgnoreCase(info.getPercent()) ) {
                    getDescription();
                }
            } else if (UpgradeStatusInfo.UpgradeStatus.idle.name().equalsIgnoreCase(info.getStatus())) {
                // back to idle: finished at 100% counts as success, anything else as failure
                if (presenter.hasStartedUpgrade() && "100".equalsIgnoreCase(info.getPercent())) {
                    // Success requires both an upgrade started from this screen and a final
                    // percent of "100"; every other idle report goes through `onUpgradeFailed`.
                    getDescription();
                } else {
                    onUpgradeFailed();
                }
            }
        }

    }

    @Override
    public void showCurrentVersion(String currentVersion) {
        // A null version is shown as an empty string rather than the text "null".
        currentVersionText.setText(null == currentVersion ? "" : currentVersion);
    }

    @Override
    public void showUpgradeLayout(boolean show) {
        // The upgrade section and latest-version row switch together, and the latest-version tip
        // always takes the opposite visibility.
        upgradeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        latestVersionLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        latestVersionTipText.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        currentVersionText = (TextView) findViewById(R.id.current_version_content);
        latestVersionLayout = (LinearLayout) findViewById(R.id.latest_version_rl);
        latestVersionText = (TextView) findViewById(R.id.latest_version_content);
        upgradeDescText = (TextView) findViewById(R.id.latest_version_msg);
        latestVersionTipText = (TextView) findViewById(R.id.latest_version_tip_tv);
        upgradeLayout = (FrameLayout) findViewById(R.id.upgrade_layout);
        progressBar = (ProgressBar) findViewById(R.id.upgrade_progressBar);
        upgradeButton = (Button) findViewById(R.id.upgrade_btn);
        upgradeButton.setOnClickListener(this);
        // `loadUpgradeInfo` is posted 100 ms later on the current thread's looper instead of
        // running inside `initViews`.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.loadUpgradeInfo();
            }
        }, 100);
    }

    @Override
    public void onTitleClick(int id) {
        switch (id) {
            // 0 is the back button on the left
            case 0:
                closeActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void returnUpgradeInfo(String info) {
        // Stores the info under "UPGRADE_INFO" with RESULT_OK; the caller receives it when this
        // activity finishes.
        Intent returnIntent = new Intent();
        returnIntent.putExtra("UPGRADE_INFO", info);
        setResult(RESULT_OK, returnIntent);
    }

    @Override
    public void setUpgrading(boolean upgrading) {
        this.upgrading = upgrading;
    }

    @Override
    protected void initListener() {
        // Gives the presenter the launching intent, from which it answers `getDeviceId`, `getApId`
        // and `getChannelId` in the event handler below.
        presenter.dispatchIntentData(getIntent());
    }

    @Override
    protected View createContentView() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.mobile_common_nav_icon_back, 0, R.string.device_manager_program_version);
        titleBar.setOnTitleClickListener(this);
        return titleBar;
    }

    @Override
    public void onClick(View v) {
        // Clicks count only when the presenter allows an upgrade; a statistics event is tracked
        // before the confirmation dialog opens.
        if (v.getId() == R.id.upgrade_btn && presenter.isUpgradeAllowed()) {
            ProviderFactory.getStatisticsProvider().trackEvent("E13_device_deviceDetail_version_upgrade",
                    "E13_device_deviceDetail_version_upgrade");
            showUpgradeDialog();
        }
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        // Events arriving after the view is gone are ignored, so no widget is touched.
        if (!isViewAlive()) return;
        if (event instanceof RecoverEvent) {
            Bundle data = ((RecoverEvent) event).getBundle();
            if (null != data){
                String venderId = data.getString("device_id");
                String apId = data.getString("ap_id");
                String channelId = data.getString("channel_id");
                presenter.getApId();
                // The device id must match first. Generic success or fail types then need nothing
                // more, ap types also need a matching ap_id, and access types a matching
                // channel_id, all compared case-insensitively. For example, apUpgradeSuccess with
                // a different ap_id matches neither branch and is ignored.
                if (venderId != null && venderId.equals(presenter.getDeviceId())) {
                    String msgType = event.getCode();
                    if (UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(msgType)
                            || (UniAlarmMessageType.apUpgradeSuccess.name().equalsIgnoreCase(msgType)
                    && null != apId
                            && apId.equalsIgnoreCase(presenter.getApId()))
                            || (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(msgType)
                    && null != channelId
                            && channelId.equalsIgnoreCase(presenter.getChannelId()))) {
                        getDescription();
                    } else if (UniAlarmMessageType.upgradeFail.name().equalsIgnoreCase(msgType)
                            || (UniAlarmMessageType.apUpgradeFail.name().equalsIgnoreCase(msgType)
                    && null != apId
                            && apId.equalsIgnoreCase(presenter.getApId()))
                            || (UniAlarmMessageType.accessUpgradeFail.name().equalsIgnoreCase(msgType)
                    && null != channelId
                            && channelId.equalsIgnoreCase(presenter.getChannelId()))) {
                        // Same three-way matching as the success branch, but for the fail message
                        // types.
                        onUpgradeFailed();
                    }
                }
            }

        }
    }

    @Override
    public void onPrepare() {
        // Creates the presenter with this activity as its view; the cast to T is unchecked.
        presenter = (T) new UpgradePresenter<>(this);
    }
}
