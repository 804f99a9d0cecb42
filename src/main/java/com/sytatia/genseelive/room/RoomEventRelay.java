/*
 * Room callback implementation that passes room events to a RoomCallbackBridge, and screen-share
 * and video join and leave events to a MediaCallbackBridge. Instances come only from create, which
 * sets both bridges. The forwarding methods call the bridges directly, so both must be set before
 * the SDK starts calling back. On a successful onInit, the document bridge is also registered with
 * the SDK as its doc callback. Release leaves the room. Audio, camera and several video hooks are
 * empty or only log.
 */
package com.sytatia.genseelive.room;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gensee.room.RtSimpleImpl;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.sytatia.action.MediaCallbackBridge;
import com.sytatia.action.RoomCallbackBridge;
import com.sytatia.genseelive.listener.Releasable;

/**
 * 回调类的简单实现父类<br/>
 * 把房间回调转发给事件监听和文档监听
 */
public class RoomEventRelay extends RtSimpleImpl implements Releasable {

    /**
     * Tag for the Log.d and GenseeLog.d calls in this class.
     */
    public static final String TAG = "MyRtSimpleImpl";

    /**
     * Given to the SDK through onGetContext. An Application context stays valid for the life of
     * the app.
     */
    private Application application;

    private RoomCallbackBridge eventListener;
    private MediaCallbackBridge docListener;


    /**
     * Private, so callers go through create, which sets both bridges.
     */
    private RoomEventRelay(Application application) {
        this.application = application;
    }


    public static RoomEventRelay create(Application application, RoomCallbackBridge eventListener, MediaCallbackBridge docListener) {
        RoomEventRelay roomEventRelay = new RoomEventRelay(application);
        roomEventRelay.setEventListener(eventListener);
        roomEventRelay.setDocListener(docListener);
        return roomEventRelay;
    }

    /**
     * Returns this for chaining; it can also be called later to swap the bridge.
     */
    public RoomEventRelay setEventListener(RoomCallbackBridge eventListener) {
        this.eventListener = eventListener;
        return this;
    }


    public RoomEventRelay setDocListener(MediaCallbackBridge docListener) {
        this.docListener = docListener;
        return this;
    }

    @Override
    public void release() {
        // Releasing means leaving the room through the base class, passing false.
        leave(false);
    }

    @Override
    public void onAsBegin(long l) {
        // The base class handles the event first, then the bridge. onAsEnd, onInit, onRoomLeave,
        // onRoomReconnecting, onVideoJoin and onVideoLeave keep the same order.
        super.onAsBegin(l);
        docListener.onAsBegin(l);
    }

    @Override
    public void onAsEnd() {
        super.onAsEnd();
        docListener.onAsEnd();
    }

    /**
     * Audio join confirmation, level, mic and speaker events are ignored here and reach neither
     * bridge.
     */
    @Override
    public void onAudioJoinConfirm(boolean b) {

    }

    @Override
    public void onAudioLevel(int i, long l) {

    }

    @Override
    public void onAudioMicAvailable(boolean b) {

    }

    @Override
    public void onAudioMicClosed() {

    }

    @Override
    public void onAudioMicOpened() {

    }

    @Override
    public void onAudioSpeakerClosed() {

    }

    @Override
    public void onAudioSpeakerOpened() {

    }

    @Override
    public void onChatMode(int type) {
        eventListener.onChatMode(type);
    }

    @Override
    public Context onGetContext() {
        // The SDK uses this context, so it comes from the Application passed to create.
        return application;
    }

    @Override
    public void onInit(boolean succeed) {
        super.onInit(succeed);
        eventListener.onInit(succeed);
        // The event bridge hears the result first. The doc callback is registered only on success,
        // so after a failed init the SDK has no doc callback from here.
        if (succeed) {
            getRtSdk().setDocCallback(docListener);
        }
    }

    @Override
    public void onJoin(boolean b) {

    }

    @Override
    public void onLottery(byte status, String rlname) {
        eventListener.onLottery(status, rlname);
    }

    @Override
    public void onNetworkBandwidth(int videoBand, int courseBand) {
        eventListener.onNetworkBandwidth(videoBand, courseBand);
    }

    @Override
    public void onNetworkReport(byte degree) {
        eventListener.onNetworkReport(degree);
    }

    /**
     * Empty, and it does not call the base implementation.
     */
    @Override
    protected void onRelease(int reason) {
    }

    @Override
    public void onRoomBroadcastMsg(String s) {
        eventListener.onRoomBroadcastMsg(s);
    }

