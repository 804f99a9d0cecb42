/*
 * Creates Retrofit service proxies for each site. Every call builds a fresh Retrofit instance, so
 * callers should keep a returned service rather than recreate it. The Io variants subscribe on the
 * IO scheduler; createMainRxApi and createCdnApi leave scheduling to the subscriber.
 */
package com.tellenix.network;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 网络请求接口，使用{@link RetrofitFactory}创建
 */
public class ServiceFactory {

    public static final MainSiteApi createMainApi() {

        return RetrofitFactory.createRxIoBuilder(MainSiteApi.MAIN_HOST).build().create(MainSiteApi.class);
    }

    public static final MainSiteApi createMainRxApi() {

        return RetrofitFactory.createRxBuilder(MainSiteApi.MAIN_HOST).build().create(MainSiteApi.class);
    }

    public static final CourseApi.Service createCourseApi() {
        return RetrofitFactory.createRxIoBuilder(CourseApi.BASE_URL).build().create(CourseApi.Service.class);
    }

    public static final MobileApi createMobileApi() {
        // No RxJava adapter is added, so only fetchVersion, which returns a Call, can be used
        // here; invoking an Observable method throws IllegalArgumentException.
        return RetrofitFactory.createBuilder(MobileApi.MOBILE_API_HOST).build().create(MobileApi.class);
    }

    public static final MobileApi createMobileRxApi() {
        return RetrofitFactory.createRxIoBuilder(MobileApi.MOBILE_API_HOST).build().create(MobileApi.class);
    }

    public static final CdnApi createCdnApi () {
        // Equivalent to createRxBuilder(CdnApi.CDN_HOST): the base builder plus the plain Rx
        // adapter.
        return RetrofitFactory.createBuilder(CdnApi.CDN_HOST)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(CdnApi.class);
    }
}
