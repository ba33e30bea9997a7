package com.talletia.smarthome.download;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.talletia.smarthome.download";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "smartlife";
  public static final String ZTE_UPDATE_URL_PRO = "https://app.vendor.example/AppUpgradeServer/api/singleUpdate";
  public static final String ZTE_UPDATE_URL_TEST = "https://au-test.vendor.example/AppUpgradeServer/api/singleUpdate";
}
