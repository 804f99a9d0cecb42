/*
 * Shows a centered popup holding a volume icon and a progress bar. show fills the bar and then
 * displays the popup, while hideDelay passes dismissal to the base class's delayed-dismiss calls.
 */
package com.oblelio.mediaplayer.popupwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.oblelio.ccvideo.R;

public class VolumePopWindow extends CenterPopWindow {
    private ImageView mIv;
    private ProgressBar mPb;

    public VolumePopWindow(Context context) {
        super(context);
    }

    /**
     * Calls clearDismissTasks first and then dismissDelay; show starts with the same
     * clearDismissTasks call.
     */
    public void hideDelay() {
        clearDismissTasks();
        dismissDelay();
    }

    @Override
    protected View onCreateView() {
        View view = View.inflate(getContext(), R.layout.layout_center_dialog, null);
        mIv = (ImageView) view.findViewById(R.id.duration_image_tip);
        mIv.setImageResource(R.drawable.cc_ic_volume);
        mPb = (ProgressBar) view.findViewById(R.id.duration_progressbar);
        setDissSecondsDelay(100);
        return view;
    }

    /**
     * volume is passed to setProgress as is, so it must fit the bar range from the layout. The bar
     * is set before showCenter, so the popup opens already showing the new level.
     */
    public void show(View anchorView, int volume) {
        clearDismissTasks();
        mPb.setProgress(volume);
        showCenter(anchorView);
    }
}
