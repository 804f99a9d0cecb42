/*
 * Relative layout that reports single taps and touch ends to an OnTouchAreaListener, except for
 * touches inside excluded areas. On each layout pass it records the screen rectangles of visible
 * direct children tagged with the gs_unable_OnTouch string. Every touch is then checked by its raw
 * screen position. Only touches outside all recorded rectangles reach the gesture detector and the
 * end callback, while normal dispatch to children happens either way.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.oblelio.mygenseelive.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 触摸监听相对布局
 */
public class TouchListenerRelativeLayout extends RelativeLayout {
    /**
     * Screen-coordinate rectangles rebuilt in each onLayout; Rect equality means two children with
     * the same bounds share one entry.
     */
    private Set<Rect> touchableRects = new HashSet<>();
    private GestureDetector gestureDetector;//手势类
    private OnTouchAreaListener touchListener;//触摸区域监听

    public TouchListenerRelativeLayout(Context context) {
        super(context);
        //初始化手势识别
        initGestureDetector();
    }

    public TouchListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化手势识别
        initGestureDetector();
    }

    public TouchListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化手势识别
        initGestureDetector();
    }

    /***
     * 初始化手势识别
     */
    private void initGestureDetector() {
        //初始手势识别类
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Without a listener the tap falls back to the default handler, which returns
                // false.
                if (touchListener != null) {
                    return touchListener.onSingleTap(e);
                } else {
                    return super.onSingleTapConfirmed(e);
                }
            }
        });
    }

    /***
     * 设置触摸监听
     * @param touchListener 触摸区域接口
     * @return TouchListenerRelativeLayout
     */
    public TouchListenerRelativeLayout setTouchListener(OnTouchAreaListener touchListener) {
        this.touchListener = touchListener;
        return this;
    }

    /***
     * 触摸区域接口
     */
    public interface OnTouchAreaListener {
        /**
         * 单击事件
         * @param e MotionEvent
         * @return boolean
         */
        boolean onSingleTap(MotionEvent e);

        /**
         * 触摸结束
         * @param ev MotionEvent
         */
        void onTouchEnd(MotionEvent ev);
    }

    /***
     * 判断触摸点是否落在标记为 gs_unable_OnTouch 的子 View 区域内
     * @param x x坐标
     * @param y y坐标
     * @return boolean
     */
    protected boolean isInTouchableArea(float x, float y) {
        // Raw x and y are rounded to whole pixels; Rect.contains includes the left and top edges
        // but not the right and bottom, so for a rect (0,0)-(100,50) the point (100, 10) lies
        // outside.
        if (!touchableRects.isEmpty()) {
            for (Rect touchableRect : touchableRects) {
                if (touchableRect.contains(Math.round(x), Math.round(y))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //如果触摸点不在标记的区域内
        if (!isInTouchableArea(ev.getRawX(), ev.getRawY())) {
            // The check above uses raw coordinates because the rectangles are stored in screen
            // coordinates, not relative to this layout.
            gestureDetector.onTouchEvent(ev);
            // Up and cancel end the touch for the listener; the detector has already seen the same
            // event just above.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchListener != null) {
                        touchListener.onTouchEnd(ev);
                    }
                    break;
                default:
                    break;
            }
        }
        // Children still get every event, including those inside excluded areas; the exclusion
        // only stops this layout's own tap and end callbacks.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /***
     * 重新排列位置
     * @param changed boolean
     * @param l       左边
     * @param t       顶部
     * @param r       右边
     * @param b       底部
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rectangles are gathered after super.onLayout so that children's screen positions reflect
        // the new layout; only direct children are checked, and invisible or GONE ones are
        // skipped.
        super.onLayout(changed, l, t, r, b);
        //清除记录的矩形
        touchableRects.clear();
        int size = getChildCount();
        //循环收集标记的矩形
        for (int i = 0; i < size; i++) {
            View view = getChildAt(i);
            Object tag = view.getTag();
            //是否有标签 String类型 得到是gs_unable_OnTouch
            if (tag != null && tag instanceof String
                    && TextUtils.equals((String) tag, getResources().getString(R.string.gs_unable_OnTouch))) {
                //可见的view
                if (view.getVisibility() == VISIBLE) {
                    //获取屏幕坐标
                    int[] location = new int[2];
                    // The rect spans the child's measured size from its on-screen top-left corner,
                    // e.g. a child at (10, 200) measuring 300 by 80 covers (10,200)-(310,280).
                    view.getLocationOnScreen(location);
                    //View的矩形区域
                    Rect rect = new Rect(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
                    //添加View的区域
                    touchableRects.add(rect);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //消费按下事件
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning true for ACTION_DOWN makes this layout the target for the rest of a
            // gesture that no child consumes.
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
