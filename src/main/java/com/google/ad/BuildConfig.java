package com.google.ad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.google.ad";
  public static final String BUILD_TYPE = "release";
}
