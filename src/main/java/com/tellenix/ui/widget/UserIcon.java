/*
 * Registers with the UserInfo singleton while attached to a window and redraws whenever it reports
 * a user change or new info. showIcon picks the default head drawable when nobody is logged in or
 * there is no usable image. Otherwise it loads the image URL with Picasso.
 */
package com.tellenix.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;
import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.listener.UserInfoListener;
import com.tellenix.ui.view.CircleImageView;

/**
 * Round avatar of the signed-in user; follows UserInfo while on screen (login, logout, new icon).
 */
public class UserIcon extends CircleImageView {

    /**
     * A single listener instance, so the object added on attach is the same one removed on detach.
     */
    private final UserInfoListener mListener = new UserInfoListener() {
        @Override
        public void onUserChanged() {
            showIcon(UserInfo.getInstance());
        }

        @Override
        public void onUserInfoChanged(UserInfo userInfo) {
            showIcon(userInfo);
        }
    };

    public UserIcon(Context context) {
        super(context);
    }

    public UserIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.addListener(mListener);
        // Also drawn on attach, so the current user shows without waiting for a change.
        showIcon(userInfo);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the listener stops UserInfo from holding and updating a view that is off
        // screen.
        UserInfo.getInstance().removeListener(mListener);
        super.onDetachedFromWindow();
    }

    private void showIcon(UserInfo userInfo) {
        String img = userInfo.hasLogin() ? userInfo.getImg() : null;
        // "default" stands for the default icon (see Main2Activity).
        if (TextUtils.isEmpty(img) || "default".equals(img)) {
            setImageResource(R.drawable.ic_default_comment_head);
        } else {
            // The default head shows while the image loads, and stays in its place if loading
            // fails.
            Picasso.with(getContext()).load(img).placeholder(R.drawable.ic_default_comment_head)
                    .error(R.drawable.ic_default_comment_head).into(this);
        }
    }
}
