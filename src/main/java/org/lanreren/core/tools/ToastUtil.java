/*
 * Posts each toast through a new main-looper Handler. It shows after the current main-thread
 * message even when called on that thread, and the context stays referenced until then.
 */
package org.lanreren.core.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** 可在后台线程调用的Toast */
public class ToastUtil {
	public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
	public static final int LENGTH_LONG = Toast.LENGTH_LONG;

	public static void TextToast(final Context context, final String text, final int duration) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		});
	}
}
