/*
 * Shows one adapter view at a time and keeps TopicActivity's static state in step. Every page
 * change goes through SwicthToTestNum, which clamps or wraps the index, applies the paywall check,
 * swaps the child with a slide and updates the counter and favorite button. mShown is the index on
 * screen, or -1 to force the next call to rebuild. Flings are detected on every touch after the
 * children have handled it.
 */
package com.tellenix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tellenix.exam.CommonData;
import com.tellenix.exam.TopicActivity;

/**
 * 试题翻页容器：一次显示适配器的一页(一道题)，左右滑动或SwicthToTestNum翻页(非VIP用户在题库练习中
 * 只到CommonData.FREE_QUESTION_NUM题)；翻页时更新TopicActivity.curIndex、题号(paperIdText "n/N")与收藏按钮。
 */
public class GalleryFlipper extends FrameLayout {
	private BaseAdapter mAdapter;
	private int mDuration;
	private boolean mCircular;
	private int mShown = -1;
	private final GestureDetector mDetector;

	public GalleryFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Only a mostly horizontal fling counts: horizontal speed at least twice the
				// vertical, and travel of at least a sixth of the width, such as 60 px on a 360 px
				// view.
				if (e1 == null || Math.abs(vx) < 2 * Math.abs(vy) || Math.abs(e2.getX() - e1.getX()) < getWidth() / 6)
					return false;
				// A leftward fling, with negative speed, moves to the next question.
				SwicthToTestNum(TopicActivity.curIndex + (vx < 0 ? 1 : -1));
				return true;
			}
		});
	}

	public void setAnimationDuration(int duration) {
		mDuration = duration;
	}

	public void setCircular(boolean circular) {
		mCircular = circular;
	}

	public void setAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		// -1 forces a rebuild even when curIndex is already shown, and suppresses both the slide
		// and the edge toast.
		mShown = -1;
		SwicthToTestNum(TopicActivity.curIndex);
	}

	/** 重画当前页(显示答案、笔记或换主题后) */
	public void SetAdapterForAnswer(BaseAdapter adapter) {
		mAdapter = adapter;
		mShown = -1;
		SwicthToTestNum(TopicActivity.curIndex);
	}

	/** 作答后自动翻到下一题 */
	public void setAdapterForAutoFlippage(BaseAdapter adapter) {
		mAdapter = adapter;
		// mShown is not reset, so at the last question the page is kept and only the edge toast
		// shows.
		SwicthToTestNum(TopicActivity.curIndex + 1);
	}

	/** 翻到第index题(从0起)；越界时停在第一或最后一题 */
	public void SwicthToTestNum(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (count == 0)
			return;
		if (index < 0 || index >= count) {
			if (mCircular) {
				// Negative indexes wrap too: with count 5, index -1 becomes 4 and index 5 becomes
				// 0.
				index = (index % count + count) % count;
			} else {
				if (mShown >= 0)
					Toast.makeText(getContext(), index < 0 ? "已经是第一题" : "已经是最后一题", Toast.LENGTH_SHORT).show();
				index = index < 0 ? 0 : count - 1;
			}
		}
		// 非VIP用户在题库练习中翻不过免费题数：提示充值，停在当前题
		if (index != mShown && CommonData.CheckUserRightToAllExam(getContext(), index + 1))
			index = Math.max(mShown, 0);
		TopicActivity.curIndex = index;
		if (index != mShown) {
			View page = mAdapter.getView(index, null, this);
			removeAllViews();
			addView(page);
			if (mShown >= 0 && mDuration > 0) {
				// The new page slides in from the right when moving forward and from the left when
				// moving back.
				TranslateAnimation in = new TranslateAnimation(index > mShown ? getWidth() : -getWidth(), 0, 0, 0);
				in.setDuration(mDuration);
				page.startAnimation(in);
			}
			mShown = index;
		}
		if (TopicActivity.paperIdText != null)
			TopicActivity.paperIdText.setText((index + 1) + "/" + count);
		if (TopicActivity.collect_btn != null && getContext() instanceof TopicActivity)
			((TopicActivity) getContext()).dispalyFavorite();
	}

	public boolean onFlipperTouchEvent(MotionEvent event) {
		return mDetector.onTouchEvent(event);
	}

	/** 滑动手势在题目内容上也能翻页 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Children get the event first; their result is ignored and true is returned, so this view
		// keeps getting the whole gesture for the detector.
		super.dispatchTouchEvent(event);
		onFlipperTouchEvent(event);
		return true;
	}
}
