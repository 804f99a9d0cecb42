/*
 * Plugs a ListView into the pull-to-refresh container. It builds the list, tells the base when the
 * list sits at its top, and can drive a back-to-top button from the list's scroll position.
 */
package com.tellenix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

/** 可下拉刷新的列表；其中的ListView的id是@android:id/list，可用于ListActivity */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView list = new ListView(context);
		// The platform list id lets a ListActivity find this list as its own.
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = mRefreshableView;
		// An empty list counts as at top. Otherwise the first item must be the first visible one,
		// with its top not above the list's top padding.
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	/** 列表滚离顶部时显示view，点击它回到顶部 */
	public void setBackToTopView(final ImageView view) {
		view.setVisibility(GONE);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRefreshableView.setSelection(0);
			}
		});
		// This replaces any scroll listener set earlier on the list.
		mRefreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int state) {
			}

			@Override
			public void onScroll(AbsListView v, int first, int visible, int total) {
				// The button shows once the first visible item is past position 0.
				view.setVisibility(first > 0 ? VISIBLE : GONE);
			}
		});
	}
}
