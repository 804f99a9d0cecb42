package com.tellenix.util;

import java.util.HashMap;

/**
 * Stand-in for the analytics service, which is not rebuilt: events are only written to the log.
 */
public class AnalyticsUtil {

    /**
     * Params print through HashMap.toString, and a null map prints as "null".
     */
    public static void onEvent(String eventId, HashMap<String, Object> params) {
        LogUtil.info("AnalyticsUtil", eventId + " " + params);
    }
}
