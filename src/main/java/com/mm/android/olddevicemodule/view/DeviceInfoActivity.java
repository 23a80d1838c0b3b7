/*
 * Shows a device's details (cover image, device name, the name of channel 0 and the serial) and
 * routes taps on them to DeviceSettingsPresenter. hide() must run first: it reads the device from
 * the database by the "devSN" extra and builds the presenter only when the device is found, and
 * initViews does nothing without a device. When the screens the presenter opens return,
 * onActivityResult refreshes the cover, device name or channel name by request code. showCover
 * builds the cover file name from the device's cover mode and channel count.
 */
package com.mm.android.olddevicemodule.view;


import com.mm.android.olddevicemodule.R;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceDbManager;
import com.mm.android.app.ProviderFactory;
import com.mm.android.mobilecommon.utils.BitmapUtils;
import com.mm.android.olddevicemodule.base.BaseFragment;
import com.mm.android.olddevicemodule.presenter.DeviceSettingsPresenter;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.views.MLImageView;
import com.mm.android.olddevicemodule.share.views.title.DeviceCommonTitle;
import com.mm.android.olddevicemodule.view.callback.RefreshView;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

public class DeviceInfoActivity extends BaseFragment implements RefreshView {
    private DeviceSettingsPresenter presenter;
    private LinearLayout coverLayout;
    private LinearLayout deviceNameLayout;
    private LinearLayout channelNameLayout;
    private MLImageView coverImage;
    private TextView modifyPasswordText;
    private TextView deviceNameText;
    private TextView channelNameText;
    private TextView serialText;
    private ImageView serialImage;
    private DeviceCommonTitle titleBar;
    private String deviceSN;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_setting_info);
        super.onCreate(savedInstanceState);
        hide();
        initViews();
    }

    private void hide() {
        this.deviceSN = getIntent().getStringExtra("devSN");
        this.device = DeviceDbManager.getInstance().getDevice(this.deviceSN);
        // With no device for this serial, the presenter stays null and initViews leaves every view
        // unbound.
        if (device != null) {
            this.presenter = new DeviceSettingsPresenter(this, this, device);
        }
    }

    private void initViews() {
        if (this.device != null) {
            titleBar = (DeviceCommonTitle) this.findViewById(R.id.device_settings_info_title);
            coverLayout = (LinearLayout) this.findViewById(R.id.device_settings_info_cover);
            coverImage = (MLImageView) this.findViewById(R.id.device_settings_info_cover_img);
            deviceNameLayout = (LinearLayout) this.findViewById(R.id.device_settings_info_device_name);
            deviceNameText = (TextView) this.findViewById(R.id.device_settings_info_name_tx);
            channelNameLayout = (LinearLayout) this.findViewById(R.id.device_settings_info_channel_name);
            channelNameText = (TextView) this.findViewById(R.id.device_settings_info_channel_name_tx);
            serialImage = (ImageView) this.findViewById(R.id.device_settings_info_serial_sn_img);
            serialText = (TextView) this.findViewById(R.id.device_settings_info_serial_sn_tx);
            modifyPasswordText = (TextView) this.findViewById(R.id.device_settings_info_modify_psw);

            this.initTitle();

            this.coverLayout.setOnClickListener(this.presenter);
            this.deviceNameLayout.setOnClickListener(this.presenter);
            this.channelNameLayout.setOnClickListener(this.presenter);
            this.serialImage.setOnClickListener(this.presenter);
            modifyPasswordText.setOnClickListener(this.presenter);

            DeviceHelper.loadDeviceCover(device, coverImage);
            deviceNameText.setText(this.device.getDeviceName());
            channelNameText.setText(ChannelManager.getInstance().getChannelName(deviceSN, 0));
            serialText.setText(this.deviceSN);

            // Only the channel name row and the password link depend on availability; the device
            // name row is enabled in both branches.
            if (DeviceHelper.isDeviceAvailable(device)) {
                this.channelNameLayout.setEnabled(true);
                this.modifyPasswordText.setEnabled(true);
                this.deviceNameLayout.setEnabled(true);
            } else {
                this.channelNameLayout.setEnabled(false);
                this.modifyPasswordText.setEnabled(false);
                this.deviceNameLayout.setEnabled(true);
            }
        }
    }

    private void initTitle() {
        titleBar.setTitleText(getResources().getString(R.string.device_settings_title));
        titleBar.setRightVisibility(false);
        titleBar.setLeftListener(this.presenter);
    }

    /**
     * A cover mode of 0 uses the per-channel snapshot "<SN>_0.jpg", and only for a single-channel
     * device; with more channels the default background is kept and no file is read. Any other
     * mode uses "<SN>.jpg", so serial AB12 with mode 1 looks for AB12.jpg in the app's cover path.
     */
    public void showCover(Device device) {
        String coverPath = ProviderFactory.getAppProvider().getCoverPath();
        String coverFileName;
        if (device.getDevCoverMode() == 0) {
            if (device.getChannelCount() == 1) {
                coverFileName = device.getSN() + "_0.jpg";
            } else {
                coverImage.setImageResource(R.drawable.default_bg);
                return;
            }
        } else {
            coverFileName = device.getSN() + ".jpg";
        }

        File coverFile = new File(coverPath, coverFileName);
        String imagePath = "";

        // imagePath only marks whether the file exists; the bitmap is later decoded from the plain
        // file path, not from this wrapped URI.
        if (coverFile.exists()) {
            imagePath = ImageDownloader.Scheme.FILE.wrap(coverFile.getPath());
        }
        // The default background is set first, so it stays when the file is absent.
        coverImage.setImageResource(R.drawable.default_bg);

        if (!TextUtils.isEmpty(imagePath)) {
            Bitmap bmp = BitmapUtils.loadSampledBitmap(coverFile.getPath());
            coverImage.setImageBitmap(bmp);
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // The device is read again from the database instead of using the field, and this
                // case, like 202, ignores the result code.
                DeviceHelper.loadDeviceCover(DeviceDbManager.getInstance().getDevice(device.getSN()), coverImage);
                break;
            case 201:
                if (data != null) {
                    // The new name comes from the "devName" extra and also updates the in-memory
                    // device; a null data intent leaves both untouched.
                    String name = data.getStringExtra("devName");
                    this.deviceNameText.setText(name);
                    this.device.setDeviceName(name);
                }
                break;
            case 202:
                // Channel 0's name is read again from ChannelManager.
                this.channelNameText.setText(ChannelManager.getInstance().getChannelName(this.deviceSN, 0));
                break;
        }
    }
}
