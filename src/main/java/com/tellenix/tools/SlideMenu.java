/*
 * Slide menu on a FrameLayout: the first child is the menu, kept invisible until opened, and the
 * last child is the main screen, which opening shifts right by the menu's width.
 */
package com.tellenix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** 侧滑菜单：第一个子视图是菜单，第二个是主界面；打开时显示菜单，主界面右移一个菜单宽度 */
public class SlideMenu extends FrameLayout {

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(INVISIBLE);
	}

	private View mainScreen() {
		// If there are more than two children, the last one is treated as the main screen.
		return getChildAt(getChildCount() - 1);
	}

	public boolean isMainScreenShowing() {
		return mainScreen().getTranslationX() == 0;
	}

	public void openMenu() {
		getChildAt(0).setVisibility(VISIBLE);
		// Uses the laid-out width, so before the first layout the shift is 0 and the main screen
		// still counts as showing.
		mainScreen().setTranslationX(getChildAt(0).getWidth());
	}

	public void closeMenu() {
		mainScreen().setTranslationX(0);
		getChildAt(0).setVisibility(INVISIBLE);
	}
}
