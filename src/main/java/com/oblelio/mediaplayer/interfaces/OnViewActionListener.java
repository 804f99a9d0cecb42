/*
 * User actions from the player view, sent onward: speed, fullscreen, seek bar drag, list clicks,
 * play or pause, retry, next, lifecycle events and surface readiness.
 */
package com.oblelio.mediaplayer.interfaces;

import android.graphics.SurfaceTexture;
import android.widget.SeekBar;

import com.oblelio.mediaplayer.CCExceptions;

/**
 * 播放器view的动作监听
 */

public interface OnViewActionListener {

    void onSpeedChange(float speed);

    void onSwitchFullScreen(boolean fullScreen);

    /**
     * Drag end passes only the chosen position as a long, while drag start below hands over the
     * SeekBar itself.
     */
    void onStopTrackingTouch(long progress);

    void onStartTrackingTouch(SeekBar seekBar);

    boolean onVideoListClick(int position);

    void onSurfaceAvailable(SurfaceTexture surface);//surface  好了

    boolean onSurfaceDestory();//surface 销毁了

    void onPlayOrPauseButtonClick();

    void playAgain(boolean isUserAction);

    boolean retryWhenError(CCExceptions ccExceptions);

    void onNextPlay();

    void cancel();

    void onResume();

    void onPause();

    void onDestory();

    void onVideoPlayerDoubleClick();
}
