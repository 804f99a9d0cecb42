package com.tellenix.enumerate;

/**
 * 订单类型
 */
@SuppressWarnings("unused")
public enum OrderType {
    /** 视频课程 **/
    VideoCourse,
    /** 题库 **/
    TopicLib,
    /** 图书 **/
    Book,
    /** 课件 **/
    CourseWare,
    /** 直播试听订单 **/
    LiveAudition

}
