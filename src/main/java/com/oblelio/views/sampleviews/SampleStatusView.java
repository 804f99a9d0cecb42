/*
 * Base for the built-in status views. It builds a vertical column of an image above a grey 14sp
 * label and adds it centred in this view. It then fills both children from the drawable and string
 * resources of the given ViewStatus. Subclasses pass their status through the constructor and can
 * later replace the picture or the text through setDrawable and setText.
 */
package com.oblelio.views.sampleviews;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblelio.views.BaseStatusView;
import com.oblelio.views.ViewStatus;
import com.oblelio.views.interfaces.DrawableChangeable;
import com.oblelio.views.interfaces.MessageChangeable;

/**
 * 内置状态视图: 居中的图片和文案, 默认值取自ViewStatus
 */
abstract class SampleStatusView extends BaseStatusView implements MessageChangeable, DrawableChangeable {

    /**
     * mStatus is protected so that ErrorView can report it to its reload listener, and mImageView
     * is protected so that LoadingView can start and stop its drawable.
     */
    protected final ViewStatus mStatus;
    protected final ImageView mImageView;
    private final TextView mTextView;

    SampleStatusView(Context context, ViewStatus status) {
        super(context);
        mStatus = status;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        mImageView = new ImageView(context);
        mTextView = new TextView(context);
        mTextView.setTextColor(0xFF888888);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Adds 8dp of space above the label, converted to pixels; at density 2.0, for example,
        // that is 16 px.
        mTextView.setPadding(0, (int) (8 * getResources().getDisplayMetrics().density), 0, 0);
        content.addView(mImageView);
        content.addView(mTextView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // These calls must come after both child views are created, because setDrawable and
        // setText write straight into them.
        setDrawable(getResources().getDrawable(status.getDrawableRes()));
        setText(getResources().getString(status.getStringRes()));
    }

    @Override
    public void setDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }

    @Override
    public void setText(CharSequence text) {
        mTextView.setText(text);
    }
}
