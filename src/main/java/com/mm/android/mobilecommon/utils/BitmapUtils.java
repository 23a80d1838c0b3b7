/*
 * Helpers that shrink bitmaps in memory and on load, and release bitmaps held by an ImageView.
 * loadBitmap and decodeFile both delegate to loadSampledBitmap. That method reads only the image
 * bounds, picks a sample size and decodes the file, then passes the result to compressBitmap,
 * which re-encodes it as JPEG until it fits about 200KB. recycleImageView checks the foreground
 * drawable and then the background, and recycles the Bitmap behind each one that is a
 * BitmapDrawable.
 */
package com.mm.android.mobilecommon.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Bitmap工具类
 */
public class BitmapUtils {

    /**
     * 压缩图片，如果大小超过200KB，每次压缩10%的质量，直到小于200KB
     * 
     * @param bitmap
     * @return 压缩后的bitmap
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // 压缩质量
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Qualities tried are 100, then 100 again, then 90, 80 and so on down to 0. The loop exits
        // once the integer kilobyte count is 200 or less, so up to 205823 bytes passes. It also
        // exits after the quality-0 attempt, which leaves options at -10.
        while (baos.toByteArray().length / 1024 > 200 && options >= 0) {
            baos.reset();

            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The returned bitmap is a fresh decode of the JPEG bytes; the caller's bitmap is left as
        // it was and not recycled.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, null);
        return bitmap;
    }

    /**
     * 缩小图片大小
     * 
     * @param bm
     *            原图
     * @param scale 缩放的倍数
     */
    public static Bitmap scaleBitmap(Bitmap bm, float scale) {
        if (null == bm) {
            return null;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale); // 长和宽放大缩小的比例
        // Width and height are both multiplied by scale, so 800x600 at 0.5 becomes 400x300; the
        // final true turns on filtering.
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
    }

    /**
     * 按图片尺寸采样加载图片，并进行压缩
     * 
     * @param srcPath
     *            图片地址
     * @return 采样并压缩后的bitmap，解码失败时返回null
     */
    public static Bitmap loadBitmap(String srcPath) {
        return loadSampledBitmap(srcPath);
    }

    public static Bitmap decodeFile(String srcPath) {
        return loadSampledBitmap(srcPath);
    }

    public static Bitmap loadSampledBitmap(String srcPath) {
        int inSample = 1;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解码尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;

        int w = options.outWidth;
        int h = options.outHeight;
        // Example: a 2000x1500 image gives 2000/540 = 3.7, truncated to 3; a 1000x3000 portrait
        // gives 3000/300 = 10.
        if (w >= h && w > 540) {
            inSample = (int) (options.outWidth / 540f);
        } else if (w < h && h > 300) {
            inSample = (int) (options.outHeight / 300f);
        }
        options.inSampleSize = inSample > 0 ? inSample : 1;
        Bitmap ret = BitmapFactory.decodeFile(srcPath, options);
        if (ret == null)
            return null;

        // 图片压缩
        return compressBitmap(ret);
    }

    private static void recycleDrawable(BitmapDrawable drawable) {
        if (drawable != null) {
            Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                recycleBitmap(bitmap);
            }
        }
    }

    public static void recycleImageView(ImageView iv) {
        if (iv != null) {
            recycleImageDrawable(iv);
            recycleImageBackground(iv);
        }
    }

    private static void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check stops a bitmap shared by a view's drawable and its background from
        // being recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    private static void recycleImageDrawable(ImageView view) {
        if (view != null) {
            Drawable d = view.getDrawable();
            if (d != null && d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                recycleDrawable(bd);
            }
        }
    }

    private static void recycleImageBackground(ImageView view) {
        if (view != null) {
            Drawable d = view.getBackground();
            if (d != null && d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                recycleDrawable(bd);
            }
        }
    }
}
