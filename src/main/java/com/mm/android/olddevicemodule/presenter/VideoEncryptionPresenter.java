/*
 * Handles the video encryption screen. A tap on the encryption toggle asks for the opposite of its
 * selected state, and turning it on is allowed only when the device has a channel in cloud state 2
 * or 5. The password rows and the title back action go straight to the view.
 */
package com.mm.android.olddevicemodule.presenter;


import com.mm.android.olddevicemodule.R;
import android.view.View;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.view.callback.ModeSwitchView;

import java.util.List;

public class VideoEncryptionPresenter extends BasePresenter implements CommonTitle.TitleClickListener {
    private Device device;
    private ModeSwitchView view;

    public VideoEncryptionPresenter(ModeSwitchView view, Device device) {
        this.view = view;

        this.device = device;
    }

    // Turning encryption on requires at least one channel with cloud storage
    private boolean checkCloudRequirement(Device device, boolean clickedFlag) {
        // clickedFlag is the requested state: a null device always fails, turning off always
        // passes, and turning on needs a cloud channel.
        return device == null ? false : (!clickedFlag || this.hasCloudChannel(device.getSN()));
    }

    /**
     * Shows a message and returns false when no channel has cloud state 2 or 5, including when the
     * list is empty.
     */
    private boolean hasCloudChannel(String uuid) {
        List<Channel> list = ChannelManager.getInstance().getChannels(uuid);
        if (list.size() > 0) {
            for (Channel channel : list) {
                if (channel.getCloudState() == 2 || channel.getCloudState() == 5) {
                    return true;
                }
            }
        }

        this.view.showMessage(R.string.device_settings_no_cloud_storage);
        return false;
    }

    @Override
    public void onTitleAction(int action) {
        // Only action 0 does anything; other actions fall through to the empty default.
        switch (action) {
            case 0:
                this.view.closePage();
            default:
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.video_encryption_img) {
            // The toggle's inverted selection is both checked and passed on as the new encryption
            // state.
            if (checkCloudRequirement(this.device, !v.isSelected())) {
                this.view.switchEncryption(!v.isSelected());
            }
        } else if (id == R.id.device_settings_modify_psw_tx) {
            this.view.onModifyPassword();
        } else if (id == R.id.device_settings_forget_psw_tx) {
            this.view.onForgetPassword();

        }
    }
}
