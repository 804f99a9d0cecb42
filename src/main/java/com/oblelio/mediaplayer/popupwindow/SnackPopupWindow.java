/*
 * Shows a message popup below an anchor view, animated by a style, that closes after a delay or
 * when its close button is tapped. show sets the delay and the text, starts the delayed dismiss,
 * and displays the popup only if it is not visible, so repeated calls update a popup that is
 * already showing.
 */
package com.oblelio.mediaplayer.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.IntDef;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.ccvideo.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带动画的popupWindow
 */
public class SnackPopupWindow extends BasePopupWindow implements View.OnClickListener {
    public SnackPopupWindow(Context context) {
        super(context);
    }
    /**
     * A source-only marker that limits annotated int arguments to the three constants below when
     * lint checks the code; it has no effect at run time.
     */
    @IntDef({Short_Show_Time,Normal_Show_Time,Long_show_Time})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Duration{

    }
    public static final int Short_Show_Time = 3 * 1000;
    public static final int Normal_Show_Time = 5 * 1000;
    public static final int Long_show_Time = 8 * 1000;

    private LinearLayout mLlContainer;
    private TextView mTvMessage;
    private ImageButton mIbClose;

    public ImageButton getIbClose() {
        return mIbClose;
    }

    public TextView getTvMessage() {
        return mTvMessage;
    }

    @Override
    protected View onCreateView() {
        View view = View.inflate(getContext(), R.layout.layout_snackbar, null);
        mLlContainer = (LinearLayout) view.findViewById(R.id.cc_ll_snack_bar_dialog);
        mTvMessage = (TextView) view.findViewById(R.id.cc_tv_message);
        mIbClose = (ImageButton) view.findViewById(R.id.cc_ib_close);
        mIbClose.setOnClickListener(this);

        setAnimationStyle(R.style.CCVideoSnackBarDialogAnim);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A fully transparent color, so only the inflated layout's own background is seen.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        return view;
    }

    @Override
    public void onClick(View v) {
        // The isShowing check makes a tap on an already dismissed popup do nothing.
        if (v.getId() == R.id.cc_ib_close && isShowing()) {
            dismiss();
        }
    }

    /**
     * 设置显示的内容
     */
    public void setMessage(CharSequence message) {
        mTvMessage.setText(message);
    }


    /**
     * @param delaySeconds 判断显示的时间
     */
    public void show(View anchorView, CharSequence message, int delaySeconds) {
        // The delay is set before dismissDelay, so the dismissal that this call schedules uses the
        // new value.
        setDissSecondsDelay(delaySeconds);
        setMessage(message);
        dismissDelay();
        if (!isShowing()) {
            // Moves the popup 80 pixels up from the default drop-down spot under the anchor.
            showAsDropDown(anchorView, 0, -80);
        }
    }

}
