/*
 * Login screen. start and launch both open it, and needLogin opens it only when UserInfo reports
 * no login. A click checks that both fields are filled, then runs a LoginTask with the phone, the
 * password and the device id. The callback disables the button while the task runs and shows a
 * specific refusal reason when one arrives. On the result it either closes the screen or shows a
 * general failure.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.sytatia.escode.R;
import com.tellenix.global.UserInfo;
import com.tellenix.net.LoginTask;
import com.tellenix.util.ToastUtil;

/**
 * 课程端登录：手机号与密码经 net.LoginTask 向服务器登录，成功后关闭本页。
 */
public class Login2Activity extends AppCompatActivity implements View.OnClickListener {

    private EditText etPhone;
    private EditText etPassword;
    private View btnLogin;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, Login2Activity.class));
    }

    public static void launch(Activity activity) {
        // Same as start.
        start(activity);
    }

    /** 未登录时打开登录页并返回true，已登录返回false */
    public static boolean needLogin(Activity activity) {
        // Already logged in, so nothing opens and the caller can go ahead.
        if (UserInfo.getInstance().hasLogin()) {
            return false;
        }
        start(activity);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etPassword = (EditText) findViewById(R.id.et_password);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed, but the password is taken exactly as typed, so spaces in it count.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // Empty input stops here with a message and no request; the phone is checked after
        // trimming.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtil.show(getString(R.string.login2_input_empty));
            return;
        }
        LoginTask.LoginParams params = new LoginTask.LoginParams(phone, password, UserInfo.getInstance().initTmDeviceId());
        // A new callback is built per click, so reasonShown starts false on every attempt.
        new LoginTask(this, params, new LoginTask.LoginCallback() {
            private boolean reasonShown; // a refusal's reason stays on screen instead of the plain failure

            @Override
            public void onStart() {
                // Disabled so further clicks cannot start a second login while this one runs.
                btnLogin.setEnabled(false);
            }

            @Override
            public void onAuditionExpired() {
                ToastUtil.show(getString(R.string.auditionAccountLoginTimeout));
                reasonShown = true;
            }

            @Override
            public void onLoginOnOtherDevice() {
                ToastUtil.show(getString(R.string.yourAccountHasLoginOnOthersDevice));
                reasonShown = true;
            }

            @Override
            public void onResult(boolean isSuccess) {
                // Re-enabled on every result, success or failure.
                btnLogin.setEnabled(true);
                if (isSuccess) {
                    ToastUtil.show(getString(R.string.login2_success));
                    finish();
                } else if (!reasonShown) {
                    ToastUtil.show(getString(R.string.login2_fail));
                }
            }
        }).execute();
    }
}
