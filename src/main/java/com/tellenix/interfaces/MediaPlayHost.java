package com.tellenix.interfaces;

import android.view.View;

import com.tellenix.bean.VideoInfo;

/**
 * A screen that hosts the course video player: views ask it to play a video and for the player view.
 */
public interface MediaPlayHost {

    /** Opens the video unless it is the one playing (playWhatever forces it); true when opened. */
    boolean playVideo(boolean playWhatever, VideoInfo videoInfo, boolean isAudition);

    /**
     * The host's player view.
     */
    View getVideoView();
}
