/*
 * Retrofit interface for the mobile site, which ServiceFactory builds against MOBILE_API_HOST.
 * fetchVersion returns a Call, while the live-lesson methods return Observables and pass every
 * value as a path segment. All four requests send Cache-Control: no-store.
 */
package com.tellenix.network;

import com.tellenix.bean.LiveLessonRole;
import com.tellenix.bean.LiveReservation;
import com.tellenix.bean.VersionBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 主要用于手机站的网络请求
 */
public interface MobileApi {

    static final String MOBILE_API_HOST = "http://mobile.studyhub.example";

    @GET("/mobileUser/version.do?")
    @Headers("Cache-Control:no-store")
    Call<VersionBean> fetchVersion(@Query("productType") String productType);

    /**
     * 检验是否具备可以进入直播间的条件
     * @param username 用户名
     * @param liveLessonId 正在直播的课程id
     * @param phone 用户设备ID
     * @return LiveLessonRole
     */
    @GET("/mobileUser/{username}/{liveLessonId}/{phone}/vali.do")
    @Headers("Cache-Control:no-store")
    Observable<LiveLessonRole> validateLiveLesson(@Path("username") String username, @Path("liveLessonId") String liveLessonId,
                                                  @Path("phone") String phone);

    /**
     * The Java parameter studentName binds to the {username} segment, and the third segment
     * carries ShareUserName.
     */
    @GET("/mobileUser/{username}/{liveLessonId}/{ShareUserName}/insertliveapt.do")
    @Headers("Cache-Control:no-store")
    Observable<LiveReservation> reserveLiveLesson(@Path("username") String studentName, @Path("liveLessonId") String liveLessonId,
                                                 @Path("ShareUserName") String ShareUserName);

    /**
     * Same shape as reserveLiveLesson, except that the third path segment is the product type.
     */
    @GET("/mobileUser/{username}/{liveLessonId}/{productType}/insertshare.do")
    @Headers("Cache-Control:no-store")
    Observable<LiveReservation> shareLiveLesson(@Path("username") String studentName, @Path("liveLessonId") String liveLessonId,
                                                  @Path("productType") String productType);

}
