/*
 * Shows a titled tip in a custom dialog layout with two buttons: one only closes the dialog, the
 * other opens the given Intent.
 */
package com.tellenix.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tellenix.zhongjikuaiji.R;

/** 提示对话框(布局dialog)：左键关闭，右键打开okIntent */
public class ShowTipDialog {
	private final Context mContext;

	public ShowTipDialog(Context context) {
		mContext = context;
	}

	public void showTipDialog(String tip, String cancelText, String okText, final Intent okIntent) {
		final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		// show() comes before setContentView because the dialog builds its own content when shown,
		// which would replace a layout set earlier.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog);
		// These two views of the shared layout are hidden, so only the title, the tip and the
		// buttons appear.
		window.findViewById(R.id.show_right).setVisibility(View.GONE);
		window.findViewById(R.id.show_price).setVisibility(View.GONE);
		((TextView) window.findViewById(R.id.oneBtnInfo)).setText("提示");
		((TextView) window.findViewById(R.id.price)).setText(tip);
		// Here exit_btn carries cancelText and just dismisses, while cancel_btn carries okText and
		// opens okIntent.
		Button cancel = (Button) window.findViewById(R.id.exit_btn);
		Button ok = (Button) window.findViewById(R.id.cancel_btn);
		cancel.setText(cancelText);
		ok.setText(okText);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click starts okIntent once and then closes the dialog.
				mContext.startActivity(okIntent);
				dialog.dismiss();
			}
		});
	}
}
