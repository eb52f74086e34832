package com.talvedor.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talvedor.app";
  public static final String BUILD_TYPE = "release";
  public static final Boolean DEBUG_FLAG = Boolean.FALSE;
}
