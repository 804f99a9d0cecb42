/*
 * Routes image display and loader pause, resume and reset requests from one lazily created shared
 * instance to whatever ImageLoaderIml was injected through setImageLoader; until one is set, every
 * call is silently skipped.
 */
package com.oblelio.mediaplayer.manager;

import android.widget.ImageView;

import com.oblelio.mediaplayer.interfaces.ImageLoaderIml;

/**
 * 加载图片管理类
 */

public class ImageLoaderManager {


    private static ImageLoaderManager mInstance;
    private ImageLoaderIml mImageLoader;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; later calls return
     * the same object.
     */
    public static synchronized ImageLoaderManager getInstance() {
        if (mInstance == null) {
            mInstance = new ImageLoaderManager();
        }
        return mInstance;
    }

    public void displayImage(String uri, ImageView imageView) {
        if (mImageLoader != null) {
            mImageLoader.displayImage(uri, imageView);
        }
    }

    public void pause() {
        if (mImageLoader != null) {
            mImageLoader.pause();
        }
    }

    public void reset() {
        if (mImageLoader != null) {
            mImageLoader.reset();
        }
    }

    public void resume() {
        if (mImageLoader != null) {
            mImageLoader.resume();
        }
    }

    public void setImageLoader(ImageLoaderIml imageLoader) {
        this.mImageLoader = imageLoader;
    }

}
