/*
 * Runs a QR code scanning screen: it shows a camera preview, decodes through a
 * CaptureActivityHandler, gives beep and vibrate feedback, and acts on the decoded text. onResume
 * opens the camera at once if the preview surface already exists, and otherwise waits for
 * surfaceCreated; initCamera then opens the driver and creates the decode handler. handleDecode
 * either sends a site code to the server in a background ScanResultTask or opens the text as a
 * VIEW intent, then pauses scanning. The task's result reaches uiHandler, which either finishes
 * the screen or shows a message and resumes scanning. The flags hasSurface, handler and
 * errorMessage carry this state between the callbacks.
 */
package com.tellenix.ui.activity;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.camera.CameraManager;
import com.google.zxing.decoding.CaptureActivityHandler;
import com.google.zxing.decoding.InactivityTimer;
import com.google.zxing.view.ViewfinderView;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.network.ApiUrls;
import com.tellenix.tools.BaseActivity;
import com.tellenix.util.CacheManager;
import com.sytatia.escode.R;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 调用zxing实现二维码的扫描。
 */
public class ScanActivity extends BaseActivity implements Callback, View.OnClickListener, OnTouchListener {
    /**
     * Passed as both the left and right volume to MediaPlayer.setVolume, whose scale runs from 0
     * to 1.
     */
    private static final float BEEP_VOLUME = 0.10f;
    public InactivityTimer inactivityTimer;
    ImageButton torchButton;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume reads it to choose between
     * opening the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    private ViewfinderView viewfinderView;
    private ImageButton backButton;
    public MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    /**
     * decodeFormats and characterSet are never given a non-null value here; onResume resets both
     * to null, and they are passed as is to each new CaptureActivityHandler.
     */
    public Vector<BarcodeFormat> decodeFormats;
    /**
     * Non-null only while decoding is running; onPause quits it and sets it to null, so the next
     * initCamera builds a fresh one.
     */
    public CaptureActivityHandler handler;
    public String characterSet;
    private static final long VIBRATE_DURATION = 200L;
    private Camera.Parameters cameraParameters;
    /**
     * Written by ScanResultTask on its worker thread just before it posts MSG_SHOW_MESSAGE, and
     * read by uiHandler on the main thread.
     */
    private String errorMessage = "";
    private static final int MSG_FINISH = 1;
    private static final int MSG_SHOW_MESSAGE = 2;
    private static final int MSG_LOGIN_FAIL = 3;
    /**
     * Built during construction on the main thread, so messages from the background task are
     * handled there; the two error cases call onResume directly to restart the scanning that
     * handleDecode stopped.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_FINISH:
                    finish();
                    break;
                case MSG_SHOW_MESSAGE:
                    Toast.makeText(ScanActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    onResume();
                    break;
                case MSG_LOGIN_FAIL:
                    Toast.makeText(ScanActivity.this, getString(R.string.video_login_fail), Toast.LENGTH_SHORT).show();
                    onResume();
                    break;
            }
        }
    };

    private void initCamera(SurfaceHolder holder) {
        try {
            // If the driver fails to open, the method returns without creating a handler, so no
            // decoding starts and no error is shown.
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * Creates the player at most once, and only when beeping is allowed; on an IOException
     * mediaPlayer stays null, so playBeepAndVibrate skips the sound.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            // The raw resource descriptor gives the offset and length of the beep inside the
            // package file, and is closed once the player holds its data source.
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private final OnCompletionListener beepCompletionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the next start begins the beep from the start.
            mediaPlayer.seekTo(0);
        }
    };

    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        final String msg = result.getText();
        // Disabled until onResume enables it again, so the torch cannot be toggled while the
        // result is handled.
        torchButton.setEnabled(false);
        // only a code from the app's own site gets the device id and user name
        if (msg.contains("optype=1") && msg.startsWith(ApiUrls.WEB_HOST + "/")) {
            torchButton.setImageResource(R.drawable.qb_scan_btn_flash_nor);
            // Runs the request off the main thread; the flash icon is reset to its off image.
            new ScanResultTask().execute(new String[]{msg});
        } else {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Any exception from parsing the text or from startActivity, for example when no
                // app can handle the URI, is caught and shown as a toast.
                Uri url = Uri.parse(msg);
                intent.setData(url);
                startActivity(intent);
            } catch (Exception e) {
                Toast toast = Toast.makeText(getApplicationContext(), "无效网址", Toast.LENGTH_LONG);
                toast.show();
            }
        }
        // Stops the decode handler and closes the camera so the same code is not decoded again;
        // scanning restarts only through uiHandler calling onResume or a normal lifecycle resume.
        onPause();
    }

    public void initViews() {
        CameraManager.init(getApplication());
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        torchButton = (ImageButton) findViewById(R.id.torch);
        torchButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.app_title)).setText("二维码扫描");
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanActivity.this.finish();
            }
        });
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    public void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    public void onClick(View v) {
        try {
            if (v == torchButton) {
                cameraParameters = CameraManager.get().camera.getParameters();
                // Toggles the flash: torch becomes off, and any other mode, such as off or auto,
                // becomes torch; any exception while toggling shows a device fault toast.
                if (cameraParameters.getFlashMode().equals(
                        Camera.Parameters.FLASH_MODE_TORCH)) {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    torchButton.setImageResource(R.drawable.qb_scan_btn_flash_nor);
                } else {
                    cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    torchButton.setImageResource(R.drawable.qb_scan_btn_flash_down);
                }
                CameraManager.get().camera.setParameters(cameraParameters);
            }
        } catch (Exception e) {
            Toast toast = Toast.makeText(getApplicationContext(), "设备故障", Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_scan);
        initViews();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Quits the decode handler before closing the camera driver, so decoding stops before the
        // camera is released.
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables the torch again after handleDecode disabled it.
        torchButton.setEnabled(true);
        SurfaceView layout = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = layout.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            // If the surface does not exist yet, the activity registers as its callback, and
            // surfaceCreated opens the camera later.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn off the beep, which also keeps initBeepSound from
        // creating a player.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
        }
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * A raw AsyncTask: execute is given a String[], which doInBackground casts back before it
     * delegates.
     */
    class ScanResultTask extends AsyncTask {
        protected Void sendScanResult(String... arg0) {

            try {
                UserInfo info = PelmeRioApplication.userInfo;
                // Appends the encoded device id and user name with '&', so a code such as
                // host/a?optype=1 becomes host/a?optype=1&phoneid=...&username=....
                String url = arg0[0] + "&phoneid="
                        + URLEncoder.encode(info.getTmDevice(), "UTF-8") + "&" + "username=" + URLEncoder.encode(info.username, "UTF-8");
                String response = CacheManager.getInstance(ScanActivity.this)
                        .request(CacheManager.CachePolicy.NetOnly, url);
                JSONObject object = new JSONObject(response);
                if (response != null) {
                    // A "ret" of exactly "1" finishes the screen; any other value shows the
                    // server's "msg" text and resumes scanning.
                    if (object.getString("ret").compareTo("1") == 0) {
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = MSG_FINISH;
                        uiHandler.sendMessage(msg);
                    } else {
                        errorMessage = object.getString("msg");
                        android.os.Message msg = android.os.Message.obtain();
                        msg.what = MSG_SHOW_MESSAGE;
                        uiHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Any failure, whether network, JSON parsing or a missing field, is reported as a
                // login failure, and scanning resumes.
                android.os.Message msg = android.os.Message.obtain();
                msg.what = MSG_LOGIN_FAIL;
                uiHandler.sendMessage(msg);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return sendScanResult((String[]) params);
        }
    }
}
