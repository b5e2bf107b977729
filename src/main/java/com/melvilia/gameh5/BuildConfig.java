package com.melvilia.gameh5;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melvilia.matrix";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "matrix";
  public static final int VERSION_CODE = 42;
  public static final String VERSION_NAME = "4.0.2";
  public static final String mobAppKey = "";
  public static final String mobAppSecret = "";
  public static final String h5_url = "";
  public static final String umengChannel = "matrix";
}
