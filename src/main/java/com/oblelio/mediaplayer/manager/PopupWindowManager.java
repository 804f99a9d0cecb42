/*
 * Shows the brightness, seek and volume popups anchored to a single view, keeping at most one of
 * them alive. Each show method notifies the optional OnShowListener, builds its popup on first use
 * from the anchor's context, dismisses the other two, then shows itself. The dismiss methods drop
 * the stored reference, so the next show builds a new popup.
 */
package com.oblelio.mediaplayer.manager;

import android.view.View;

import com.oblelio.mediaplayer.popupwindow.BrightnessPopWindow;
import com.oblelio.mediaplayer.popupwindow.CenterPopWindow;
import com.oblelio.mediaplayer.popupwindow.SeekPopWindow;
import com.oblelio.mediaplayer.popupwindow.VolumePopWindow;

public class PopupWindowManager {

    private BrightnessPopWindow mBrightnessPopWindow;
    private SeekPopWindow mSeekPopWindow;
    private VolumePopWindow mVolumePopWindow;

    private View mNailView;

    /**
     * The anchor must be non-null, since every show method reads its context and positions the
     * popup on it.
     */
    public PopupWindowManager(View nailView) {
        this.mNailView = nailView;
    }

    private OnShowListener mOnshowListener;

    private void callOnShowListener() {
        if (mOnshowListener != null) {
            mOnshowListener.onShow();
        }
    }

    /**
     * Uses the delayed dismissal and clears the field even when the popup is not showing, so the
     * next showBrightnessPopWindow creates a fresh instance.
     */
    public void disMissBrightnessPopWindow() {
        if (mBrightnessPopWindow != null && mBrightnessPopWindow.isShowing()) {
            mBrightnessPopWindow.dismissDelay();
        }
        mBrightnessPopWindow = null;
    }

    public void disMissSeekPopWindow() {
        if (mSeekPopWindow != null && mSeekPopWindow.isShowing()) {
            mSeekPopWindow.dismiss();
        }
        mSeekPopWindow = null;
    }

    /**
     * Compares by reference, so the popup passed in survives while every other non-null one is
     * dismissed at once and cleared; passing null dismisses all three.
     */
    public void dismissAllCenterPopWindow(CenterPopWindow exceptPopWindow) {
        if (exceptPopWindow != mSeekPopWindow && mSeekPopWindow != null) {
            mSeekPopWindow.dismiss();
            mSeekPopWindow = null;
        }
        if (exceptPopWindow != mBrightnessPopWindow && mBrightnessPopWindow != null) {
            mBrightnessPopWindow.dismiss();
            mBrightnessPopWindow = null;
        }
        if (exceptPopWindow != mVolumePopWindow && mVolumePopWindow != null) {
            mVolumePopWindow.dismiss();
            mVolumePopWindow = null;
        }
    }

    public void dismissVolumePopWindow() {
        if (mVolumePopWindow != null && mVolumePopWindow.isShowing()) {
            mVolumePopWindow.dismissDelay();
        }
        mVolumePopWindow = null;
    }

    /**
     * Returns this so the listener can be set in the same expression as construction.
     */
    public PopupWindowManager setOnshowListener(OnShowListener onshowListener) {
        this.mOnshowListener = onshowListener;
        return this;
    }

    public void showBrightnessPopWindow(int progress) {
        // The listener fires before the popup is created or shown, and on every call, including
        // repeated progress updates.
        callOnShowListener();
        if (mBrightnessPopWindow == null) {
            mBrightnessPopWindow = new BrightnessPopWindow(mNailView.getContext());
        }
        dismissAllCenterPopWindow(mBrightnessPopWindow);
        mBrightnessPopWindow.show(mNailView, progress);
    }

    public void showSeekPopWindow(long currPosition, long totalPosition, long cachePosition) {
        callOnShowListener();
        if (mSeekPopWindow == null) {
            mSeekPopWindow = new SeekPopWindow(mNailView.getContext());
        }
        dismissAllCenterPopWindow(mSeekPopWindow);
        mSeekPopWindow.show(mNailView, currPosition, totalPosition, cachePosition);
    }

    public void showVolumePopWindow(int progress) {
        callOnShowListener();
        if (mVolumePopWindow == null) {
            mVolumePopWindow = new VolumePopWindow(mNailView.getContext());
        }
        dismissAllCenterPopWindow(mVolumePopWindow);
        mVolumePopWindow.show(mNailView, progress);
    }

    /**
     * show之前回调
     */
    public interface OnShowListener {
        void onShow();
    }

}
