/*
 * What the player asks its view to show: pause, playing, loading, errors, progress, buffering,
 * notices and audition end.
 */
package com.oblelio.mediaplayer.interfaces;

import com.oblelio.mediaplayer.CCExceptions;
import com.oblelio.mediaplayer.bean.CCVideoInfo;

public interface OnVideoViewCallback {
    void showPauseState();

    void showVideoCompleted(CCVideoInfo currentVideoInfo, CCVideoInfo nextVideoInfo);

    void showPlayIngState();

    void showBeforeOpenVideo(CCVideoInfo currentVideoInfo);

    void showLoading();

    void resetSurfaceViewSize(int videoWidth, int videoHeight);

    void showErrorView(CCExceptions ccExceptions, int errorCode);

    void onProgressUpdating(long currentPosition, long duration);

    void onBufferingUpdateing(int percent);

    void showAfterVideoOpened(CCVideoInfo videoInfo);

    void showNotice(String message, int time);

    void showAuditionFinsih();

    /**
     * The follow-up work is passed as a Runnable, so the view decides whether and when it runs.
     */
    void showRemindMobildNetWatch(Runnable after);
}
