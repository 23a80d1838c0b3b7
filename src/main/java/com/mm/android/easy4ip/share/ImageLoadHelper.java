/*
 * Loads an image by URL through the shared Universal Image Loader and reports the outcome to an
 * ImageLoadCallback. The caller's context and device id are passed back unchanged, so one callback
 * can serve several devices. Loading is asynchronous, and results arrive later through the
 * listener.
 */
package com.mm.android.easy4ip.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.mm.android.mobilecommon.utils.Logger2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoadHelper {

    /**
     * Gets the bitmap on success or the URL on failure, each with the context and device id given
     * to loadImage.
     */
    public interface ImageLoadCallback {

        public void onLoadComplete(Bitmap bitmap, Context context, long deviceID);
        public void onLoadFailed(Context context, String url, long deviceID);
    }

    /**
     * 加载图片并回调结果
     *
     * @param callback
     * @param url
     */
    public static void loadImage(final ImageLoadCallback callback, String url, final Context context, final long deviceID) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
                Logger2.log("32752", "onLoadingStarted url->" + s);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                Logger2.log("32752", "onLoadingFailed url->" + s);
                // A null callback is allowed; the outcome is then only logged.
                if(callback != null) {
                    callback.onLoadFailed(context, s, deviceID);
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                Logger2.log("32752", "onLoadingComplete url->" + s);
                if(callback != null) {
                    callback.onLoadComplete(bitmap, context, deviceID);
                }
            }

            // Cancellation calls neither callback method, so a caller waiting for a result
            // receives nothing.
            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
}
