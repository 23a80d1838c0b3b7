/*
 * Uploads a device cover. For a custom cover, uploadCoverImage sends the bytes and keeps them, and
 * onImageUpdated then calls uploadCoverMode(1, true) on success. That request's answer reaches
 * onDeviceNameResult, which decodes the kept bytes into the local cover cache, records the mode on
 * the device and on cached channel "0", and finishes the activity. Calling uploadCoverMode with
 * fitSize false skips the bitmap save.
 */
package com.mm.android.olddevicemodule.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.mm.android.app.ProviderFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.device.DHChannel;
import com.mm.android.olddevicemodule.R;
import com.mm.android.olddevicemodule.base.BasePresenter;
import com.mm.android.olddevicemodule.share.helper.DeviceHelper;
import com.mm.android.olddevicemodule.share.helper.DeviceJsonUtility;
import com.mm.android.olddevicemodule.devicetask.DeviceNameTask;
import com.mm.android.olddevicemodule.devicetask.TaskDispatcher;
import com.mm.android.olddevicemodule.devicetask.UpdateImageTask;
import com.mm.android.olddevicemodule.view.callback.FileSaveView;

import org.json.JSONObject;

public class CoverPresenter extends BasePresenter implements DeviceNameTask.DeviceNameListener, UpdateImageTask.ImageUpdateListener {
    private FileSaveView view;
    private Device device;
    private int coverMode;
    private Activity activity;
    /**
     * Kept between the image upload and the mode result so the bitmap can be saved; cleared when
     * the image upload fails.
     */
    private byte[] coverData;
    /**
     * True only for the mode upload that follows a successful image upload; reset after a
     * successful mode result.
     */
    private boolean pendingCustom;

    public CoverPresenter(Activity view, FileSaveView fileSaveView, Device device) {
        this.activity = view;
        this.view = fileSaveView;
        this.device = device;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.title_left) {
            this.view.close();
        } else if (id == R.id.auto_snapshot) {
            this.view.selectMode(activity, 1);
        }
    }

    @Override
    public void onDeviceNameResult(int tag) {
        this.view.stopLoading();
        if (tag == 20000) {
            if(coverMode==1&&this.pendingCustom){
                Bitmap bitmap=BitmapFactory.decodeByteArray(coverData,0,coverData.length);
                DeviceHelper.saveCoverBitmap(ProviderFactory.getAppProvider().getImageCachePath(),device.getSN(),bitmap);
            }
            this.pendingCustom = false;
            device.setDevCoverMode(this.coverMode);
            String autoMode= DHChannel.CoverMode.auto.name();
            // Mode 1 maps to the custom name and any other mode to auto.
            String value=this.coverMode==1?DHChannel.CoverMode.custom.name():autoMode;
            ProviderFactory.getDeviceCacheManager().updateChannelCover(device.getSN(),"0",value,device.getDevCoverPath());
            activity.finish();
        }else{
            this.view.showErrorCode(R.string.device_setting_cover_upload_fail,tag);
        }
    }

    @Override
    public void onImageUpdated(int result) {
        if (result == 20000) {
            this.uploadCoverMode(1, true);
        } else {
            this.view.stopLoading();
            this.view.showErrorCode(R.string.device_setting_cover_upload_fail, result);
            this.coverData = null;
        }
    }

    public void uploadCoverMode(int mode,boolean fitSize) {
        this.coverMode = mode;
        this.pendingCustom=fitSize;
        JSONObject imageType = DeviceJsonUtility.imageTypeToJson(mode);
        TaskDispatcher.getInstance().modifyDeviceName(device.getSN(), this, imageType.toString());
    }

    public void uploadCoverImage(String sn, byte[] data) {
        this.view.startLoading();
        TaskDispatcher.getInstance().sendBinaryData(this, sn, data);
        this.coverData = data;
    }
}
