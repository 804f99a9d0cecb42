/*
 * Base frame layout whose subclasses supply one content view that fills the frame. All
 * constructors reach the three-argument one, which calls initLayout. initLayout clears existing
 * children, asks createContentView for the view, adds it at match-parent size and then calls the
 * onContentAdded hook.
 */
package com.sytatia.genseelive.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 抽象的帧容器 ， 即直接继承自 {@link FrameLayout}
 */
public abstract class AbstractFrameContainer extends FrameLayout {

    public AbstractFrameContainer(Context context) {
        this(context, null);
    }

    public AbstractFrameContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractFrameContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Runs inside the constructor, before a subclass's own field initializers, so
     * createContentView and onContentAdded must not rely on those fields.
     */
    protected void initLayout(Context context) {
        removeAllViews();
        View contentView = createContentView(context);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        onContentAdded(contentView);
    }

    protected void onContentAdded(View contentView) {
    }

    /**
     * 创建 content view
     *
     * @param context 上下文
     * @return contentView
     */
    protected abstract View createContentView(Context context);
}
