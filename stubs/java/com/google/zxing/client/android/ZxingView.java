// Stand-in for the vendor QR scanner view com.google.zxing.client.android.ZxingView (an obfuscated
// scanner library, not part of ZXing), which can't be had here: it needs the camera. Members keep the
// names the app calls.
package com.google.zxing.client.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * A scanner view without a camera: no frames arrive, so nothing is decoded by itself. decode(text)
 * hands a code to the callback as a scanned frame would (while scanning is resumed).
 */
public class ZxingView extends FrameLayout {
    private d callback;
    private boolean resumed;
    private final CameraManager cameraManager = new CameraManager();
    private final CaptureHandler captureHandler = new CaptureHandler();
    private final TextView hint;

    public ZxingView(Context context) {
        this(context, null);
    }

    public ZxingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hint = new TextView(context);
        addView(hint);
    }

    /** Init with the callback that receives decoded codes. */
    public void a(Context context, d callback) {
        this.callback = callback;
    }

    /** Resume scanning. */
    public void a() {
        resumed = true;
    }

    /** Pause scanning. */
    public void b() {
        resumed = false;
    }

    /** Release the camera. */
    public void c() {
        resumed = false;
        callback = null;
    }

    public void setHintTextView(int resId) {
        hint.setText(resId);
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public CaptureHandler getCaptureHandler() {
        return captureHandler;
    }

    /** Delivers a code as if the camera had read it; false when not scanning. */
    public boolean decode(String text) {
        if (!resumed || callback == null || !captureHandler.decoding) {
            return false;
        }
        captureHandler.decoding = false;
        callback.a(new Result(text, null, null, BarcodeFormat.QR_CODE), null, 1f);
        return true;
    }

    public static class CameraManager {
        private boolean torch;

        /** Toggles the torch and answers whether it is now on. */
        public boolean f() {
            torch = !torch;
            return torch;
        }
    }

    public static class CaptureHandler {
        boolean decoding = true;

        /** Restart decoding after a result. */
        public void b() {
            decoding = true;
        }
    }
}
