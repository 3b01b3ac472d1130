package com.jz.moliyh;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.jiuwan.mlbbjx.aligames";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jy";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0-20210628051732";
  public static final String HTTP_ENTER_URL = "https://static.game.example/platform/lygame/mlh5/yh/index.html";
}
