package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.takephoto.model.TResult;

/**
 * A fragment that can take or pick a photo: getTakePhoto() starts it, the result comes to
 * takeSuccess / takeFail / takeCancel.
 */
public class TakePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
