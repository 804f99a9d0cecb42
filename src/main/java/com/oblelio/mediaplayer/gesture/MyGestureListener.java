package com.oblelio.mediaplayer.gesture;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.oblelio.mediaplayer.util.MediaUtil;

/**
 * Turns one-finger scrolls on the player into seeking, volume or brightness changes, and double
 * taps into a callback. The first scroll past the touch slop picks one action for the whole
 * gesture: horizontal means seek, and vertical means volume on the right half or brightness on the
 * left. Later scrolls apply the total offset from the touch-down point to a baseline read once.
 * onActionUp, fired by MyGestureDetector, ends the gesture and resets state. Scrolls and double
 * taps do nothing until setEnable(true), since mEnable starts false.
 */
public abstract class MyGestureListener extends GestureDetector.SimpleOnGestureListener implements OnActionUpListener {
    public static final int THRESHOLD = 40;

    public static enum GestureAction {
        None, ChangeVolume, ChangeBrightness, SeekProgress;

        public boolean isNone() {
            return this.equals(None);
        }
    }

    private final int mScaledTouchSlop;
    private Activity mActivity;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private int[] mBorder;
    private GestureAction mGestureAction = GestureAction.None;
    private float mProgresss;
    /**
     * Baseline volume and brightness, read at the start of each gesture while isSetting is false.
     */
    private int mVolume = -1;
    private float mBrightness = -1f;
    private boolean isFullscreen;
    /**
     * True after the first applied scroll, so the baseline is not read again mid-gesture; because
     * offsets are measured from the start point, adding them to a fixed baseline keeps changes
     * from compounding.
     */
    private boolean isSetting;
    private boolean mEnable;

    public MyGestureListener(Activity activity) {
        super();
        this.mActivity = activity;
        mAudioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ViewConfiguration vc = ViewConfiguration.get(activity);
        mScaledTouchSlop = vc.getScaledTouchSlop();
    }

    /**
     * 1.向上滑动亮度增加，从0.01-1，超出的话会截取为1，小于0.01时截取为0.01 2.显示的数字是当前亮度的百分比，最小是1，0会让屏幕看不见
     *
     * @param percent 为屏幕高度0.35倍的滑动比
     */
    private void onBrightnessSlide(float percent) {
        if (!isSetting) {
            mBrightness = mActivity.getWindow().getAttributes().screenBrightness;
            // A value of zero or below, for example -1 meaning no window override, starts from
            // half brightness.
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
        }
        WindowManager.LayoutParams lpa = mActivity.getWindow().getAttributes();

        float nextBrightness = mBrightness + percent;
        // Clamped to 0.01..1 so the screen never goes fully dark; for example, baseline 0.5 plus
        // 0.7 gives 1.2, which is stored as 1.0 and shown as 100.
        float resultBrightness = nextBrightness > 1.00f ? 1.00f : (nextBrightness < 0.01f ? 0.01f : nextBrightness);
        lpa.screenBrightness = resultBrightness;

        showBrightnessView(Math.round(resultBrightness * 100));

        mActivity.getWindow().setAttributes(lpa);
    }

    /**
     * 设置音量
     *
     * @param percent 为屏幕高度0.35倍的滑动比
     */
    private void onVolumeSlide(float percent) {
        if (!isSetting) {
            mVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // For example, with max 15, baseline 5 and percent 0.4, round(6 + 5) = 11, shown as
        // round(1100 / 15) = 73 percent; flags 0 below shows no system volume UI.
        int volume = Math.max(0, Math.round(percent * mMaxVolume + mVolume));
        volume = Math.min(mMaxVolume, volume);
        showVolumeView(Math.round((volume * 100f / mMaxVolume)));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Returns true even when disabled, so the double tap is consumed either way.
        if (mEnable) {
            onDoubleTap();
        }
        return true;
    }

    public abstract void onDoubleTap();

    public abstract void onStartSeek();

    public abstract void onSeekChange(float progress);

    public abstract void onStopSeek(float progress);

    public abstract void showBrightnessView(int percentage);

    public abstract void hideBrightnessView();

    public abstract void showVolumeView(int percentage);

    public abstract void hideVolumeView();

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (!mEnable) {
            return false;
        }
        DisplayMetrics dm = MediaUtil.getWindowSize(mActivity);
        mBorder = new int[]{dm.widthPixels, dm.heightPixels};
        // 只检查起始位置
        float oldX = e1.getRawX();
        float oldY = e1.getRawY() ;
        float currentX = e2.getRawX();
        float currentY = e2.getRawY() ;

        final int w = mBorder[0];
        final int h = mBorder[1];

        // Both offsets are measured from the touch-down point, so jitter inside the slop square is
        // ignored.
        if (Math.abs(currentX - oldX) < mScaledTouchSlop && Math.abs(currentY - oldY) < mScaledTouchSlop) {
            return false;
        }
        if (mGestureAction.isNone()) {
            // The direction comes from this event's step only, and it stays fixed until onActionUp
            // resets mGestureAction.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mGestureAction = GestureAction.SeekProgress;
                onStartSeek();
            } else {
                if (oldX > w * 0.5) {
                    mGestureAction = GestureAction.ChangeVolume;
                } else {
                    mGestureAction = GestureAction.ChangeBrightness;
                }
            }
        }

        // Raw Y grows downward, so moving up is positive; a drag of 0.35 screen heights equals
        // 1.0, so 350 px up on a 2000 px screen gives 0.5.
        float percent = (oldY - currentY) / (h * 0.35f);
        switch (mGestureAction) {
            case ChangeVolume:
                onVolumeSlide(percent);
                break;
            case SeekProgress:
                // Signed fraction of screen width moved since touch-down; 540 px right on a 1080
                // px screen gives 0.5.
                mProgresss = (currentX - oldX) / (w);
                onSeekChange(mProgresss);
                break;
            case ChangeBrightness:
                onBrightnessSlide(percent);
                break;
        }
        isSetting = true;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }


    @Override
    public void onActionUp() {
        switch (mGestureAction) {
            case ChangeVolume:
                hideVolumeView();
                break;
            case SeekProgress:
                onStopSeek(mProgresss);
                break;
            case ChangeBrightness:
                hideBrightnessView();
                break;
        }
        // State is reset even when no gesture started, so a plain tap leaves nothing pending.
        mGestureAction = GestureAction.None;
        isSetting = false;
        mProgresss = 0f;
    }

    @Override
    public void onActionCancel() {
        // A cancel is treated like a lift, so an interrupted seek still reaches onStopSeek.
        onActionUp();
    }

    @Override
    public void setEnable(boolean isEnable) {
        this.mEnable = isEnable;

    }


}
