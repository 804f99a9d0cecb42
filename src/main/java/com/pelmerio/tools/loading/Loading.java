/*
 * Keeps one loading dialog per context and counts show requests. The dialog closes only when every
 * request has been balanced by a controlDialog call, or at once through dismiss.
 */
package com.pelmerio.tools.loading;

import android.content.Context;

public class Loading
{
	private Context mContext;
	private int mSemaphore;
	private LayoutLoading mDialog;
	
	public Loading(Context context)
	{
		mContext = context;
	}
	
	private void initDialog()
	{
		mDialog = LayoutLoading.createDialog(mContext);
		mDialog.setCancelable(false);
	}
	
	public void showDialog(String message)
	{
		// Example: two showDialog calls make the count 2. The first controlDialog leaves 1 and
		// keeps the dialog, and the second reaches 0 and cancels it.
		mSemaphore ++;
		if(mDialog == null)
		{
			initDialog();
		}
		
		mDialog.setMessage(message);
		mDialog.show();
	}
	
	public boolean isShowing()
	{
		return mDialog != null && mDialog.isShowing();
	}
	
	public void dismiss()
	{
		mSemaphore = 0;
		if(mDialog != null)
		{
			mDialog.dismiss();
		}
	}
	
	public void controlDialog()
	{
		mSemaphore --;
		
		if(mSemaphore == 0 && mDialog!=null)
		{
			mDialog.cancel();
		}
		
		// Extra controlDialog calls are clamped to 0, so a later showDialog starts counting from 1
		// again.
		if(mSemaphore<0)
		{
			mSemaphore = 0;
		}
	}
}
