/*
 * Wraps one player object behind the controller interface and forwards its events to an
 * OnPlayerActionListener. openVideo releases any previous player, builds a new one, wires its
 * callbacks and sets a local or online source, then prepares it asynchronously. start, pause,
 * seekTo, stop and release then drive that player. Progress reaches the listener in one of two
 * ways: the player's own position-change callback, or a Timer that polls every 300 ms when the
 * player does not offer that callback. The timer and its running flag are shared with the timer
 * thread, so they change only under a lock on this object.
 */
package com.oblelio.mediaplayer.play;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.util.Log;
import android.view.Surface;

import com.oblelio.mediaplayer.StatusHolder;
import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.PlayState;
import com.oblelio.mediaplayer.interfaces.IMediaPlayer;
import com.oblelio.mediaplayer.interfaces.IMediaPlayerCtrlWraper;
import com.oblelio.mediaplayer.interfaces.OnPlayerActionListener;
import com.oblelio.mediaplayer.util.MediaLog;
import com.oblelio.mediaplayer.util.MediaUtil;

import java.util.Timer;
import java.util.TimerTask;

public class MediaPlayerWrapper implements IMediaPlayerCtrlWraper {
    /**
     * Null until openVideo creates it; release sets it back to null, and most methods check for
     * null before using it.
     */
    private CompatMediaPlayer mCompatMediaPlayer;
    public static final String TAG = "MediaPlayerWrapper";

    /**
     * Runs on the Timer's own thread. It reads position and duration and forwards them; any
     * exception stops polling, so a failing player is not queried again.
     */
    protected class ProgressUpdateTask extends TimerTask {
        @Override
        public void run() {
            // A run that has already started after stopProgressTimerTask cleared the flag returns
            // here without touching the player.
            if (mProgressTaskIsRunning) {
                try {
                    long position = mCompatMediaPlayer.getCurrentPosition();
                    long duration = mCompatMediaPlayer.getDuration();
                    mOnPlayerActionListener.onProgressUpdate(position, duration);
                } catch (Exception e) {
                    stopProgressTimerTask();
                    MediaLog.e(null, e);
                }
            }
        }
    }

    private CCVideoInfo mCCVideoInfo;
    private Context mContext;

    private boolean mSeekFromUser;
    /**
     * Volatile because the timer thread reads it while the calling thread writes it under the
     * lock.
     */
    private volatile boolean mProgressTaskIsRunning;

    /**
     * Created lazily. A cancelled Timer cannot schedule again, so stopProgressTimerTask nulls it
     * and the next start builds a fresh one.
     */
    private Timer mProgressUpdateTimer;
    private final OnPlayerActionListener mOnPlayerActionListener;

    /**
     * Kept so that a surface arriving before openVideo can be attached to a player created later.
     */
    private Surface mSurface;


    public MediaPlayerWrapper(Context context, OnPlayerActionListener onPlayerActionListener) {
        // The application context is used for the broadcast, the system audio service and the
        // player, so the wrapper holds no Activity.
        mContext = context.getApplicationContext();
        mOnPlayerActionListener = onPlayerActionListener;
    }


    /**
     * Starts playback and then polling; on failure it reports onError(0, 0) and makes sure polling
     * is off.
     */
    private void startPlay() {

        if (mCompatMediaPlayer != null) {
            try {
                mCompatMediaPlayer.start();
                startProgressTimerTask();
            } catch (Exception e) {
                MediaLog.e(null, e);
                mOnPlayerActionListener.onError(0, 0);
                stopProgressTimerTask();
            }
        }

    }

    /**
     * One shared instance, registered on each new player in openVideo. onBufferEnd passes the
     * current duration along with the end signal.
     */
    IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferStart() {
            mOnPlayerActionListener.onBufferingStart();
        }

