/*
 * Control layer over a player: start, pause, stop into a given PlayState, seek, speed and surface
 * lifecycle, with flags that record whether the user triggered start, release, open and seek.
 */
package com.oblelio.mediaplayer.interfaces;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.PlayState;

public interface IMediaPlayerCtrlWraper {
    void start(boolean isByUser);

    void pause();

    void stop(PlayState playState);

    void release(boolean isByUser, AudioManager.OnAudioFocusChangeListener mFocusChangeListener);

    void openVideo(boolean isUserPlay, CCVideoInfo currentVideoInfo, AudioManager.OnAudioFocusChangeListener mFocusChangeListener);

    void onSurfaceAvailable(SurfaceTexture surfaceTexture);

    boolean onSurfaceDestroyed();

    void onSpeedChange(float speed);

    void seekTo(long msec, boolean byUser);

    boolean isVlc();
}
