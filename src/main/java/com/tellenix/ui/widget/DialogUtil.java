/*
 * Static helpers that build and show AlertDialogs, plus a share chooser. Button actions arrive as
 * Runnables and are wrapped by run(). showCallDialog, showIconDialog and the shorter
 * showConfirmDialog all end in the showConfirmDialog that takes iconRes. The shorter
 * showShareDialog fills in a store link and the app's label and passes them to the longer one.
 */
package com.tellenix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * 常用对话框。按钮的 Runnable 在主线程上、对话框关闭时执行。
 */
public class DialogUtil {

    private static DialogInterface.OnClickListener run(final Runnable runnable) {
        // A null Runnable becomes a null listener, so that button only dismisses the dialog.
        return runnable == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                runnable.run();
            }
        };
    }

    public static <T extends Dialog> T show(T dialog) {
        // show() is called only when the dialog is not already showing, which keeps it from being
        // shown twice; the same dialog is returned so calls can be chained.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    public static AlertDialog showConfirmDialog(Context context, CharSequence title, CharSequence msg,
                                                String positive, String negative, Runnable onPositive) {
        return showConfirmDialog(context, 0, title, msg, positive, negative, onPositive);
    }

    /**
     * 确认对话框；iconRes 为 0 时不显示图标
     */
    public static AlertDialog showConfirmDialog(Context context, int iconRes, CharSequence title, CharSequence msg,
                                                String positive, String negative, Runnable onPositive) {
        // Builder.show() both creates and shows the dialog, so callers get one that is already on
        // screen.
        return new AlertDialog.Builder(context)
                .setIcon(iconRes)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positive, run(onPositive))
                .setNegativeButton(negative, null)
                .show();
    }

    public static AlertDialog showIconDialog(Context context, int iconRes, CharSequence title, CharSequence msg,
                                             String positive, String negative, Runnable onPositive) {
        return showConfirmDialog(context, iconRes, title, msg, positive, negative, onPositive);
    }

    /**
     * 三个按钮：first 执行 onFirst，cancel 只关闭，second 执行 onSecond
     */
    public static AlertDialog showChoiceDialog(Activity activity, String title, String msg, String first,
                                               String cancel, String second, Runnable onFirst, Runnable onSecond) {
        // first is the positive button, cancel the negative one and second the neutral one.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(first, run(onFirst))
                .setNegativeButton(cancel, null)
                .setNeutralButton(second, run(onSecond))
                .show();
    }

    /** 确认后打开拨号界面拨打 phone */
    public static AlertDialog showCallDialog(final Activity activity, String title, final String phone) {
        return showConfirmDialog(activity, title, phone, "拨打", "取消", new Runnable() {
            @Override
            public void run() {
                // ACTION_DIAL only opens the dialer with the number filled in, and the user still
                // places the call. The phone string serves as both the dialog message and the tel:
                // number.
                activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
            }
        });
    }

    /** 分享本应用 */
    public static void showShareDialog(Activity activity) {
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        showShareDialog(activity, "market://details?id=" + activity.getPackageName(), name, 0, null);
    }

    /**
     * 用系统的分享选择器分享标题和链接；iconRes 和 extra 不用
     */
    public static void showShareDialog(Activity activity, String url, String title, int iconRes, Object extra) {
        // The text is the title, a space, then the URL, so a title "App" and a url "u" give "App
        // u".
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, title + " " + url);
        // The chooser asks the user to pick a target app every time.
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }
}
