package com.talletia.slfeedback;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.talletia.slfeedback";
  public static final String APPLICATION_ID = "com.talletia.smarthome";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "smartlife";
  public static final String FEEDBACK_URL = "https://feedback.example/feedback-new/";
}
