/*
 * Builds Retrofit.Builder instances in layers. createBuilder adds Gson conversion, the base URL
 * and the shared client from CacheManager, and the Rx variants add an RxJava call adapter on top.
 * Callers still call build() themselves.
 */
package com.tellenix.network;

import com.tellenix.util.CacheManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * 负责创建{@link Retrofit}
 */
public class RetrofitFactory {

    public static Retrofit.Builder newBuilder() {
        return new Retrofit.Builder();
    }

    public static Retrofit.Builder createBuilder(String baseUrl) {
        return newBuilder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl(baseUrl)
                .client(CacheManager.getInstance().getClient());
    }

    public static Retrofit.Builder createDefaultBuilder() {
        return createBuilder("http://www.studyhub.example");
    }


    public static Retrofit.Builder createRxIoBuilder(String baseUrl) {
        // createWithScheduler(Schedulers.io()) subscribes every Observable call on the IO
        // scheduler, so callers do not need subscribeOn.
        return createBuilder(baseUrl).addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()));
    }

    public static Retrofit.Builder createRxBuilder(String baseUrl) {
        // Plain create() adds no scheduler, so each call runs on whatever thread subscribes unless
        // the caller sets one.
        return createBuilder(baseUrl).addCallAdapterFactory(RxJavaCallAdapterFactory.create());
    }
}
