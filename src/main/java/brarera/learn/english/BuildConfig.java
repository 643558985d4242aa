package brarera.learn.english;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "brarera.learn.english";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "direct";
  public static final int VERSION_CODE = 173;
  public static final String VERSION_NAME = "3.5.3";
  public static final String store = "D";
  public static final String DOMAIN = System.getProperty("app.domain", "https://apix.language-app.example");
  public static final String IAB_PUBLIC_KEY = "";
  public static final String SERVER_VERSION = "v1";
}
