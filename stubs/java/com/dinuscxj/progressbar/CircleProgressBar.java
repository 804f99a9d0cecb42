/*
 * Stand-in for dinuscxj's CircleProgressBar (com.dinuscxj:circleprogressbar), which no registry
 * serves: a grey ring with a blue arc from twelve o'clock for progress out of 100. Only the members
 * the project calls.
 */
package com.dinuscxj.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressBar extends View {

    private static final int MAX = 100;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        mRect.set(0, 0, size, size);
        mRect.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        mRect.inset(inset, inset);
        mPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(0xFF1E88E5);
        canvas.drawArc(mRect, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
