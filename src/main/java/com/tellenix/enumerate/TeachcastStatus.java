package com.tellenix.enumerate;

public enum TeachcastStatus {
    None, //不是直播课
    Doing, //直播状态
    PlayBack, //直播结束，可以看回放
    /**
     *直播课无法进入
     */
    TooEarly, //直播课预约上结束成功的课程
    TooLate,  //全民直播过期直播等待回放
    Order,    //已预约
    NoneOrder //未预约
}
