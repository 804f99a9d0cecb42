/*
 * Retrofit interface for static JSON files on the CDN host. Each request sends Cache-Control:
 * no-store; the class map comes back as a Call and the teach-cast list as an Observable.
 */
package com.tellenix.network;

import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.TeachCastListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

import rx.Observable;

public interface CdnApi {

    static final String CDN_HOST = "http://cdn.studyhub.example/";

    @GET("mapClass16.json")
    @Headers("Cache-Control:no-store")
    Call<ClassMapBean> fetchClassMap();

    @GET("/{file}")
    @Headers("Cache-Control:no-store")
    Observable<TeachCastListBean> fetchTeachCastList(@Path("file") String file);
}
