/*
 * Wraps one shared OkHttpClient whose disk cache lives in an http folder under the app cache
 * directory. request() chooses between calls that force the network and calls that force the
 * cache, according to the policy. A one-shot override set through setPolicy replaces the caller's
 * policy first. load, get and getContent are other names for request(). call() turns any failure
 * into null, which is what lets NetFirst and CacheFirst fall back to the other source;
 * getCacheSize and clearCache report on and empty that same cache.
 */
package com.tellenix.util;

import android.content.Context;
import android.text.format.Formatter;

import com.sytatia.ApplicationHolder;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 带磁盘缓存的 HTTP 请求(OkHttp)。GET 的应答都写入缓存目录，按 {@link CachePolicy} 决定先用网络还是先用缓存。
 * 所有请求方法都是同步的，须在后台线程调用；取不到内容时返回 null。
 */
public class CacheManager {

    private static final String TAG = "CacheManager";

    public enum CachePolicy {
        /** 只用网络 */
        NetOnly,
        /** 先用网络，网络失败时用缓存 */
        NetFirst,
        /** 先用缓存，没有缓存时用网络 */
        CacheFirst
    }

    private static CacheManager instance;

    private final File cacheDir;
    private final OkHttpClient client;
    /** url -> 该 url 下一次请求要用的策略 */
    private final Map<String, CachePolicy> nextPolicies = new ConcurrentHashMap<>();

    private CacheManager(Context context) {
        cacheDir = new File(context.getCacheDir(), "http");
        // The cache holds at most 10 MiB (10 * 1024 * 1024 = 10,485,760 bytes). Connections time
        // out after 15 s and reads after 20 s.
        client = new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, 10 * 1024 * 1024))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
    }

    public static CacheManager getInstance() {
        return getInstance(ApplicationHolder.getApplication());
    }

    /**
     * Synchronized, so concurrent first calls build only one instance; the application context is
     * stored rather than the caller's context.
     */
    public static synchronized CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context.getApplicationContext());
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }

    /**
     * 该 url 的下一次请求改用 policy，例如购买后要求下一次从网络取价格
     */
    public void setPolicy(CachePolicy policy, String url) {
        // A later setPolicy for the same url replaces the earlier one.
        nextPolicies.put(url, policy);
    }

    public String request(CachePolicy policy, String url) {
        // remove() makes the override one-shot: it applies to this request only, and after that
        // the caller's policy is used again.
        CachePolicy next = nextPolicies.remove(url);
        if (next != null) {
            policy = next;
        }
        Request.Builder builder = new Request.Builder().url(url);
        Request fromNet = builder.cacheControl(CacheControl.FORCE_NETWORK).build();
        // Both requests come from one builder; fromNet was already built, so changing the cache
        // control here does not affect it.
        Request fromCache = builder.cacheControl(CacheControl.FORCE_CACHE).build();
        String content;
        switch (policy) {
            case CacheFirst:
                // With FORCE_CACHE, OkHttp answers 504 when nothing is cached. That answer is not
                // successful, so call() returns null and the network is tried.
                content = call(fromCache);
                return content != null ? content : call(fromNet);
            case NetFirst:
                content = call(fromNet);
                return content != null ? content : call(fromCache);
            default:
                // NetOnly never reads the cache.
                return call(fromNet);
        }
    }

    public String load(CachePolicy policy, String url) {
        return request(policy, url);
    }

    public String get(CachePolicy policy, String url) {
        return request(policy, url);
    }

    public String getContent(CachePolicy policy, String url) {
        return request(policy, url);
    }

    /**
     * 提交表单，返回应答内容
     */
    public String post(String url, FormBody.Builder params) {
        return call(new Request.Builder().url(url).post(params.build()).build());
    }

    /** 应答成功时返回其内容；网络错误、非 2xx 应答或缓存中没有时返回 null */
    private String call(Request request) {
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // string() reads the whole body and closes it.
                return response.body().string();
            }
            // Bodies of unsuccessful responses are closed here so the connection is released.
            response.body().close();
        } catch (IOException e) {
            LogUtil.e(TAG, e);
        }
        return null;
    }

    public String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(cacheDir));
    }

    /**
     * Adds up file lengths recursively. listFiles returns null for a plain file, so its own length
     * is used, and a missing directory counts as 0 bytes.
     */
    private static long size(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    public boolean clearCache(Context context) {
        try {
            // evictAll deletes every entry of this client's cache. An IOException is logged and
            // reported as false.
            client.cache().evictAll();
            return true;
        } catch (IOException e) {
            LogUtil.e(TAG, e);
            return false;
        }
    }
}
