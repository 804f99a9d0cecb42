/*
 * Disables a button and counts down on it with a CountDownTimer; both the natural finish and
 * cancel enable it again and show finishText.
 */
package com.tellenix.tools;

import android.os.CountDownTimer;
import android.widget.Button;

/** 获取验证码按钮的倒计时：计时中按钮不可点，显示剩余秒数，结束后显示finishText */
public class CountDownButtonHelper {
	private final Button button;
	private final String finishText;
	private final CountDownTimer timer;

	public CountDownButtonHelper(final Button button, String finishText, int max, int interval) {
		this.button = button;
		this.finishText = finishText;
		timer = new CountDownTimer(max * 1000L, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Rounds up to whole seconds: 59,400 ms left shows 60 rather than 59.
				button.setText((millisUntilFinished + 999) / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				reset();
			}
		};
	}

	public void start() {
		button.setEnabled(false);
		timer.start();
	}

	public void cancel() {
		timer.cancel();
		reset();
	}

	private void reset() {
		button.setEnabled(true);
		button.setText(finishText);
	}
}
