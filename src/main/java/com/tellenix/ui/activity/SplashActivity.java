package com.tellenix.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.service.PelmeRioService;
import com.tellenix.util.SharedPrefs;

/**
 * The course app's launcher (CrashHandler restarts it after a crash): counts the start under
 * "StartCount:versionCode:3553", which the main screen reads for the QQ group invitation, has the
 * user's watch progress synced (PelmeRioService), shows the product for a moment, then opens the
 * main screen with the link it was opened with, if any.
 */
public class SplashActivity extends Activity {

    private static final String KEY_START_COUNT = "StartCount:versionCode:3553";
    /**
     * How long, in milliseconds, the product name stays up before the main screen opens.
     */
    private static final long DELAY = 1500;

    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            // The launch link goes on as it came; it is null when the app was opened without one.
            Main2Activity.startWithData(SplashActivity.this, getIntent().getData());
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.tv_splash_product)).setText(AppProductManager.getCurrentProduct().getProductCnName());
        // The first start stores 1, because a missing count reads as 0.
        SharedPrefs.putInt(KEY_START_COUNT, SharedPrefs.getInt(KEY_START_COUNT, 0) + 1);
        PelmeRioService.start(getApplicationContext(), PelmeRioService.ServiceAction.AppStart);
        handler.postDelayed(openMain, DELAY);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash within the delay cancels the pending open, so a destroyed screen
        // never starts the main screen.
        handler.removeCallbacks(openMain);
        super.onDestroy();
    }
}
