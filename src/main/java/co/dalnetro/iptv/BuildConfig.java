package co.dalnetro.iptv;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "sy.inet.iptv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "inet";
  public static final int VERSION_CODE = 170020103;
  public static final String VERSION_NAME = "2.1.3";
}
