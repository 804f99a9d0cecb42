/*
 * Bridges the app's login to the Umeng community SDK. On login it turns the globally held user
 * info into a CommUser and hands it to the listener, or opens the login screen when no user is
 * logged in.
 */
package com.tellenix.business;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.AbsLoginImpl;
import com.umeng.comm.core.login.LoginListener;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.ui.activity.Login2Activity;

@Keep
public class PelmeRioLoginImpl extends AbsLoginImpl {
    @Override
    protected void onLogin(Context context, LoginListener loginListener) {
        UserInfo userInfo = PelmeRioApplication.userInfo;
        if (userInfo != null && userInfo.hasLogin()&&userInfo.username!=null) {
            CommUser commUser = new CommUser(userInfo.username);
            commUser.name = userInfo.getPhoneNum();
            // Code 0 maps to male and any other value to female.
            commUser.gender = userInfo.getCode() == 0 ? CommUser.Gender.MALE
                    : CommUser.Gender.FEMALE;
            commUser.level = 1;
            commUser.score = 0;
            // 200 is passed as the status code; in the other branch the listener is not called.
            loginListener.onComplete(200, commUser);
        } else {
            context.startActivity(new Intent(context,Login2Activity.class));
        }
    }

    @Override
    protected void onLogout(Context context, LoginListener loginListener) {
        super.onLogout(context, loginListener);
    }
}
