/*
 * Static wrapper around the Universal Image Loader singleton for showing local image files. The
 * loader is configured lazily on the first displayImage call, with the context given then, and
 * later calls reuse it. Until that first call, clearImageCache, pauseLoading and resumeLoading
 * leave the loader untouched.
 */
package com.mm.android.common.baseclass;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ImageLoaderHelper {
    private static ImageLoader imageLoader;

    private static void initImageLoader(Context context) {
        imageLoader = ImageLoader.getInstance();

        // Memory cache of 5 * 1024 * 1024 = 5,242,880 bytes; disk cache files are named by MD5 and
        // queued tasks run first in, first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPriority(Thread.NORM_PRIORITY)
                .memoryCacheSize(5 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();

        ImageLoader.getInstance().init(config);
    }

    public static void clearImageCache() {
        if (imageLoader != null) {
            imageLoader.clearMemoryCache();
        }
        // Requests a garbage collection even when the loader was never set up.
        System.gc();

    }

    public static void displayImage(Context context, ImageView imageView, String path) {
        if (imageLoader == null) {
            initImageLoader(context);
        }
        imageLoader.displayImage("file://" + path, imageView);
    }

    public static void displayImage(Context context, ImageView imageView, String path, DisplayImageOptions options) {
        if (imageLoader == null) {
            initImageLoader(context);
        }

        imageLoader.displayImage("file://" + path, imageView, options);
    }

    public static void pauseLoading() {
        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.pause();
        }
    }

    public static void resumeLoading() {
        if (imageLoader != null && imageLoader.isInited()) {
            imageLoader.resume();
        }
    }
}
