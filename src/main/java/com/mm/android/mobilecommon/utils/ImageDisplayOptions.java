/*
 * Builds three Universal Image Loader option sets lazily on first request and caches each in a
 * static field. The getters are synchronized so that concurrent callers share one instance.
 */
package com.mm.android.mobilecommon.utils;


import com.mm.android.mobilecommon.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageDisplayOptions {
  // default options
  private static DisplayImageOptions defaultOptions;
  private static DisplayImageOptions userHeadOptions;
  private static DisplayImageOptions userHeadPlainOptions;

  /**
   * 设置默认的option。
   */
  public static synchronized DisplayImageOptions getDefaultOptions() {
    if (defaultOptions == null) {
      // Caches in memory and on disk, and honours EXIF orientation.
      defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
          .considerExifParams(true).build();
    }

    return defaultOptions;
  }

  public static synchronized DisplayImageOptions getUserHeadOptions() {
    if (userHeadOptions == null) {
      // Shows the default head drawable while loading, for an empty URI and on failure, and draws
      // the bitmap with a 2000-pixel corner radius. Unlike the default options, it sets no cache
      // flags.
      userHeadOptions = new DisplayImageOptions.Builder()
          .showImageForEmptyUri(R.drawable.mobile_common_default_user_head)
          .showImageOnFail(R.drawable.mobile_common_default_user_head)
          .considerExifParams(true)
          .showImageOnLoading(R.drawable.mobile_common_default_user_head)
          .displayer(new RoundedBitmapDisplayer(2000)).build();
    }

    return userHeadOptions;
  }

  public static synchronized DisplayImageOptions getUserHeadPlainOptions() {
    if (userHeadPlainOptions == null) {
      // Only the empty-URI placeholder and EXIF handling are set; there is no rounding and no
      // loading or failure image.
      userHeadPlainOptions = new DisplayImageOptions.Builder()
          .showImageForEmptyUri(R.drawable.mobile_common_default_user_head)
          .considerExifParams(true)
          .build();
    }

    return userHeadPlainOptions;
  }
}
