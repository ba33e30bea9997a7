package com.talletia.uac.account;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.talletia.uac.account";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smartlife";
  public static final String ACCOUNT_BASE_URL = "https://account.example:443/sec-uac-iportalbff/external";
  public static final String ACCOUNT_BASE_URL_TEST = "https://account-test.example/sec-uac-iportalbff/external";
  public static final String ACCOUNT_PRIVACY_BASE_URL = "https://account.example:443/sec-uac-privacy";
  public static final String ACCOUNT_PRIVACY_BASE_URL_TEST = "https://account-test.example/sec-uac-privacy";
  public static final String ACCOUNT_INFO_BASE_URL = "https://portal.example/sec-uac-iportal/mobile/#/account/icenterNew?tenant=10001&source=YOUR_SOURCE_ID&serviceName=UAC_APP";
  public static final String ACCOUNT_INFO_BASE_URL_TEST = "https://account-test.example/sec-uac-iportal/mobile/#/account/icenterNew?tenant=10001&source=YOUR_SOURCE_ID&serviceName=UAC_APP";
  public static final String ACCOUNT_REGISTER_BASE_URL = "https://portal.example/sec-uac-iportal/mobile/#/account/register?tenant=10001&source=YOUR_SOURCE_ID&serviceName=UAC_APP";
  public static final String ACCOUNT_REGISTER_BASE_URL_TEST = "https://account-test.example/sec-uac-iportal/mobile/#/account/register?tenant=10001&source=YOUR_SOURCE_ID&serviceName=UAC_APP&hideNavbar=true";
}
