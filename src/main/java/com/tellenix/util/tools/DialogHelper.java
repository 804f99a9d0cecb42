/*
 * Builds non-cancelable dialogs from one shared layout that holds both a single-button row and a
 * two-button row. Each show method hides the row it doesn't use, sets a fixed title and the given
 * message, and wires each button to report to the stored callback and then dismiss. The callback
 * and dialog live in fields that each show call overwrites, and the click listeners read those
 * fields when clicked, not when created, so they act on whichever dialog and callback were set
 * last.
 */
package com.tellenix.util.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sytatia.escode.R;

public class DialogHelper {

	private Context context;

	public AlertDialog dialog;

	private DialogCallback callback;

	public DialogHelper(Context context) {
		this.context = context;
	}

	/**
	 * 单按钮对话框
	 * 
	 * @param message
	 * @param callback
	 *            回调
	 */
	public void showOneButtonDialog(String message, DialogCallback callback) {

		this.callback = callback;

		// show() comes before setContentView because showing an AlertDialog is what installs its
		// own default content; setting the layout earlier would be replaced by that content.
		dialog = new AlertDialog.Builder(context, R.style.app_dialog).create();
		// With cancel disabled, the back key and outside touches don't close the dialog, so a
		// button press is the only way out and a callback always fires.
		dialog.setCancelable(false);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog);

		Button exitButton = (Button) window.findViewById(R.id.exit_btn);
		Button cancelButton = (Button) window.findViewById(R.id.cancel_btn);
		View divideView = window.findViewById(R.id.divide_view);
		Button singleButton = (Button) window.findViewById(R.id.single_btn);
		// Single-button mode hides the two-button pair and the divider between them, leaving only
		// single_btn.
		exitButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
		divideView.setVisibility(View.GONE);

		TextView oneBtnInfoView = (TextView) window
				.findViewById(R.id.oneBtnInfo);
		TextView priceView = (TextView) window.findViewById(R.id.price);

		oneBtnInfoView.setText("晨光学堂温馨提示");
		priceView.setText(message);

		singleButton.setText("确定");
		singleButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The lone button reports through onSecondButtonClick, so callers handle it like
				// the second button of the two-button dialog; a null callback throws here before
				// dismiss runs.
				DialogHelper.this.callback.onSecondButtonClick();
				dialog.dismiss();

			}
		});
	}

	/**
	 * 双按钮对话框
	 * 
	 * @param message
	 * @param callback
	 *            回调
	 */
	public void showTwoButtonDialog(String message, String btn_first,
			String btn_second, DialogCallback callback) {

		this.callback = callback;

		dialog = new AlertDialog.Builder(context, R.style.app_dialog).create();
		dialog.setCancelable(false);
		dialog.show();

		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog);

		Button exitButton = (Button) window.findViewById(R.id.exit_btn);
		Button cancelButton = (Button) window.findViewById(R.id.cancel_btn);

		Button singleButton = (Button) window.findViewById(R.id.single_btn);
		// Two-button mode hides only single_btn; the divider stays visible between the two
		// buttons.
		singleButton.setVisibility(View.GONE);

		TextView oneBtnInfoView = (TextView) window
				.findViewById(R.id.oneBtnInfo);
		TextView priceView = (TextView) window.findViewById(R.id.price);

		oneBtnInfoView.setText("晨光学堂温馨提示");
		priceView.setText(message);
		exitButton.setText(btn_first);
		cancelButton.setText(btn_second);

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The first button, exit_btn, maps to onFirstButtonClick and the second,
				// cancel_btn, maps to onSecondButtonClick.
				DialogHelper.this.callback.onFirstButtonClick();
				dialog.dismiss();
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				DialogHelper.this.callback.onSecondButtonClick();
				dialog.dismiss();
			}
		});
	}

}
