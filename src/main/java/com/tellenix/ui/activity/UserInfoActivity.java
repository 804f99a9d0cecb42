/*
 * Reads the UserInfo singleton once in onCreate and fills four labels through formatted string
 * resources, with no refresh while the screen is shown. The toolbar's navigation button just
 * finishes the activity.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.tools.BaseActivity;

/** The logged-in user's account: nickname, phone, gender and VIP state. */
public class UserInfoActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ((Toolbar) findViewById(R.id.toolbar_user_info)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserInfo user = UserInfo.getInstance();
        ((TextView) findViewById(R.id.tv_user_nickname)).setText(getString(R.string.user_info_nickname, user.getSafeNickName()));
        ((TextView) findViewById(R.id.tv_user_phone)).setText(getString(R.string.user_info_phone, user.getPhoneNum()));
        ((TextView) findViewById(R.id.tv_user_gender)).setText(getString(R.string.user_info_gender, user.getGender().getLabel()));
        ((TextView) findViewById(R.id.tv_user_vip)).setText(user.isVip() ? R.string.user_info_vip : R.string.user_info_not_vip);
    }
}
