package com.mm.android.easy4ip;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mimo.android.aissmarthome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100200;
  public static final String VERSION_NAME = "1.00.200";
}
