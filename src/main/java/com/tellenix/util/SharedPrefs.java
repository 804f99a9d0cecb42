/*
 * Reads and writes the default SharedPreferences, looked up again on every call through
 * PreferenceManager from an application context. Calls without a context take the application from
 * ApplicationHolder. Getters return the given default when the key is absent. Each writer changes
 * one value per edit and calls apply, which updates the in-memory map at once and saves to disk in
 * the background, so a read right after a write sees the new value.
 */
package com.tellenix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sytatia.ApplicationHolder;

/**
 * 应用默认 SharedPreferences 的读写；不带 Context 的方法使用 Application。
 */
public class SharedPrefs {

    public static SharedPreferences get() {
        return get(ApplicationHolder.getApplication());
    }

    private static SharedPreferences get(Context context) {
        // Going through getApplicationContext makes an Activity context reach the same preferences
        // file as the overloads without a context.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static boolean getBoolean(String key, boolean def) {
        return get().getBoolean(key, def);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return get(context).getBoolean(key, def);
    }

    public static String getString(String key, String def) {
        return get().getString(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return get(context).getString(key, def);
    }

    public static int getInt(String key, int def) {
        return get().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return get().getLong(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        get().edit().putBoolean(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        get(context).edit().putBoolean(key, value).apply();
    }

    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static void putString(String key, String value) {
        get().edit().putString(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        get().edit().putInt(key, value).apply();
    }
}
