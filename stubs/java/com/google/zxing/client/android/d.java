// Stand-in for the vendor QR scanner view com.google.zxing.client.android.ZxingView (an obfuscated
// scanner library, not part of ZXing), which can't be had here: it needs the camera. Members keep the
// names the app calls.
package com.google.zxing.client.android;

import android.graphics.Bitmap;

import com.google.zxing.Result;

/** The decode callback: a(result, barcode, scaleFactor) receives each decoded code. */
public interface d {
    void a(Result rawResult, Bitmap barcode, float scaleFactor);
}
