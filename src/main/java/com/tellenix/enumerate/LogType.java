package com.tellenix.enumerate;

/**
 * Kind of a usage log record.
 */
public enum LogType {
    /**
     * ordinal() follows declaration order. Append new kinds at the end.
     */
    ChapterInfo, //做题章节
    UserInfomation, //用户信息
    SoftUseTime, //软件使用时长
    VideoInfo //视频观看
}
