/*
 * Defines the concrete event action used across the app, with a static factory and a catalogue of
 * event-type strings. Senders build an ActionEvent with one of these strings as its type, and
 * receivers tell events apart by comparing that type string.
 */
package com.sytatia.action;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ActionEvent extends BasicAction {



    public ActionEvent(String type, Object object) {
        super(type, object);
    }

    /**
     * The type must be given, while the payload may be null.
     */
    public static ActionEvent create(@NonNull String type, @Nullable Object object) {
        return new ActionEvent(type, object);
    }

    /**
     * Keys are compared as whole strings, so any suffix after the double underscore and the exact
     * spelling, such as ROOM_USERIFNO_LEAVE__USERINFO, must be reproduced as they stand by every
     * sender and receiver.
     */
    public interface EventKeys {
        String error = "error";
        String authorityChange = "AUTHORITY_CHANGE";
        String roomStateChange = "ROOM_STATE_CHANGE";

        String onClickMenuSelectNet = "ONCLICK_MENU_SELECT_NET__NULL";
        String onClickMenuSendErrorReport = "ONCLICK_MENU_SEND_ERROR_REPORT__NULL";
        String onClickMenuShare = "ONCLICK_MENU_SHARE__NULL";

        /**
         * 已无用
         */
        @Deprecated
        String onVideoJoin = "ON_VIDEO_JOIN__USERINFO";         //视频加入
        /**
         * 已无用
         */
        @Deprecated
        String onVideoLeave = "ON_VIDEO_LEAVE__LONG";           //视频退出
        String sdkInit = "SDK_INIT__BOOLEAN";                   //sdk 初始化
        String rtCompInitSuccess = "RT_COMP_INIT_SUCCESS__STRING";      //sdk 初始化完成
        String rtCompInitError = "RT_COMP_INIT_ERROR__CODE_AND_MSG";        //sdk 初始化失败

        String roomJoinState = "ROOM_JOIN_STATE__MAP";           //join 状态
        String roomLeaveReason = "ROOM_LEAVE_REASON__MAP";          //leave 状态
        String roomReconnecting = "ROOM_RECONNECTING__MSG";    //断线重连
        String roomLockStateChange = "ROOM_LOCK_STATE__CHANGE__BOOLEAN";//room lock 状态
        String roomUserInfoJoin = "ROOM_USERINFO_JOIN__USERINFO";   //userInfo加入
        String roomUserInfoUpdate = "ROOM_USERINFO_UPDATE__USERINFO";  //userInfo 更新
        String roomUserInfoLeave = "ROOM_USERIFNO_LEAVE__USERINFO";  //userInfo离开
        String roomPublishStateChange = "ROOM_PUBLISH_STATE_CHANGE__STATE"; //教师开关视频状态变化
        String roomRecordStateChange = "ROOM_RECORD_STATE_CHANGE__STATE";   //录课状态变化
        String roomBroadcastMsg = "ROOM_BROAD_CAST_MSG__STRING";   //广播消息
        String roomNotification = "ROOM_NOTIFICATION__STRING";   //房间消息
        String roomChatModeChange = "ROOM_CHAT_MODE_CHANGE__CODE_AND_MSG";   //聊天模式改变


        /**
         * These two keys share the prefix ROOM_SETTING_CONFIG_CALL_BACK and differ only in their
         * suffix, so a receiver that matched on the prefix alone would catch both of them.
         */
        String roomSettingConfigCallBackStrStr = "ROOM_SETTING_CONFIG_CALL_BACK__Pair_Str_Str";
        String roomSettingConfigCallBackStrInt = "ROOM_SETTING_CONFIG_CALL_BACK__Pair_Str_Int";


        /**
         * The two network keys differ only after NET_WORK_, so each must be matched in full.
         */
        String networkReport = "NET_WORK_REPORT__BYTE";
        String networkBandwidth = "NET_WORK_BANDWIDTH__MAP";

        String activityOnCreate = "ACTIVITY_ON_CREATE_NULL";
        String activityOnPause = "ACTIVITY_ON_PAUSE__NULL";
        String activityOnResume = "ACTIVITY_ON_RESUME_NULL";
        String activityOnDestroy = "ACTIVITY_ON_DESTORY_NULL";

        String onBackPress = "ON_BACK_PRESS__BOOLEAN";
        String onFullScreenButtonClick = "ON_FULL_SCREEN_BUTTON_CLICK__NULL";
    }

}
