/*
 * Keeps the play state in a StatusHolder, drives a MediaPlayerWrapper and fans events out to
 * observers through a PlayerStateDispatcher. An open bumps mOpenCount, stops the player, shows
 * loading and runs the host's preparation on its own thread. It then posts back to the main
 * thread, where stale or destroyed opens are dropped. onBufferingEnd does the first seek or start,
 * onProgressUpdate moves the view and enforces the audition limit, and onError and onCompletion
 * hand the prompt to the view. User actions from the view end in startPlay, pausePlay or a new
 * openVideo.
 */
package com.oblelio.mediaplayer.play;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.CCExceptions;
import com.oblelio.mediaplayer.StatusHolder;
import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.PlayState;
import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.interfaces.OnPlayStateObserver;
import com.oblelio.mediaplayer.interfaces.OnPlayerActionListener;
import com.oblelio.mediaplayer.interfaces.OnVideoViewCallback;
import com.oblelio.mediaplayer.interfaces.OnViewActionListener;
import com.oblelio.mediaplayer.interfaces.PreparePlayInBackGroundCallBack;
import com.oblelio.mediaplayer.popupwindow.SnackPopupWindow;
import com.oblelio.mediaplayer.statedispatcher.PlayerStateDispatcher;
import com.oblelio.mediaplayer.util.MediaLog;
import com.oblelio.mediaplayer.util.MediaUtil;

import java.util.List;

/**
 * The player's controller between the video view and MediaPlayerWrapper: opens a video after the
 * host has prepared it on a worker thread (play info, the list, a local file), starts it at the
 * saved position when prepared, and tells the view and the play-state observers about progress,
 * completion, errors and the end of an audition (with a notice shortly before); a stream over a
 * mobile network waits for the user's go-ahead. Player callbacks arrive on any thread and are
 * handled on the main thread.
 */
public class PlayerCtrlCore implements OnPlayerActionListener, OnViewActionListener {

    public static final String TAG = "PlayerCtrlCore";

