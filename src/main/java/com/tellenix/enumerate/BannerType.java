package com.tellenix.enumerate;

/**
 * Banner类型
 */
@SuppressWarnings("unused")
public enum BannerType {
    /**
     * Only the order of these constants is defined here; no codes are attached.
     */
    PAYMENT,// 购买
    COURSE, // 课程
    INFO,   // 资讯
    Web,    // 网页
    QQGROUP,// QQ群
    BOOK  //图书type
}
