package com.tellenix.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.sytatia.ApplicationHolder;

/**
 * 在主线程上用 Application 显示 Toast，可在任意线程调用。
 */
public class ToastUtil {

    /**
     * Built at class load from the main looper, so it works whichever thread first touches the
     * class.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static void post(Runnable runnable) {
        // On the main thread the toast is made right away rather than after the current message
        // finishes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * Every plain overload and alias ends here, and the toast uses the application from
     * ApplicationHolder rather than a caller's context.
     */
    public static void show(final CharSequence text, final int duration) {
        post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ApplicationHolder.getApplication(), text, duration).show();
            }
        });
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, boolean isLong) {
        show(text, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showMessage(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showMessage(CharSequence text, boolean isLong) {
        show(text, isLong);
    }

    public static void showWarning(CharSequence text, int duration) {
        show(text, duration);
    }

    public static void showWithDuration(CharSequence text, int duration) {
        show(text, duration);
    }

    /**
     * 文字上方带图标、按 gravity 放置的 Toast
     */
    public static void showWithIcon(final Context context, final int iconRes, final String text,
                                    final int gravity, final int duration) {
        post(new Runnable() {
            @Override
            public void run() {
                // The view and the toast use the application context, so no Activity is held by
                // them.
                Context app = context.getApplicationContext();
                TextView view = new TextView(app);
                view.setText(text);
                view.setGravity(Gravity.CENTER);
                // Puts the icon above the text; 0 on the other sides means no drawable there.
                view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                Toast toast = new Toast(app);
                toast.setView(view);
                // With offsets 0 the toast sits exactly at the gravity, for example Gravity.CENTER
                // for mid-screen.
                toast.setGravity(gravity, 0, 0);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }
}
