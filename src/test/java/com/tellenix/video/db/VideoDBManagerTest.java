/*
 * Runs VideoDBManager against a database reopened for each test's Application and current product.
 * Watch progress is written with updateOrInsertVideoPlayInfo and read back both directly and
 * through a chapter bean parsed from JSON, which derives its rate and continue point from the
 * stored rows. Download rows go through insert, update, status reset and removal.
 */
package com.tellenix.video.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.tellenix.bean.ClassMapBean;
import com.tellenix.enumerate.DownloadStatus;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.video.model.VideoDownloadInfo;
import com.tellenix.video.model.VideoPlayInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video database: watch progress as the player saves it and the course map reads it; download rows. */
@RunWith(RobolectricTestRunner.class)
public class VideoDBManagerTest {

    private VideoDBManager db;

    @Before
    public void openThisTestsDatabase() {
        // the helper is a process-wide singleton; open the database of this test's Application
        VideoDbOpenHelper.resetDbName(AppProductManager.getCurrentProduct());
        db = VideoDBManager.getInstance();
    }

    /**
     * Duration is fixed at 1000, so a position reads as thousandths of the video: 900 is 90%. The
     * time argument is the update time that orders plays by recency.
     */
    private static VideoPlayInfoBean played(String chapterId, String videoId, long position, long time) {
        return new VideoPlayInfoBean(chapterId, videoId, videoId).setDuration(1000).setPosition(position).setUpdataTime(time);
    }

    @Test
    public void watchProgressPerChapterFeedsTheCourseMap() {
        ClassMapBean.MapVideoDetail.ChapterBean chapter = new Gson().fromJson("{\"charpterId\":12,\"videos\":["
                + "{\"polyvId\":\"v1\",\"chapterId\":\"12\"},{\"polyvId\":\"v2\",\"chapterId\":\"12\"}]}", ClassMapBean.MapVideoDetail.ChapterBean.class);
        // With no progress stored, the continue point is the chapter's first video and the rate is
        // 0.
        assertEquals("v1", chapter.queryPlayInfoProgress().getVideoId());
        assertEquals(0, chapter.queryVideoInfoRate());

        assertTrue(db.updateOrInsertVideoPlayInfo(played("12", "v1", 900, 100), false, false));
        assertTrue(db.updateOrInsertVideoPlayInfo(played("12", "v2", 500, 300), false, false));
        // v3 belongs to chapter 13 and must not count toward chapter 12.
        assertTrue(db.updateOrInsertVideoPlayInfo(played("13", "v3", 1000, 400), false, false));
        // v1 watched to the end later: one row per chapter and video, position back to 0, max kept
        assertTrue(db.updateOrInsertVideoPlayInfo(played("12", "v1", 950, 500).setHasFinishWatch(true), false, false));

        // Two rows, not three: the second v1 save updated its row, and v3 is in another chapter.
        assertEquals(2, db.queryVideoPlayInfoListsByChapterId("12").size());
        VideoPlayInfoBean v1 = db.queryVideoPlayInfo("12", "v1");
        assertEquals(0, v1.getPosition());
        assertEquals(950, v1.getMaxPosition());
        // one of two videos seen past 80%; the latest played is offered to continue
        assertEquals(50, chapter.queryVideoInfoRate());
        // v1's update time of 500 is newer than v2's 300.
        assertEquals("v1", chapter.queryPlayInfoProgress().getVideoId());
        assertEquals(500, chapter.getVideoPlayInfoBean().getUpdataTime());
    }

    @Test
    public void eachProductKeepsItsOwnWatchProgress() {
        AppProductManager manager = AppProductManager.getInstance();
        AppProduct first = AppProductManager.getCurrentProduct();
        db.updateOrInsertVideoPlayInfo(played("12", "v1", 900, 100), false, false);
        try {
            // Switching products is expected to switch databases, so getInstance is called afresh
            // to read the new product's rows.
            manager.setCurrentProduct(new AppProduct(RuntimeEnvironment.getApplication(), "CJKUAIJI", "初级会计职称"));
            // The new product's chapter 12 starts empty despite the first product's row.
            assertTrue(VideoDBManager.getInstance().queryVideoPlayInfoListsByChapterId("12").isEmpty());
            VideoDBManager.getInstance().updateOrInsertVideoPlayInfo(played("12", "v1", 300, 200), false, false);
            assertEquals(300, VideoDBManager.getInstance().queryVideoPlayInfo("12", "v1").getPosition());
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests on the
            // other product.
            manager.setCurrentProduct(first);
        }
        // Back on the first product, its 900 is untouched by the other product's 300.
        assertEquals(900, VideoDBManager.getInstance().queryVideoPlayInfoListsByChapterId("12").get("v1").getPosition());
    }

    @Test
    public void downloadRowsRoundTripThroughTheRowMapper() {
        VideoDownloadInfo info = new VideoDownloadInfo("cc1", "Lesson 1").setChapterId("12");
        info.setProgress(40);
        info.setFileSize(1234);
        info.setDuration(90000);
        info.setImgUrl("http://img.example/1.jpg");
        info.setDownloadStatus(DownloadStatus.Downloading);
        // Returns true for a new row; the same call on an existing video id returns false below.
        assertTrue(db.insertOrReplace(info));

        VideoDownloadInfo row = db.getDownloadInfo("cc1");
        assertTrue(row.getId() > 0);
        assertEquals("Lesson 1", row.getTitle());
        assertEquals("12", row.getChapterId());
        assertEquals(40, row.getProgress());
        assertEquals(1234, row.getFileSize());
        assertEquals(90000, row.getDuration());
        assertEquals("http://img.example/1.jpg", row.getImgUrl());
        assertEquals(DownloadStatus.Downloading, row.getDownloadStatus());

        // the same video again updates its row
        row.setProgress(100);
        row.setDownloadStatus(DownloadStatus.Finished);
        assertFalse(db.insertOrReplace(row));
        // Still one row after the update, and it now counts as downloaded with progress 100.
        assertEquals(1, db.getDownloadInfos().size());
        assertEquals(100, db.getDownloadedInfos().get(0).getProgress());

        VideoDownloadInfo waiting = new VideoDownloadInfo("cc2", "Lesson 2");
        waiting.setDownloadStatus(DownloadStatus.Waiting);
        db.insertOrReplace(waiting);
        // The waiting cc2 heads the not-finished list.
        assertEquals("cc2", db.getHasnotFinishDownloadInfos().get(0).getVideoId());
        // at start-up nothing is left marked as running
        db.resetDownloadingDownloadInfo2Pause();
        // The reset turns Waiting into Paused as well.
        assertEquals(DownloadStatus.Paused, db.getDownloadInfo("cc2").getDownloadStatus());

        // Removal deletes only cc1's row.
        assertTrue(db.removeDownloadInfo("cc1"));
        assertNull(db.getDownloadInfo("cc1"));
        assertNotNull(db.getDownloadInfo("cc2"));
    }
}
