/*
 * Shows toasts through one shared Toast object and restyles each message as 18dp white text on a
 * custom background.
 */
package com.oblelio.mediaplayer.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.oblelio.ccvideo.R;

public class CCToastUtil {
    private static Toast mToast;

    /**
     * 封装toast 防止重复显示
     */
    public static void show(Context mContext, CharSequence text, int duration) {
        // The Toast is created only on the first call, so its background and that first call's
        // Context are kept for all later calls. LENGTH_SHORT is replaced by the setDuration call
        // below.
        if (mToast == null) {
            mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
            View mView = mToast.getView();
            mView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_bg_toast));
        }
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new AbsoluteSizeSpan(18, true), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Because the same Toast is reused, a new call replaces the visible text instead of
        // queuing another toast.
        mToast.setDuration(duration);
        mToast.setText(ss);
        mToast.show();
    }

}
