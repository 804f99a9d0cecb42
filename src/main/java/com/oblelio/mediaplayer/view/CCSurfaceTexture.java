package com.oblelio.mediaplayer.view;

import android.graphics.SurfaceTexture;

import com.oblelio.mediaplayer.StatusHolder;

/**
 *  SurfaceTexture
 */
public class CCSurfaceTexture extends SurfaceTexture {


    /**
     * Construct a new SurfaceTexture to stream images to a given OpenGL texture.
     *
     * @param texName the OpenGL texture object name (e.g. generated via glGenTextures)
     */
    public CCSurfaceTexture(int texName) {
        super(texName);
    }

    /**
     * Ignores the requested size whenever a non-zero video size is known, so the buffer always
     * matches the video frame.
     */
    @Override
    public void setDefaultBufferSize(int width, int height) {
        int videoWidth = StatusHolder.VideoSize[0];
        int videoHeight = StatusHolder.VideoSize[1];
        // A zero product means either dimension is unknown, and the requested size is kept.
        int size = videoWidth * videoHeight;
        if (size != 0) {
            width = videoWidth;
            height = videoHeight;
        }
        super.setDefaultBufferSize(width, height);
    }
}
