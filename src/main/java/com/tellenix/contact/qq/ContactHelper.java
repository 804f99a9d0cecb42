package com.tellenix.contact.qq;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tellenix.util.ToastUtil;

/**
 * Opens a QQ chat with a customer-service number; a toast when no QQ is installed.
 */
public class ContactHelper {

    public static void openQQ(Context context, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        // NEW_TASK lets a non-activity context start the chat.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Checked first because startActivity throws ActivityNotFoundException when no app handles
        // the mqqwpa scheme.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtil.show("请先安装QQ", 0);
        }
    }
}
