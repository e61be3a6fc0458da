package com.cyvezo;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyvezo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 119;
  public static final String VERSION_NAME = "2.7.9";
  public static final String ONE_SIGNAL_APP_ID = "YOUR_ONE_SIGNAL_APP_ID";
  public static final int LOG_LEVEL = 0;
  public static final String FIREBASE_APP_ID = "YOUR_FIREBASE_APP_ID";
}
