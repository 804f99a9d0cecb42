/*
 * Turns media SDK callbacks for screen sharing, documents and video, plus a few view gestures,
 * into ViewEvent objects and hands each one to the inherited dispatch method. Screen-share start
 * and end reuse the video join and leave keys with a fixed synthetic user id, so receivers of
 * those keys see sharing as one more video source. Many callbacks have empty bodies and emit
 * nothing. Join, leave and click events set limitRepeatCycle to 500 ms before dispatch.
 */
package com.sytatia.action;

import android.graphics.Point;
import android.view.View;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;
import com.gensee.routine.UserInfo;

/**
 * 描述 : 媒体SDK回调桥接<br>
 */

public class MediaCallbackBridge extends ActionDispatcher implements IAsCallBack,
        IDocCallBack, IVideoCallBack {
    /**
     * Synthetic user id for the screen-share stream: String.hashCode is fixed by the Java spec, so
     * the int result, widened to long, is the same on every run and lets onAsBegin and onAsEnd
     * refer to one id.
     */
    public static final long asBeginUserId = "onAsBegin".hashCode();

    @Override
    public void onAsBegin(long p) {
        // A fresh UserInfo carrying only the synthetic id stands in for a real user, so the
        // videoJoin payload has the same type as in onVideoJoin.
        UserInfo userInfo = new UserInfo();
        userInfo.setId(asBeginUserId);
        ViewEvent govie = new ViewEvent(ViewEvent.EventKeys.videoJoin, userInfo);
        // Same 500 ms cycle as the other join and leave events.
        govie.limitRepeatCycle = 500L;
        dispatch(govie);
    }

    @Override
    public void onAsData(byte[] bs, int i, int i1) {
    }

    @Override
    public void onAsEnd() {
        // The payload is the bare id, autoboxed to Long, matching the long userId that
        // onVideoLeave sends under the same key.
        ViewEvent govie = new ViewEvent(ViewEvent.EventKeys.videoLeave, asBeginUserId);
        govie.limitRepeatCycle = 500L;
        dispatch(govie);
    }

    @Override
    public void onAsJoinConfirm(boolean b) {

    }

    @Override
    public void onDocClosed(int i) {
        // The int document id is autoboxed to Integer as the payload.
        dispatch(new ViewEvent(ViewEvent.EventKeys.docClosed, i));
    }

    @Override
    public void onDocGotoAnimation(int i, int i1, int i2) {
//        控制PDF动画
    }

    @Override
    public void onDocGotoPage(int i, int i1, int i2) {
//        翻页PDF
    }

    @Override
    public void onDocJoinConfirm(boolean bIsSuccess) {
    }

    @Override
    public void onDocOpened(PduDoc docInfo) {
        dispatch(new ViewEvent(ViewEvent.EventKeys.docOpened, docInfo));
    }

    @Override
    public void onDocPageReady(int i, PduPage pduPage, byte[] bytes) {

    }

    @Override
    public void onDocPageSize(int i, int i1) {

    }

    @Override
    public void onDocReceiveAnno(int i, int i1, AbsAnno absAnno) {

    }

    @Override
    public void onDocRemoveAnno(int i, int i1, long l) {

    }

    @Override
    public void onDocSavedOnServer(int i, boolean b, boolean b1) {

    }

    @Override
    public void onDocUploadStatus(int i, int i1) {

    }

    @Override
    public void onVideoActived(UserInfo userInfo, boolean b) {

    }

    @Override
    public void onVideoCameraAvailiable(boolean b) {

    }

    @Override
    public void onVideoCameraClosed() {
        //        当关闭本地摄像头时回调关闭摄像头
    }

    @Override
    public void onVideoCameraOpened() {
//        摄像头打开成功时回调

    }

    @Override
    public void onVideoDataRender(long userId, int datasource, int width, int height, float rotate, byte[] argb) {
    }

    @Override
    public void onVideoDisplay(UserInfo userInfo) {
        //        用户视频开始播放
    }

    @Override
    public void onVideoJoinConfirm(boolean b) {

    }

    @Override
    public void onVideoJoin(UserInfo userInfo) {
        //        视频Join回调，用以更新视频消息呈现
        if (!userInfo.isStudentRole()) {
            // Only users whose role is not student reach this point; student video joins produce
            // no event.
            ViewEvent govie = new ViewEvent(ViewEvent.EventKeys.videoJoin, userInfo);
            govie.limitRepeatCycle = 500L;
            dispatch(govie);
        }
    }

    @Override
    public void onVideoLeave(long userId) {
//        用户视频停止播放
        ViewEvent govie = new ViewEvent(ViewEvent.EventKeys.videoLeave, userId);
        govie.limitRepeatCycle = 500L;
        dispatch(govie);
    }

    @Override
    public void onVideoUndisplay(long userId) {
    }


    /**
     * 主区域触摸事件
     *
     * @param v
     * @param event
     */
    public void onMainPlayAreaTouch(View v, Point event) {

    }

    /**
     * 触发显示view control，并进行隐藏延迟
     */
    public void postShowViewControls() {
        // Carries no payload; the key alone tells receivers what to do.
        ViewEvent viewShow = new ViewEvent(ViewEvent.EventKeys.showViewControlAndHideDelay, null);
        dispatch(viewShow);
    }
    /**
     * 点击事件,EventKeys的枚举值
     *
     * @param view
     */
    public void postViewClick(View view, String eventKey) {
        // eventKey is meant to be one of the EventKeys constants; the payload is null, and any
        // detail goes in code and message.
        ViewEvent track = new ViewEvent(eventKey, null);
        if (view != null) {
            // When view is null, code keeps whatever default BasicAction gives it.
            track.code = view.getId();
        }
        track.limitRepeatCycle = 500L;
        // String concatenation turns a null view into "null on click" rather than throwing.
        track.message = view + " on click";
        dispatch(track);
    }

    /**
     * 视频框内容区按下事件
     *
     * @param isOnActionDown
     */
    @Deprecated
    public void postVideoAreaActionUp(boolean isOnActionDown) {
        // The boolean argument becomes the payload, autoboxed to Boolean.
        ViewEvent viewEvent = new ViewEvent(ViewEvent.EventKeys.videoAreaActionUp, isOnActionDown);
        dispatch(viewEvent);
    }

    public void postVideoAreaSingleTap(boolean isSingleTap) {
        // The boolean flag is sent as the payload, autoboxed to Boolean.
        ViewEvent viewEvent = new ViewEvent(ViewEvent.EventKeys.videoAreaSingleTap, isSingleTap);
        dispatch(viewEvent);
    }

    public void postCancelViewControlHideDelay() {
        // Null payload, like postShowViewControls.
        ViewEvent viewEvent = new ViewEvent(ViewEvent.EventKeys.cancelViewControlHideDelay, null);
        dispatch(viewEvent);
    }

    /**
     * 全屏状态变更
     *
     * @param isFullScreen
     */
    @Deprecated
    public void postActivityFullscreenStateChange(boolean isFullScreen) {
        // The fullscreen flag is the boxed Boolean payload.
        ViewEvent viewEvent = new ViewEvent(ViewEvent.EventKeys.activityFullscreenStateChange, isFullScreen);
        dispatch(viewEvent);
    }


}
