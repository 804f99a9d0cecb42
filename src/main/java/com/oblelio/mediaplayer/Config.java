/*
 * Static settings shared by the player: playback aspect ratio, CC account credentials, connect
 * timeout, a debug switch, the control-hide delay and the choice of media player engine.
 */
package com.oblelio.mediaplayer;

import android.os.Build;

public class Config {

    //视频播放的宽高比例
    public static final float MediaPlayScale = 16 * 1f / 9;





    //Cc视频账号的userid
    public static final String CCVideo_UserId = "YOUR_CC_USER_ID";
    //Cc视频账号的key
    public static final String CCVideo_Key = "YOUR_CC_API_KEY";




    /**
     * 默认超时单位毫秒
     */
    public static final int CONNECT_TIMEOUT= 60 * 1000;


    /**
     * 在某句代码加Config.DebugEnable 就可以实现控制该语句是否执行
     */
    public static boolean DebugEnable = false;


    /**
     *  播放控制器隐藏的延时
     */
    public static final int HIDE_VIDEO_CONTROL_DELAY = 5 * 1000;



    /**
     * Computed once at class load, true from API 23 up; it is not final, so it can be overridden
     * at runtime.
     */
    public static boolean USE_ANDROID_DEFAULT_MEDIAPLAYER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ;


}
