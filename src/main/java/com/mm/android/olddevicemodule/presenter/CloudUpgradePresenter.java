/*
 * Drives a device's cloud firmware upgrade screen: a version result decides whether an upgrade is
 * offered, a confirmed dialog asks the view to start it, and the start result either begins timed
 * progress polling or shows an error. Progress replies update the view and call stopPolling once
 * the device reports idle or upgrading at 100%. The status and percent fields are shared by the
 * version and progress callbacks. The polling flag and timer are shared by onUpgraded, the timer
 * thread and stopPolling.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.view.View;

import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.utils.Logger;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.entity.DeviceVersion;
import com.mm.android.olddevicemodule.share.views.AlertDialogBuilder;
import com.mm.android.olddevicemodule.task.upgrade.DeviceVersionTask;
import com.mm.android.olddevicemodule.task.upgrade.UpgradeDeviceTask;
import com.mm.android.olddevicemodule.task.upgrade.UpgradeManager;
import com.mm.android.olddevicemodule.task.upgrade.UpgradeProgressTask;
import com.mm.android.olddevicemodule.view.callback.FirmwareView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Presenter for cloud firmware upgrade. After a successful start it polls progress every 2 s until
 * stopPolling stops it.
 */
public class CloudUpgradePresenter extends BasePresenter implements DeviceVersionTask.VersionListener, UpgradeProgressTask.UpgradeProgressListener, UpgradeDeviceTask.UpgradeListener, AlertDialogBuilder.AlertDialogListener {
    private String deviceSn;
    // allow polling
    private boolean polling = true;
    /**
     * A new timer is created on every successful upgrade start before stopPolling, replacing
     * and cancelling the previous one. stopPolling cancels the current one.
     */
    private Timer pollTimer;
    // progress from 0 to 100
    private int percent = 0;
    // upgrade status
    private String status = "";
    private FirmwareView view;

    /**
     * Only the serial number is kept, so device must be non-null here.
     */
    public CloudUpgradePresenter(FirmwareView view, Device device) {
        this.view = view;
        this.deviceSn = device.getSN();
    }

    @Override
    public void onUpgraded(int ret) {
        // 20000 counts as a successful start; any earlier timer is cancelled first so two pollers
        // never query at once.
        if (ret == 20000) {
            if (pollTimer != null) {
                pollTimer.cancel();
            }
            // After stopPolling (the screen is gone) no new timer is started.
            if (!polling) {
                return;
            }
            pollTimer = new Timer();
            // The first query runs immediately and then every 2000 ms on the Timer's own
            // background thread, not the caller's thread.
            pollTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Rechecked on each tick so a tick that fires while stopPolling is running
                    // does not send one more query.
                    if(polling) {
                        UpgradeManager.getInstance().queryProgress(CloudUpgradePresenter.this, deviceSn);
                    }
                }
            },0, 2000);
        } else {
            // 13010 gets the low-power message and every other code the generic failure; both
            // cases return the view to idle so the user can retry.
            if (ret == 13010) {
                view.showErrorCode(R.string.device_manager_lowpower_to_upgrade, ret);
            } else {
                view.showErrorCode(R.string.device_settings_cloud_upgrade_faild, ret);
            }

            view.setUpgradeIdle(true);
        }
    }

    @Override
    public void onVersionResult(int ret, String status, String percent, DeviceVersion verb) {
        view.hideProgressBar();
        if (verb != null) {
            // The builds are compared as plain strings, character by character, so "2.1" against
            // "2.0" gives a positive value and no upgrade is offered.
            if (verb.getSoftBuild().compareTo(verb.getUpgradeBuild()) >= 0) {
                view.showVersion(false, verb);
            } else {
                view.showVersion(true, verb);
                // If the device is already mid-upgrade, the progress is restored and the status
                // and percent fields are seeded from it, so onProgressResult's rule about not
                // moving backwards starts from these values; percent must be a decimal integer
                // string or parseInt throws.
                if (status != null && percent != null) {
                    if (status.equalsIgnoreCase("downloading")
                            || status.equalsIgnoreCase("upgrading")) {
                        view.setUpgradeIdle(false);
                        view.showUpgradeProgress("", status, percent);
                        this.status = status;
                        this.percent = Integer.parseInt(percent);
                    }
                }
            }
        } else {
            // With no version info at all the upgrade control is disabled.
            view.setUpgradeEnabled(false);
        }
    }

    /**
     * A changed status is shown directly; for the same status only a progress
     * that is not lower than the last one is shown. Polling stops at "idle"
     * or at "upgrading" with 100%.
     */
    @Override
    public void onProgressResult(int ret, String version, String status, String percent) {
        Logger.e("dev","  result="+ret+",  status="+status+",  percent="+percent);
        if(ret == 20000){
            // Example: after "upgrading" at 40, a reply of "upgrading" 35 is dropped, while
            // "upgrading" 40 or a switch to another status at 0 is shown; percent must parse as an
            // integer.
            if (!this.status.equals(status) || this.percent <= Integer.parseInt(percent) ) {
                view.showUpgradeProgress(version, status, percent);
                this.status = status;
                this.percent = Integer.parseInt(percent);
            }

            // The status strings are matched exactly, case-sensitive.
            if ((status.equals("upgrading") && percent.equals("100")) || status.equals("idle")) {
                stopPolling();
            }
        }
    }

    @Override
    public void onShareDialogConfirm(AlertDialogBuilder dialog, int which) {
        // Confirming the dialog only tells the view to start; the start result comes back through
        // onUpgraded.
        view.startUpgrade();
    }

    /**
     * Clearing the flag first also stops a later successful onUpgraded from creating a new timer;
     * calling this more than once is harmless.
     */
    public void stopPolling() {
        polling = false;
        if(pollTimer != null){
            pollTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        // The upgrade button only asks for confirmation; the actual start follows in
        // onShareDialogConfirm.
        if (id == R.id.title_left) {
            view.close();
        } else if (id == R.id.upgrade) {
            view.confirmUpgrade();
        }
    }
}
