/*
 * Builds a signed query URL for the video-info endpoint. The TreeMap sorts the parameters by key,
 * and each value is UTF-8 URL-encoded, with null sent as empty.
 */
package com.tellenix.video.spark;

import com.oblelio.mediaplayer.Config;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * CC视频(spark)开放接口的地址：参数按名字排序，加上time和salt(账号key)取MD5作为hash签名
 */
public class APIServiceFunction {

    public static final String VIDEO_INFO_URL = "http://spark.ccvideo.example/api/video/v2";

    /** 查询单个视频信息(返回的JSON根对象为"video") */
    public static String getQueryVideoInfoUrl(String videoId) {
        Map<String, String> params = new TreeMap<>();
        params.put("userid", Config.CCVideo_UserId);
        params.put("videoid", videoId);
        params.put("format", "json");
        return VIDEO_INFO_URL + "?" + createHashedQueryString(params, System.currentTimeMillis() / 1000, Config.CCVideo_Key);
    }

    static String createHashedQueryString(Map<String, String> sortedParams, long time, String salt) {
        StringBuilder qs = new StringBuilder();
        for (Map.Entry<String, String> e : sortedParams.entrySet()) {
            qs.append(e.getKey()).append('=').append(encode(e.getValue())).append('&');
        }
        // Unix time in seconds follows the sorted pairs. For format=json, userid=u, videoid=v and
        // time 100, the signed text is format=json&userid=u&videoid=v&time=100&salt=<key>. The URL
        // gets the same text without the salt part, plus &hash=<Md5Encrypt.md5 digest>, so the key
        // itself is never sent.
        qs.append("time=").append(time);
        String hash = Md5Encrypt.md5(qs + "&salt=" + salt);
        return qs + "&hash=" + hash;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
