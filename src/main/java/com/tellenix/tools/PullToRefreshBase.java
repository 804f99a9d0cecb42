/*
 * Vertical layout whose first child is a header TextView and whose second is the content view a
 * subclass supplies. onInterceptTouchEvent starts tracking a pull only when isReadyForPull holds
 * on the down event. onTouchEvent then moves between the three states by drag distance and fires
 * the listener on release past the threshold. setState reads mDownY to decide whether the header
 * shows, so callers reset mDownY before changing state.
 */
package com.tellenix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：内容在最顶部时向下拉过一段距离后松开，显示"正在刷新"并调用OnRefreshListener.onRefresh；
 * 刷新完成后调用onRefreshComplete。刷新期间可禁止滚动内容。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_TO_REFRESH = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2;
	protected final T mRefreshableView;
	private final TextView mHeader;
	private final int mTouchSlop, mPullDistance;
	private OnRefreshListener mListener;
	private boolean mDisableScrollingWhileRefreshing = true;
	private int mState = PULL_TO_REFRESH;
	/**
	 * -1 means no pull is in progress; otherwise it is the y of the down event that started one.
	 */
	private float mDownY = -1;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The release threshold is 80 dp in pixels, for example 160 px at density 2.
		mPullDistance = (int) (80 * getResources().getDisplayMetrics().density);
		mHeader = new TextView(context);
		mHeader.setGravity(Gravity.CENTER);
		mHeader.setPadding(0, mTouchSlop, 0, mTouchSlop);
		mHeader.setVisibility(GONE);
		addView(mHeader, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// This is called from inside this constructor, so a subclass's own fields are not yet set
		// when it runs, and it must not depend on them.
		mRefreshableView = createRefreshableView(context);
		// Height 0 with weight 1 lets the content take all the space the header leaves.
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	/** 内容已在最顶部，可以下拉 */
	protected abstract boolean isReadyForPull();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public boolean isDisableScrollingWhileRefreshing() {
		return mDisableScrollingWhileRefreshing;
	}

	public void setDisableScrollingWhileRefreshing(boolean disable) {
		mDisableScrollingWhileRefreshing = disable;
	}

	/** 显示刷新状态(不调用监听器)；doScroll为true时回到内容顶部 */
	public void setRefreshing(boolean doScroll) {
		if (doScroll)
			mRefreshableView.scrollTo(0, 0);
		setState(REFRESHING);
	}

	public void onRefreshComplete() {
		mDownY = -1;
		setState(PULL_TO_REFRESH);
	}

	private void setState(int state) {
		mState = state;
		mHeader.setText(state == REFRESHING ? "正在刷新..." : state == RELEASE_TO_REFRESH ? "松开刷新" : "下拉刷新");
		// The header hides only when idle with no pull tracked. During a drag mDownY is set, so
		// the header stays visible even with the pull text.
		mHeader.setVisibility(state == PULL_TO_REFRESH && mDownY < 0 ? GONE : VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While refreshing, returning true takes every touch away from the content so it cannot
		// scroll; returning false lets touches pass through.
		if (mState == REFRESHING)
			return mDisableScrollingWhileRefreshing;
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			mDownY = isReadyForPull() ? ev.getY() : -1;
		// Takes over the gesture once it moves down by more than the touch slop: with a slop of 16
		// and a down at y 100, interception starts past y 116.
		return mDownY >= 0 && ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mDownY > mTouchSlop;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mState == REFRESHING)
			return mDisableScrollingWhileRefreshing;
		if (mDownY < 0)
			return false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// With a 160 px threshold, dragging from y 100 to 300 shows the release text, and
			// going back to 200 shows the pull text again.
			setState(ev.getY() - mDownY > mPullDistance ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The state is read before mDownY is cleared and setState overwrites it. A cancel past
			// the threshold refreshes just as a release does.
			boolean release = mState == RELEASE_TO_REFRESH;
			mDownY = -1;
			setState(release ? REFRESHING : PULL_TO_REFRESH);
			if (release && mListener != null)
				mListener.onRefresh();
			break;
		}
		return true;
	}
}
