package com.sytatia.genseelive.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.sytatia.genseelive.listener.ChatInputListener;
import com.sytatia.genseelive.popup.ChatInputPopup;

/**
 * Static helpers for dialogs, the chat popup and toasts.
 */
public class DialogUtils {
    /***
     * 显示确认窗口
     * @param context         上下文
     * @param message         要显示的消息
     * @param okListener      "确定"的监听
     * @param cancelListener  "取消"的监听
     */
    public static AlertDialog showConfirmDialog(Context context, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        //确定
        if (okListener != null) {
            builder.setPositiveButton("确定", okListener);
        }
        //取消
        if (cancelListener != null) {
            builder.setNegativeButton("取消", cancelListener);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /***
     * 显示聊天弹窗
     * @param context    上下文
     * @param anchorView 定位的视图
     * @param lookSelf   是否看自己
     * @param mode       当前显示是表情还是键盘
     * @param listener   发聊天的监听
     * @param text       聊天信息
     */
    public static ChatInputPopup showChatPopup(Activity context, View anchorView, boolean lookSelf, int mode, ChatInputListener listener, Editable text) {
        // A new popup is created on every call; the caller keeps the returned one to dismiss it.
        ChatInputPopup chatPopup = new ChatInputPopup(context, listener, lookSelf, mode, text);
        //在底部显示
        chatPopup.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        return chatPopup;
    }

    /***
     * 显示自带提示框
     * @param context 上下文
     * @param message 提示消息的内容
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
