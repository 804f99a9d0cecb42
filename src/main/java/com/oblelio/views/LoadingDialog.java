/*
 * An AlertDialog that shows a loading layout with an optional message in a day or night variant.
 * Each static show overload ends in the five-argument one, which builds the dialog and shows it.
 * The message is kept in mMessage and written into the cc_loading_message TextView when onCreate
 * builds the content.
 */
package com.oblelio.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.oblelio.changingfaces.R;

/**
 * 等待Dialog
 */

public class LoadingDialog extends AlertDialog {
    private boolean mIsNightTheme;
    private CharSequence mMessage;
    private TextView mTextView;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int theme, CharSequence message) {
        super(context, theme);
        mMessage = message;
    }

    public LoadingDialog(Context context, CharSequence message) {
        this(context, message, false);
    }


    public LoadingDialog(Context context, CharSequence message, boolean nightTheme) {
        super(context);
        mMessage = message;
        mIsNightTheme = nightTheme;
        // setCancelable(false) makes back presses and outside touches leave the dialog open.
        setCancelable(false);
    }

    public LoadingDialog(Context context, boolean cancelable, CharSequence message, boolean nightTheme, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mMessage = message;
        mIsNightTheme = nightTheme;
    }

    public static LoadingDialog show(Context context) {
        return show(context, false);
    }

    public static LoadingDialog show(Context context, CharSequence message) {
        return show(context, message, false);
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean isNightTheme) {
        return show(context, message, false, isNightTheme);
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable, boolean isNightTheme) {
        return show(context, message, cancelable, isNightTheme, null);
    }

    public static LoadingDialog show(Context context, CharSequence message, boolean cancelable, boolean isNightTheme, DialogInterface.OnCancelListener cancelListener) {
        final LoadingDialog dialog = new LoadingDialog(context, cancelable, message, isNightTheme, cancelListener);
        dialog.show();
        return dialog;
    }

    public static LoadingDialog show(Context context, boolean isNightTheme) {
        return show(context, null, isNightTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        // The theme flag is read only here, so setNightTheme takes effect only if it is called
        // before the dialog first builds its content.
        if (mIsNightTheme) {
            setContentView(R.layout.cc_loadingview_dialog_night);
        } else {
            setContentView(R.layout.cc_loadingview_dialog_day);
        }
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mTextView = (TextView) findViewById(R.id.cc_loading_message);
        // A null message, as from show(context, boolean), leaves the TextView with whatever text
        // the layout gives it.
        if (mMessage != null) {
            mTextView.setText(mMessage);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // This only stores the text; it reaches the TextView in onCreate, so a call after the
        // content is built does not change what is displayed.
        mMessage = message;
    }

    public LoadingDialog setNightTheme(boolean isNightTheme) {
        mIsNightTheme = isNightTheme;
        return this;
    }
}
