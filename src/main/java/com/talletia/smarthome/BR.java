package com.talletia.smarthome;

/**
 * Data binding variable ids of the app; _all (0) stands for every property. The binding classes
 * compare against these values (fragment 3, viewModel 9).
 */
public class BR {
  public static final int _all = 0;

  public static final int appname = 1;

  public static final int clickListener = 2;

  public static final int fragment = 3;

  public static final int info = 4;

  public static final int item = 5;

  public static final int versionInfo = 6;

  public static final int versionName = 7;

  public static final int versionResponse = 8;

  public static final int viewModel = 9;
}
