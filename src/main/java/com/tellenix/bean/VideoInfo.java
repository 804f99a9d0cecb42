package com.tellenix.bean;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.VideoPlayRole;

/**
 * This class only fills the fields inherited from CCVideoInfo. All ids are passed as Strings.
 */
public class VideoInfo extends CCVideoInfo{
    /**
     *
     * @param videoPlayRole 播放角色
     * @param courseId 层级id
     * @param unitId 单元id
     * @param chapterId 章节id
     * @param title 视频名
     * @param videoId 视频id
     */
    public VideoInfo( VideoPlayRole videoPlayRole,  String courseId,  String unitId,  String chapterId,  String title,  String videoId){
        mVideoPlayRole = videoPlayRole;
        this.courseId = courseId;
        this.unitId = unitId;
        this.chapterId = chapterId;
        this.title = title;
        this.videoId = videoId;
    }

}
