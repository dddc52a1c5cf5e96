package uk.valtavo.vpnuk;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "uk.valtavo.vpnuk";

  public static final String BUILD_TYPE = "debug";

  public static final String VERSION_NAME = "1.6.3";

  public static final int VERSION_CODE = 56;

  public static final boolean ALLOW_INVALID_CERTIFICATE = true;

  public static final boolean CATALYST_DEBUG = true;

  public static final String LOG_EMAIL_ADDRESS = "";

  public static final String LOG_EMAIL_PASSWORD = "";

  public static final String LOG_EMAIL_MAIL_SERVER = "smtp.gmail.com";

  public static final String LOG_EMAIL_PORT = "587";
}
