/*
 * Turns live-room SDK callbacks, the RtComp init and error callbacks, and panel and menu actions
 * into ActionEvent objects and passes each to the inherited dispatch method. Numeric results such
 * as join result, leave reason, chat mode and error code are mapped to localized strings through
 * LiveHelper and attached as message, while the raw number goes in code and extra values ride in a
 * map or Pair payload. Codes not in a switch leave message null, except in onErr, which falls back
 * to LiveHelper.getErrorMessage. Callbacks with empty bodies emit nothing, and the query methods
 * answer with fixed defaults.
 */
package com.sytatia.action;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.gensee.callback.IRoomCallBack;
import com.gensee.common.ServiceType;
import com.gensee.net.RtComp;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.oblelio.mygenseelive.R;
import com.sytatia.genseelive.listener.PanelListener;
import com.sytatia.genseelive.utils.LiveHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述 : 直播间SDK 回调桥接<br>
 */

public class RoomCallbackBridge extends ActionDispatcher implements IRoomCallBack, RtComp.Callback,
        PanelListener {
    /**
     * 全屏回调
     *
     * @param view
     */
    public void onFullScreenClick(View view) {
        // The key names a null payload; the 500 ms repeat cycle below applies to this event.
        ActionEvent actionEvent = ActionEvent.create("ON_FULL_SCREEN_BUTTON_CLICK__NULL", null);
        /**500ms 内不能重复回调*/
        actionEvent.limitRepeatCycle = 500L;
        dispatch(actionEvent);
    }

    public void postRoomNotification(String broadcast) {
        ActionEvent notification = ActionEvent.create("ROOM_NOTIFICATION__STRING", null);
        // what carries a localized title and message the broadcast text; the payload stays null.
        notification.what = LiveHelper.getString(R.string.gs_notice);
        notification.message = broadcast;
        dispatch(notification);
    }


    @Override
    public void onPanelShow() {
        // Panel lifecycle is reported under activity lifecycle keys: show maps to ON_CREATE, hide
        // to ON_PAUSE, reset to ON_RESUME and destroy to ON_DESTORY; receivers must match these
        // key strings exactly as spelled, underscores included.
        ActionEvent resume = ActionEvent.create("ACTIVITY_ON_CREATE_NULL", null);
        dispatch(resume);
    }

    @Override
    public void onPanelHide() {
        ActionEvent resume = ActionEvent.create("ACTIVITY_ON_PAUSE__NULL", null);
        dispatch(resume);
    }

    @Override
    public void onPanelReset() {
        ActionEvent resume = ActionEvent.create("ACTIVITY_ON_RESUME_NULL", null);
        dispatch(resume);
    }

    @Override
    public void onPanelDestroy() {
        ActionEvent resume = ActionEvent.create("ACTIVITY_ON_DESTORY_NULL", null);
        dispatch(resume);
    }

    public void onBackPress(View view) {
        // 载荷为 view 是否为空
        ActionEvent back = ActionEvent.create("ON_BACK_PRESS__BOOLEAN", view == null);
        // Payload is true only when no view was passed, so a null view and a real button press can
        // be told apart.
        dispatch(back);
    }

    public void onSelectBetterNetClick() {
        ActionEvent netConfig = ActionEvent.create("ONCLICK_MENU_SELECT_NET__NULL", null);
        // Menu clicks all follow one shape: null payload and a localized label in what.
        netConfig.what = LiveHelper.getString(R.string.gs_select_better_net);
        dispatch(netConfig);
    }

    /**
     * 转发报告点击事件
     */
    public void onSendErrorReportClick() {
        ActionEvent errorReport = ActionEvent.create("ONCLICK_MENU_SEND_ERROR_REPORT__NULL", null);
        errorReport.what = LiveHelper.getString(R.string.gs_send_error_reporter);
        dispatch(errorReport);
    }


    public void onShareClick() {
        ActionEvent share = ActionEvent.create("ONCLICK_MENU_SHARE__NULL", null);
        share.what = LiveHelper.getString(R.string.gs_share);
        dispatch(share);
    }

    @Deprecated
    @Override
    public Context onGetContext() {
        // Returns null regardless of state, so the SDK gets no Context from this bridge.
        return null;
    }

    @Override
    public void onInit(boolean b) {
        // The boolean init result is the payload, and message is the localized success or failure
        // text chosen from it.
        ActionEvent init = ActionEvent.create("SDK_INIT__BOOLEAN", b);
        init.what = LiveHelper.getString(R.string.gs_onRtSdkInit);
        init.message = b ? LiveHelper.getString(R.string.gs_com_success) : LiveHelper.getString(R.string.gs_com_fail);
        dispatch(init);
    }

    @Override
    public void onInited(String s) {
//        上下文的初始化已经完成
        ActionEvent inited = ActionEvent.create("RT_COMP_INIT_SUCCESS__STRING", s);
        // The string passed by the SDK is the payload; what holds the localized RtComp label.
        inited.what = LiveHelper.getString(R.string.gs_onRtComp);
        dispatch(inited);
    }

    @Override
    public void onErr(int errCode) {
        // Starts null so that any code not matched below falls through to the generic lookup.
        String msg = null;
        // Maps the known RtComp error codes to specific strings; codes such as 1, 2, 9 or 10 match
        // no case and leave msg null.
        switch (errCode) {
            case 5:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_LOGIN);
                break;
            case 3:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_FAIL_WEBCAST);
                break;
            case 4:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_TOKEN);
                break;
            case 0:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_NUMBER_UNEXIST);
                break;
            case 7:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_ISONLY_WEB);
                break;
            case 12:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_AUTHORIZATION_NOT_ENOUGH);
                break;
            case 6:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_WEBCAST_UNSTART);
                break;
            case 8:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_ROOM_UNEABLE);
                break;
            case 13:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_UNTIMELY);
                break;
            case 11:
                msg = LiveHelper.getString(R.string.gs_onRtComp_ERR_ROOM_OVERDUE);
                break;
        }
        // isEmpty also catches null, so an unmatched code or an empty resource string falls back;
        // for example errCode 9 skips the switch and gets LiveHelper.getErrorMessage(9).
        if (TextUtils.isEmpty(msg)) {
            msg = LiveHelper.getErrorMessage(errCode);
        }
        // Payload is null; receivers read the numeric error from code and the text from message.
        ActionEvent error = ActionEvent.create("RT_COMP_INIT_ERROR__CODE_AND_MSG", null);
        error.code = errCode;
        error.what = LiveHelper.getString(R.string.gs_onRtComp);
        error.message = msg;
        dispatch(error);
    }

    @Override
    public void onLottery(byte i, String s) {
//        用户抽奖通知
    }

    @Override
    public void onFreeMode(boolean b) {
    }

    @Override
    public void onRoomPublish(State publishState) {
        // A null state dispatches nothing at all.
        if (publishState != null) {
            String msg = null;
            // Compares by getValue rather than identity; a state matching none of the four leaves
            // msg null but the event is still dispatched with the state as payload.
            if (publishState.getValue() == State.S_NONE.getValue()) {
                msg = LiveHelper.getString(R.string.gs_onRoomPublish_S_NONE);
            } else if (publishState.getValue() == State.S_RUNNING.getValue()) {
                msg = LiveHelper.getString(R.string.gs_onRoomPublish_S_RUNNING);
            } else if (publishState.getValue() == State.S_STOPPED.getValue()) {
                msg = LiveHelper.getString(R.string.gs_onRoomPublish_S_STOPPED);
            } else if (publishState.getValue() == State.S_PAUSED.getValue()) {
                msg = LiveHelper.getString(R.string.gs_onRoomPublish_S_PAUSED);
            }
            ActionEvent public_status_change = ActionEvent.create("ROOM_PUBLISH_STATE_CHANGE__STATE", publishState);
            public_status_change.what = LiveHelper.getString(R.string.gs_onRoomPublish);
            public_status_change.message = msg;
            dispatch(public_status_change);
        }
    }

    @Override
    public void onRoomJoin(int joinResult, UserInfo userInfo, boolean svrFailover) {
        // Map payload keys: UserInfo, svrFailover, and isSuccessed, which is true only for
        // joinResult 0.
        Map<String, Object> map = new HashMap<>();
        map.put("UserInfo", userInfo);
        map.put("svrFailover", svrFailover);
        map.put("isSuccessed", joinResult == 0);
//        JR_OK入会成功，其他入会失败
        String msg = null;
        // Codes -2 through 8 have strings; any other value leaves msg null, while code still
        // carries the raw result.
        switch (joinResult) {
            case 0: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_OK);
                break;
            }
            case 1: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_ERROR);
                break;
            }
            case 2: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_ERROR_LOCKED);
                break;
            }
            case 3: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_ERROR_HOST);
                break;
            }
            case 4: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_ERROR_LICENSE);
                break;
            }
            case 5: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_ERROR_CODEC);
                break;
            }
            case 6: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_ERROR_TIMESUP);
                break;
            }
            case 7: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_IP_DENY);
                break;
            }
            case 8: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_TOO_EARLY);
                break;
            }
            case -1: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_GETPARAM);
                break;
            }
            case -2: {
                msg = LiveHelper.getString(R.string.gs_onRoomJoinResult_JR_LIB_DISABLE);
                break;
            }
        }
        // The raw join result goes in code as well, so receivers need not parse the map for it.
        ActionEvent room_join_result = ActionEvent.create("ROOM_JOIN_STATE__MAP", map);
        room_join_result.code = joinResult;
        room_join_result.message = msg;
        room_join_result.what = LiveHelper.getString(R.string.gs_onRoomJoinResult);
        dispatch(room_join_result);
    }

    @Override
    public void onRoomPhoneCallingStatus(String phoneNum, int failCode, int dialingStatus) {
    }

    @Override
    public void onJoin(boolean b) {
    }

    @Override
    public void onRoomPhoneServiceStatus(boolean b) {
    }

    @Override
    public void onRoomLeave(int reason) {
        Map<String, Object> map = new HashMap<>();
        // isNormal is true only for reason 0; every other reason counts as an interruption.
        map.put("isNormal", reason == 0);
//        LR_NORMAL正常原因，其他均为会议中断原因
        String msg = null;
        // Reasons 5 to 10 and anything above 11 match no case, so message stays null while code
        // carries the raw value.
        switch (reason) {
            case 0: {
                msg = LiveHelper.getString(R.string.gs_onRoomLeave_LR_NORMAL);
                break;
            }
            case 1: {
                msg = LiveHelper.getString(R.string.gs_onRoomLeave_LR_EJECTED);
                break;
            }
            case 2: {
                msg = LiveHelper.getString(R.string.gs_onRoomLeave_LR_TIMESUP);
                break;
            }
            case 3: {
                msg = LiveHelper.getString(R.string.gs_onRoomLeave_LR_CLOSED);
                break;
            }
            case 4: {
                msg = LiveHelper.getString(R.string.gs_onRoomLeave_LR_EJECTED_IP_DENY);
                break;
            }
            case 11: {
                msg = LiveHelper.getString(R.string.gs_onRoomLeave_USER_HAS_JOIN);
                break;
            }

        }
        ActionEvent room_join_result = ActionEvent.create("ROOM_LEAVE_REASON__MAP", map);
        room_join_result.code = reason;
        room_join_result.what = LiveHelper.getString(R.string.gs_onRoomLeave);
        room_join_result.message = msg;
        dispatch(room_join_result);
    }

    @Override
    public void onChatMode(int chatMode) {
//    聊天权限发生变更
        String msg = null;
        // Chat modes 0 to 3 have strings; other values leave msg null.
        switch (chatMode) {
            case 0: {
                msg = LiveHelper.getString(R.string.gs_onChatMode_CHAT_MODE_DENY);
                break;
            }
            case 1: {
                msg = LiveHelper.getString(R.string.gs_onChatMode_CHAT_MODE_ALLOW_ALL);
                break;
            }
            case 2: {
                msg = LiveHelper.getString(R.string.gs_onChatMode_CHAT_MODE_ALLOW_PUBLIC);
                break;
            }
            case 3: {
                msg = LiveHelper.getString(R.string.gs_onChatMode_CHAT_MODE_ALLOW_PRIVATE);
                break;
            }
        }
        // Unlike the other code-and-message events, what is left unset here, and the payload is
        // null.
        ActionEvent chat_mode_change = ActionEvent.create("ROOM_CHAT_MODE_CHANGE__CODE_AND_MSG", null);
        chat_mode_change.code = chatMode;
        chat_mode_change.message = msg;
        dispatch(chat_mode_change);
    }

    @Override
    public void onRoomLock(boolean isLock) {
        // The lock flag is the payload, autoboxed to Boolean.
        ActionEvent room_lock_state_change = ActionEvent.create("ROOM_LOCK_STATE__CHANGE__BOOLEAN", isLock);
        dispatch(room_lock_state_change);
    }

    @Override
    public void onRoomRecord(State recordState) {
        // The State object is passed through unchanged, null included, with no message.
        ActionEvent record_state_change = ActionEvent.create("ROOM_RECORD_STATE_CHANGE__STATE", recordState);
        dispatch(record_state_change);
    }

    @Override
    public void onRoomRollcall(int timeout) {
//        点名提示
    }

    @Override
    public void onRoomRollcallAck(long userId) {
//        收到点名结果
    }

    @Override
    public void onRoomHandup(long userId, String reason) {
//        用户要上麦
    }

    @Override
    public void onRoomHanddown(long userId) {
//        用户下麦通知
    }

    @Override
    public void OnUpgradeNotify(String s) {
//        升级提示信息
    }

    @Override
    public void onRoomUserJoin(UserInfo userInfo) {
        //        用户进入课堂的通知
    }

    @Override
    public void onRoomUserUpdate(UserInfo userInfo) {
//        用户信息更新
    }

    @Override
    public void onRoomBroadcastMsg(String s) {
        ActionEvent broad_cast_msg = ActionEvent.create("ROOM_BROAD_CAST_MSG__STRING", null);
        broad_cast_msg.what = LiveHelper.getString(R.string.gs_onRoomBroadcast);
        broad_cast_msg.message = s;
        dispatch(broad_cast_msg);
    }

    @Override
    public void onRoomUserLeave(UserInfo userInfo) {
//        用户离开直播间
    }

    @Override
    public void onRoomData(String s, long l) {
//        发往房间的数据
    }

    @Override
    public void onNetworkBandwidth(int bpsSend, int bpsRecv) {
        // Both rates are boxed into a map under bpsSend and bpsRecv.
        Map<String, Integer> map = new HashMap<>();
        map.put("bpsSend", bpsSend);
        map.put("bpsRecv", bpsRecv);
        ActionEvent bandwidth = ActionEvent.create("NET_WORK_BANDWIDTH__MAP", map);
        dispatch(bandwidth);
    }

    @Override
    public void onNetworkReport(byte level) {
        // The level byte is autoboxed to Byte as the payload.
        ActionEvent network_report = ActionEvent.create("NET_WORK_REPORT__BYTE", level);
        dispatch(network_report);
    }

    @Override
    public void onRoomReconnecting() {
        // Reconnecting carries no payload; what and message are both localized strings.
        String msg = LiveHelper.getString(R.string.gs_onRoomReconnecting);
        ActionEvent reconnecting = ActionEvent.create("ROOM_RECONNECTING__MSG", null);
        reconnecting.what = LiveHelper.getString(R.string.gs_LiveRoom);
        reconnecting.message = msg;
        dispatch(reconnecting);
    }

    @Override
    public void onSettingSet(String s, String s1) {
        // The two overloads use different keys, so receivers can tell a string setting (Pair of
        // String, String) from an integer one (Pair of String, Integer).
        ActionEvent network_report = ActionEvent.create("ROOM_SETTING_CONFIG_CALL_BACK__Pair_Str_Str", new Pair<>(s, s1));
        dispatch(network_report);
    }

    @Override
    public void onSettingSet(String s, int i) {
        ActionEvent network_report = ActionEvent.create("ROOM_SETTING_CONFIG_CALL_BACK__Pair_Str_Int", new Pair<>(s, i));
        dispatch(network_report);
    }

    @Override
    public String onSettingQuery(String s) {
        // Every string setting query answers null.
        return null;
    }

    @Override
    public int onSettingQuery(String s, int i) {
        // Every integer setting query answers 0, whatever default the caller passed in i.
        return 0;
    }

    @Deprecated
    @Override
    public ServiceType getServiceType() {
        // Returns null regardless of state, so no service type is reported.
        return null;
    }
}