    @Override
    public void onRoomData(String s, long l) {
        eventListener.onRoomData(s, l);
    }

    @Override
    public void onRoomHanddown(long l) {
        eventListener.onRoomHanddown(l);
    }

    @Override
    public void onRoomHandup(long l, String s) {
        eventListener.onRoomHandup(l, s);
    }

    @Override
    public void onRoomJoin(int number, UserInfo newUser, boolean isMe) {
        eventListener.onRoomJoin(number, newUser, isMe);
    }

    @Override
    public void onRoomLeave(int reason) {
        super.onRoomLeave(reason);
        eventListener.onRoomLeave(reason);
    }

    @Override
    public void onRoomLock(boolean isLock) {
        eventListener.onRoomLock(isLock);
    }

    @Override
    public void onRoomPhoneCallingStatus(String phone, int callType, int status) {
        eventListener.onRoomPhoneCallingStatus(phone, callType, status);
    }

    @Override
    public void onRoomPhoneServiceStatus(boolean hasService) {
        eventListener.onRoomPhoneServiceStatus(hasService);
    }

    @Override
    public void onRoomPublish(State state) {
        eventListener.onRoomPublish(state);
    }

    @Override
    public void onRoomReconnecting() {
        super.onRoomReconnecting();
        eventListener.onRoomReconnecting();
    }

    @Override
    public void onRoomRecord(State state) {
        eventListener.onRoomRecord(state);
    }

    @Override
    public void onRoomRollcall(int i) {
        eventListener.onRoomRollcall(i);
    }

    @Override
    public void onRoomRollcallAck(long l) {
        eventListener.onRoomRollcallAck(l);
    }

    @Override
    public void onRoomUserJoin(UserInfo userInfo) {
        eventListener.onRoomUserJoin(userInfo);
    }

    @Override
    public void onRoomUserLeave(UserInfo userInfo) {
        eventListener.onRoomUserLeave(userInfo);
    }

    @Override
    public void onRoomUserUpdate(UserInfo userInfo) {
        eventListener.onRoomUserUpdate(userInfo);
    }

    /**
     * Settings arrive as two overloads, int and String values, and each is forwarded to the
     * matching bridge overload.
     */
    @Override
    public void onSettingSet(String key, int value) {
        eventListener.onSettingSet(key, value);
    }

    @Override
    public void onSettingSet(String key, String value) {
        eventListener.onSettingSet(key, value);
    }

    @Override
    public void onVideoActived(UserInfo userInfo, boolean bActived) {
        // Activation changes are logged after base handling but reach neither bridge.
        super.onVideoActived(userInfo, bActived);
        Log.d(TAG, "onVideoActived   bActived:" + bActived + "   " + userInfo);
        if (userInfo.IsHost() || userInfo.IsPresentor() || !userInfo.IsPanelist()) {
            return;
        }
    }

    /**
     * Camera availability, open and close events are ignored.
     */
    @Override
    public void onVideoCameraAvailiable(boolean camera) {
    }

    @Override
    public void onVideoCameraClosed() {

    }

    @Override
    public void onVideoCameraOpened() {

    }

    @Override
    public void onVideoDataRender(long l, int i, int i1, int i2, float v, byte[] bytes) {
        // Frame data goes only to the base class; neither bridge sees it.
        super.onVideoDataRender(l, i, i1, i2, v, bytes);
    }

    @Override
    public void onVideoDisplay(UserInfo userInfo) {
        // Display and undisplay events are only logged.
        Log.d(TAG, "onVideoDisplay   " + userInfo);
    }

    @Override
    protected void onVideoEnd() {
        // Video start and end are logged through the SDK's GenseeLog rather than Android Log.
        GenseeLog.d(TAG, "onVideoEnd");
    }

    @Override
    public void onVideoJoin(final UserInfo userInfo) {
        super.onVideoJoin(userInfo);
        // Video joins and leaves go to the document bridge, not the event bridge.
        docListener.onVideoJoin(userInfo);
        Log.d(TAG, "onVideoJoin   " + userInfo);
        if (userInfo.getId() == 9151314442816847872L) {
        }
    }

    @Override
    public void onVideoJoinConfirm(boolean b) {

    }

    @Override
    public void onVideoLeave(long l) {
        super.onVideoLeave(l);
        docListener.onVideoLeave(l);
        Log.d(TAG, "onVideoLeave   " + l);
    }

    @Override
    protected void onVideoStart() {
        GenseeLog.d(TAG, "onVideoStart");
    }

    @Override
    public void onVideoUndisplay(long l) {
        Log.d(TAG, "onVideoUndisplay   userId:" + l);
    }


}
