/*
 * Drives VideoDownloadService directly with intents carrying the video and a download action, and
 * reads its answer from the latest toast. It then polls the video database until the row reaches
 * Finished. Storage is faked with ShadowStatFs, so the same intent is refused once no blocks are
 * free, and the download screen opened with page 1 is checked for its single entry.
 */
package com.tellenix.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.sytatia.escode.R;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.enumerate.JoinDownloadHubStatus;
import com.tellenix.service.VideoDownloadService;
import com.tellenix.ui.activity.VideoDownloadActivity;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.model.OriginalVideoBean;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.util.MediaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** A video added to the download queue through the service, which tells the queue's answer, runs to finished and shows as downloaded. */
@RunWith(RobolectricTestRunner.class)
public class VideoDownloadQueueTest {

    @Test
    public void aQueuedVideoIsDownloadedToFinished() throws Exception {
        // 1,048,576 blocks with half of them free and available, so the queue accepts the video.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        OriginalVideoBean video = new OriginalVideoBean().setChapterId("31").setCourseId("77");
        video.setPolyvId("C0FFEE01");
        video.setTitle("存货概述");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDownloadService.class)
                .putExtra("video", video).putExtra("action", Action4DownloadVideo.SingleFile.Download);
        Robolectric.buildService(VideoDownloadService.class, intent).create().startCommand(0, 1);
        // Idling the main looper runs the posted work that shows the toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JoinDownloadHubStatus.Success.getStr(), ShadowToast.getTextOfLatestToast());

        // Polls for up to 15 s, idling the main looper on each pass so that callbacks posted to
        // the main thread run.
        long end = System.currentTimeMillis() + 15000;
        VideoDownloadInfo info;
        while ((info = VideoDBManager.getInstance().getDownloadInfo("C0FFEE01")) == null
                || info.getDownloadStatus() != DownloadStatus.Finished) {
            assertTrue("download did not finish", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(100, info.getProgress());
        // The file, named from the title, holds at least 10,000,000 bytes.
        assertTrue(new File(MediaUtil.getVideoAbsFileNames("存货概述")).length() >= 10000000);
        // on a full card the queue refuses another video, and only that shows
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 0, 0);
        // A new id, so this is a different video from the finished one.
        video.setPolyvId("C0FFEE02");
        intent.putExtra("video", video);
        // A freshly built service receives startId 2 for the second command.
        Robolectric.buildService(VideoDownloadService.class, intent).create().startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(JoinDownloadHubStatus.NotEnoughMemory.getStr(), ShadowToast.getTextOfLatestToast());

        VideoDownloadActivity downloads = Robolectric.buildActivity(VideoDownloadActivity.class,
                new Intent().putExtra("page", 1)).setup().get();
        // One entry: the refused second video added none.
        assertEquals(1, ((ListView) downloads.findViewById(R.id.lv_downloads)).getCount());
    }
}
