/*
 * Switches a video screen between portrait and landscape full screen for an AppCompat activity.
 * toggle drives the whole change: it marks the indicator view, requests the orientation, then sets
 * or clears the window's full-screen flag, resizes the video container, hides or shows the support
 * action bar, and last tells the listener. All four collaborators come in through the constructor
 * and are held for the helper's lifetime. The alignment rules put on the container take effect
 * only when its parent is a RelativeLayout.
 */
package com.oblelio.mediaplayer;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.oblelio.mediaplayer.util.MediaUtil;

public class FullScreenHelper {
    private FullScreenHelper.OnFullScreenChangeListener mOnFullScreenChangeListener;
    private ViewGroup mViewContainer;
    private View mIndicatorView;
    private AppCompatActivity mActivity;

    public FullScreenHelper(FullScreenHelper.OnFullScreenChangeListener onFullScreenChangeListener, ViewGroup viewContainer, View indicatorView, AppCompatActivity activity) {
        mOnFullScreenChangeListener = onFullScreenChangeListener;
        mViewContainer = viewContainer;
        mIndicatorView = indicatorView;
        mActivity = activity;
    }

    /**
     * Sets or clears the translucent status bar flag on the window attributes object; writing it
     * back with setAttributes is what applies the change.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = mActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * getSupportActionBar is null when the activity has no support action bar, in which case
     * nothing happens.
     */
    private void toggleSupportActionBar(boolean isFullSreen) {
        ActionBar actionBar = mActivity.getSupportActionBar();
        if (actionBar != null) {
            if (isFullSreen) {
                actionBar.hide();
            } else {
                actionBar.show();
            }
        }

    }

    /**
     * Landscape fills the parent on all four edges; portrait keeps full width with a 16:9 height
     * from the portrait width, e.g. 1080 px wide gives round(1080 / 1.777) = 608 px.
     */
    private void toggleViewContainer(boolean isLandscape) {
        if (isLandscape) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mViewContainer.setLayoutParams(lp);
        } else {
            // Read before the orientation request has taken effect, so the window may still be
            // landscape: the portrait width is its shorter side.
            DisplayMetrics metric = MediaUtil.getWindowSize(mActivity);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    Math.round(Math.min(metric.widthPixels, metric.heightPixels) / Config.MediaPlayScale));
            // width x height
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mViewContainer.setLayoutParams(lp);
        }
        mViewContainer.requestLayout();
    }

    /**
     * Same read-modify-write as the status flag: FLAG_FULLSCREEN is OR-ed in for landscape and
     * masked out for portrait, leaving the other window flags untouched.
     */
    private void toggleWindowFullScreen(boolean isLandscape) {
        if (isLandscape) {
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(attrs);
        } else {
            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attrs);
        }

    }

    /**
     * The listener is called without a null check, so the constructor must receive one; it is
     * notified only after the window, container and action bar are updated, so it sees the new
     * layout state.
     */
    public void toggle(boolean orientationLandscape) {
        if (orientationLandscape) {
            mIndicatorView.setSelected(true);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//创建显示的旋转屏幕效果
        } else {
            mIndicatorView.setSelected(false);
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        toggleWindowFullScreen(orientationLandscape);
        toggleViewContainer(orientationLandscape);
        toggleSupportActionBar(orientationLandscape);
        if (orientationLandscape) {
            mOnFullScreenChangeListener.onBecomeFullSccreen();
        } else {
            mOnFullScreenChangeListener.onBecomeNormal();
        }
    }


    public interface OnFullScreenChangeListener {
        void onBecomeFullSccreen();

        void onBecomeNormal();
    }

}
