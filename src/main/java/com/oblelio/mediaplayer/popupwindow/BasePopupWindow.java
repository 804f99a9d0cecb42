/*
 * A main-thread handler and one reusable task let any subclass window hide itself later, with each
 * new request replacing the previous one.
 */
package com.oblelio.mediaplayer.popupwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the player's popup windows: the content comes from onCreateView, and dismissDelay hides
 * the window after the delay set with setDissSecondsDelay (in milliseconds).
 */
public abstract class BasePopupWindow extends PopupWindow {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mDismissDelay;
    private final Runnable mDismissTask = new Runnable() {
        @Override
        public void run() {
            // Checks isShowing, so a delayed dismiss that follows a manual one does nothing.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        // onCreateView runs inside this constructor, before the subclass's own fields are
        // initialized.
        setContentView(onCreateView());
    }

    protected abstract View onCreateView();

    public Context getContext() {
        return mContext;
    }

    public void setDissSecondsDelay(int delay) {
        mDismissDelay = delay;
    }

    public void dismissDelay() {
        // Cancels any pending dismiss first, so only the latest delay counts. With no delay set,
        // it is 0 and the window hides on the next pass of the main loop.
        clearDismissTasks();
        mHandler.postDelayed(mDismissTask, mDismissDelay);
    }

    public void clearDismissTasks() {
        mHandler.removeCallbacks(mDismissTask);
    }
}
