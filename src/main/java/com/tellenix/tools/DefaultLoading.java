/*
 * Wraps one loading dialog, built on first show, whose cancel listener sets CommonData.CancelFlag.
 * showDialog always makes it cancelable again; alterDialogAttribute reuses it with a fixed message
 * and turns cancelling off.
 */
package com.tellenix.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.pelmerio.tools.loading.LayoutLoading;
import com.tellenix.exam.CommonData;
import com.tellenix.zhongjikuaiji.R;

/**
 * 下载题库时的等待框(布局layout_loading)：下载中可按返回键取消(CommonData.CancelFlag，下载线程据此中止)，
 * 写入数据库时不能取消。对话框在第一次显示时才建立。
 */
public class DefaultLoading {
	private final Context mContext;
	private LayoutLoading mDialog;

	public DefaultLoading(Context context) {
		mContext = context;
	}

	public void showDialog(String message) {
		if (mDialog == null) {
			mDialog = LayoutLoading.createDialog(mContext);
			mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					CommonData.CancelFlag = true;
				}
			});
		}
		// Reset on every show, because alterDialogAttribute may have turned it off for an earlier
		// one.
		mDialog.setCancelable(true);
		((TextView) mDialog.findViewById(R.id.id_tv_loadingmsg)).setText(message);
		mDialog.show();
	}

	/** 下载完成，开始写入数据库 */
	public void alterDialogAttribute() {
		showDialog("正在写入数据库...");
		// Set after showDialog, which would otherwise make it cancelable again.
		mDialog.setCancelable(false);
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public void dismiss() {
		if (mDialog != null)
			mDialog.dismiss();
	}
}
