/*
 * Shows a centered popup holding a brightness icon and a progress bar. show fills the bar and then
 * displays the popup, while hideDelay hands dismissal to the base class's delayed-dismiss calls.
 */
package com.oblelio.mediaplayer.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.oblelio.ccvideo.R;

/**
 * 亮度的popupwindow
 */
public class BrightnessPopWindow extends CenterPopWindow {

    private ImageView mIv;
    private ProgressBar mPb;

    public BrightnessPopWindow(Context context) {
        super(context);
    }

    /**
     * Runs clearDismissTasks before dismissDelay. show also begins with clearDismissTasks, so a
     * show after this call runs that step before the popup is redisplayed.
     */
    public void hideDelay() {
        clearDismissTasks();
        dismissDelay();
    }

    @Override
    protected View onCreateView() {
        View view = View.inflate(getContext(), R.layout.layout_center_dialog, null);
        mIv = (ImageView) view.findViewById(R.id.duration_image_tip);
        mIv.setImageResource(R.drawable.cc_ic_brightness);
        mPb = (ProgressBar) view.findViewById(R.id.duration_progressbar);
        setDissSecondsDelay(100);
        return view;
    }

    /**
     * brightness goes to setProgress unchanged, so it must already fit the bar's range set by the
     * layout. The bar is updated before showCenter, so the popup appears with the new value.
     */
    public void show(View anchorView, int brightness) {
        clearDismissTasks();
        mPb.setProgress(brightness);
        showCenter(anchorView);
    }
}
