/*
 * String constants: one preference key, and prefixes that, as their comments say, mark an error
 * code with the player backend that raised it.
 */
package com.oblelio.mediaplayer.util;

public class CCSpConstants {

    // sp
    public static final String PLAY_BACK_SPEED = "PlayBackSpeed";
    /**
     * 利用保利威视SDK播放视频出现的错误前缀
     */
    public static final String ErrorCodePrefix_BOKERCC = "9696";
    /**
     * 利用EverSatr SDK 播放视频出现的错误前缀
     */
    public static final String ErrorCodePrefix_PelmeRio = "2080";
    /**
     * 利用ijk播放器播放视频出现的错误前缀
     */
    public static final String ErrorCodePrefix_IJK = "ijk";

}
