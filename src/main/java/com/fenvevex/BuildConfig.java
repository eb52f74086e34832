package com.fenvevex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fenvevex";
  public static final String BUILD_TYPE = "release";
}