    private final Context mContext;
    private final OnVideoViewCallback mView;
    private final VideoViewSizeConfig mSizeConfig;
    private final PreparePlayInBackGroundCallBack mPrepareCallBack;
    private final StatusHolder mStatus = new StatusHolder();
    private final PlayerStateDispatcher mDispatcher = new PlayerStateDispatcher();
    private final MediaPlayerWrapper mPlayer;
    /**
     * Main-thread handler that carries player callbacks and the end of preparation.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Count of opens so far; each open captures its value, so only the latest preparation may
     * continue on the main thread.
     */
    private int mOpenCount;
    private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Only a permanent loss of focus pauses, and it goes through onPause, so onResume
            // later restarts playback; transient losses are ignored.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                onPause();
            }
        }
    };

    public PlayerCtrlCore(Context context, OnVideoViewCallback view, VideoViewSizeConfig sizeConfig, PreparePlayInBackGroundCallBack callBack) {
        mContext = context;
        mView = view;
        mSizeConfig = sizeConfig;
        mPrepareCallBack = callBack;
        mPlayer = new MediaPlayerWrapper(context, this);
        mStatus.setCurrentState(PlayState.Idle);
    }

    public void addPlayStateObserver(OnPlayStateObserver observer) {
        mDispatcher.addPlayStateObserve(observer);
    }

    public CCVideoInfo getCurrentVideoInfo() {
        return mStatus.getCurrentCCVideoInfo();
    }

    public StatusHolder getStatus() {
        return mStatus;
    }

    public VideoViewSizeConfig getSizeConfig() {
        return mSizeConfig;
    }

    public boolean isPlaying() {
        return mStatus.getCurrentState() == PlayState.Playing;
    }

    /**
     * Opens a video: the host's preparation (play info, video list, local file) runs on a worker
     * thread, then the player opens it on the main thread. False for no video or a destroyed player.
     */
    public boolean openVideo(final CCVideoInfo videoInfo, boolean isAudition) {
        if (videoInfo == null || mStatus.isPlayerDestory()) {
            return false;
        }
        // An audition request forces the Audition role; otherwise the video keeps the role it had,
        // so reopening keeps an audition an audition.
        videoInfo.setVideoPlayRole(isAudition ? VideoPlayRole.Audition : videoInfo.getVideoPlayRole());
        final int openId = ++mOpenCount;
        // Stops whatever played before the state switches to the new video.
        mPlayer.stop(PlayState.Idle);
        mStatus.setCurrentCCVideoInfo(videoInfo);
        mStatus.setPlayerIsReady(false);
        mStatus.setCurrentState(PlayState.Preparing);
        mView.showBeforeOpenVideo(videoInfo);
        mView.showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An exception from the host's preparation is only logged, and the open still
                // continues with whatever was set before the failure.
                try {
                    mPrepareCallBack.parparePlayInfo(videoInfo);
                    List<? extends CCVideoInfo> infos = mPrepareCallBack.getVideoInfos(videoInfo);
                    mStatus.addVideoInfos(true, infos);
                    String path = mPrepareCallBack.getVideoFilePath(videoInfo);
                    // A null path means streaming; a path marks local play from that file.
                    videoInfo.setLocalPlay(path != null).setFileAbsPath(path);
                } catch (Exception e) {
                    MediaLog.e(TAG, e);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the result if another open started meanwhile or the core was
                        // destroyed.
                        if (openId != mOpenCount || mStatus.isPlayerDestory()) {
                            return;
                        }
                        // A stream over mobile data waits for the user. The go-ahead keeps mobile
                        // play allowed for this core and runs the whole open again, preparation
                        // included.
                        if (!videoInfo.isLocalPlay() && isMobileNetwork() && !mStatus.isEnableMobildNetPlay()) {
                            mView.showRemindMobildNetWatch(new Runnable() {
                                @Override
                                public void run() {
                                    mStatus.setEnableMobildNetPlay(true);
                                    openVideo(videoInfo, videoInfo.getVideoPlayRole() == VideoPlayRole.Audition);
                                }
                            });
                            return;
                        }
                        // Tells onBufferingEnd to seek to the saved position once the player is
                        // prepared.
                        mStatus.setNeedSeekPosition(true);
                        mPlayer.openVideo(true, videoInfo, mFocusChangeListener);
                        mView.showAfterVideoOpened(videoInfo);
                    }
                });
            }
        }, TAG).start();
        return true;
    }

    /** Streaming over a mobile network is asked for once before a stream opens. */
    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the task runs at once; from another thread it is posted, which keeps
        // callbacks in arrival order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    private void startPlay() {
        mPlayer.start(false);
        mStatus.setCurrentState(PlayState.Playing);
        mView.showPlayIngState();
    }

    private void pausePlay(PlayState state) {
        mPlayer.pause();
        mStatus.setCurrentState(state);
        mView.showPauseState();
    }

    // ---- player callbacks ----

    @Override
    public void onVideoSizeChanged(final int width, final int height) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The size goes into a static array on StatusHolder, shared across instances,
                // before the view rescales.
                StatusHolder.VideoSize[0] = width;
                StatusHolder.VideoSize[1] = height;
                mView.resetSurfaceViewSize(width, height);
            }
        });
    }

    @Override
    public boolean onError(final int what, final int more) {
        // Returns true at once; the state change, the observers, the host's errorTry and the error
        // view follow on the main thread.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                CCVideoInfo info = mStatus.getCurrentCCVideoInfo();
                mStatus.setCurrentState(PlayState.Error);
                mStatus.setPlayerIsReady(false);
                mDispatcher.notifyError(info, what, more);
                if (info != null) {
                    mPrepareCallBack.errorTry(info);
                }
                // A failing local file always shows the local-file error; a stream's error code is
                // converted.
                CCExceptions exception = info != null && info.isLocalPlay() ? CCExceptions.LOCAL_File_ERROR : CCExceptions.convert(what);
                mView.showErrorView(exception, what);
            }
        });
        return true;
    }

    @Override
    public void onCachingSpeed(int caching) {
        // Stored on the calling thread without posting.
        mStatus.setCachingSpeed(caching);
    }

    @Override
    public void onBufferingUpdate(final int percent) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mView.onBufferingUpdateing(percent);
            }
        });
    }

    @Override
    public void onBufferingStart() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                mView.showLoading();
            }
        });
    }

    /**
     * Called when the player is prepared and after each seek: the first time it seeks to the saved
     * position (or starts), then it plays on unless the user paused.
     */
    @Override
    public void onBufferingEnd(final long duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                CCVideoInfo info = mStatus.getCurrentCCVideoInfo();
                if (info == null || mStatus.isPlayerDestory()) {
                    return;
                }
                // Records the position and the reported length for the current video.
                mStatus.setVideoPosition(info.getCurrentPosition(), duration);
                // Only the first call after an open passes here, since openVideo and onError clear
                // the ready flag.
                if (!mStatus.isPlayerIsReady()) {
                    mStatus.setPlayerIsReady(true);
                    mStatus.setCurrentState(PlayState.Prepared);
                    if (mStatus.isNeedSeekPosition()) {
                        mStatus.setNeedSeekPosition(false);
                        mStatus.setCurrentState(PlayState.Seeking);
                        mPlayer.start(true);
                        return;
                    }
                }
                PlayState state = mStatus.getCurrentState();
                // Later calls, such as after a seek, don't override a user pause, an ended
                // audition or completion.
                if (state == PlayState.Pause || state == PlayState.AuditionFinish || state == PlayState.Completed) {
                    return;
                }
                if (state == PlayState.Playing && mStatus.isNeedResume()) {
                    return;
                }
                // Every other state, including Seeking after the first seek, goes on playing.
                startPlay();
            }
        });
    }

    @Override
    public void onProgressUpdate(final long currentPosition, final long duration) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                CCVideoInfo info = mStatus.getCurrentCCVideoInfo();
                // Ticks are ignored unless playing, so a pause or an ending stops the view's
                // progress at once.
                if (info == null || mStatus.getCurrentState() != PlayState.Playing) {
                    return;
                }
                mStatus.setVideoPosition(currentPosition, duration);
                mView.onProgressUpdating(currentPosition, duration);
                mDispatcher.notifyProgressUpdate(info);
                // The limit is getAudition() times 60000 on the position: with a value of 2,
                // playback ends at 120000. Reaching it pauses once with AuditionFinish, and the
                // notice check runs only when this branch does not.
                if (info.getVideoPlayRole() == VideoPlayRole.Audition && !info.isHasAuditionFinish()
                        && currentPosition >= 60L * 1000 * info.getAudition()) {
                    info.setHasAuditionFinish(true);
                    pausePlay(PlayState.AuditionFinish);
                    mView.showAuditionFinsih();
                } else if (info.isTime2NoticeAudition(currentPosition, duration)) {
                    info.setHasNoticeAudition(true);
                    mView.showNotice(mContext.getString(R.string.cc_audition_notice), SnackPopupWindow.Normal_Show_Time);
                }
            }
        });
    }

    @Override
    public void onCompletion() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                CCVideoInfo info = mStatus.getCurrentCCVideoInfo();
                if (info == null) {
                    return;
                }
                mStatus.setCurrentState(PlayState.Completed);
                // Marks the video finished, with its position at the end, before the observers and
                // the view see it.
                info.setHasFinish(true);
                info.setCurrentPosition(info.getDuration());
                mDispatcher.notifyCommplete(info);
                mView.showVideoCompleted(info, mStatus.getNextVideoInfo());
            }
        });
    }

    // ---- view actions ----

    @Override
    public void onSpeedChange(float speed) {
        // Saves the speed through MediaUtil, then applies it to the player.
        MediaUtil.savePlaybackSpeed(mContext, speed);
        mPlayer.onSpeedChange(speed);
    }

    @Override
    public void onSwitchFullScreen(boolean fullScreen) {
        mStatus.setFullscreen(fullScreen);
        mDispatcher.notifyFullScreenChange(fullScreen);
    }

    @Override
    public void onStopTrackingTouch(long progress) {
        // Seeks are dropped until the first onBufferingEnd has marked the player ready.
        if (mStatus.isPlayerIsReady()) {
            mPlayer.seekTo(progress, true);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onVideoListClick(int position) {
        List<CCVideoInfo> infos = mStatus.getCCVideoInfos();
        // Any position outside the list returns false without opening anything.
        if (position < 0 || position >= infos.size()) {
            return false;
        }
        // Observers may return a different video to open in place of the clicked one, and they
        // hear of the open only if it succeeded.
        CCVideoInfo info = mDispatcher.notifyOnNextPlay(infos.get(position));
        boolean opened = openVideo(info, info.getVideoPlayRole() == VideoPlayRole.Audition);
        if (opened) {
            mDispatcher.notifyOpenVideo(info);
        }
        return opened;
    }

    @Override
    public void onSurfaceAvailable(SurfaceTexture surface) {
        mPlayer.onSurfaceAvailable(surface);
    }

    @Override
    public boolean onSurfaceDestory() {
        return mPlayer.onSurfaceDestroyed();
    }

    @Override
    public void onPlayOrPauseButtonClick() {
        // Playing pauses; Completed or AuditionFinish replays; Error reopens; any other ready
        // state starts; an unready player is left alone.
        PlayState state = mStatus.getCurrentState();
        if (state == PlayState.Playing) {
            pausePlay(PlayState.Pause);
        } else if (state == PlayState.Completed || state == PlayState.AuditionFinish) {
            playAgain(true);
        } else if (state == PlayState.Error) {
            retryWhenError(null);
        } else if (mStatus.isPlayerIsReady()) {
            startPlay();
        }
    }

    @Override
    public void playAgain(boolean isUserAction) {
        CCVideoInfo info = mStatus.getCurrentCCVideoInfo();
        if (info != null) {
            // Resets the info and clears its audition flag so the audition limit applies again,
            // then reopens it with its role.
            info.resetVideoInfo();
            info.setHasAuditionFinish(false);
            openVideo(info, info.getVideoPlayRole() == VideoPlayRole.Audition);
        }
    }

    @Override
    public boolean retryWhenError(CCExceptions ccExceptions) {
        CCVideoInfo info = mStatus.getCurrentCCVideoInfo();
        // Reopens the current video with its role; false without one or after destruction.
        return info != null && openVideo(info, info.getVideoPlayRole() == VideoPlayRole.Audition);
    }

    @Override
    public void onNextPlay() {
        CCVideoInfo next = mStatus.getNextVideoInfo();
        if (next != null) {
            // Plays the next video through the same path as a list click, so observers can swap
            // it.
            onVideoListClick(mStatus.findPositionInQueue(next));
        }
    }

    @Override
    public void cancel() {
        // Unlike onPause, this doesn't set the resume flag, so onResume won't restart playback.
        pausePlay(PlayState.Pause);
    }

    @Override
    public void onResume() {
        // Only restarts what onPause stopped; a user pause stays paused.
        if (mStatus.isNeedResume()) {
            mStatus.setNeedResume(false);
            startPlay();
        }
    }

    @Override
    public void onPause() {
        if (mStatus.getCurrentState() == PlayState.Playing) {
            pausePlay(PlayState.Pause);
            mStatus.setNeedResume(true);
        }
    }

    @Override
    public void onDestory() {
        // The flag makes openVideo, its pending main-thread step and onBufferingEnd do nothing
        // from now on.
        mStatus.setPlayerDestory(true);
        mPlayer.release(true, mFocusChangeListener);
        mDispatcher.clearObserve();
    }

    @Override
    public void onVideoPlayerDoubleClick() {
        // A double tap acts exactly like the play/pause button.
        onPlayOrPauseButtonClick();
    }
}
