/*
 * Drives PolyvVideoActivity and DownloadListActivity under Robolectric against a shared server
 * that setUp fills with course 10018, one chapter of two videos and a registered user.
 * openVideoList opens that course for that user and waits for both videos. row builds a row
 * straight from the adapter, and text reads a TextView in it. The tests cover playing from the
 * list and downloading. They also cover playing offline, deleting a download, and how a record
 * left DOWNLOADING by an earlier process is listed.
 */
package com.pelmerio.video;

import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmerio.db.DBservice;
import com.pelmerio.db.DownloadInfo;
import com.pelmerio.video.mng.DownloadManager;
import com.tellenix.zhongjikuaiji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import standin.StandInServer;
import standin.VideoCatalog;

/** The exam program's video screens: a course's catalog and videos over HTTP, and the download list. */
@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {
	private static final String VID = "a1b2c3d4e5f60718293a4b5c6d7e8f90_a";

	@Before
	public void setUp() throws Exception {
		StandInServer server = StandInServer.shared();
		// course 10018 has one chapter of two videos; the user is registered (and, like all, no VIP)
		if (!server.videos.courses.containsKey(10018)) {
			VideoCatalog.Chapter c = new VideoCatalog.Chapter(71, "第一讲");
			c.videos.add(new String[] { VID, "第一章 总论" });
			c.videos.add(new String[] { "b2c3d4e5f60718293a4b5c6d7e8f90a1_b", "第二章 存货" });
			server.videos.courses.put(10018, Arrays.asList(c));
			server.exam.register("13900000001", "pw", "");
		}
		DownloadManager.init(RuntimeEnvironment.getApplication()); // as BaseActivity's start-up does
	}

	private static ListView openVideoList(PolyvVideoActivity[] out) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PolyvVideoActivity.class)
				.putExtra("com.tellenix.polyv_intent.username", "13900000001").putExtra("com.tellenix.polyv_intent.course", 10018);
		out[0] = Robolectric.buildActivity(PolyvVideoActivity.class, i).setup().get();
		final ListView list = (ListView) out[0].findViewById(R.id.videolist);
		// The list fills in the background, so this waits until the adapter holds both videos from
		// setUp.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		return list;
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row each call, so clicks reach that
		// row's own listeners.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void videoListShowsTheChaptersVideosAndPlaysOne() throws Exception {
		PolyvVideoActivity[] a = new PolyvVideoActivity[1];
		ListView list = openVideoList(a);
		assertEquals("第一章 总论", text(row(list, 0), R.id.video_title));
		assertEquals("第二章 存货", text(row(list, 1), R.id.video_title));
		// Clicking the second row should start FullVideoActivity with that video's id and a role
		// extra.
		row(list, 1).performClick();
		Intent play = shadowOf(a[0]).getNextStartedActivity();
		assertEquals(FullVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("b2c3d4e5f60718293a4b5c6d7e8f90a1_b", play.getStringExtra("vid"));
		assertEquals(0, play.getIntExtra("role", -1)); // unpaid: the player's 10-minute limit applies
	}

	@Test
	public void aDownloadCompletesPlaysOfflineAndIsDeleted() throws Exception {
		PolyvVideoActivity[] a = new PolyvVideoActivity[1];
		ListView videos = openVideoList(a);
		row(videos, 0).findViewById(R.id.video_download).performClick();
		// The record with the video's title under its id exists right after the click, before the
		// download finishes.
		assertEquals("第一章 总论", new DBservice(RuntimeEnvironment.getApplication()).findById(VID).getName());

		DownloadListActivity d = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		final ListView list = (ListView) d.findViewById(R.id.downloadlist);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("第一章 总论", text(row(list, 0), R.id.download_name));
		// The download runs in the background, and the row's state text reads 已完成 once it
		// finishes.
		waitFor(() -> text(row(list, 0), R.id.download_state).equals("已完成"));
		row(videos, 0).performClick(); // plays the downloaded file
		// With the file downloaded, the same row's click starts the player with a local path
		// extra.
		String path = shadowOf(a[0]).getNextStartedActivity().getStringExtra("path");
		// The expected bytes are 400 copies of the id and title joined by newlines, with no
		// trailing newline, encoded as UTF-8.
		assertArrayEquals(String.join("\n", Collections.nCopies(400, VID + " 第一章 总论")).getBytes("UTF-8"),
				Files.readAllBytes(new File(path).toPath()));
		row(list, 0).findViewById(R.id.download_delete).performClick();
		assertEquals(0, list.getAdapter().getCount());
		// Deleting from the list removes both the row and the file on disk.
		assertFalse(new File(path).exists());
	}

	@Test
	public void aDownloadLostWithTheProcessIsListedAsPaused() {
		// A DOWNLOADING record written straight to the database, with no task running, models a
		// process that died mid-download.
		DownloadInfo info = new DownloadInfo(VID, "第一章 总论");
		info.setStatus(DownloadInfo.Status.DOWNLOADING);
		new DBservice(RuntimeEnvironment.getApplication()).addDownloadFile(info); // recorded by an earlier run
		DownloadListActivity d = Robolectric.buildActivity(DownloadListActivity.class).setup().get();
		ListView list = (ListView) d.findViewById(R.id.downloadlist);
		View row = row(list, 0);
		// The list shows such a record as paused, with its start button labelled 继续 to resume.
		assertEquals("已暂停", text(row, R.id.download_state));
		assertEquals("继续", ((Button) row.findViewById(R.id.download_start)).getText().toString());
	}
}
