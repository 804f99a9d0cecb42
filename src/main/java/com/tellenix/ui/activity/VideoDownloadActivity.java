/*
 * One ListView and one ArrayAdapter serve both pages. refresh rebuilds the adapter's content from
 * the video database, filtered by the current page. The activity registers as a download observer
 * in onCreate and unregisters in onDestroy. Status changes reload the whole list, while progress
 * updates replace a single row in place. User commands are not applied here; they are sent to
 * VideoDownloadService as actions.
 */
package com.tellenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.DeleteDownloadInfoTask;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.interfaces.VideoDownloadObserver;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The video downloads: page 0 the queue (tap pauses, resumes or retries a video), page 1 the
 * finished ones; a long tap deletes a download. Follows the download queue while shown.
 */
public class VideoDownloadActivity extends AppCompatActivity implements VideoDownloadObserver {

    private static final String EXTRA_PAGE = "page";

    /**
     * 0 or 1 in normal use. Any other value, for example 2, fails page == 1 in refresh and so
     * lists the unfinished downloads, with no tab selected.
     */
    private int page;
    private ArrayAdapter<VideoDownloadInfo> adapter;
    /**
     * Index in this array equals the page number that showPage receives.
     */
    private TextView[] tabs;

    public static void start(Context context, int page) {
        Intent intent = new Intent(context, VideoDownloadActivity.class).putExtra(EXTRA_PAGE, page);
        // Starting from a non-Activity context, such as a service, needs FLAG_ACTIVITY_NEW_TASK,
        // or startActivity refuses to launch.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_download);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_downloading), (TextView) findViewById(R.id.tv_tab_downloaded)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPage(index);
                }
            });
        }
        findViewById(R.id.tv_start_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDownloadService.sendAction(VideoDownloadActivity.this, Action4DownloadVideo.AllFiles.StartAll);
            }
        });
        findViewById(R.id.tv_pause_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoDownloadService.sendAction(VideoDownloadActivity.this, Action4DownloadVideo.AllFiles.PauseAll);
            }
        });
        adapter = new ArrayAdapter<VideoDownloadInfo>(this, R.layout.item_video_download, R.id.tv_download_title) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates or reuses the row and writes the item's toString into the
                // title view; the next lines overwrite that with the real title, status and
                // progress.
                View view = super.getView(position, convertView, parent);
                VideoDownloadInfo info = getItem(position);
                ((TextView) view.findViewById(R.id.tv_download_title)).setText(info.getTitle());
                ((TextView) view.findViewById(R.id.tv_download_status)).setText(info.getDownloadStatus().getStrRes());
                ((ProgressBar) view.findViewById(R.id.pb_download)).setProgress(info.getProgress());
                return view;
            }
        };
        ListView list = (ListView) findViewById(R.id.lv_downloads);
        list.setEmptyView(findViewById(R.id.tv_download_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemTap(adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes only the long-tapped item. The toast reports how many deletions
                // succeeded, and the list is reloaded through onDeleteFinished rather than here.
                new DeleteDownloadInfoTask(VideoDownloadActivity.this) {
                    @Override
                    public void onFinish(int deleteSuccess, int deleteFailed) {
                        ToastUtil.show(getString(R.string.download_deleted, deleteSuccess), 0);
                    }
                }.execute(adapter.getItem(position));
                // Returning true consumes the long tap so the ordinary item click does not also
                // fire.
                return true;
            }
        });
        VideoDownloadManager.getInstance().registeDownloadObserver(this);
        showPage(getIntent().getIntExtra(EXTRA_PAGE, 0));
    }

    private void onItemTap(VideoDownloadInfo info) {
        Action4DownloadVideo.SingleFile action;
        // Downloading and Waiting pause, Paused resumes, and Error retries. Finished and any other
        // status return without sending anything.
        switch (info.getDownloadStatus()) {
            case Downloading:
            case Waiting:
                action = Action4DownloadVideo.SingleFile.Pause;
                break;
            case Paused:
                action = Action4DownloadVideo.SingleFile.Resume;
                break;
            case Error:
                action = Action4DownloadVideo.SingleFile.ErrorRetry;
                break;
            default:
                return;
        }
        VideoDownloadService.sendAction(this, OriginalVideoBean.create(info), action);
    }

    private void showPage(int page) {
        this.page = page;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == page);
        }
        refresh();
    }

    private void refresh() {
        List<VideoDownloadInfo> shown = new ArrayList<>();
        for (VideoDownloadInfo info : VideoDBManager.getInstance().getDownloadInfos()) {
            // Keeps finished downloads when page is 1 and unfinished ones otherwise. For example,
            // on page 0 a Paused item gives false == false and is kept, while a Finished one gives
            // true == false and is dropped.
            if ((info.getDownloadStatus() == DownloadStatus.Finished) == (page == 1)) {
                shown.add(info);
            }
        }
        // Replaces the contents rather than swapping adapters, so the ListView keeps its adapter
        // and listeners.
        adapter.clear();
        adapter.addAll(shown);
    }

    /** Called by DeleteDownloadInfoTask when its deletions are done. */
    public void onDeleteFinished() {
        refresh();
    }

    @Override
    public void onProgressChange(String taskId, VideoDownloadInfo info) {
        // Linear scan comparing each row's video id with the task id. The row is replaced at the
        // same index to keep its place; an id not on the current page is ignored.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getVideoId().equals(taskId)) {
                adapter.remove(adapter.getItem(i));
                adapter.insert(info, i);
                return;
            }
        }
    }

    @Override
    public void onStausChange(String loaderId, DownloadStatus downloadStatus, VideoDownloadInfo info) {
        // A status change can move an item between pages (for example to Finished), so the
        // filtered list is rebuilt rather than patched.
        refresh();
    }

    @Override
    protected void onDestroy() {
        // Without this the manager would keep calling back into, and holding, the destroyed
        // activity.
        VideoDownloadManager.getInstance().unregisteDownloadObserver(this);
        super.onDestroy();
    }
}
