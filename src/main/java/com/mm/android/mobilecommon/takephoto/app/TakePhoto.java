package com.mm.android.mobilecommon.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TResult;

/**
 * Takes a photo with the camera or picks one from the gallery, crops it to the options and writes
 * it to the output URI; the result goes to the TakeResultListener.
 */
public interface TakePhoto {
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** To be called from the host's onActivityResult. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * To be called from the host's onCreate and onSaveInstanceState: a host the system rebuilds
     * while the camera or gallery is in front gets the output URI and crop back.
     */
    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** Each outcome does nothing unless the host overrides it. */
    interface TakeResultListener {
        default void takeSuccess(TResult result) {
        }

        default void takeFail(TResult result, String msg) {
        }

        default void takeCancel() {
        }
    }
}
