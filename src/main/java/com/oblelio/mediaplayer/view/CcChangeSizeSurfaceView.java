/*
 * Sizes a SurfaceView to the video's aspect ratio inside the space the parent offers, reading the
 * video dimensions from the shared StatusHolder.VideoSize array. Each measure pass copies that
 * array into the cached fields and, when both are nonzero, shrinks one side of the offered size to
 * match the ratio; with no size yet it takes the offered size unchanged. When the view's bounds
 * change, or when transformVideo is called, the surface buffer is fixed to the video's own pixel
 * dimensions, so the buffer keeps the video resolution while the view's measured size can differ.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.oblelio.mediaplayer.StatusHolder;
import com.oblelio.mediaplayer.util.MediaLog;

/**
 * 将交给surfaceview来自适应
 */
public class CcChangeSizeSurfaceView extends SurfaceView {
    private int mVideoWidth;
    private int mVideoHeight;

    public CcChangeSizeSurfaceView(Context context) {
        super(context);
        init();
    }

    public CcChangeSizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CcChangeSizeSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }


    /**
     * Acts only once both video dimensions are nonzero; it refreshes the cached size and pins the
     * surface buffer to it.
     */
    private void changeBufferSize2() {
        if (StatusHolder.VideoSize[0] * StatusHolder.VideoSize[1] != 0) {
            resetVideoSize();
            SurfaceHolder surfaceHolder = getHolder();
            if (surfaceHolder != null) {
                surfaceHolder.setFixedSize(mVideoWidth,mVideoHeight);
            }

            MediaLog.d("CcChangeSizeTextureView", " videoWidth:" + mVideoWidth + "  videoHeight:" + mVideoHeight + "changeBufferSize" + System.currentTimeMillis());
        }
    }

    private void resetVideoSize() {
        mVideoWidth = StatusHolder.VideoSize[0];
        mVideoHeight = StatusHolder.VideoSize[1];
    }

    /**
     * True when either cached dimension is 0; onMeasure then keeps the offered size.
     */
    private boolean videoSizeIsZero() {
        return mVideoWidth * mVideoHeight == 0;
    }

    /**
     * 测量
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Re-reads the shared size on every pass, so a size set since the last layout is picked
        // up.
        resetVideoSize();
        int specHeight;
        int specWidth;
        if (videoSizeIsZero()) {
            specHeight = MeasureSpec.getSize(heightMeasureSpec);
            specWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            specHeight = MeasureSpec.getSize(heightMeasureSpec);
            specWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Videos at least as wide as the offered size fill the width and shrink the height, e.g.
            // 1920x800 in a 1080x1920 spec gives height round(1080 / 2.4) = 450; narrower videos fill
            // the height instead.
            float videoRatio = mVideoWidth * 1.0f / mVideoHeight;
            float standRatio = specWidth * 1.0f / specHeight;
            if (videoRatio >= standRatio) {
                specHeight = Math.round(specWidth / videoRatio);
            } else {
                specWidth = Math.round(specHeight * videoRatio);
            }
        }
        setMeasuredDimension(specWidth, specHeight);
        MediaLog.d("CcChangeSizeTextureView", " width:" + specWidth + "  height:" + specHeight + "changeBufferSize" + System.currentTimeMillis());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs after layout gives the view new bounds, re-pinning the buffer to the video size.
        changeBufferSize2();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * 面对外部进行的一次调整
     */
    public void transformVideo() {
        // Ignored until the video size is known. Otherwise it asks for a new measure pass to apply
        // the ratio, and pins the buffer right away, because onSizeChanged fires only if the
        // bounds actually change.
        if (StatusHolder.VideoSize[0] * StatusHolder.VideoSize[1] != 0) {
            requestLayout();
            changeBufferSize2();
        }
    }
}
