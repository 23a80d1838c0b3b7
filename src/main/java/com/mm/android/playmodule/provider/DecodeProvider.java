package com.mm.android.playmodule.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.app.session.ImageDecoderProvider;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Registered under this route path so the router can resolve it as the ImageDecoderProvider.
 */
@Route(path = "/playModule/provider/DecodeProvider")
public class DecodeProvider implements ImageDecoderProvider {
    @Override
    public void init(Context context) {
    }

    @Override
    public FileImageDecoder getDecoder(String key) {
        return new DhFileDecoder(key);
    }

    @Override
    public FileImageDecoder getDecoderForPath(String path, String key) {
        // The path is first reduced with DhFileDecoder.keyOf, and that result is passed along
        // with the caller's key.
        return new DhFileDecoder(DhFileDecoder.keyOf(path), key);
    }

    @Override
    public void release() {
    }

    /**
     * For a thumbnail shown with Universal Image Loader: a picture stored encrypted can't be
     * decoded as it is, so on that failure it is shown again through DhFileDecoder with the key
     * (and the device serial as the fallback key).
     */
    public ImageLoadingListener getImageLoadingListener(final String key, final String defaultKey) {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (view instanceof ImageView && imageUri != null) {
                    DhFileDecoder.displayImage(imageUri, new ImageViewAware((ImageView) view), null, null,
                            new DhFileDecoder(DhFileDecoder.keyOf(key), defaultKey));
                }
            }
        };
    }
}
