/*
 * A top status bar for the player showing the network type, the battery level and a charging
 * marker. It inflates its layout and reads the current connectivity and battery state once at
 * construction. While attached to a window it listens for connectivity and battery broadcasts,
 * each of which re-reads the full state and updates the icons. mAttached pairs each registration
 * with one unregistration across attach and detach.
 */
package com.oblelio.mediaplayer.view;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.oblelio.ccvideo.R;

public class VideoTopLayout extends RelativeLayout {

    private ImageView mIvNetworkState;
    private ProgressBar mProgressPowerState;
    private ImageView mIvCharingFlag;
    private ValueAnimator valueAnimator;
    private VideoNetStatusReceive mVideoNetStatusReceive;
    private VideoPowerStatusReceive mVideoPowerStatusReceive;
    private boolean mAttached;
    private LayoutInflater mInflater;

    public VideoTopLayout(Context context) {
        super(context);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    public VideoTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    public VideoTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
        init(context);
    }

    private void init(Context context) {
        View view = mInflater.inflate(R.layout.video_top_view, this, true);
        mIvNetworkState = (ImageView) view.findViewById(R.id.iv_status_wifi);
        mProgressPowerState = (ProgressBar) view.findViewById(R.id.progress_status_power);
        mIvCharingFlag = (ImageView) view.findViewById(R.id.iv_charing_flag);
        initAllView(context);
    }



    /**
     * Mobile takes precedence: if both mobile and Wi-Fi report connected, the mobile icon shows;
     * with neither, the icon is removed from the layout.
     */
    private void setNetStatusChange(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo infoWifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo infoMobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean mobileConnected = (infoMobile!=null&&infoMobile.isConnected());
        boolean wifiConnected = (infoWifi!=null&&infoWifi.isConnected());
        if (mobileConnected){
            mIvNetworkState .setVisibility(VISIBLE);
            mIvNetworkState.setImageResource(R.drawable.ic_mobile_status);
        }else if (wifiConnected){
            mIvNetworkState .setVisibility(VISIBLE);
            mIvNetworkState.setImageResource(R.drawable.ic_wifi_status);
        }else {
            mIvNetworkState .setVisibility(GONE);
        }
    }

    private void setPowerChange(Context context){
        // Registering a null receiver for the sticky battery broadcast just returns the last
        // battery intent, giving a reading without a listener.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // These 0 defaults apply when no battery intent is available; status 0 matches neither
        // charging state, so the bar shows level 0.
        int status = 0;
        int level = 0;
        if (batteryIntent != null) {
            status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }

        // A full battery counts as charging, so it shows the charging flag with an empty bar.
        // Otherwise the raw EXTRA_LEVEL becomes the progress, e.g. level 80 gives progress 80
        // against the bar's own max.
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
        if (isCharging){
            mIvCharingFlag.setVisibility(VISIBLE);
            mProgressPowerState.setProgress(0);
        }else {
            mIvCharingFlag.setVisibility(GONE);
            mProgressPowerState.setProgress(level);
        }
    }

    /**
     * Public so callers can force a refresh; init also calls it once.
     */
    public void initAllView(Context context) {
        setNetStatusChange(context);
        setPowerChange(context);
    }



    /**
     * Returns true in every case, so isInEditMode checks on this view take the edit-mode branch
     * even at runtime.
     */
    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mAttached prevents a second registration if attach is reported again before a detach;
        // the receivers are created once and reused across reattachments.
        if (!mAttached){
            mAttached = true;
            if (mVideoNetStatusReceive == null){
                mVideoNetStatusReceive = new VideoNetStatusReceive();
            }
            // Receivers registered without a Handler run on the main thread, so their callbacks
            // can update the views directly.
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(mVideoNetStatusReceive,intentFilter);
            if (mVideoPowerStatusReceive == null){
                mVideoPowerStatusReceive = new VideoPowerStatusReceive();
            }
            IntentFilter intentFilterPower = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            getContext().registerReceiver(mVideoPowerStatusReceive,intentFilterPower);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters only what onAttachedToWindow registered, keyed on mAttached.
        if (mAttached){
            getContext().unregisterReceiver(mVideoNetStatusReceive);
            getContext().unregisterReceiver(mVideoPowerStatusReceive);
            mAttached =false;
        }
    }

    private class VideoNetStatusReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's contents and queries ConnectivityManager again for the current
            // state.
            setNetStatusChange(context);
        }
    }

    private class VideoPowerStatusReceive extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the delivered intent and reads the sticky battery broadcast again.
            setPowerChange(context);
        }
    }
}
