/*
 * Hosts one player on screen. The constructor inflates the layout and wires the clicks, the seek
 * bar, the surface listener, full-screen handling and gestures. createCore then attaches a
 * PlayerCtrlCore, which receives every user action. The core calls back through
 * OnVideoViewCallback to switch the play icon, loading ring, prompt layer, times and seek bar, and
 * the surface listener hands the TextureView's SurfaceTexture to the core. Until createCore runs,
 * clicks are ignored and touches get default handling. A static weak reference remembers the last
 * view given a core, so creating a new core first releases the previous one.
 */
package com.oblelio.mediaplayer.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.CCExceptions;
import com.oblelio.mediaplayer.FullScreenHelper;
import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.dialogs.PlaybackSpeedDialog;
import com.oblelio.mediaplayer.dialogs.VideoListDialog;
import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.gesture.MyGestureDetector;
import com.oblelio.mediaplayer.gesture.MyGestureListener;
import com.oblelio.mediaplayer.interfaces.MediaPlayerUIWraper;
import com.oblelio.mediaplayer.interfaces.OnVideoViewCallback;
import com.oblelio.mediaplayer.interfaces.PreparePlayInBackGroundCallBack;
import com.oblelio.mediaplayer.manager.PopupWindowManager;
import com.oblelio.mediaplayer.popupwindow.SnackPopupWindow;
import com.oblelio.mediaplayer.util.MediaUtil;
import com.oblelio.mediaplayer.view.CcChangeSizeTextureView;
import com.oblelio.mediaplayer.view.ProgressLayout;
import com.oblelio.mediaplayer.view.SimpleButtonAndTextLayout;

import java.lang.ref.WeakReference;

/**
 * The video view: surface, buffering ring, control bar (play/pause, position, seek bar, length,
 * speed, video list in full screen, full screen) and the prompt layer for errors, completion and the
 * end of an audition. Slides set brightness (left half), volume (right half) or seek (sideways),
 * a double tap plays or pauses. Its PlayerCtrlCore does the playing; only one view plays at a time.
 */
