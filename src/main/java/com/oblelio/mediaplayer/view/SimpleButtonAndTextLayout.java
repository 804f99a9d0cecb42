/*
 * An overlay panel with a description, up to two action buttons, an error-code line and a back
 * icon, inflated from a layout and reused for play-complete, audition-finish, mobile-network and
 * error screens. Each show variant sets texts and click listeners, makes the panel visible and
 * brings it to the front. showPlayComplete, the two-listener showAuditionFinish and
 * remindMobileNet all route through show, which hides any button whose listener is null. show,
 * showError and hide report the new visibility to an optional VisableChangeListener, and back-icon
 * taps go to an optional OnBackPressListener.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.CCExceptions;

public class SimpleButtonAndTextLayout extends RelativeLayout {
    private TextView mTvDesc;
    private TextView mBtnFunction;
    private ImageView mIvBack;
    private TextView mTvCode;
    private OnBackPressListener mOnBackPressListener;
    private VisableChangeListener mVisableChangeListener;
    private TextView mBtnFunction2;


    public SimpleButtonAndTextLayout(Context context) {
        super(context);
        init();
    }

    public SimpleButtonAndTextLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public SimpleButtonAndTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_simple_btn_and_text, this);
        mIvBack = (ImageView) findViewById(R.id.cc_iv_back_in_function);
        mTvDesc = (TextView) findViewById(R.id.cc_tv_desc);
        mTvCode = (TextView) findViewById(R.id.cc_tv_code);
        mBtnFunction = (TextView) findViewById(R.id.cc_btn_function);
        mBtnFunction2 = (TextView) findViewById(R.id.cc_btn_function2);
        mIvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackPressListener != null) {
                    mOnBackPressListener.onBackPress();
                }
            }
        });
        // The second button starts gone and reappears only when show is given a second listener.
        hideBtn2();
    }

    private void hideBtn2() {
        if (mBtnFunction2 != null) {
            mBtnFunction2.clearAnimation();
            mBtnFunction2.setVisibility(GONE);
        }
    }

    /**
     * Returning true consumes every touch that reaches the panel itself, so views beneath it get
     * no taps while it is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return true;
    }

    /**
     * 播放完成时候调用
     */
    public void showPlayComplete(CharSequence desc, OnClickListener onClickListener
            , OnClickListener onClickListener2
    ) {
        // onClickListener drives the first button and onClickListener2 the second; either null
        // hides that button.
        show(desc, "重听本节", "下一节", onClickListener
                , onClickListener2);
    }

    /**
     * Single-button variant: sets text and listener directly, leaves the second button and the
     * code line as they were, and does not notify VisableChangeListener.
     */
    public void showAuditionFinish(OnClickListener onClickListener) {
        mTvDesc.setText(R.string.ccAuditionFinish);
        mBtnFunction.setText(R.string.ccBuy);
        mBtnFunction.setOnClickListener(onClickListener);
        setVisibility(VISIBLE);
        bringToFront();
    }

    /**
     * 试听结束调用
     */
    public void showAuditionFinish(OnClickListener onClickListener
            , OnClickListener onClickListener2
    ) {
        show(getResources().getString(R.string.ccAuditionFinish)
                , "再听一遍"
                , getResources().getString(R.string.ccBuy)
                , onClickListener
                , onClickListener2);
    }

    /**
     * A null listener hides its button and that button's text argument is then ignored. The code
     * line is made INVISIBLE rather than GONE, so it still takes space in the layout.
     */
    public void show(CharSequence desc
            , CharSequence btn1Text
            , CharSequence btn2Text
            , OnClickListener onClickListener
            , OnClickListener onClickListener2
    ) {
        mTvDesc.setText(desc);
        if (onClickListener == null) {
            mBtnFunction.setVisibility(GONE);
        } else {
            mBtnFunction.setVisibility(VISIBLE);
            mBtnFunction.setText(btn1Text);
            mBtnFunction.setOnClickListener(onClickListener);
        }

        if (onClickListener2 == null) {
            mBtnFunction2.setVisibility(GONE);
        } else {
            mBtnFunction2.setVisibility(VISIBLE);
            mBtnFunction2.setText(btn2Text);
            mBtnFunction2.setOnClickListener(onClickListener2);
        }
        setVisibility(VISIBLE);
        bringToFront();
        if (mVisableChangeListener != null) {
            mVisableChangeListener.visableChange(true);
        }
        mTvCode.setVisibility(INVISIBLE);
    }

    /**
     * 隐藏该界面
     */
    public void hide() {
        setVisibility(GONE);
        if (mVisableChangeListener != null) {
            mVisableChangeListener.visableChange(false);
        }
    }

    /**
     * Returns this so setters can be chained.
     */
    public SimpleButtonAndTextLayout setOnBackPressListener(OnBackPressListener onBackPressListener) {
        mOnBackPressListener = onBackPressListener;
        return this;
    }

    public TextView getBtnFunction2() {
        return mBtnFunction2;
    }

    public interface OnBackPressListener {
        void onBackPress();
    }

    public interface VisableChangeListener {
        void visableChange(boolean visable);
    }

    public SimpleButtonAndTextLayout setVisableChangeListener(VisableChangeListener visableChangeListener) {
        mVisableChangeListener = visableChangeListener;
        return this;
    }

    public TextView getTvDesc() {
        return mTvDesc;
    }

    public TextView getBtnFunction() {
        return mBtnFunction;
    }

    public void showError(CCExceptions ccException, int ccError, OnClickListener listener) {
        // The code line reads "code:" followed by the exception's prefix, a colon and its code.
        // The second button is hidden, so only the retry button remains.
        mTvDesc.setText(ccException.getStrRes());
        setVisibility(VISIBLE);
        bringToFront();
        mBtnFunction.setVisibility(VISIBLE);
        mBtnFunction.setText(R.string.ccTryAgain);
        mTvCode.setText("code:" + ccException.getCodePrefix() + ":" + ccException.getCode());
        mTvCode.setVisibility(VISIBLE);
        mBtnFunction.setOnClickListener(listener);
        hideBtn2();
        if (mVisableChangeListener != null) {
            mVisableChangeListener.visableChange(true);
        }
    }

    public void remindMobileNet(OnClickListener listener) {
        // A null second listener hides the second button, so only the first button, labelled with
        // R.string.goon, shows.
        show(getContext().getString(R.string.mobile_net_pay_much)
                , getContext().getString(R.string.goon)
                , null
                , listener
                , null);
    }
}
