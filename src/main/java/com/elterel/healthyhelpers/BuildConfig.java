package com.elterel.healthyhelpers;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elterel.healthyhelpers";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hosted";
  public static final int VERSION_CODE = 198;
  public static final String VERSION_NAME = "v2.1";
}