public class CCVideoView extends FrameLayout implements MediaPlayerUIWraper, OnVideoViewCallback,
        TextureView.SurfaceTextureListener, View.OnClickListener, FullScreenHelper.OnFullScreenChangeListener {

    /**
     * Last view that got a core. It is weak so a view that has left the screen can still be
     * collected, and finishOthersPlayer reads it to release that view's player.
     */
    private static WeakReference<CCVideoView> sCurrent;

    /**
     * Null until createCore runs; most handlers check for null and do nothing until it is set.
     */
    private PlayerCtrlCore mCore;
    private CcChangeSizeTextureView mTextureView;
    private ProgressLayout mProgressLayout;
    private View mControlBar;
    private ImageView mIvPlay;
    private ImageView mIvFullScreen;
    private TextView mTvTitle;
    private TextView mTvPosition;
    private TextView mTvDuration;
    private SeekBar mSeekBar;
    private SimpleButtonAndTextLayout mPromptLayout;
    private TextView mTvSpeed;
    private TextView mTvList;
    /**
     * Only created when the context is an AppCompatActivity; otherwise the full-screen button does
     * nothing.
     */
    private FullScreenHelper mFullScreenHelper;
    /**
     * Only created when the context is an Activity, since its listener takes an Activity.
     */
    private MyGestureDetector mGestureDetector;
    private final PopupWindowManager mPopupWindowManager = new PopupWindowManager(this);
    /**
     * Set and cleared by the full-screen callbacks, not by the click, so it follows the state the
     * helper actually reached.
     */
    private boolean mIsFullScreen;
    /**
     * True while the user drags the seek bar, so progress ticks don't move the thumb under the
     * finger.
     */
    private boolean mTracking;

    public CCVideoView(Context context) {
        this(context, null);
    }

    public CCVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.cc_video_view, this);
        mTextureView = (CcChangeSizeTextureView) findViewById(R.id.cc_texture_view);
        mProgressLayout = (ProgressLayout) findViewById(R.id.cc_progress_loading);
        mControlBar = findViewById(R.id.cc_ll_control);
        mIvPlay = (ImageView) findViewById(R.id.cc_iv_play);
        mIvFullScreen = (ImageView) findViewById(R.id.cc_iv_fullscreen);
        mTvTitle = (TextView) findViewById(R.id.cc_tv_title);
        mTvPosition = (TextView) findViewById(R.id.cc_tv_position);
        mTvDuration = (TextView) findViewById(R.id.cc_tv_duration);
        mSeekBar = (SeekBar) findViewById(R.id.cc_sb_progress);
        mPromptLayout = (SimpleButtonAndTextLayout) findViewById(R.id.cc_layout_prompt);
        mTvSpeed = (TextView) findViewById(R.id.cc_tv_speed);
        mTvList = (TextView) findViewById(R.id.cc_tv_list);
        mTvSpeed.setOnClickListener(this);
        mTvList.setOnClickListener(this);
        mTextureView.setSurfaceTextureListener(this);
        mIvPlay.setOnClickListener(this);
        mIvFullScreen.setOnClickListener(this);
        // Progress runs in thousandths of the video's length, whatever the duration.
        mSeekBar.setMax(1000);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mTracking = true;
                // The core's hook only receives the seek bar; the real seek waits for the release.
                if (mCore != null) mCore.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mTracking = false;
                // Turns the thumb into a position: with a duration of 200000 and progress 250 of
                // 1000, it seeks to 50000. Without a core or a current video, the drag is dropped.
                CCVideoInfo info = mCore == null ? null : mCore.getCurrentVideoInfo();
                if (info != null) {
                    mCore.onStopTrackingTouch(info.getDuration() * seekBar.getProgress() / seekBar.getMax());
                }
            }
        });
        if (context instanceof AppCompatActivity) {
            mFullScreenHelper = new FullScreenHelper(this, this, mIvFullScreen, (AppCompatActivity) context);
        }
        if (context instanceof Activity) {
            mGestureDetector = new MyGestureDetector(context, new GestureListener((Activity) context));
            mGestureDetector.setEnable(true);
            // the prompt's back icon acts as the back key
            mPromptLayout.setOnBackPressListener(new SimpleButtonAndTextLayout.OnBackPressListener() {
                @Override
                public void onBackPress() {
                    ((Activity) getContext()).onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures only work once there is a core and the context is an Activity; otherwise the
        // frame handles the touch as usual.
        return mGestureDetector != null && mCore != null ? mGestureDetector.onTouchEvent(event) : super.onTouchEvent(event);
    }

    /** Sideways slides seek by the slid share of the screen width times the video's length. */
    private class GestureListener extends MyGestureListener {
        GestureListener(Activity activity) {
            super(activity);
        }

        /**
         * Adds the slid share of the length to the current position and clamps the result to
         * 0..duration. At position 30000 of 100000, a slide of -0.5 gives -20000 and so 0. Without
         * a current video it returns 0.
         */
        private long target(float progress) {
            CCVideoInfo info = mCore.getCurrentVideoInfo();
            long duration = info == null ? 0 : info.getDuration();
            return info == null ? 0 : Math.max(0, Math.min(duration, info.getCurrentPosition() + (long) (progress * duration)));
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mControlBar.setVisibility(mControlBar.getVisibility() == VISIBLE ? GONE : VISIBLE);
            return true;
        }

        @Override
        public void onDoubleTap() {
            // Same as pressing the play/pause button.
            mCore.onVideoPlayerDoubleClick();
        }

        @Override
        public void onStartSeek() {
        }

        @Override
        public void onActionDown() {
        }

        @Override
        public void onSeekChange(float progress) {
            CCVideoInfo info = mCore.getCurrentVideoInfo();
            // No preview for a video of unknown or zero length, where every target would be 0.
            if (info != null && info.getDuration() > 0) {
                mPopupWindowManager.showSeekPopWindow(target(progress), info.getDuration(), info.getCurrentPosition());
            }
        }

        @Override
        public void onStopSeek(float progress) {
            // Seeks even when no preview was shown; the core ignores the seek until the player is
            // ready.
            mPopupWindowManager.disMissSeekPopWindow();
            mCore.onStopTrackingTouch(target(progress));
        }

        @Override
        public void showBrightnessView(int percentage) {
            mPopupWindowManager.showBrightnessPopWindow(percentage);
        }

        @Override
        public void hideBrightnessView() {
            mPopupWindowManager.disMissBrightnessPopWindow();
        }

        @Override
        public void showVolumeView(int percentage) {
            mPopupWindowManager.showVolumePopWindow(percentage);
        }

        @Override
        public void hideVolumeView() {
            mPopupWindowManager.dismissVolumePopWindow();
        }
    }

    /** Releases the player of any other video view, so only one plays. */
    public static void finishOthersPlayer() {
        // Releases the other view's core and popups, including this view's own earlier core when
        // createCore is called on it again.
        CCVideoView other = sCurrent == null ? null : sCurrent.get();
        if (other != null) {
            other.onDestory();
        }
        sCurrent = null;
    }

    /**
     * Attaches a new core after releasing whatever core last played, and records this view as the
     * current one. The full-screen button shows only for VideoViewSizeConfig.Both and the list
     * button only for FullScreenOnly; full-screen changes show and hide the list later.
     */
    public PlayerCtrlCore createCore(Context context, VideoViewSizeConfig sizeConfig, PreparePlayInBackGroundCallBack callBack) {
        finishOthersPlayer();
        mCore = new PlayerCtrlCore(context, this, sizeConfig, callBack);
        sCurrent = new WeakReference<>(this);
        mIvFullScreen.setVisibility(sizeConfig == VideoViewSizeConfig.Both ? VISIBLE : GONE);
        mTvList.setVisibility(sizeConfig == VideoViewSizeConfig.FullScreenOnly ? VISIBLE : GONE);
        return mCore;
    }

    public PlayerCtrlCore getCore() {
        return mCore;
    }

    @Override
    public void onClick(View v) {
        // Before createCore every button is inert.
        if (mCore == null) {
            return;
        }
        if (v == mIvPlay) {
            mCore.onPlayOrPauseButtonClick();
        } else if (v == mIvFullScreen && mFullScreenHelper != null) {
            // Asks the helper for the opposite state; mIsFullScreen changes only when its callback
            // arrives.
            mFullScreenHelper.toggle(!mIsFullScreen);
        } else if (v == mTvSpeed) {
            PlaybackSpeedDialog dialog = new PlaybackSpeedDialog(getContext());
            dialog.setOnSpeedChangeListener(new PlaybackSpeedDialog.OnSpeedChangeListener() {
                @Override
                public void onSpeedChange(float speed) {
                    // The core saves the speed and then applies it to the player.
                    mCore.onSpeedChange(speed);
                }
            });
            dialog.show();
        } else if (v == mTvList) {
            // Shows the core's queue together with the current video. The dialog gets the core's
            // answer: false for a position outside the list or a failed open.
            new VideoListDialog(getContext()).setOnItemClickListener(new VideoListDialog.OnItemClickListener() {
                @Override
                public boolean onItemClick(int position, CCVideoInfo ccVideoInfo) {
                    return mCore.onVideoListClick(position);
                }
            }).show(mCore.getStatus().getCCVideoInfos(), mCore.getCurrentVideoInfo());
        }
    }

    // ---- MediaPlayerUIWraper ----

    @Override
    public void onPause() {
        // Host lifecycle calls go to the core, which pauses only if playing and resumes only what
        // it paused.
        if (mCore != null) mCore.onPause();
    }

    @Override
    public void onResume() {
        if (mCore != null) mCore.onResume();
    }

    @Override
    public void onDestory() {
        // Releases the core, then closes the centre popups and the loading ring;
        // finishOthersPlayer also calls this for the previous view.
        if (mCore != null) mCore.onDestory();
        mPopupWindowManager.dismissAllCenterPopWindow(null);
        mProgressLayout.destory();
    }

    @Override
    public boolean onBackPress() {
        // Returns true to consume the back key while in full screen, by leaving full screen;
        // otherwise the host handles back.
        if (mIsFullScreen && mFullScreenHelper != null) {
            mFullScreenHelper.toggle(false);
            return true;
        }
        return false;
    }

    @Override
    public void showControl() {
        mControlBar.setVisibility(VISIBLE);
    }

    @Override
    public void hideControl() {
        mControlBar.setVisibility(GONE);
    }

    @Override
    public void resetAllViews() {
        // Clears the prompts, the loading ring, both seek bar tracks and the times, as before a
        // new video opens.
        mPromptLayout.hide();
        mProgressLayout.hide();
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mTvPosition.setText(MediaUtil.stringForTime(0));
        mTvDuration.setText(MediaUtil.stringForTime(0));
    }

    // ---- FullScreenHelper ----

    @Override
    public void onBecomeFullSccreen() {
        mIsFullScreen = true;
        // The list button is shown in full screen whatever the size config, and hidden again on
        // returning to normal.
        mTvList.setVisibility(VISIBLE);
        if (mCore != null) mCore.onSwitchFullScreen(true);
    }

    @Override
    public void onBecomeNormal() {
        mIsFullScreen = false;
        mTvList.setVisibility(GONE);
        if (mCore != null) mCore.onSwitchFullScreen(false);
    }

    // ---- OnVideoViewCallback ----

    @Override
    public void showPauseState() {
        // A selected play icon means playing; unselected means paused or stopped.
        mIvPlay.setSelected(false);
    }

    @Override
    public void showVideoCompleted(CCVideoInfo currentVideoInfo, CCVideoInfo nextVideoInfo) {
        mIvPlay.setSelected(false);
        // The next button appears only when the queue has a following video.
        OnClickListener next = nextVideoInfo == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptLayout.hide();
                mCore.onNextPlay();
            }
        };
        mPromptLayout.showPlayComplete(currentVideoInfo.getTitle(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptLayout.hide();
                // Replay reopens the same video from the start through the core.
                mCore.playAgain(true);
            }
        }, next);
    }

    @Override
    public void showPlayIngState() {
        mIvPlay.setSelected(true);
        mProgressLayout.hide();
        mPromptLayout.hide();
    }

    @Override
    public void showBeforeOpenVideo(CCVideoInfo currentVideoInfo) {
        // Clears the previous video's progress before showing the new title.
        resetAllViews();
        mTvTitle.setText(currentVideoInfo.getTitle());
    }

    @Override
    public void showLoading() {
        mProgressLayout.showBufferLoading();
    }

    @Override
    public void resetSurfaceViewSize(int videoWidth, int videoHeight) {
        // The size arguments go unused here; the texture view rescales through transformVideo
        // alone.
        mTextureView.transformVideo();
    }

    @Override
    public void showErrorView(CCExceptions ccExceptions, int errorCode) {
        // Hides loading and shows the paused icon before the error prompt with its retry button.
        mProgressLayout.hide();
        mIvPlay.setSelected(false);
        mPromptLayout.showError(ccExceptions, errorCode, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptLayout.hide();
                // Reopens the current video with its role kept.
                mCore.retryWhenError(null);
            }
        });
    }

    @Override
    public void onProgressUpdating(long currentPosition, long duration) {
        // A progress tick means playback runs, so the loading ring is dropped.
        mProgressLayout.hide();
        mTvPosition.setText(MediaUtil.stringForTime(currentPosition));
        mTvDuration.setText(MediaUtil.stringForTime(duration));
        if (!mTracking && duration > 0) {
            // Scales the position to thousandths: position 30000 of 120000 gives 250. Skipped
            // while dragging or when the length is unknown.
            mSeekBar.setProgress((int) (mSeekBar.getMax() * currentPosition / duration));
        }
    }

    @Override
    public void onBufferingUpdateing(int percent) {
        // Converts the buffered percent to thousandths: 40 gives 400.
        mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100);
    }

    @Override
    public void showAfterVideoOpened(CCVideoInfo videoInfo) {
        mTvTitle.setText(videoInfo.getTitle());
    }

    @Override
    public void showNotice(String message, int time) {
        // The snack is anchored to the control bar.
        new SnackPopupWindow(getContext()).show(mControlBar, message, time);
    }

    @Override
    public void showAuditionFinsih() {
        // Replay starts the audition over; there is no second button.
        mPromptLayout.showAuditionFinish(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptLayout.hide();
                mCore.playAgain(true);
            }
        }, null);
    }

    @Override
    public void showRemindMobildNetWatch(final Runnable after) {
        mPromptLayout.remindMobileNet(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPromptLayout.hide();
                // Runs what the core deferred. For an open, this marks mobile play as allowed and
                // reopens the video.
                after.run();
            }
        });
    }

    // ---- surface ----

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // A surface that arrives before createCore is not handed to any core.
        if (mCore != null) mCore.onSurfaceAvailable(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The return value tells TextureView whether to release the SurfaceTexture. Without a core
        // it is released; otherwise the player decides.
        return mCore == null || mCore.onSurfaceDestory();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
