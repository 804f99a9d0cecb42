/*
 * Holds build settings as compile-time constants, which the compiler copies into every class that
 * reads them, so changing a value means rebuilding those readers too.
 */
package com.sytatia.escode;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APP_PACKAGE = "com.tellenix.zhongjikuaiji";
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "";
    /**
     * VERSION_CODE is the integer form and VERSION_NAME the display text of one release, so the
     * two change together.
     */
    public static final int VERSION_CODE = 3553;
    public static final String VERSION_NAME = "3.5.53";
    /**
     * Unlike DEBUG, these feature switches are Strings holding "true" or "false", so readers must
     * compare or parse the text rather than test a boolean.
     */
    public static final String ENABLE_LOGIN = "true";
    public static final String GUEST_ACCOUNT = "guestZJKuaiJi";
    public static final String ENABLE_OFFLINE = "false";
    public static final String ENABLE_UPDATE = "true";
    public static final String APP_TITLE = "\u4e2d\u7ea7\u4f1a\u8ba1\u804c\u79f0";
    public static final String PRODUCT_CODE = "ZJKUAIJI";
    public static final String APP_ID = "10018";
    public static final String RUNTIME_MODE = "runtime";
    public static final String API_HOST = "";
    public static final String API_PATH = "";
    public static final String ENABLE_ANALYTICS = "true";
}
