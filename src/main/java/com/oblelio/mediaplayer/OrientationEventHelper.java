/*
 * Watches the device sensor while in landscape and flips the activity between landscape and
 * reverse landscape when the device is turned over. Only the landscape listener is created; it
 * starts disabled and runs only after setOrientationChange(true), while goFullScreen and goSmall
 * both switch it off.
 */
package com.oblelio.mediaplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.oblelio.mediaplayer.util.MediaLog;

public class OrientationEventHelper {
    public static final String TAG = "OrientationEventHelper";
    Activity mActivity;
    OrientationEventListener mPortOrientationListener;
    OrientationEventListener mLandOrientationListener;

    /**
     * init runs here so the landscape listener exists before any other method dereferences it.
     */
    public OrientationEventHelper(Activity activity) {
        mActivity = activity;
        init();
    }

    public void goFullScreen() {
        // the portrait listener is never created by init()
        if (mPortOrientationListener != null) {
            mPortOrientationListener.disable();
        }
        mLandOrientationListener.disable();
    }

    public void goSmall() {
        if (mPortOrientationListener != null) {
            mPortOrientationListener.disable();
        }
        mLandOrientationListener.disable();
    }

    protected void init() {
        mLandOrientationListener = new OrientationEventListener(mActivity) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Bounds are exclusive: 90 gives reverse landscape and 270 gives landscape, while
                // 80, 100, angles near portrait and ORIENTATION_UNKNOWN (-1) change nothing.
                if (orientation < 100 && orientation > 80) {
                    MediaLog.d(TAG, "orientation:" + orientation);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);//渲染180的全屏效果
                } else if (orientation < 280 && orientation > 260) {
                    MediaLog.d(TAG, "orientation:" + orientation);
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//创建显示的旋转屏幕效果
                }
            }
        };
        mLandOrientationListener.disable();
    }

    public void setOrientationChange(boolean isEnable) {
        if (isEnable) {
            mLandOrientationListener.enable();
        } else {
            mLandOrientationListener.disable();
        }
    }
}