        @Override
        public void onBufferEnd() {
            mOnPlayerActionListener.onBufferingEnd(mCompatMediaPlayer.getDuration());
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            MediaLog.d(TAG, "onBuffereingUpdate:" + percent);
                mOnPlayerActionListener.onBufferingUpdate(percent);
        }
    };


    // Polls the progress only when the player does not report position changes itself
    private void startProgressTimerTask() {

        // Polls only when there is no player or the player does not report position itself;
        // otherwise the OnPositionChangeListener set in openVideo delivers progress.
        if (mCompatMediaPlayer == null || !mCompatMediaPlayer.positionChangeListenerEnable()) {
            synchronized (this) {
                if (mProgressUpdateTimer == null) {
                    mProgressUpdateTimer = new Timer();
                }
                // Set before scheduling, so the first run passes the flag check.
                mProgressTaskIsRunning = true;
                ProgressUpdateTask progressUpdateTask = new ProgressUpdateTask();
                // The first run comes after 300 ms, then every 300 ms; each call adds another task
                // to the shared Timer.
                mProgressUpdateTimer.schedule(progressUpdateTask, 300, 300);
            }
        }
    }

    /**
     * cancel drops every scheduled task. When no timer exists nothing happens, so calling this
     * again after pause or completion is harmless.
     */
    private void stopProgressTimerTask() {

        synchronized (this) {
            if (mProgressUpdateTimer != null) {
                mProgressUpdateTimer.cancel();
                mProgressUpdateTimer = null;
                mProgressTaskIsRunning = false;
            }
        }
    }

    public boolean isPlaying(StatusHolder status) {
        // The readiness check comes first, so the player is not queried before StatusHolder
        // reports it ready.
        return status.isPlayerIsReady() && mCompatMediaPlayer.isPlaying();
    }


    @Override
    public boolean isVlc() {
        // True exactly when polling is skipped because the player reports positions itself.
        return mCompatMediaPlayer != null && mCompatMediaPlayer.positionChangeListenerEnable();
    }

    @Override
    public void onSpeedChange(float speed) {
        // Ignored with no player; onPrepared later applies the saved speed from MediaUtil.
        if (mCompatMediaPlayer != null)
            mCompatMediaPlayer.setPlaybackSpeed(speed);
    }

    @Override
    public void onSurfaceAvailable(SurfaceTexture surface) {
        try {
            // Stored even when no player exists, so openVideo can attach it.
            Surface s = new Surface(surface);
            mSurface = s;
            if (mCompatMediaPlayer != null) {
                mCompatMediaPlayer.setSurface(s);
            }
        } catch (Exception e) {
            MediaLog.e("PlayerController", e);
        }


    }

    @Override
    public boolean onSurfaceDestroyed() {
        if (mCompatMediaPlayer != null) {
            mSurface = null;
            // Returns false in every case.
            return false;
        }
        return false;
    }

    @Override
    public void openVideo(boolean seekWhenPrepared, CCVideoInfo info, AudioManager.OnAudioFocusChangeListener changeListener) {
        // Stored before the try so the catch block can log the video id.
        mCCVideoInfo = info;
        try {
            // Asks the platform music service to pause, so other audio does not play alongside the
            // video.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            mContext.sendBroadcast(i);

            AudioManager am = (AudioManager) mContext
                    .getSystemService(Context.AUDIO_SERVICE);
            // Tears down any previous player. Passing changeListener abandons focus before it is
            // requested again below.
            release(seekWhenPrepared, changeListener);
            // release normally leaves the field null, so each video gets a fresh player.
            if (mCompatMediaPlayer == null)
                mCompatMediaPlayer = new CompatMediaPlayer(mContext);
            am.requestAudioFocus(changeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            if (mSurface != null)
                mCompatMediaPlayer.setSurface(mSurface);

            mCompatMediaPlayer.setScreenOnWhilePlaying(true);
            mCompatMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Polling stops on completion because the position will not change any more.
            mCompatMediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer mp) {
                    mOnPlayerActionListener.onCompletion();
                    stopProgressTimerTask();
                }
            });
            mCompatMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                    mOnPlayerActionListener.onVideoSizeChanged(width, height);
                }
            });
            // Restores the saved speed and reports the duration through onBufferingEnd; playback
            // starts only when start is called.
            mCompatMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    mCompatMediaPlayer.setPlaybackSpeed(MediaUtil.getPlaybackSpeed(mContext));
                    mOnPlayerActionListener.onBufferingEnd(mCompatMediaPlayer.getDuration());
                    MediaLog.d(TAG, "onPrepared");
                }
            });
            mCompatMediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
            // Returns the listener's answer to the player unchanged.
            mCompatMediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    return mOnPlayerActionListener.onError(what, extra);
                }
            });
            // start(true) only seeks, so this is how the listener learns that the seek has
            // finished.
            mCompatMediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mp) {
                    mOnPlayerActionListener.onBufferingEnd(mCompatMediaPlayer.getDuration());
                }
            });
            // Fires only for players that report position themselves; the timer stays off for
            // them.
            mCompatMediaPlayer.setOnPositionChangeListener(new IMediaPlayer.OnPositionChangeListener() {
                @Override
                public void onPositionChange(long progress, long length) {
                    mOnPlayerActionListener.onProgressUpdate(progress, length);
                }
            });

            // Local files open by absolute path; otherwise the player looks the video up by its id
            // with the account values given.
            if (mCCVideoInfo.isLocalPlay()) {
                mCompatMediaPlayer.setDataSource(mCCVideoInfo.getFileAbsPath());
            } else {
                mCompatMediaPlayer.setVideoPlayInfo(mContext, mCCVideoInfo.getVideoId(), "YOUR_USER_ID", "YOUR_API_KEY");
            }


            // Returns at once; success arrives through onPrepared and failure through onError.
            mCompatMediaPlayer.prepareAsync();


        } catch (Exception ex) {
            Log.e(TAG, "Unable to open content: " + (mCCVideoInfo==null?"no VideoINfo":mCCVideoInfo.getVideoId()));
            // Open failures report (1, 0), while runtime failures elsewhere report (0, 0).
            mOnPlayerActionListener.onError(1, 0);
        }

    }

    @Override
    public void pause() {
        if (mCompatMediaPlayer != null) {
            try {
                mCompatMediaPlayer.pause();
                // Polling stays off while paused; startPlay turns it on again.
                stopProgressTimerTask();
            } catch (Exception e) {
                MediaLog.e(null, e);
                mOnPlayerActionListener.onError(0, 0);
            }
        }
    }

    @Override
    public void release(boolean cleartargetstate, AudioManager.OnAudioFocusChangeListener changeListener) {
        try {
            stopProgressTimerTask();
            // release the media player in any state
            if (mCompatMediaPlayer != null) {
                try {
                    // stop sits in a try whose finally always runs reset and release, so the
                    // player is freed even if stop throws in its current state.
                    mCompatMediaPlayer.stop();
                } finally {
                    mCompatMediaPlayer.reset();
                    mCompatMediaPlayer.release();
                    mCompatMediaPlayer = null;
                }
            }

            // Audio focus is abandoned only when a listener is given.
            if (changeListener != null) {
                AudioManager am = (AudioManager) mContext
                        .getSystemService(Context.AUDIO_SERVICE);
                am.abandonAudioFocus(changeListener);
            }

        } catch (Exception e) {
            MediaLog.e(null, e);
        }
    }

    @Override
    public void seekTo(long seekTo, boolean seekFromUser) {
        if (mCompatMediaPlayer != null) {
            // Recorded before the seek is issued.
            mSeekFromUser = seekFromUser;
            try {
                mCompatMediaPlayer.seekTo(seekTo);
            } catch (Exception e) {
                MediaLog.e(null, e);
                mOnPlayerActionListener.onError(0, 0);
            }

        }
    }

    @Override
    public void start(boolean seekWhenPrepared) {
        if (mCompatMediaPlayer != null) {
            try {
                if (seekWhenPrepared) {

                    // Seeks to the stored position instead of playing; startPlay is not called
                    // here, and seek completion reaches the listener as onBufferingEnd.
                    mCompatMediaPlayer.seekTo(mCCVideoInfo.getResonableCurrentPosition());

                } else {
                    startPlay();
                }

            } catch (Exception e) {
                MediaLog.e(null, e);
                mOnPlayerActionListener.onError(0, 0);
            }
        }
    }

    @Override
    public void stop(PlayState playState) {

            if (mCompatMediaPlayer != null) {
                try {
                    // Polling stops before the player does, so the timer thread does not keep
                    // reading a stopped player; the player object stays until release.
                    stopProgressTimerTask();
                    mCompatMediaPlayer.stop();

                } catch (Exception e) {
                    MediaLog.e(null, e);
                }
            }

    }


}
