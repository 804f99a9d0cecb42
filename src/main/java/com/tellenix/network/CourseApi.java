/*
 * Holds the course site's base address and its Retrofit service, whose one call posts form fields
 * and returns a shipment's logistics trace as an Observable.
 */
package com.tellenix.network;

import com.tellenix.bean.EbusinessOrderHandleBean;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 课程站的接口(物流查询)，使用{@link ServiceFactory#createCourseApi()}创建
 */
public class CourseApi {

    public static final String BASE_URL = "http://www.studyhub.example/";

    public interface Service {

        /** 查询一个运单的物流轨迹，参数见 LogisticApi.buildLogisticParams */
        @FormUrlEncoded
        @POST("xtk/logistic.do")
        Observable<EbusinessOrderHandleBean> getLogisticInfo(@FieldMap Map<String, String> params);
    }
}
