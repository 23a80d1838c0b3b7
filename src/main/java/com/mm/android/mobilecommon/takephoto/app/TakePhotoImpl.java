/*
 * Starts the system camera or gallery from an activity or fragment host, remembering the output
 * URI and crop options for when the result returns. onActivityResult decodes the photo, either
 * from the file the camera wrote at the output URI or from the picked image's content URI,
 * centre-crops it to the asked aspect, scales it to the asked output size, and writes it as JPEG
 * to the output file. Each outcome is reported to the listener as success, failure with a message,
 * or cancel.
 */
package com.mm.android.mobilecommon.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.mm.android.mobilecommon.takephoto.model.CropOptions;
import com.mm.android.mobilecommon.takephoto.model.TImage;
import com.mm.android.mobilecommon.takephoto.model.TResult;
import com.mm.android.mobilecommon.takephoto.uitl.TFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * TakePhoto through the system camera (ACTION_IMAGE_CAPTURE) and gallery (ACTION_GET_CONTENT).
 * The photo is cropped here, to the centre part of the asked aspect ratio, scaled to the asked
 * output size, and written to the output URI as JPEG.
 */
public class TakePhotoImpl implements TakePhoto {
    /**
     * onActivityResult tells camera from gallery by these codes and ignores any other.
     */
    static final int REQUEST_CAPTURE = 1001;
    static final int REQUEST_GALLERY = 1002;

    private final Activity activity;
    private final Fragment fragment;
    private final TakeResultListener listener;
    /**
     * Set when a capture or pick starts, and saved and restored across a host rebuild through
     * onSaveInstanceState and onCreate.
     */
    private Uri outPutUri;
    private CropOptions cropOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.fragment = null;
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.activity = null;
        this.fragment = fragment;
        this.listener = listener;
    }

    private Activity host() {
        // For a fragment host, the activity is fetched at each use rather than kept.
        return activity != null ? activity : fragment.getActivity();
    }

    private void start(Intent intent, int requestCode) {
        // Starting from the fragment sends the result to the fragment's onActivityResult with the
        // same request code.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to outPutUri; it is later read back from that file,
        // cropped and written over.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, REQUEST_CAPTURE);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        this.cropOptions = options;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The gallery returns the picked image's URI in the result intent; the output URI only
        // receives the cropped copy.
        intent.setType("image/*");
        start(intent, REQUEST_GALLERY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
            cropOptions = (CropOptions) savedInstanceState.getSerializable("cropOptions");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
        outState.putSerializable("cropOptions", cropOptions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_GALLERY) {
            return;
        }
        // Any result other than RESULT_OK, such as the user backing out, is reported as a cancel.
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        // This file is both the camera's source and the destination of the cropped JPEG in either
        // mode.
        File out = TFileUtils.getFileWithUri(host(), outPutUri);
        TImage image = TImage.of(out.getPath(), requestCode == REQUEST_CAPTURE ? TImage.FromType.CAMERA : TImage.FromType.OTHER);
        try {
            Bitmap source;
            if (requestCode == REQUEST_GALLERY) {
                Uri picked = data == null ? null : data.getData();
                if (picked == null) {
                    listener.takeFail(TResult.of(image), "no image picked");
                    return;
                }
                InputStream in = host().getContentResolver().openInputStream(picked);
                // decodeStream returns null for data it can't decode, which is reported as a
                // failure below.
                source = BitmapFactory.decodeStream(in);
                if (in != null) {
                    in.close();
                }
            } else {
                source = BitmapFactory.decodeFile(out.getPath());
            }
            if (source == null) {
                listener.takeFail(TResult.of(image), "image can't be read");
                return;
            }
            Bitmap cropped = crop(source, cropOptions);
            // Missing parent folders are made before the file is written.
            if (out.getParentFile() != null) {
                out.getParentFile().mkdirs();
            }
            OutputStream os = new FileOutputStream(out);
            // Quality 90 JPEG; for a camera photo this overwrites the original in the same file.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            listener.takeSuccess(TResult.of(image));
        } catch (IOException e) {
            // Failures opening, reading or writing a file are reported with the exception's
            // message.
            listener.takeFail(TResult.of(image), e.getMessage());
        }
    }

    /**
     * Centre-crops to the aspect ratio, using the output size as the ratio when no aspect is set,
     * then scales if an output size is given. Example: a 4000x3000 source at aspect 1:1 gives ch =
     * 4000 > 3000, so ch = cw = 3000 at offset (500, 0); with output 300x300 it then becomes
     * 300x300.
     */
    private static Bitmap crop(Bitmap source, CropOptions options) {
        if (options == null) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int ax = options.getAspectX() > 0 ? options.getAspectX() : options.getOutputX();
        int ay = options.getAspectY() > 0 ? options.getAspectY() : options.getOutputY();
        Bitmap result = source;
        if (ax > 0 && ay > 0) {
            int cw = w;
            // Integer division truncates, e.g. 1000 wide at 16:9 gives 1000 * 9 / 16 = 562.
            int ch = w * ay / ax;
            if (ch > h) {
                ch = h;
                cw = h * ax / ay;
            }
            // Math.max keeps both sizes at least 1, because createBitmap rejects a zero width or
            // height.
            result = Bitmap.createBitmap(source, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        }
        // Scaling runs only when both output sizes are positive, and sets exactly that size even
        // when it differs from the cropped ratio.
        if (options.getOutputX() > 0 && options.getOutputY() > 0) {
            result = Bitmap.createScaledBitmap(result, options.getOutputX(), options.getOutputY(), true);
        }
        return result;
    }
}
