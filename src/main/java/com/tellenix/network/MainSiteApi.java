package com.tellenix.network;

import com.tellenix.bean.AdsBean;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.bean.DailyTrainingBean;
import com.tellenix.bean.ExtractModeChapterInfoBean;
import com.tellenix.bean.NewsSearchBean;
import com.tellenix.bean.StuffOrderBean;
import com.tellenix.bean.TeachCastListBean;
import com.tellenix.bean.TimeCodeResult;
import com.tellenix.bean.TopicRecordBean;
import com.tellenix.bean.VideoHomePageBean;
import com.tellenix.bean.VideoPlayInfoFromServer;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 主要用于主站的请求
 */
public interface MainSiteApi {

    static final String MAIN_HOST = "http://www.studyhub.example";

    /**
     * 请求习题模式目录的接口
     * @param productType 专业
     * @param username 用户名
     * @param chapterId 章节id
     * @param classId 课程id
     * @return 服务端返回的习题模式目录数据
     */
    @PUT( "/testpaper/{productType}/{username}.do")
    Call<ExtractModeChapterInfoBean> putExtractMode (
            @Path("productType") String productType,
            @Path("username") String username,
            @Query("chapterId") String chapterId,
            @Query("classId") String classId);

    /**
     * 搜索资讯
     * @param productType 产品类型
     * @param kw 搜索关键字
     * @param userId 用户id
     * @param channelId 频道ID
     * @param pageNo 页码
     * @return 返回搜索到的结果列表
     */
    @GET( "/qinfomation/{productType}/search.do?")
    Call<NewsSearchBean> searchNews(
            @Path("productType") String productType,
            @Query("keyword") String kw,
            @Query("downloadUserId") String userId,
            @Query("channelId") String channelId,
            @Query("pageNo") int pageNo);



    /**
     * 获取非体系教材科目信息
     * @param profession 用户所在专业
     * @param username 用户名
     * @return 非体系教材科目信息
     */
    @GET("/xtk/books.do?")
    @Headers("Cache-Control:no-store")
    Observable<StuffOrderBean> fetchBooks (@Query("productType") String profession, @Query("username") String username);

    /**
     * 获取每日一练的数据
     * @param productType 产品类型
     * @param userName 用户名
     * @param pageNo 页码
     * @return 每日一练的数据
     */
    @GET("/testpaper/{productType}.do?username={userName}&pageNo={pageNo}")
    Observable<DailyTrainingBean> fetchDailyTraining (@Path("productType") String productType, @Path("userName") String userName,
                                                      @Path("pageNo") int pageNo);

    /**
     * 获取题库和课程的信息
     * @param username 用户名
     * @param productType 产品类型
     * @return 题库和课程的信息
     */
    @GET("/xtk/{username}/map.do")
    Call<ClassMapBean> fetchUserClassMap(@Path("username") String username, @Query("productType") String productType);

    /**
     * 使用Rx的方式获取题库和课程的数据
     *
     * @param username 用户名
     * @param productType 产品类型
     * @return 题库和课程的信息
     */
    @GET("/xtk/{username}/map.do")
    @Headers("Cache-Control:no-store")
    Observable<ClassMapBean> fetchClassMapRx(@Path("username") String username, @Query("productType") String productType);

    /**
     * 获取做题记录
     *
     * @param productType 产品类型
     * @param username 用户名
     * @return TopicRecordBean
     */
    @GET("/testpaper/{productType}/{username}/tests.do")
    @Headers("Cache-Control:no-store")
    Observable<TopicRecordBean> fetchTopicRecords(@Path("productType") String productType, @Path("username") String username);

    /**
     * Returns the same TeachCastListBean type as CdnApi.fetchTeachCastList, but from the main
     * site. Here productType is a path segment and username a query parameter.
     */
    @GET("/xtk/timeTable/{productType}.do")
    @Headers("Cache-Control:no-store")
    Observable<TeachCastListBean> fetchTimeTable(@Path("productType") String productType, @Query("username") String username);

    /**
     * 记录当前正在播放的视频状态
     * @param username 用户名
     * @param receiveId 设备id
     * @param productType 产品类型
     * @param lessonId 正在观看的课
     * @return TimeCodeResult 服务端返回的状态码
     */
    @FormUrlEncoded
    @POST("/video/user/{username}.do")
    Call<TimeCodeResult> postVideoRecord(@Path("username") String username, @Field("phoneId") String receiveId,
                                         @Field("productType") String productType,  @Field("videos") String lessonId);

    /**
     * 获取每日一练数据，使用查询参数
     * @param productType 产品名称
     * @param username 用户名
     * @param pageNo 页码
     * @return 每日一练的数据
     */
    @GET("/testpaper/{productType}.do")
    @Headers("Cache-Control:no-store")
    Observable<DailyTrainingBean> fetchDailyTrainingByQuery (@Path("productType") String productType, @Query("username") String username,
                                                             @Query("pageNo") int pageNo);

    /**
     * 获取视频播放信息
     *
     * @param userName  用户名
     * @param receiveId 设备id
     * @return VideoPlayInfoFromServer 是否课播放的信息
     */
    @GET("/video/user/{username}.do")
    @Headers("Cache-Control:no-store")
    Call<VideoPlayInfoFromServer> fetchVideoPlayInfo(@Path("username") String userName, @Query("phoneId") String receiveId,
                                           @Query("productType") String productType, @Query("time") String time);

    /**
     * 获取视频首页的接口
     *
     * @param productType 产品类型
     * @param username    用户名
     * @return VideoHomePageBean，含视频首页所需的全部信息
     */
    @GET("/xtk/pricesAndAds.do")
    Call<VideoHomePageBean> fetchHomePage(@Query("productType") String productType, @Query("username") String username);

    /**
     * 获取用户的专业数据
     * @param username 用户名
     * @param profession 专业
     * @return 用户的专业数据，String类型
     */
    @GET("/xtk/v2/user/{username}.do")
    Call<String> fetchProfessionData (@Path("username") String username, @Query("profession") String profession);

    /**
     * 获取广告
     * @param productType 专业
     * @param username 用户名称
     * @return 返回广告bean
     */
    @GET("/xtk/pricead.do")
    Observable<AdsBean> fetchAds( @Query("productType") String productType, @Query("username") String username);

}
