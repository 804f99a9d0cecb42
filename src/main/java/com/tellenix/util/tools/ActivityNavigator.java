/*
 * Starts activities and applies slide animations from the app's anim resources. navigateTo starts
 * the target and then calls applyTransition; notifyFinish sets the reverse slide.
 * overridePendingTransition acts on the pending transition, so it must follow startActivity or
 * finish.
 */
package com.tellenix.util.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sytatia.escode.R;

/**
 * 打开界面及界面切换动画
 */
public class ActivityNavigator {

    public static void start(Context context, Class<? extends Activity> target) {
        context.startActivity(new Intent(context, target));
    }

    /** 打开界面，新界面从右侧滑入 */
    public static void navigateTo(Activity activity, Class<? extends Activity> target) {
        start(activity, target);
        applyTransition(activity);
    }

    /** 刚打开的界面从右侧滑入 */
    public static void applyTransition(Activity activity) {
        activity.overridePendingTransition(R.anim.right_2_left_in, R.anim.right_2_left_out);
    }

    /** 界面关闭时向右侧滑出 */
    public static void notifyFinish(Activity activity) {
        activity.overridePendingTransition(R.anim.left_2_right_in, R.anim.left_2_right_out);
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
