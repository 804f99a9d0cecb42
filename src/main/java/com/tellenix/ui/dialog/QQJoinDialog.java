package com.tellenix.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tellenix.global.UserInfo;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Invites the user to the product's QQ group. Showing it records the day under
 * "LastLauncherData", which the main screen reads to show it again no sooner than 5 days later.
 */
public class QQJoinDialog extends DialogFragment {

    private static final String KEY_QQ = "qq";

    /**
     * A null qq appears in the message as the text "null".
     */
    public static QQJoinDialog newInstance(String qq) {
        Bundle args = new Bundle();
        args.putString(KEY_QQ, qq);
        QQJoinDialog dialog = new QQJoinDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Written when the dialog is built, so cancelling still counts as shown, and a dialog
        // rebuilt after rotation writes the day again. The yyyy-MM-dd pattern is the one
        // DateFormatUtil.isOlderThanDays parses.
        SharedPrefs.putString("LastLauncherData", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        return new AlertDialog.Builder(getActivity())
                .setTitle("加入QQ群")
                .setMessage("欢迎加入考友QQ群：" + getArguments().getString(KEY_QQ) + "，和考友一起交流备考。")
                .setPositiveButton("加入", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        joinGroup(UserInfo.getInstance().getKey());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    /** Opens the mobile QQ app on the group's join page; the key identifies the group. */
    private void joinGroup(String key) {
        // The inner web link is encoded because it travels as the url query parameter of the outer
        // link.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url="
                + Uri.encode("http://qm.qq.com/cgi-bin/qm/qr?from=app&p=android&k=" + key)));
        // With no handler for this scheme, startActivity would throw ActivityNotFoundException, so
        // a toast is shown instead.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            ToastUtil.show("未安装手机QQ或版本不支持", Toast.LENGTH_SHORT);
        }
    }
}
