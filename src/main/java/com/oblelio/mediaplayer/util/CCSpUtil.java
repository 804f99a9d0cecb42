/*
 * Reads and writes float values in a private SharedPreferences file named by TAG.
 */
package com.oblelio.mediaplayer.util;

import android.content.Context;
import android.content.SharedPreferences;

public class CCSpUtil {
    public static final String TAG = "CCVideoConfig";

    public CCSpUtil() {
    }
    private static SharedPreferences getSharePreferences(Context context) {
        return context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    public static final float getFloat(Context context, String key, float defaultValue) {
        return getSharePreferences(context).getFloat(key, defaultValue);
    }


    /**
     * The argument named defaultValue is the value that gets stored. commit writes synchronously
     * on the calling thread, and its success result is dropped.
     */
    public static final void saveFloat(Context context, String key, float defaultValue) {
        getSharePreferences(context).edit().putFloat(key, defaultValue).commit();
    }
}
