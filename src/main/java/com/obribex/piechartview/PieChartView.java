/*
 * Draws a pie chart whose slices are proportional to the item sizes. Each slice's colour is taken
 * from the colour list by index, wrapping round when there are fewer colours than items.
 * setShowItem computes the rotation that brings the chosen slice's middle to straight down, at 90
 * degrees in Canvas angles. It applies that rotation at once, or animates it forward at mAnimSpeed
 * degrees per millisecond. onDraw then starts the first slice at mRotate and pushes the selected
 * slice outward by mSeparate pixels along its middle angle. The listener is called as soon as
 * rotation starts and is given the rotation time.
 */
package com.obribex.piechartview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 饼图：各项按大小占扇区，颜色依次取setItemsColors的颜色。setShowItem选中一项：把它转到正下方并向外分开，
 * 并回调OnPieChartItemSelectedLinstener(颜色、大小、比例、转动时间)。半径、分开距离为像素。
 */
public class PieChartView extends View {
	private float[] mItems = new float[0];
	private String[] mColors = { "#888888" };
	private float mAnimSpeed = 1;
	/**
	 * All three are in pixels; onMeasure reserves room for every one of them.
	 */
	private int mRadius = 100, mStrokeWidth, mSeparate;
	private int mStrokeColor = Color.BLACK;
	/**
	 * Index of the slice drawn pushed out; -1 means no slice is selected.
	 */
	private int mSelected = -1;
	private float mRotate; // 第一项的起始角度
	private OnPieChartItemSelectedLinstener mListener;
	private ValueAnimator mAnimator;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();

	public PieChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setItemsSizes(float[] items) {
		mItems = items == null ? new float[0] : items;
		// The old index may not exist in the new list, so the selection is cleared; the rotation
		// is kept.
		mSelected = -1;
		invalidate();
	}

	public void setAnimSpeed(float speed) {
		// Zero or negative speeds fall back to 1, so the duration computed in setShowItem is never
		// infinite or negative.
		mAnimSpeed = speed > 0 ? speed : 1;
	}

	public void setItemsColors(String[] colors) {
		mColors = colors;
		invalidate();
	}

	public void setRaduis(int radius) {
		mRadius = radius;
		requestLayout();
	}

	public void setStrokeWidth(int width) {
		mStrokeWidth = width;
		invalidate();
	}

	public void setStrokeColor(String color) {
		mStrokeColor = Color.parseColor(color);
		invalidate();
	}

	public void setSeparateDistence(int distance) {
		mSeparate = distance;
		requestLayout();
	}

	public void setOnItemSelectedListener(OnPieChartItemSelectedLinstener listener) {
		mListener = listener;
	}

	private float total() {
		float total = 0;
		for (float f : mItems)
			total += f;
		return total;
	}

	/** 选中第position项；animate时按转速转过去，callListener时回调监听器 */
	public void setShowItem(int position, boolean animate, boolean callListener) {
		// Out-of-range positions, and charts whose sizes sum to zero or less, are ignored.
		float total = total();
		if (position < 0 || position >= mItems.length || total <= 0)
			return;
		mSelected = position;
		float start = 0;
		for (int i = 0; i < position; i++)
			start += mItems[i] * 360 / total;
		// For example, with items {1,1,2} and position 2, start is 180 and the half sweep is 90,
		// so target is 90-180-90 = -180.
		float target = 90 - start - mItems[position] * 180 / total;
		// The double modulo keeps delta in [0,360), so the chart always turns forward. With the
		// target of -180 and mRotate 0, delta is 180; at speed 1 that means 180 ms.
		float delta = ((target - mRotate) % 360 + 360) % 360;
		float rotateTime = animate ? delta / mAnimSpeed : 0;
		// Cancelled so that two animators never write mRotate at once; delta was already measured
		// from the current, possibly half-turned, angle.
		if (mAnimator != null)
			mAnimator.cancel();
		if (rotateTime > 0) {
			// Animates to mRotate+delta rather than to target; the two are the same angle modulo
			// 360.
			ValueAnimator animator = ValueAnimator.ofFloat(mRotate, mRotate + delta);
			mAnimator = animator;
			animator.setDuration((long) rotateTime);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator a) {
					mRotate = (Float) a.getAnimatedValue();
					invalidate();
				}
			});
			animator.start();
		} else {
			// This branch runs when animation is off or delta is 0, and snaps the chart to the
			// target with no animator.
			mRotate = target;
			invalidate();
		}
		if (callListener && mListener != null)
			mListener.onPieChartItemSelected(this, position, mColors[position % mColors.length], mItems[position],
					mItems[position] / total, false, rotateTime);
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// For example, radius 100, separate 10 and stroke 2 give 224 px, plus padding, so a
		// pushed-out slice and its outline fit.
		int size = 2 * (mRadius + mSeparate + mStrokeWidth);
		setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthSpec),
				resolveSize(size + getPaddingTop() + getPaddingBottom(), heightSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The centre is the middle of the whole view and does not take padding into account.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, total = total();
		mPaint.setStrokeWidth(mStrokeWidth);
		// When there is nothing to draw, only an outline circle in the stroke colour is shown.
		if (total <= 0) {
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(mStrokeColor);
			canvas.drawCircle(cx, cy, mRadius, mPaint);
			return;
		}
		float start = mRotate;
		for (int i = 0; i < mItems.length; i++) {
			float sweep = mItems[i] * 360 / total;
			double mid = Math.toRadians(start + sweep / 2);
			// Only the selected slice has its bounding square moved outward; every other slice
			// stays centred.
			float off = i == mSelected ? mSeparate : 0;
			float x = cx + (float) Math.cos(mid) * off, y = cy + (float) Math.sin(mid) * off;
			mRect.set(x - mRadius, y - mRadius, x + mRadius, y + mRadius);
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(Color.parseColor(mColors[i % mColors.length]));
			canvas.drawArc(mRect, start, sweep, true, mPaint);
			// With a stroke width above 0, the outline is drawn over each filled slice using the
			// same arc.
			if (mStrokeWidth > 0) {
				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(mStrokeColor);
				canvas.drawArc(mRect, start, sweep, true, mPaint);
			}
			start += sweep;
		}
	}
}
