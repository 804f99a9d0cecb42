/*
 * Static helpers over one application Context: resource strings, per-user boolean flags in a
 * private SharedPreferences file, and a mapping from result codes to messages. setContext must be
 * called before any other method, since each of them reads appContext.
 */
package com.sytatia.genseelive.utils;

import android.content.Context;
import android.support.annotation.StringRes;

import com.oblelio.mygenseelive.R;

public class LiveHelper {
    /**
     * Shared by every static method; null until setContext runs.
     */
    private static Context appContext;//上下文
    public static final String PREFS_NAME = "PelmeRio-EvaluateLive";//SharedPreferences 文件名


    /***
     * 获取字符串信息
     * @param resId   字符串id
     */
    public static String getString(@StringRes int resId) {
        return appContext.getResources().getString(resId);
    }

    /***
     * 设置上下文
     * @param context 上下文
     */
    public static void setContext(Context context) {
        appContext = context;
    }

    /***
     * 是否做了标志
     * @param uid id
     * @param key key
     * @return boolean
     */
    public static boolean isFlagged(long uid, String key) {
        // The preference key is the uid and key joined by a colon, e.g. uid 42 and key eval give
        // "42:eval"; a key never set reads as false.
        return appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(uid + ":" + key, false);
    }

    /***返回错误类型
     *错误类型：
     * DOMAIN = -100;
     * TIME OUT = -101; 超时
     * UNKNOWN = -102; 未知错误
     * SITE_UNUSED = -103; 站点不可用
     * UN_NET = -104; 网络未连接
     * DATA_TIMEOUT = -105; 传输数据超时
     * ERR_SERVICE = -106; 服务错误
     * ERR_PARAM = -107; 参数错误
     * THIRD_CERTIFICATION_AUTHORITY = -108;第三方认证鉴权不通过
     * UN_CONNECTED = -109; 未连接
     * SUCCESS = 1;  操作成功
     * JSON_ERROR = -1; json解析错误
     */
    public static final String getErrorMessage(int code) {
        // Stays null for any code without a case, e.g. 0 or -110, so callers get null for unknown
        // codes.
        String result = null;

        switch (code) {
            // Each known code maps to one string resource; case order does not matter since every
            // case breaks.
            case -1:
                result = getString(R.string.gs_onRtComp_ERR_JSON_ERROR);
                break;
            case -101:
                result = getString(R.string.gs_onRtComp_ERR_TIME_OUT);
                break;
            case -102:
                result = getString(R.string.gs_onRtComp_ERR_UNKNOWN);
                break;
            case -103:
                result = getString(R.string.gs_onRtComp_ERR_SITE_UNUSED);
                break;
            case -104:
                result = getString(R.string.gs_onRtComp_ERR_UN_NET);
                break;
            case -105:
                result = getString(R.string.gs_onRtComp_ERR_DATA_TIMEOUT);
                break;
            case -109:
                result = getString(R.string.gs_onRtComp_ERR_UN_CONNECTED);
                break;
            case 1:
                result = getString(R.string.gs_onRtComp_RESULT_SUCCESS);
                break;
            case -100:
                result = getString(R.string.gs_onRtComp_ERR_DOMAIN);
                break;
            case -106:
                result = getString(R.string.gs_onRtComp_ERR_SERVICE);
                break;
            case -107:
                result = getString(R.string.gs_onRtComp_ERR_PARAM);
                break;
            case -108:
                result = getString(R.string.gs_onRtComp_ERR_THIRD_CERTIFICATION_AUTHORITY);
                break;

            default:
                break;
        }
        return result;
    }

    /***
     * 标记
     * @param uid id
     * @param key key
     */
    public static void markFlagged(long uid, String key) {
        // Sets the same "uid:key" entry that isFlagged reads; commit writes synchronously and its
        // boolean result is dropped.
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(uid + ":" + key, true).commit();
    }
}
