/*
 * Receives the clicks of a two-button dialog, one method per button.
 */
package com.tellenix.util.tools;

/**
 * DialogHelper对话框的按钮回调：单按钮对话框的按钮也回调onSecondButtonClick
 */
public interface DialogCallback {

	void onFirstButtonClick();

	void onSecondButtonClick();
}
