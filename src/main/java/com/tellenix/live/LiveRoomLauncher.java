/*
 * Opens the live room screen by class name and passes it intent extras under the public key
 * constants: the course id, room number, detail and sharing details, and the current user's name,
 * nickname and id. If the start fails, a short toast is shown.
 */
package com.tellenix.live;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tellenix.global.UserInfo;

/**
 * 直播间跳转管理类
 */

public class LiveRoomLauncher {

    /**
     * The screen is named by a string rather than a class reference, so it is resolved only at
     * runtime; setClassName(context, ...) looks it up in the context's own package.
     */
    public static final String LIVE_MAIN_ACTIVITY = "com.sytatia.genseelive.LiveMainActivity";
    public static final String LIVE_ROOM_NUM_KEY = "LIVE_ROOM_NUM";
    public static final String USER_NAME_KEY = "USER_NAME";
    public static final String NICK_NAME_KEY = "NICK_NAME";
    public static final String PASSWORD_KEY = "PASSWORD";
    public static final String USER_ID_KEY = "USER_ID";
    public static final String DETAIL_URL_KEY = "DETAIL_URL";
    public static final String SHARE_URL_KEY = "SHARE_URL";
    public static final String COURSE_ID_KEY = "COURSE_ID";
    public static final String SHARE_TITLE_KEY = "SHARE_TITLE";
    public static final String SHARE_DESC_KEY = "SHARE_DESC";


    /**
     * The arguments go straight into extras without checks; null strings are passed on as null
     * extras.
     */
    public static void launch(final Context context,
                        final int courseId,
                        final String liveRoomNum,
                        final String detailUrl,
                        final String shareUrl,
                        final String shareTitle,
                        final String shareDesc){
        try {
            Intent launchIntent = new Intent();
            launchIntent.setClassName(context, LIVE_MAIN_ACTIVITY);
            launchIntent.putExtra(LIVE_ROOM_NUM_KEY, liveRoomNum);
            launchIntent.putExtra(COURSE_ID_KEY, courseId);
            launchIntent.putExtra(USER_NAME_KEY, UserInfo.getInstance().getUsername());
            launchIntent.putExtra(NICK_NAME_KEY, UserInfo.getInstance().getSafeNickName());
            // The password extra is the same literal for every user and room.
            launchIntent.putExtra(PASSWORD_KEY, "LIVE_ROOM_PASSWORD");
            launchIntent.putExtra(USER_ID_KEY, UserInfo.getInstance().getId());
            launchIntent.putExtra(DETAIL_URL_KEY, detailUrl);
            launchIntent.putExtra(SHARE_TITLE_KEY, shareTitle);
            launchIntent.putExtra(SHARE_URL_KEY, shareUrl);
            launchIntent.putExtra(SHARE_DESC_KEY, shareDesc);
            // If no activity matches the class name, startActivity throws
            // ActivityNotFoundException, which the catch turns into the toast below.
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context,"打开直播页面失败" , Toast.LENGTH_SHORT).show();
        }
    }

}
