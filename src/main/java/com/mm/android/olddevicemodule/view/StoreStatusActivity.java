/*
 * Shows a device's storage state (free and used disk space, the record plan switch and a
 * collapsible storage detail panel) and hands every click to a DeviceStoragePresenter, which
 * drives the screen back through the RecordView callbacks. The device is looked up from the
 * "devSN" intent extra, and the presenter gets this activity both as context and as view.
 * showDiskSize caches free plus used so that a finished format can show the whole disk as free
 * without another query. Widget state doubles as view state: isRecordPlanOn reads the checkbox's
 * selected flag and isStorageDetailShown reads the panel's visibility.
 */
package com.mm.android.olddevicemodule.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.mobilecommon.utils.ViewUtils;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.DeviceBaseActivity;
import com.mm.android.olddevicemodule.presenter.DeviceStoragePresenter;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.FormatUtils;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.RecordView;

public class StoreStatusActivity extends DeviceBaseActivity implements RecordView {

    private DeviceCommonTitle title;
    private RelativeLayout storageLayout, storageDetailLayout;
    private TextView recordPlanState;

    private ImageView storageCheckBox;

    private TextView cloudStorageText, diskFreeText, diskUsedText, formatDiskButton;

    private DeviceStoragePresenter presenter;
    private long totalSize;
    
