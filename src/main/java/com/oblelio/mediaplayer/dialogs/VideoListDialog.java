/*
 * Right-edge dialog that lists videos and highlights the one being played. show(List, CCVideoInfo)
 * copies the list and stores the current video, onCreate builds the view, and onAttachedToWindow
 * attaches a new VideoListAdapter and scrolls to the current entry. A tap goes to
 * OnItemClickListener, and its return value decides whether the dialog closes. The listener has to
 * be set before onCreate runs, because initView registers click handling only when one is present.
 */
package com.oblelio.mediaplayer.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.oblelio.ccvideo.R;
import com.oblelio.mediaplayer.adapter.VideoListAdapter;
import com.oblelio.mediaplayer.bean.CCVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VideoListDialog extends Dialog implements AdapterView.OnItemClickListener {
    private CCVideoInfo mCurrentVideo;
    /**
     * An owned copy that show clears and refills, so later edits to the caller's list do not
     * appear here.
     */
    private List<CCVideoInfo> mCCVideoInfoList = new ArrayList<>();
    private ListView mListView;
    private OnItemClickListener mOnItemClickListener;
    private VideoListAdapter mVideoListAdapter;

    public VideoListDialog(Context context) {
        super(context, R.style.VideoList_dialog);
    }

    private void applyCompat() {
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
        params.width = (int) (dm.widthPixels * 0.3);
        params.height = dm.heightPixels;
        window.setLayout(params.width,
                params.height);
        getWindow().setGravity(Gravity.RIGHT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setWindowAnimations(R.style.CCVideoListDialogAnim);  //添加动画
    }

    protected void initView() {
        applyCompat();
        setContentView(R.layout.layout_videolist_dialog);
        mListView = findViewById(R.id.cc_lv_videolist);
        // A listener set after creation is stored but never reached, because the ListView then has
        // no click listener.
        if (mOnItemClickListener != null) {
            mListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh adapter is built each time the window attaches, so a reopened dialog reflects
        // the latest show() arguments.
        mVideoListAdapter = new VideoListAdapter(mCCVideoInfoList);
        mVideoListAdapter.setCurrentVideoInfo(mCurrentVideo);
        mListView.setAdapter(mVideoListAdapter);
        for (int i = 0; i < mCCVideoInfoList.size(); i++) {
            // Compares by video id, as CCVideoInfo.equals does, and scrolls to the first match
            // only.
            if (TextUtils.equals(mCCVideoInfoList.get(i).getVideoId(), mCurrentVideo.getVideoId())) {
                //显示当前播放项
                mListView.setSelection(i);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which initView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
        configWindow();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener returns true to close the dialog and false to keep it open.
        if (mOnItemClickListener.onItemClick(position, mCCVideoInfoList.get(position))) {
            dismiss();
        }
    }

    public VideoListDialog setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }


    public interface OnItemClickListener {
        boolean onItemClick(int position, CCVideoInfo ccVideoInfo);
    }

    public void show(List<CCVideoInfo> ccVideoInfos, CCVideoInfo currentVideoInfo) {
        // A null or empty list leaves the dialog hidden and its earlier contents unchanged.
        if (ccVideoInfos != null && !ccVideoInfos.isEmpty()) {
            mCCVideoInfoList.clear();
            mCCVideoInfoList.addAll(ccVideoInfos);
            mCurrentVideo = currentVideoInfo;
            show();
        }
    }
}
