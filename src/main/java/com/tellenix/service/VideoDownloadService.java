package com.tellenix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tellenix.enumerate.JoinDownloadHubStatus;
import com.tellenix.util.ToastUtil;
import com.tellenix.video.download.Action4DownloadVideo;
import com.tellenix.video.download.VideoDownloadManager;
import com.tellenix.video.model.OriginalVideoBean;

/**
 * Keeps the video download queue running: each action (add, pause, resume, cancel or retry one
 * video; start, pause or cancel all) is handed to VideoDownloadManager, which first gets the
 * unfinished downloads of earlier runs. The queue stops the service when nothing is left to download.
 */
public class VideoDownloadService extends Service {

    private static final String EXTRA_VIDEO = "video";
    private static final String EXTRA_ACTION = "action";
    /** The unfinished downloads of earlier runs are read back into the queue once a process. */
    private static boolean sQueueLoaded;

    public static void sendAction(Context context, OriginalVideoBean video, Action4DownloadVideo.SingleFile action) {
        context.startService(new Intent(context, VideoDownloadService.class)
                .putExtra(EXTRA_VIDEO, video).putExtra(EXTRA_ACTION, action));
    }

    /**
     * Acts on the whole queue, so no video is sent.
     */
    public static void sendAction(Context context, Action4DownloadVideo.AllFiles action) {
        context.startService(new Intent(context, VideoDownloadService.class).putExtra(EXTRA_ACTION, action));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, VideoDownloadService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs each time the service is created again after stopping. The static flag
        // keeps the unfinished downloads from being read from the database twice in one process.
        if (!sQueueLoaded) {
            sQueueLoaded = true;
            VideoDownloadManager.getInstance().initDownloaderQueueFromDB();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action falls through both branches and does nothing.
        Object action = intent == null ? null : intent.getSerializableExtra(EXTRA_ACTION);
        VideoDownloadManager manager = VideoDownloadManager.getInstance();
        if (action instanceof Action4DownloadVideo.SingleFile) {
            // The video extra is read only for single-file actions.
            OriginalVideoBean video = (OriginalVideoBean) intent.getSerializableExtra(EXTRA_VIDEO);
            switch ((Action4DownloadVideo.SingleFile) action) {
                case Download:
                    // the queue itself tells of a failure; a video queued is told here
                    if (manager.handleUserActionDownlaod(video) == JoinDownloadHubStatus.Success) {
                        ToastUtil.show(JoinDownloadHubStatus.Success.getStr(), 0);
                    }
                    break;
                case Pause:
                    manager.handleUserActionPause(video);
                    break;
                case Resume:
                    manager.handleUserActionResume(video);
                    break;
                case Cancel:
                    manager.handleUserActionDelete(video);
                    break;
                case ErrorRetry:
                    manager.handleUserActionErrorretry(video);
                    break;
            }
        } else if (action instanceof Action4DownloadVideo.AllFiles) {
            switch ((Action4DownloadVideo.AllFiles) action) {
                case StartAll:
                    manager.handleUserActionResumeall();
                    break;
                case PauseAll:
                    manager.handleUserActionPauseall();
                    break;
                case CancelAll:
                    manager.handleUserActionCancelall();
                    break;
            }
        }
        // If the process is killed, the service is not restarted with the last intent. The
        // unfinished downloads are read back from the database when the service is next created in
        // a new process.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
