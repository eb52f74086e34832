package com.ellano.duokai_box;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ellano.duokai";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 139;
  public static final String VERSION_NAME = "8.9.9.0206";
  public static final int VERSION_CODE_ALT = 139;
  public static final String BUILD_HASH = "f4acb442_24-07-24";
  public static final String BUILD_STAMP = "53fca7a5_22-03-22";
  public static final boolean ENABLE_FLAG = false;
  public static final String EXT_PACKAGE_NAME = "com.ellano.duokai_box.ext";
  public static final Boolean DEBUG_FLAG = Boolean.FALSE;
  public static final Boolean DEBUG_FLAG_ALIAS = DEBUG_FLAG;
}
