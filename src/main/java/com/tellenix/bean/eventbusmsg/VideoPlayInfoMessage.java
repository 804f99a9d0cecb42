/*
 * Wraps a list of video play info beans so the list can be passed as one message.
 */
package com.tellenix.bean.eventbusmsg;

import com.tellenix.video.model.VideoPlayInfoBean;

import java.util.List;

public class VideoPlayInfoMessage {
    List<VideoPlayInfoBean> mVideoPlayInfoBeanList;

    public List<VideoPlayInfoBean> getVideoPlayInfoBeanList() {
        return mVideoPlayInfoBeanList;
    }

    /**
     * Stores the given list reference as is and returns this so it can be chained after the
     * constructor.
     */
    public VideoPlayInfoMessage setVideoPlayInfoBeanList(List<VideoPlayInfoBean> videoPlayInfoBeanList) {
        mVideoPlayInfoBeanList = videoPlayInfoBeanList;
        return this;
    }
}
