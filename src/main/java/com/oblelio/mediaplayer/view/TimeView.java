/*
 * Shows the current time as hours and minutes, refreshed every 15 seconds while started. start
 * creates a Timer whose task posts message 1 to a Handler. The Handler formats the time on the
 * thread that constructed the view and sets the text. stop cancels the Timer and clears it, so
 * start may be called again.
 */
package com.oblelio.mediaplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class TimeView extends TextView {

    private Timer mTimer;
    private Handler mHandler;

    public TimeView(Context context) {
        super(context);
        init();
    }

    public TimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // kk gives hours 1–24, so midnight shows as 24:00; the zone is fixed to Asia/Shanghai
        // instead of the device zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    String format = sdf.format(new Date());
                    TimeView.this.setText(format);
                }
                super.handleMessage(msg);
            }
        };
    }

    public void start() {
        // The null check keeps repeated start calls from creating a second timer; the first tick
        // runs at once (delay 0).
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer tasks run on a background thread, so the text update is routed through
                    // the Handler.
                    Message message = mHandler.obtainMessage(1);
                    mHandler.sendMessage(message);
                }
            }, 0, 15 * 1000);
        }
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
