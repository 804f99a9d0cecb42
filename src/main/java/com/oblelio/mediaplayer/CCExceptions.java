/*
 * Maps player error codes to enum constants, each carrying a code prefix string and a string
 * resource for the user-facing message; convert looks a raw code up among them. Several constants
 * share the same message wording but keep separate codes and prefixes.
 */
package com.oblelio.mediaplayer;

import com.oblelio.ccvideo.R;

/**
 * 异常类别
 */
public enum CCExceptions {
    /**
     * 联网失败
     */
    NETWORK_ERROR(-10, "9696", R.string.video_error_netwrok_error),
    /**
     * 联网失败
     */
    NET_STREAM_ONCOMPLETE_ERROR(-104, "2080", R.string.video_error_netwrok_error2),
    /**
     * 联网失败
     */
    NETWORK_ERROR_Device(-101, "2080", R.string.video_error_netwrok_error_device),
    /**
     * 数据无法解析
     */
    PROCESS_FAIL(-11, "9696", R.string.video_error_process_fail),
    /**
     * 无效请求
     */
    INVALID_REQUEST(-12, "9696", R.string.video_error_invalid_request),

    /**
     * 连接超时
     */
    CONNECT_TIMEOUT(-102, "2080", R.string.video_error_connect_timeout),

    /**
     * 本地播放出错
     */
    LOCAL_File_ERROR(-103, "2080", R.string.video_error_loalplay_error),

    /**
     * 未知异常
     */
    UNKNOW(0, "2080", R.string.video_error_unknown),

    ;

    private final int code;
    private final int strRes;
    /**
     * 错误码的前缀
     */
    private final String codePrefix;


    CCExceptions(int code, String codePrefix, int strRes) {
        this.code = code;
        this.codePrefix = codePrefix;
        this.strRes = strRes;
    }

    /**
     * Linear scan over values(); the listed codes are distinct, so at most one matches. Any
     * unlisted code, e.g. -999, falls back to UNKNOW, as does 0, which is UNKNOW's own code.
     */
    public static CCExceptions convert(int code) {

        for (CCExceptions value : values()) {
            if (code == value.getCode()) {
                return value;
            }
        }
        return UNKNOW;
    }

    public int getCode() {
        return code;
    }

    public String getCodePrefix() {
        return codePrefix;
    }

    public int getStrRes() {
        return strRes;
    }
}
