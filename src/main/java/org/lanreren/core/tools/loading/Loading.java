/*
 * Wraps one LayoutLoading dialog, created lazily, and a counter of show requests. showDialog
 * builds the dialog on first use, sets its message and shows it. controlDialog lowers the counter
 * and cancels the dialog at zero.
 */
package org.lanreren.core.tools.loading;

import android.content.Context;

public class Loading  {
	private Context mContext = null;
	private LayoutLoading mDialog = null;
	private int mSemaphore = 0;

	public Loading(Context context) {
		this.mContext = context;
	}

	/**
	 * 
	 * @Title: initDialog
	
	 */
	private void initDialog() {
		mDialog = LayoutLoading.createDialog(mContext);
		// Not cancelable, so the back key does not close it; only dismiss or controlDialog do.
		mDialog.setCancelable(false);
	}
	
	/**
	 * 
	 * @Title: showDialog
	
	 * @param message
	 */
	public void showDialog(String message) {
		// Each show raises the counter; controlDialog lowers it and dismiss resets it.
		this.mSemaphore++;
		// The dialog is built once and reused by later calls.
		if (mDialog == null) {
			initDialog();
		}
		mDialog.setMessage(message);
		mDialog.show();
	}
	public boolean isShowing(){
		return mDialog != null && mDialog.isShowing();
	}
	public void dismiss(){
		this.mSemaphore = 0;
		if(mDialog != null)
		{
			mDialog.dismiss();
		}
	}
	/**
	 * 
	 * @Title: controlDialog
	
	 */
	public void controlDialog() {
		this.mSemaphore--;
		// After two showDialog calls the counter is 2: the first controlDialog leaves it at 1 and
		// the dialog open, and the second reaches 0 and cancels it.
		if (mSemaphore == 0  && mDialog != null) {
			mDialog.cancel();
		}
		// Extra calls beyond the number of shows would go below zero, so the counter is clamped
		// back to 0.
		if(mSemaphore < 0)
			mSemaphore = 0;
	}
	
}
