/*
 * Owns a TakePhotoImpl bound to this fragment as both host and result listener, and forwards
 * create, save-state and activity-result calls to it after the framework's own handling.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragment;

/**
 * A fragment that can take or pick a photo: getTakePhoto() starts it, the result comes to
 * takeSuccess / takeFail / takeCancel.
 */
public class TakePhotoFragment extends BaseFragment implements TakePhoto.TakeResultListener {
    private final TakePhoto takePhoto = new TakePhotoImpl(this, this);

    public TakePhoto getTakePhoto() {
        return takePhoto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the output URI and crop options saved before a rebuild, so a later result is
        // still written to the right place.
        takePhoto.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        takePhoto.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TakePhotoImpl starts the camera or gallery from this fragment, so its results arrive
        // here; other request codes are ignored there.
        takePhoto.onActivityResult(requestCode, resultCode, data);
    }
}
