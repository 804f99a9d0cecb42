/*
 * Stand-in for the Gensee live SDK (no registry serves it; live streaming is not rebuilt):
 * the base the app's room relay extends. It owns the RtSdk and receives its callbacks; the
 * document and video views handed to it stay plain views, since no stream is drawn.
 */
package com.gensee.room;

import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.common.ServiceType;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.IVideoIndication;

public abstract class RtSimpleImpl implements IRoomCallBack, IVideoCallBack, IAudioCallBack {
    private final RtSdk rtSdk = new RtSdk();

    public RtSdk getRtSdk() {
        return rtSdk;
    }

    public boolean joinWithParam(String domain, String rtParam) {
        return rtSdk.join(rtParam, this);
    }

    public boolean leave(boolean end) {
        return rtSdk.leave();
    }

    public void setGSDocViewGx(GSDocViewGx docView) {
    }

    public void setVideoView(IVideoIndication videoView) {
    }

    public void onAsBegin(long userId) {
    }

    public void onAsEnd() {
    }

    @Override
    public void onInit(boolean ok) {
    }

    @Override
    public void onRoomLeave(int reason) {
    }

    @Override
    public void onRoomReconnecting() {
    }

    @Override
    public void onVideoActived(UserInfo user, boolean active) {
    }

    @Override
    public void onVideoDataRender(long userId, int dataSource, int width, int height, float rotate, byte[] argb) {
    }

    @Override
    public void onVideoJoin(UserInfo user) {
    }

    @Override
    public void onVideoLeave(long userId) {
    }

    @Override
    public void onFreeMode(boolean free) {
    }

    @Override
    public void OnUpgradeNotify(String s) {
    }

    @Override
    public String onSettingQuery(String key) {
        return null;
    }

    @Override
    public int onSettingQuery(String key, int def) {
        return def;
    }

    @Override
    public ServiceType getServiceType() {
        return ServiceType.TRAINING;
    }

    protected abstract void onRelease(int reason);

    protected abstract void onVideoStart();

    protected abstract void onVideoEnd();
}
