package com.peldenia.pt;

/**
 * Automatically generated file. DO NOT MODIFY
 * <p>
 * 服务地址由 {@link com.norrivia.app.ConfigApp} 按包名反射读取; 地址留空, 运行时由设置(ConfigApp 的 setter)给出
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peldenia.pt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  // Fields from build type: release
  public static final String URL_API = "";
  public static final String URL_IM = "";
  public static final String URL_OSS = "";
  public static final String URL_IMG = "";
  public static final String URL_FILE = "";
  public static final String URL_WEIXIN = "";
  public static final String URL_MSITE = "";
  public static final String OSS_BUCKET = "";
  public static final String OSS_ACCESS_KEY = "";
  public static final String OSS_IMG_PRE = "";
  public static final String OSS_FILE_PRE = "";
  public static final Integer API_L = 1;
}
