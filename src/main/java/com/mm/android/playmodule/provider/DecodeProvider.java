package com.mm.android.playmodule.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.playmodule.utils.DhFileDecoder;
import com.mm.android.app.session.ImageDecoderProvider;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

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
}
