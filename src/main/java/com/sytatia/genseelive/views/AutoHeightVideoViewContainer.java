/*
 * Frame layout that sizes itself to a 4:3 box from its width, or to the height offered by the
 * parent when fullHeight is set.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AutoHeightVideoViewContainer extends FrameLayout {
    /**
     * Read only in onMeasure, and setFullHeight does not request a layout, so a change applies at
     * the next measure pass.
     */
    private boolean fullHeight;//是否使用测量要求给定的高度

    public AutoHeightVideoViewContainer(Context context) {
        super(context);
    }

    public AutoHeightVideoViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightVideoViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***
     * 设置是否使用给定的高度
     * @param fullHeight
     * @return this
     */
    public AutoHeightVideoViewContainer setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
        return this;
    }

    /**
     * @return 是否使用给定的高度
     */
    public boolean isFullHeight() {
        return fullHeight;
    }

    /***
     * 测量
     * 默认视屏宽高比是4:3
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        width -= getPaddingLeft() + getPaddingRight();//减去左右的padding，得到真实宽度
        //默认视屏宽高比是4:3
        float videoRatio = 4 / 3f;
        // Height comes from the width inside the padding, e.g. 640 px with 20 px padding each side
        // gives 600, then 600 / (4/3) = 450; the cast drops any fraction.
        int h = (int) (width / videoRatio);
        //根据测量模式获得测量值(MeasureSpec height 创建测量要求)
        int hs = MeasureSpec.makeMeasureSpec(fullHeight ? MeasureSpec.getSize(heightMeasureSpec) : h, MeasureSpec.EXACTLY);
        // Either way the height spec passed on is EXACTLY, while the width spec is the original
        // one.
        super.onMeasure(widthMeasureSpec, hs);
    }
}
