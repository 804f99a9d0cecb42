/*
 * Full-screen video screen. start() closes any other player, then passes the chosen VideoInfo and
 * the playlist as Serializable extras. onCreate reads both back from the Intent and creates the
 * player core in full-screen-only mode. The core's callback serves the playlist, resolves file
 * paths and handles errors, and then the current video opens. The remaining lifecycle methods
 * forward to the player, so it resumes, pauses and is released along with the activity.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.VideoViewSizeConfig;
import com.oblelio.mediaplayer.interfaces.PreparePlayInBackGroundCallBack;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.sytatia.escode.R;
import com.tellenix.bean.VideoInfo;
import com.tellenix.video.util.MediaEncrypt;
import com.tellenix.video.util.MediaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a video full screen (e.g. a live lesson's replay), with the other parts in the player's list.
 */
public class FullScreenVideoActivity extends AppCompatActivity {

    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_VIDEOS = "videos";

    private CCVideoView videoView;

    public static void start(Activity activity, VideoInfo current, ArrayList<VideoInfo> videos) {
        CCVideoView.finishOthersPlayer();
        activity.startActivity(new Intent(activity, FullScreenVideoActivity.class)
                .putExtra(EXTRA_VIDEO, current).putExtra(EXTRA_VIDEOS, videos));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is added before the layout is set, so the content is laid out
        // without the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_fullscreen_video);
        videoView = (CCVideoView) findViewById(R.id.ccvideoview);
        VideoInfo current = (VideoInfo) getIntent().getSerializableExtra(EXTRA_VIDEO);
        // A missing list becomes an empty one, so getVideoInfos never returns null.
        final List<VideoInfo> videos = getIntent().getSerializableExtra(EXTRA_VIDEOS) != null
                ? (List<VideoInfo>) getIntent().getSerializableExtra(EXTRA_VIDEOS) : new ArrayList<VideoInfo>();
        videoView.createCore(this, VideoViewSizeConfig.FullScreenOnly, new PreparePlayInBackGroundCallBack() {
            @Override
            public void parparePlayInfo(CCVideoInfo ccVideoInfo) {
            }

            @Override
            public List<? extends CCVideoInfo> getVideoInfos(CCVideoInfo currentVideoInfo) {
                // The same list is returned whichever video is current.
                return videos;
            }

            @Override
            public String getVideoFilePath(CCVideoInfo videoInfo) {
                // The application context is passed so the lookup does not hold on to this
                // activity.
                return MediaUtil.getVideoFilePathAndQueryDb(videoInfo, getApplicationContext());
            }

            @Override
            public void errorTry(CCVideoInfo videoInfo) {
                // On an error with a local file, MediaEncrypt.decode runs on the video's title;
                // other errors get no handling here.
                if (videoInfo.isLocalPlay()) {
                    MediaEncrypt.decode(videoInfo.getTitle());
                }
            }
        }).openVideo(current, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The player is torn down before super.onDestroy, while the activity still exists.
        videoView.onDestory();
        super.onDestroy();
    }
}