    private LinearLayout cloudStorageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views already exist while the base
        // class's onCreate runs.
        setContentView(R.layout.activity_device_setting_storage_state);
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData attaches listeners to the views it finds.
        initViews();
        initData();
    }

    private void initViews() {
        title = (DeviceCommonTitle) findViewById(R.id.device_settings_storage_state_title);
        storageLayout = (RelativeLayout) findViewById(R.id.device_settings_device_storage);
        storageDetailLayout = (RelativeLayout) findViewById(R.id.device_settings_device_storage_detail);
        recordPlanState = (TextView) findViewById(R.id.device_settings_device_record_plan_state);
        cloudStorageText = (TextView) findViewById(R.id.device_settings_cloud_storage);
        storageCheckBox = (ImageView) findViewById(R.id.device_settings_device_storage_cb);
        diskFreeText = (TextView) findViewById(R.id.device_setting_disk_free);
        diskUsedText = (TextView) findViewById(R.id.device_setting_disk_used);
        formatDiskButton = (TextView) findViewById(R.id.device_settings_format_disk);
        cloudStorageLayout = (LinearLayout) findViewById(R.id.device_settings_cloud_storage_ll);
    }

    private void initData() {
        String deviceSN = getIntent().getStringExtra("devSN");
        Device device = DeviceDbManager.getInstance().getDevice(deviceSN);
        presenter = new DeviceStoragePresenter(this, this, device);
        title.setLeftListener(presenter);
        // Only the left title button is wired; the right one is disabled.
        title.setRightEnable(false);
        storageLayout.setOnClickListener(presenter);
        formatDiskButton.setOnClickListener(presenter);
        storageCheckBox.setOnClickListener(presenter);
        cloudStorageText.setOnClickListener(presenter);

        // The cloud storage row is hidden for local devices and shown for all others.
        cloudStorageLayout.setVisibility(DeviceHelper.isLocalDevice(device) ? View.GONE : View.VISIBLE);
        // refresh comes last, so any view callback it triggers finds every listener and visibility
        // already set.
        presenter.refresh();
    }

    @Override
    public void showDiskSize(long freeSize, long usedSize) {
        diskFreeText.setText(FormatUtils.formatGigabytes(freeSize) + "GB");
        diskUsedText.setText(FormatUtils.formatGigabytes(usedSize) + "GB");
        // Kept for the format reset in setStatus and onActivityResult, in the same unit the sizes
        // arrive in; for example freeSize 3 and usedSize 5 give totalSize 8, which later shows as
        // all free.
        totalSize = freeSize + usedSize;
    }

    @Override
    public void showStorageDetail(boolean visible) {
        if (visible) {
            // X stays at full scale while Y grows from 0 to 1 around the default top-left pivot,
            // so the panel unrolls downward.
            Animation show = new ScaleAnimation(1f, 1f, 0f, 1f);
            show.setDuration(500L);
            storageDetailLayout.setVisibility(View.VISIBLE);
            storageDetailLayout.startAnimation(show);
            // The record plan text and the detail panel take turns: one is hidden whenever the
            // other is shown.
            recordPlanState.setVisibility(View.GONE);
        } else {
            // The panel stays VISIBLE while the 500 ms shrink runs and only goes GONE after the
            // same delay. Until then isStorageDetailShown still returns true.
            Animation hide = new ScaleAnimation(1f, 1f, 1f, 0f);
            hide.setDuration(500L);
            storageDetailLayout.startAnimation(hide);
            storageDetailLayout.postDelayed(new Runnable() {
                public void run() {
                    storageDetailLayout.setVisibility(View.GONE);
                }
            }, 500L);
            recordPlanState.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setStatus(boolean needReset, String title) {
        // With needReset the disk reads as empty: used becomes zero and free becomes the cached
        // totalSize; if showDiskSize never ran, totalSize is still 0 and free shows zero too.
        if (needReset) {
            diskUsedText.setText("0.00GB");
            diskFreeText.setText(FormatUtils.formatGigabytes(totalSize) + "GB");
        }
        showResult(title);
        // Undoes onRetry, which disables the button and swaps its background.
        formatDiskButton.setEnabled(true);
        formatDiskButton.setBackgroundResource(R.drawable.common_confirm_background_selector);
    }

    @Override
    public void showMessage(String message) {
        // The text is forced to the off string and the storage controls are disabled before the
        // tip is shown.
        recordPlanState.setText(getString(R.string.device_setting_cloud_off));
        setStorageEnabled(false);
        showTip(message);
    }

    @Override
    public void setRecordPlanOn(boolean enabled) {
        // The checkbox's selected state is what isRecordPlanOn reports, so it must stay in step with
        // the text below.
        storageCheckBox.setSelected(enabled);
        if (enabled) {
            recordPlanState.setText(getString(R.string.device_setting_cloud_on));
        } else {
            recordPlanState.setText(getString(R.string.device_setting_cloud_off));
        }
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void showResult(String result) {
        showTip(result);
    }

    @Override
    public void setStorageEnabled(boolean visible) {
        storageLayout.setEnabled(visible);
        ViewUtils.setViewsEnabled(visible, new View[]{formatDiskButton});
    }

    @Override
    public boolean isStorageDetailShown() {
        return storageDetailLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void showFormatDialog() {
        // The presenter is passed as the dialog's listener, so the user's answer goes to it rather
        // than to this activity.
        showDialog(this, getString(R.string.common_cancel),
                getString(R.string.device_settings_format_disk_confirm),
                getString(R.string.device_settings_format_disk_message), this.presenter);
    }

    @Override
    public void showFormatLoading() {
        showLoadingWithMessage("", false);
    }

    @Override
    public void hideFormatLoading() {
        hideLoading();
    }

    @Override
    public void onRetry() {
        // Paired with setStatus, which restores the enabled state and the normal background.
        formatDiskButton.setEnabled(false);
        formatDiskButton.setBackgroundResource(R.drawable.device_body_adddevice_button_h);
    }

    @Override
    public boolean isRecordPlanOn() {
        return storageCheckBox.isSelected();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code other than this one is left to the base class alone.
        switch (requestCode) {
        // disk format finished
        case 145:
            // Only a successful result resets the sizes, the same way setStatus(true, ...) does,
            // using totalSize cached by showDiskSize.
            if (resultCode == RESULT_OK) {
                diskUsedText.setText("0.00GB");
                diskFreeText.setText(FormatUtils.formatGigabytes(totalSize) + "GB");
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any show or hide animation still running before the presenter is released.
        storageDetailLayout.clearAnimation();
        presenter.release();
    }
}
