package com.eltavel.vivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.eltavel.vivo";
  public static final String BUILD_TYPE = "release";
  public static final boolean GENERATE_BUILD_CONFIG = false;
}
