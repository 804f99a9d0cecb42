/*
 * Keeps a TextureView at the video's aspect ratio inside the parent's offered space, and keeps its
 * SurfaceTexture buffer at the video's own resolution, taking both from the shared
 * StatusHolder.VideoSize array. onMeasure copies that array into the cached fields and shrinks one
 * side of the offered size to match the ratio, or keeps the offered size while either dimension is
 * 0. On a size change or an explicit transformVideo call, changeBufferSize2 sets the buffer size
 * and forces the view's layer to update through reflection. It then reports the new size to the
 * registered SurfaceTextureListener, so whatever renders into the texture learns the buffer
 * dimensions.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import com.oblelio.mediaplayer.StatusHolder;
import com.oblelio.mediaplayer.util.MediaLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 自身可以根据容器大小来调整
 */
public class CcChangeSizeTextureView extends TextureView {
    private int mVideoWidth;
    private int mVideoHeight;

    public CcChangeSizeTextureView(Context context) {
        super(context);
        init();
    }

    public CcChangeSizeTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CcChangeSizeTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    private void changeBufferSize() {
        resetVideoSize();
        SurfaceTexture surfaceTexture = getSurfaceTexture();
        //恢复SurfaceTexture
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);
        }
        invalidate();

        MediaLog.w("CcChangeSizeTextureView", "changeBufferSize" + System.currentTimeMillis());
    }

    private void changeBufferSize2() {
        // Does nothing until both video dimensions are nonzero.
        if (StatusHolder.VideoSize[0] * StatusHolder.VideoSize[1] != 0) {
            resetVideoSize();
            SurfaceTexture surfaceTexture = getSurfaceTexture();
            //恢复SurfaceTexture
            if (surfaceTexture != null) {
                // Sets the producer-side buffer size; if the texture is a CCSurfaceTexture, its
                // override substitutes the shared video size in any case.
                surfaceTexture.setDefaultBufferSize(mVideoWidth, mVideoHeight);

                //通过反射调用updateLayer,手动更新Layer
                try {
                    // updateLayer is a hidden TextureView method looked up by name. Any lookup or
                    // invocation failure is only printed, and the listener callback below still
                    // runs.
                    Method declaredMethod = TextureView.class.getDeclaredMethod("updateLayer");
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(CcChangeSizeTextureView.this);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                //手动触发surfaceChange事件
                SurfaceTextureListener surfaceTextureListener = getSurfaceTextureListener();

                if (surfaceTextureListener != null) {
                    // Passes the video size, not the view size, so the listener sees the buffer
                    // dimensions.
                    surfaceTextureListener.onSurfaceTextureSizeChanged(surfaceTexture, mVideoWidth, mVideoHeight);
                }
            }

            MediaLog.d("CcChangeSizeTextureView", " videoWidth:" + mVideoWidth + "  videoHeight:" + mVideoHeight + "changeBufferSize" + System.currentTimeMillis());
        }
    }

    private void resetVideoSize() {
        mVideoWidth = StatusHolder.VideoSize[0];
        mVideoHeight = StatusHolder.VideoSize[1];
    }

    /**
     * True when either cached dimension is 0, which makes onMeasure keep the offered size.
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
            // Fit inside the container: a video at least as wide as the container keeps the width,
            // narrower keeps the height.
            float videoRatio = mVideoWidth * 1.0f / mVideoHeight;
            float standRatio = specWidth * 1.0f / specHeight;
            if (videoRatio >= standRatio) {
                specHeight = Math.round(specWidth / videoRatio);
            } else {
                // Narrower case, e.g. 640x480 (ratio 1.333) in a 1920x1080 spec (ratio 1.778): the
                // height stays 1080 and the width becomes round(1080 * 1.333) = 1440.
                specWidth = Math.round(specHeight * videoRatio);
            }
        }
        setMeasuredDimension(specWidth, specHeight);
        MediaLog.d("CcChangeSizeTextureView", " width:" + specWidth + "  height:" + specHeight + "changeBufferSize" + System.currentTimeMillis());
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Runs after layout assigns new bounds; re-applies the buffer size and notifies the
        // listener.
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
        // Ignored until the size is known. Otherwise it requests a new measure pass and applies
        // the buffer size at once, since onSizeChanged fires only if the bounds actually change.
        if (StatusHolder.VideoSize[0] * StatusHolder.VideoSize[1] != 0) {
            requestLayout();
            changeBufferSize2();
        }
    }
}
