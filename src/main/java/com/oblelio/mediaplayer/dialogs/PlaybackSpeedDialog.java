/*
 * Right-edge dialog that lists the fixed playback speeds and highlights the speed stored when it
 * was created. A tap saves the chosen speed through MediaUtil, tells the optional listener and
 * closes the dialog. The speed list is static and built once at class load, and both the adapter
 * and the click handler index it by position. onCreate reads the saved speed before attaching the
 * adapter, and it sizes the window after the content is set.
 */
package com.oblelio.mediaplayer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.Config;
import com.oblelio.mediaplayer.util.MediaUtil;

import java.util.ArrayList;

public class PlaybackSpeedDialog extends Dialog implements AdapterView.OnItemClickListener {
    /**
     * Shared by every instance and filled only in the static block. A list position is a direct
     * index into it.
     */
    private static ArrayList<Float> SPEEDARRAY = new ArrayList<>();
    public static final float SPEED20 = 2.0f;
    public static final float SPEED18 = 1.8f;
    public static final float SPEED15 = 1.5f;
    public static final float SPEED12 = 1.2f;
    public static final float SPEED10 = 1.0f;

    static {
        SPEEDARRAY.add(SPEED10);
        SPEEDARRAY.add(SPEED12);
        SPEEDARRAY.add(SPEED15);
        SPEEDARRAY.add(SPEED18);
        // The flag is read once, when the class is initialized. Later changes to it do not add or
        // remove 2.0.
        if (Config.USE_ANDROID_DEFAULT_MEDIAPLAYER) {
            SPEEDARRAY.add(SPEED20);
        }
    }

    private ListView mListView;
    /**
     * Captured in onCreate and never updated on click, because the dialog dismisses right after a
     * choice.
     */
    private float mOriginalSpeed;

    private OnSpeedChangeListener mOnSpeedChangeListener;

    public PlaybackSpeedDialog(@NonNull Context context) {
        super(context, R.style.VideoList_dialog);
    }

    private void applyCompat() {
        // The full-screen flag is set only on KitKat (API 19) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    private void configWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Example: a 1080-pixel-wide display gives a 324-pixel panel, as tall as the display and
        // pinned to the right.
        params.width = (int) (dm.widthPixels * 0.3);
        params.height = dm.heightPixels;
        window.setLayout(params.width,
                params.height);
        getWindow().setGravity(Gravity.RIGHT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.CCVideoListDialogAnim);  //添加动画
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        applyCompat();
        setContentView(R.layout.layout_playback_speed_dialog);
        // Read before the adapter is set so that getView can compare each row against it.
        mOriginalSpeed = MediaUtil.getPlaybackSpeed(getContext());
        mListView = findViewById(R.id.cc_lv_videolist);
        mListView.setAdapter(new MyAdapter());
        mListView.setOnItemClickListener(this);
        configWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes SPEEDARRAY directly, matching the adapter, which serves the same
        // list with the position as its id.
        float speed = SPEEDARRAY.get(position);
        MediaUtil.savePlaybackSpeed(view.getContext(), speed);
        // The speed is saved even when no listener is set.
        if (mOnSpeedChangeListener != null) {
            mOnSpeedChangeListener.onSpeedChange(speed);
        }
        dismiss();
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener onSpeedChangeListener) {
        mOnSpeedChangeListener = onSpeedChangeListener;
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return SPEEDARRAY.size();
        }

        @Override
        public Object getItem(int position) {
            return SPEEDARRAY.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The list holds at
            // most five entries.
            convertView = View.inflate(parent.getContext(), R.layout.cc_item_speed_dialog, null);
            TextView tv = convertView
                    .findViewById(R.id.cc_tv_video_title);
            Float speed = (Float) getItem(position);
            // Float concatenation gives labels such as "1.0x" and "1.5x".
            tv.setText(speed + "x");
            // The Float is unboxed and compared exactly, so a row is selected only when the saved
            // value equals that constant, e.g. a saved 1.2f matches SPEED12.
            tv.setSelected(mOriginalSpeed == speed);
            return convertView;
        }
    }

    public interface OnSpeedChangeListener {
        void onSpeedChange(float speed);
    }
}
