package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.takephoto.model.TResult;

/**
 * An activity that can take or pick a photo: getTakePhoto() starts it, the result comes to
 * takeSuccess / takeFail / takeCancel.
 */
public class TakePhotoFragmentActivity extends BaseFragmentActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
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
