/*
 * Builds the upgrade page and hands title and button clicks to CloudUpgradePresenter, which calls
 * back through the FirmwareView methods here. A version from the intent goes straight into
 * presenter.onVersionResult. Otherwise UpgradeManager.queryVersion runs with the presenter as its
 * callback while the progress bar spins. showVersion stores the version whose upgrade url
 * startUpgrade later passes to UpgradeDeviceTask. On destroy the presenter stops polling and is
 * released.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.entity.DeviceVersion;
import com.mm.android.olddevicemodule.presenter.CloudUpgradePresenter;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.task.upgrade.UpgradeDeviceTask;
import com.mm.android.olddevicemodule.task.upgrade.UpgradeManager;
import com.mm.android.olddevicemodule.view.callback.FirmwareView;

/**
 * Cloud firmware upgrade of an old device. Opened from the settings hub with "devSN" and, when
 * the hub already has them, "deviecVersion", "upgradeStatus" and "upgradePercent"; otherwise the
 * version is queried here. The upgrade button asks for confirmation, then starts UpgradeDeviceTask
 * with the offered package url; the presenter polls the progress.
 */
public class CloudUpgradeActivity extends DeviceBaseActivity implements FirmwareView {
    private CloudUpgradePresenter presenter;
    private DeviceVersion deviceVersion;
    private String deviceSn;
    private TextView currentVersionText;
    private TextView latestVersionText;
    private TextView descriptionText;
    private TextView stateText;
    private ProgressBar progressBar;
    private Button upgradeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs; keep this order unless
        // DeviceBaseActivity's onCreate is known not to need the content view.
        setContentView(R.layout.activity_old_device_cloud_upgrade);
        super.onCreate(savedInstanceState);
        DeviceCommonTitle title = (DeviceCommonTitle) findViewById(R.id.device_settings_cloud_upgrade_title);
        currentVersionText = (TextView) findViewById(R.id.current_version_content);
        latestVersionText = (TextView) findViewById(R.id.latest_version_content);
        descriptionText = (TextView) findViewById(R.id.latest_version_msg);
        stateText = (TextView) findViewById(R.id.device_settings_cloud_upgrade_state);
        progressBar = (ProgressBar) findViewById(R.id.device_settings_upgrade_load_pb);
        upgradeButton = (Button) findViewById(R.id.upgrade);
        title.setTitleText(getString(R.string.device_manager_upgrade));
        title.setRightVisibility(false);

        // getExtras() is null when the intent carries no extras. The empty bundle keeps the
        // lookups below working and yields a null serial number.
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        deviceSn = bundle.getString("devSN");
        Device device = DeviceDbManager.getInstance().getDevice(deviceSn);
        // An unknown or missing serial number closes the page before the presenter exists, so
        // presenter stays null, which onDestroy checks.
        if (device == null) {
            finish();
            return;
        }
        presenter = new CloudUpgradePresenter(this, device);
        title.setLeftListener(presenter);
        upgradeButton.setOnClickListener(presenter);
        // Stays disabled until showVersion reports a newer version or the presenter enables it.
        upgradeButton.setEnabled(false);

        DeviceVersion version = (DeviceVersion) bundle.getSerializable("deviecVersion");
        if (version != null) {
            // A version handed over by the hub takes the same presenter path as a queried one.
            // Status and percent are null when the hub didn't put them.
            presenter.onVersionResult(20000, bundle.getString("upgradeStatus"), bundle.getString("upgradePercent"), version);
        } else {
            // The spinner runs until hideProgressBar or setUpgradeIdle hides it.
            progressBar.setVisibility(View.VISIBLE);
            UpgradeManager.getInstance().queryVersion(device, presenter);
        }
    }

    /** Title back. */
    @Override
    public void close() {
        finish();
    }

    /** The upgrade confirmation was accepted: the upgrade starts with the offered package. */
    @Override
    public void startUpgrade() {
        // Before showVersion has run there is no package url, so a confirmed upgrade does nothing.
        if (deviceVersion == null) {
            return;
        }
        // Disables the button and shows the spinner, so a second upgrade can't be started while
        // this one runs.
        setUpgradeIdle(false);
        new UpgradeDeviceTask(presenter, deviceSn, deviceVersion.getUpgradeUrl()).execute();
    }

    /** The upgrade button: asks for confirmation first. */
    @Override
    public void confirmUpgrade() {
        showDialog(this, getString(R.string.common_cancel), getString(R.string.common_confirm),
                getString(R.string.device_manager_upgrade_tip), presenter);
    }

    /** The version query answered. */
    @Override
    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    /** The version query failed: nothing can be upgraded. */
    @Override
    public void setUpgradeEnabled(boolean enabled) {
        upgradeButton.setEnabled(enabled);
        // Enabling leaves the state text as it is; only disabling replaces it with the no-update
        // message.
        if (!enabled) {
            stateText.setText(R.string.device_setting_cloud_no_update);
        }
    }

    /** true: the upgrade can be started (again); false: an upgrade is running. */
    @Override
    public void setUpgradeIdle(boolean idle) {
        upgradeButton.setEnabled(idle);
        progressBar.setVisibility(idle ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showErrorCode(int resId, int code) {
        showErrorTip(resId, code);
    }

    /** Upgrade progress: version (may be empty), status and percent. */
    @Override
    public void showUpgradeProgress(String version, String status, String percent) {
        if (!TextUtils.isEmpty(version)) {
            latestVersionText.setText(version);
        }
        // For example, status "Downloading" and percent "45" show "Downloading 45%".
        stateText.setText(status + " " + percent + "%");
    }

    @Override
    public void showVersion(boolean hasNewVersion, DeviceVersion version) {
        deviceVersion = version;
        // version must not be null, because its SE version is read before hasNewVersion is
        // checked.
        currentVersionText.setText(getString(R.string.device_manager_program_version) + " " + version.getSEVersion());
        if (hasNewVersion) {
            latestVersionText.setText(version.getUpgradeVersion());
            descriptionText.setText(version.getUpgradeDescription());
            stateText.setText("");
        } else {
            latestVersionText.setText("");
            descriptionText.setText("");
            stateText.setText(R.string.device_setting_cloud_no_update);
        }
        // The button follows hasNewVersion, so a later call without a newer version disables it
        // again.
        upgradeButton.setEnabled(hasNewVersion);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when onCreate ended early for an unknown device.
        if (presenter != null) {
            presenter.stopPolling();
            presenter.release();
        }
    }
}
