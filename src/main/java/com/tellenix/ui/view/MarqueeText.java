/*
 * Draws a single string itself and slides it leftward, using a main-thread Handler as a timer.
 * Each message moves the x position by speed pixels and posts itself again 30 ms later.
 * setMarqueeText measures the text and starts the loop; attaching to a window restarts it, and
 * detaching drops pending messages. Once the text has fully passed the left edge, it reappears at
 * the right. onDraw reads fontMetrics, which setMarqueeText sets.
 */
package com.tellenix.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;

import com.tellenix.util.LogUtil;

public class MarqueeText extends AppCompatTextView {

private String text;

/**
 * X of the text before onDraw's height/3 shift. It falls by speed on each tick.
 */
private float currentPosition;    //当前的位置

/**
 * Measured advance width of the text, used as the wrap threshold.
 */
private float textWidth;

private Paint.FontMetrics fontMetrics;

private int scrollWidth = 80;

private float coordinateY = 36;

private boolean paused;   //是否暂停

/**
 * text must be non-null, because its length is read. Removing any pending message before posting
 * keeps a single loop, so repeated calls do not speed up the scroll.
 */
public void setMarqueeText(String text) {
    this.text = text;
        /*
         * 必须调用此方法否则计算不准
        */
    getPaint().getTextBounds(this.text,0,this.text.length(),textBounds);
    Log.d(logTag , "onSizeChanged: "+textBounds.toShortString());
    fontMetrics = this.getPaint().getFontMetrics();
    textWidth = this.getPaint().measureText(text);
    if (handler.hasMessages(0)) {
        handler.removeMessages(0);
    }
    handler.sendEmptyMessageDelayed(0, 10);
}

    private Rect textBounds = new Rect();

    private int speed = 2, size;

    public float getCoordinateY() {
        return coordinateY;
    }

    public float getCurrentPosition() {
        return currentPosition;
    }

    public int getScrollWidth() {
        return scrollWidth;
    }

    public int getSpeed() {
        return speed;
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    private String logTag = "MarqueeText";

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isEmpty(text) && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    /**
     * Starts the text at 1.5 times the width so it enters from beyond the right edge. For example,
     * a width of 400 starts it at 600.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);
        //初始化位置
        currentPosition = (float) (w * 1.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    // Since ascent is negative, (height − ascent − descent)/2 centres the glyphs vertically. For
    // example, height 60, ascent −20 and descent 5 give a baseline of 37.5. X is shifted right by
    // height/3, using integer division.
    if (!isEmpty(text)) {
            /**
             height()/3  左移距离保证左右间隔平均
             **/
        canvas.drawText(text, currentPosition + getHeight() / 3, (getHeight() - fontMetrics.ascent - fontMetrics.descent) / 2
                , getPaint());


    }
    }

    private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:    //滚动
                // Wraps once currentPosition is below −textWidth, meaning the text's right edge
                // has passed x = 0, ignoring the height/3 shift. It restarts at width − height/3,
                // so the drawn left edge lands exactly on the right edge.
                if (currentPosition < -textWidth) {   //如果文本走完
                    Log.d("TAG" , ""+currentPosition);
                    currentPosition = getWidth() - getHeight() / 3;
                    invalidate();
                    if (!paused) {   //如果没有暂停
                        sendEmptyMessageDelayed(0, 30);
                    }
                } else {
                    // Moves speed pixels per 30 ms tick, so the default of 2 is about 67 pixels
                    // per second.
                    currentPosition = currentPosition - speed;
                    LogUtil.logMessage("TAG" , ""+currentPosition);
                    invalidate();
                    if (!paused) {   //如果没有暂停
                        sendEmptyMessageDelayed(0, 30);
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
};

    public void setCoordinateY(float coordinateY) { this.coordinateY = coordinateY; }

    public void setCurrentPosition(float currentPosition) { this.currentPosition = currentPosition; }

    public void setScrollWidth(int scrollWidth) { this.scrollWidth = scrollWidth; }

    public void setSpeed(int speed) { this.speed = speed; }

}
