/*
 * Shows a centered popup while the user seeks, with a direction indicator, the target time colored
 * next to the total duration, and a percentage bar. Each show call refreshes all three, then
 * displays the popup only if it is hidden.
 */
package com.oblelio.mediaplayer.popupwindow;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.util.MediaUtil;

/**
 * 拖动seekbar的时候弹出的popupwindow
 */
public class SeekPopWindow extends CenterPopWindow {

    private ImageView mIvIndicator;
    private TextView mTvTime;
    private ProgressBar mPbDuration;

    public SeekPopWindow(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView() {
        View view = View.inflate(getContext(), R.layout.popwindow_seek, null);
        mIvIndicator = (ImageView) view.findViewById(R.id.cc_iv_indicater);
        mTvTime = (TextView) view.findViewById(R.id.cc_tv_time);
        mPbDuration = (ProgressBar) view.findViewById(R.id.duration_progressbar);
        return view;
    }

    /**
     * @param anchorView   锚点view
     * @param duration     视频总时长
     * @param position     手指的位置
     * @param playPosition 播放器真实播放的位置
     */
    public void show(View anchorView, long duration, long position, long playPosition) {
        // 往前搜索（观看进度提示）
        if (position <= playPosition && position != playPosition) {
            // Selected only when position is strictly less than playPosition, meaning the finger
            // is behind the real playback point; equal positions take the unselected branch.
            mIvIndicator.setSelected(true);
        } else {
            mIvIndicator.setSelected(false);
        }
        String stringForTime = MediaUtil.stringForTime(position);
        String durationTime = MediaUtil.stringForTime(duration);

        SpannableStringBuilder sb = new SpannableStringBuilder(stringForTime);
        // The span covers only the current-time text, because "/" and the duration are appended
        // afterwards and SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing over them. For
        // example, "01:05/04:00" has only "01:05" colored.
        sb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.textColorHight)), 0, sb.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append("/").append(durationTime);
        mTvTime.setText(sb);
        // Percent of duration rounded to the nearest integer: position 30000 of duration 120000
        // gives 25.
        int progress = Math.round(100f * position / duration);
        mPbDuration.setProgress(progress);
        if (!isShowing()) { // 已经显示中就不再显示,暂时这样写,not good
            showCenter(anchorView);
        }
    }
}
