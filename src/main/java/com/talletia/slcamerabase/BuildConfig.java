package com.talletia.slcamerabase;

/**
 * 共享库工程未指定versionCode
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.talletia.slcamerabase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smartlife";

  public static final String CALENDAR_PROVIDER  = "com.talletia.smarthome";
}
