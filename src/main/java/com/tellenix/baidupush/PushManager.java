package com.tellenix.baidupush;

import android.content.Context;

/**
 * Starts Baidu push for the course app with the api key of the manifest's meta-data.
 */
public class PushManager {

    public static void init(Context context) {
        // api key从meta_data中读取
        String apiKey = BaiduPushUtils.getMetaValue(context, "api_key");
        // A missing or blank key skips startWork, so push simply stays off.
        if (apiKey != null && !"".equals(apiKey.trim())) {
            com.baidu.android.pushservice.PushManager.startWork(context.getApplicationContext(), 0, apiKey);
        }
    }
}
