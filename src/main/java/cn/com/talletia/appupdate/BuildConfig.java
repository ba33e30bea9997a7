package cn.com.talletia.appupdate;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "smartlife";
  public static final String LIBRARY_PACKAGE_NAME = "cn.com.talletia.appupdate";
  public static final String BUILD_TYPE = "release";
  public static final String HOST_PROD = "https://prod.host.example:443/";
  public static final String HOST_DEV = "https://dev.host.example/";
  public static final String HOST_TEST = "https://test.host.example/";
}
