/*
 * Supplies Universal Image Loader objects: a FileImageDecoder for a path, optionally with a key,
 * and an ImageLoadingListener chosen by a key and a default key.
 */
package com.mm.android.app.session;

import com.mm.android.mobilecommon.base.ProviderContract;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

public interface ImageDecoderProvider extends ProviderContract {
    FileImageDecoder getDecoderForPath(String key, String path);
    FileImageDecoder getDecoder(String path);

    com.nostra13.universalimageloader.core.listener.ImageLoadingListener getImageLoadingListener(String key, String defaultKey);
}
