/*
 * Sends player events to a list of registered observers, calling each one in the order it was
 * added. Observers are added one at a time and removed only all at once. Nothing stops the same
 * observer from being added twice, and it is then called twice per event. Completion, error and
 * progress events are skipped when the video is null, while full-screen and open-video events are
 * always sent.
 */
package com.oblelio.mediaplayer.statedispatcher;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.interfaces.OnPlayStateObserver;

import java.util.ArrayList;

public class PlayerStateDispatcher {
    /**
     * Shared by every notify method. The loops read size() on each pass, so changes made to this
     * list during a dispatch affect the rest of that dispatch.
     */
    private ArrayList<OnPlayStateObserver> mOnPlayStateObservers = new ArrayList<>();

    public PlayerStateDispatcher() {
    }


    /**
     * 添加Observer
     */
    public void addPlayStateObserve(OnPlayStateObserver observer) {
        mOnPlayStateObservers.add(observer);
    }

    /**
     * 清空所有的Observer
     */
    public void clearObserve() {
        mOnPlayStateObservers.clear();
    }

    /**
     * 播放结束
     */
    public void notifyCommplete(CCVideoInfo ccVideo) {
        if (mOnPlayStateObservers != null && !mOnPlayStateObservers.isEmpty() && ccVideo != null) {
            for (int i = 0; i < mOnPlayStateObservers.size(); i++) {
                mOnPlayStateObservers.get(i).onComplete(ccVideo);
            }
        }
    }

    /**
     * 播放错误
     */
    public void notifyError(CCVideoInfo ccVideo, int what, int extra) {
        if (mOnPlayStateObservers != null && !mOnPlayStateObservers.isEmpty() && ccVideo != null) {
            for (int i = 0; i < mOnPlayStateObservers.size(); i++) {
                mOnPlayStateObservers.get(i).onError(ccVideo, what, extra);
            }
        }
    }

    /**
     * 视频列表(全屏状态)全屏状态改变
     */
    public void notifyFullScreenChange(boolean isFullScreen) {
        if (mOnPlayStateObservers != null && !mOnPlayStateObservers.isEmpty()) {
            for (int i = 0; i < mOnPlayStateObservers.size(); i++) {
                mOnPlayStateObservers.get(i).onFullScreenChange(isFullScreen);
            }
        }
    }

    /**
     * 视频列表(全屏状态下)下一首
     */
    public CCVideoInfo notifyOnNextPlay(CCVideoInfo playInfo) {
        // Every observer receives the original playInfo, not the answer of the observer before it.
        // The last non-null return wins, and if all return null or none are registered, playInfo
        // itself is returned. For example, returns A, null, B give B.
        CCVideoInfo rebackPlayInfo = playInfo;
        if (mOnPlayStateObservers != null && !mOnPlayStateObservers.isEmpty()) {
            for (int i = 0; i < mOnPlayStateObservers.size(); i++) {
                CCVideoInfo reback = mOnPlayStateObservers.get(i).onNext(playInfo);
                if (reback != null) {
                    rebackPlayInfo = reback;
                }
            }
        }
        return rebackPlayInfo;
    }

    /**
     * ccVideo is not null-checked here, unlike in notifyCommplete, so observers can receive null.
     */
    public void notifyOpenVideo(CCVideoInfo ccVideo) {
        if (mOnPlayStateObservers != null && !mOnPlayStateObservers.isEmpty()) {
            for (int i = 0; i < mOnPlayStateObservers.size(); i++) {
                mOnPlayStateObservers.get(i).onOpenVideoFromVideoPlayerList(ccVideo);
            }
        }
    }

    /**
     * 进度改变
     */
    public void notifyProgressUpdate(CCVideoInfo ccVideo) {
        if (mOnPlayStateObservers != null && !mOnPlayStateObservers.isEmpty() && ccVideo != null) {
            for (int i = 0; i < mOnPlayStateObservers.size(); i++) {
                mOnPlayStateObservers.get(i).onProgressUpdate(ccVideo);
            }
        }
    }
}
