/*
 * Sets up the play screen's views and keeps the video list in step with the player. The
 * constructor sets the layout, routes five buttons' clicks to the activity and passes the video
 * view to activity.initPlayer. bind must come next: it stores the presenter, registers itself,
 * fills the title and buy button from the presenter's doorbell, installs the list adapter and
 * listeners, then starts loading the course detail. showDetail later refills the list from
 * presenter.getVideoInfos(). The player callbacks redraw the list so that the row matching
 * presenter.getCurrentVideo() appears selected.
 */
package com.tellenix.mvp.viewcontroler.aty;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.oblelio.mediaplayer.bean.CCVideoInfo;
import com.oblelio.mediaplayer.enums.VideoPlayRole;
import com.oblelio.mediaplayer.play.CCVideoView;
import com.sytatia.escode.R;
import com.tellenix.bean.VideoDetail;
import com.tellenix.bean.VideoInfo;
import com.tellenix.mvp.model.MediaPlayPresenter;
import com.tellenix.mvp.presenter.activity.MediaPlayActivity;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.model.OriginalVideoBean;

import java.util.List;

/**
 * The play screen's views: the video view (handed to the activity to build its player), the title
 * bar, the course's video list (a tap plays that video, a long tap downloads it when the user may)
 * and the consult and buy buttons.
 */
public class MediaPlayViewController {

    private final MediaPlayActivity activity;
    private final CCVideoView videoView;
    private final TextView tvTitle;
    private final ListView lvVideos;
    private final View llBottom;
    private final View llBuy;
    /**
     * presenter and adapter stay null until bind runs, so every method other than the constructor
     * and getVideoView depends on bind having been called.
     */
    private MediaPlayPresenter presenter;
    private ArrayAdapter<VideoInfo> adapter;

    public MediaPlayViewController(MediaPlayActivity activity, @LayoutRes int layout) {
        this.activity = activity;
        activity.setContentView(layout);
        videoView = (CCVideoView) activity.findViewById(R.id.ccvideoview);
        tvTitle = (TextView) activity.findViewById(R.id.tv_title);
        lvVideos = (ListView) activity.findViewById(R.id.lv_videos);
        llBottom = activity.findViewById(R.id.ll_mediaplay_bottom);
        llBuy = activity.findViewById(R.id.ll_buy_btn);
        // The activity itself is the click listener for these views, so its onClick has to tell
        // the ids apart.
        int[] clickable = {R.id.iv_back, R.id.iv_share, R.id.ll_qq_consult, R.id.ll_tel_consult, R.id.ll_buy_btn};
        for (int id : clickable) {
            activity.findViewById(id).setOnClickListener(activity);
        }
        // The player is built during construction, before bind triggers the detail load.
        activity.initPlayer(videoView);
    }

    public void bind(MediaPlayPresenter presenter) {
        this.presenter = presenter;
        presenter.setView(this);
        tvTitle.setText(presenter.getDoorBell().getProduceName());
        // GONE removes the buy button from the layout entirely when it cannot be bought on the
        // phone.
        llBuy.setVisibility(presenter.getDoorBell().isCouldBuyOnPhone() ? View.VISIBLE : View.GONE);
        // ArrayAdapter fills tv_video_title with the item's toString(); getView then overwrites
        // that text.
        adapter = new ArrayAdapter<VideoInfo>(activity, R.layout.item_mediaplay_video, R.id.tv_video_title) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                VideoInfo info = getItem(position);
                TextView title = (TextView) view.findViewById(R.id.tv_video_title);
                // Audition videos show the formatted audition title string with the video title as
                // its argument; all other videos show the plain title.
                title.setText(info.getVideoPlayRole() == VideoPlayRole.Audition
                        ? activity.getString(R.string.mediaplay_audition_title, info.getTitle()) : info.getTitle());
                CCVideoInfo current = presenter.getCurrentVideo();
                // A row is selected only when a current video exists and its id equals the row's
                // id; for example, current id "a" marks only the row whose id is "a".
                view.setSelected(current != null && TextUtils.equals(current.getVideoId(), info.getVideoId()));
                return view;
            }
        };
        lvVideos.setAdapter(adapter);
        lvVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoInfo info = adapter.getItem(position);
                // The audition flag passed to playVideo is taken from the tapped item's play role.
                activity.playVideo(false, info, info.getVideoPlayRole() == VideoPlayRole.Audition);
                // The redraw moves the selection highlight to the video that was just tapped.
                adapter.notifyDataSetChanged();
            }
        });
        lvVideos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                download(adapter.getItem(position));
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        presenter.loadVideoDetail();
    }

    /** Adds a video to the download queue when the user's role on it allows downloading; the queue tells how it went. */
    private void download(VideoInfo info) {
        OriginalVideoBean video = presenter.getOriginalVideo(info.getVideoId());
        // The presenter can return no original record for the id; that case gets the same message
        // as a missing download role.
        if (video == null || !video.haveDownloadRole()) {
            // 0 is the value of Toast.LENGTH_SHORT.
            ToastUtil.show(activity.getString(R.string.mediaplay_no_download), 0);
            return;
        }
        VideoDownloadService.sendAction(activity, video, Action4DownloadVideo.SingleFile.Download);
    }

    /** Shows the loaded course detail (null when it could not be loaded). */
    public void showDetail(VideoDetail detail) {
        if (detail != null && detail.getDetail() != null) {
            tvTitle.setText(detail.getDetail().getName());
        }
        // The list is refilled even when the detail is null; only the title update is skipped.
        List<VideoInfo> infos = presenter.getVideoInfos();
        adapter.clear();
        adapter.addAll(infos);
    }

    /** Called on the player's worker thread when a video is about to open. */
    public void onPreparePlay(String videoId) {
        // The player calls this from a worker thread, and the adapter may only be touched on the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void onFullScreenChange(boolean isFullScreen) {
        llBottom.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        // The title bar is hidden and shown together with the bottom bar, so full screen leaves
        // only the video.
        activity.findViewById(R.id.ll_mediaplay_title).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
    }

    /** A video opened from the player's own list. */
    public void onOpenVideo(CCVideoInfo ccVideoInfo) {
        // Only VideoInfo instances are reported to the presenter; any other CCVideoInfo just
        // causes a redraw.
        if (ccVideoInfo instanceof VideoInfo) {
            presenter.onVideoOpened((VideoInfo) ccVideoInfo);
        }
        adapter.notifyDataSetChanged();
    }

    /** Reloads the course detail, e.g. after a purchase or a login. */
    public void refresh() {
        presenter.loadVideoDetail();
    }

    public CCVideoView getVideoView() {
        return videoView;
    }
}
