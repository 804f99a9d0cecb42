/*
 * Draws a small battery icon whose fill follows the device charge level. A receiver for the
 * battery-changed broadcast turns each level and scale pair into a percent and hands it to
 * setPower, which stores it and requests a redraw. onDraw then paints the outline, the
 * proportional fill and the terminal nub. Listening is tied to the window: attaching starts it
 * unless start() already ran, and detaching stops it.
 */
package com.oblelio.mediaplayer.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * 电池电量显示View
 * 左上角是起点
 */
public class BatteryView extends View {
    private int mPower;
    /**
     * True between start() and stop(); lets onAttachedToWindow skip registering the receiver a
     * second time when start() was already called.
     */
    private boolean mHasStart;


    private BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                // Level becomes a 0–100 percent by integer division, e.g. level 150 of scale 200
                // gives 75; a missing scale defaults to 100, so the level is used as it is.
                int power = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                        * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                Log.d("Deom", "电池电量：:" + power);
                setPower(power);
            }
        }
    };

    public BatteryView(Context context) {
        super(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mHasStart) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint rectPaint = new Paint();
        rectPaint.setColor(Color.BLACK);
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.STROKE);
        // Pixel geometry from the top-left: a 25x15 outline, a fill inset by 3 whose right edge is
        // 22 times the fraction (e.g. 50% gives x 3..11), and a 3x3 nub at x 25..28.
        Rect rect = new Rect(0, 0, 25, 15);
        canvas.drawRect(rect, rectPaint);
        float percent = mPower / 100.0f;
        Paint fillPaint = new Paint(rectPaint);
        fillPaint.setStyle(Paint.Style.FILL);
        //如果电量不为0
        if (percent != 0) {
            canvas.drawRect(new Rect(3, 3, (int) (22 * percent) + 0, 12), fillPaint);
        }
        canvas.drawRect(new Rect(25, 6, 28, 9), fillPaint);
    }

    public void setPower(int power) {
        // Redraws only when the value changes; a negative value is stored as 0, so onDraw skips
        // the fill.
        if (mPower != power) {
            mPower = power;
            if (mPower < 0) {
                mPower = 0;
            }
            invalidate();
        }
    }

    public void start() {
        getContext().registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        mHasStart = true;
    }

    public void stop() {
        getContext().unregisterReceiver(batteryChangedReceiver);
        mHasStart = false;
    }
}
