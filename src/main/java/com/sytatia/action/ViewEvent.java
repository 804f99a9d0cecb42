/*
 * Defines the string keys for click, touch, video, document and view-control events, and a
 * ViewEvent that pairs such a key with an arbitrary payload through the BasicAction constructor.
 */
package com.sytatia.action;

/**
 * 描述 : 点击、屏幕操作事件<br>
 */

public class ViewEvent extends BasicAction {

    /**
     * Interface fields are implicitly public static final, so each key is a compile-time string
     * constant; in several callers the text after the double underscore matches the payload kind,
     * such as INTEGER for docClosed.
     */
    public interface EventKeys {
        /**
         * 以下事件点击事件
         */
        @Deprecated
        String clickFullscreenSwitch = "ONCLICK_FULLSCREEN_SWITCH__NULL";
        /**
         * 点击小窗口切换
         */
        String clickSmallWindow = "ONCLICK_SMALL_WINDOW__NULL";
        /**
         * 点击视频开关
         */
        String clickVideoEnable = "ONCLICK_VIDEO_ENABLE__NULL";
        @Deprecated
        String clickBack = "ONCLICK_BACK__NULL";
        @Deprecated
        String clickTapMore = "ONCLICK_TAP_MORE_NULL";

        String clickMenuSwitchWindow = "ONCLICK_MENU_SWITCH_WINDOW__NULL";
        @Deprecated
        String clickMenuShare = "ONCLICK_MENU_SHARE__NULL";
        @Deprecated
        String clickMenuSelectNet = "ONCLICK_MENU_SELECT_NET__NULL";
        @Deprecated
        String clickMenuSendErrorReport = "ONCLICK_MENU_SEND_ERROR_REPORT__NULL";
        String touchMainPlayArea = "ONTOUCH_MAIN_PALY_AREA__POINT";

        @Deprecated
        String activityFullscreenStateChange = "ON_ACTIVITY_FULLSCREEN_STATE_CHANGE__BOOLEAN";
        String videoJoin = "ON_VIDEO_JOIN__USERINFO";
        String videoLeave = "ON_VIDEO_LEAVE__LONG";
        String docOpened = "ON_DOC_OPENED__PDUDOC";
        String docClosed = "ON_DOC_CLOSED__INTEGER";
        String videoAreaActionUp = "ON_VIDEO_AREA_ON_ACTION_UP__NULL";
        /**
         * 单击视频区
         */
        String videoAreaSingleTap = "ON_VIDEO_AREA_SINGLE_TAP__BOOLEAN";

        /**
         * 显示view control，并延迟隐藏
         */
        String showViewControlAndHideDelay = "SHOW_VIEW_CONTROL_AND_HIDE_DELAY__NULL";

        /**
         * 取消View control 的隐藏
         */
        String cancelViewControlHideDelay = "CANCEL_VIEW_CONTOL_HIDE_DELAY__NULL";
    }

    /**
     * type is the event key, usually an EventKeys constant, and target is the payload, which may
     * be null.
     */
    public ViewEvent(String type, Object target) {
        super(type, target);
    }

}
