package com.quarador.yxoa.phone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quarador.yxoa.phone";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.1.34";
  public static final int VERSION_CODE = 34;
}
