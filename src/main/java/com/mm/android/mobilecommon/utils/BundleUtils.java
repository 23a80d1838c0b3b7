/*
 * Null-safe checks for whether a Bundle carries the restart-main-activity key or the push-action
 * key; a null bundle gives false.
 */
package com.mm.android.mobilecommon.utils;

import android.os.Bundle;

public class BundleUtils {
  public static boolean hasRestartMainActivityExtra(Bundle bundle) {
    return bundle != null && bundle.containsKey("restart_mainactivity");
  }

  public static boolean hasPushActionExtra(Bundle bundle) {
    return bundle != null && bundle.containsKey("pushAction");
  }
}
