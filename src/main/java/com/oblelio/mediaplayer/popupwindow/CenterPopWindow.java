/*
 * Base for popups placed in the middle of the screen; subclasses in this package override
 * onCreateView and call showCenter.
 */
package com.oblelio.mediaplayer.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.oblelio.mediaplayer.util.MediaLog;

/**
 * 显示在屏幕中央
 */
public abstract class CenterPopWindow extends BasePopupWindow {
    public CenterPopWindow(Context context) {
        super(context);
    }

    /**
     * Shows the popup centered only when it is not already visible, and logs any exception from
     * showAtLocation under "CCMediaPlayer CenterPopWindow" instead of passing it on.
     */
    public void showCenter(View anchorView) {
        try {
            if (!this.isShowing()) {
                this.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            MediaLog.e("CenterPopWindow", e);
        }
    }
}
