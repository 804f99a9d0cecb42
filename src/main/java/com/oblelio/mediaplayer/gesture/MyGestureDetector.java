/*
 * Forwards raw touch down, up and cancel events to the gesture listener before normal gesture
 * detection runs, so gesture state can be closed and reset when the finger lifts. The constructor
 * stores the same listener object in both roles: it is the gesture listener and the action
 * listener.
 */
package com.oblelio.mediaplayer.gesture;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 自定义手势识别:主要是给屏幕按下和抬起事件回调
 *
 */

public class MyGestureDetector extends GestureDetector {
    protected OnActionUpListener mOnActionUpListener;

    public MyGestureDetector(Context context, MyGestureListener listener) {
        super(context, listener);
        this.mOnActionUpListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Three or more pointers count as a cancel and end any gesture in progress; the event
        // still goes on to the checks below.
        if (MotionEventCompat.getPointerCount(event) > 2) {
            mOnActionUpListener.onActionCancel();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOnActionUpListener.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
                mOnActionUpListener.onActionUp();
                break;
            case MotionEvent.ACTION_CANCEL:
                mOnActionUpListener.onActionCancel();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setEnable(boolean enable) {
        mOnActionUpListener.setEnable(enable);
    }

}
