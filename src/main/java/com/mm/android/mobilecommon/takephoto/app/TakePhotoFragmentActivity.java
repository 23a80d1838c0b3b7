/*
 * Owns a TakePhotoImpl bound to this activity as both host and result listener, and hands it the
 * create, save-state and activity-result calls after the superclass has run.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;

/**
 * An activity that can take or pick a photo: getTakePhoto() starts it, the result comes to
 * takeSuccess / takeFail / takeCancel.
 */
public class TakePhotoFragmentActivity extends BaseFragmentActivity implements TakePhoto.TakeResultListener {
    private final TakePhoto takePhoto = new TakePhotoImpl(this, this);

    public TakePhoto getTakePhoto() {
        return takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Brings back the output URI and crop options if the system rebuilt the activity while the
        // camera or gallery was in front.
        takePhoto.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        takePhoto.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and gallery results started by TakePhotoImpl come back here; request codes other
        // than its two are ignored by it.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }
}
