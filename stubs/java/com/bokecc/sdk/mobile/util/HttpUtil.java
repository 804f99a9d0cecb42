// Stand-in for the bokecc (CC video) SDK's HttpUtil, which no registry serves: only the members
// the app calls; the log level is kept but nothing reads it here.
package com.bokecc.sdk.mobile.util;

public class HttpUtil {

    public enum HttpLogLevel { GENERAL, DETAIL }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    /** The same address over https. */
    public static String getHttpsUrl(String url) {
        return url != null && url.startsWith("http://") ? "https://" + url.substring("http://".length()) : url;
    }
}
