package com.brinedor.solitaireplugin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brinedor.solitaire.plugin.flower";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Flower";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String AD_APP = "com.fgames.spider.solitairepro";
  public static final String AD_Flavor_name = "Spider_in_Plugin_Flower";
  public static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";
  public static final String Flavor_name = "Plugin_Flower";
  public static final String TARGET_APP = "com.brinedor.solitaire";
  public static final int TARGET_APP_MIN_VER = 47;
}
