package org.lanreren.core;

import static com.tellenix.CourseApp.open;
import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.exam.CommonData;
import com.tellenix.mainboard.ExamAppStartTest;
import com.tellenix.mainboard.ExamMainActivity;
import com.tellenix.tools.Md5PwdEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanreren.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.io.File;
import java.nio.file.Files;

import standin.FtpSite;
import standin.StandInServer;

/** The exam program's PDF资料: the course's book list over HTTP, 阅读 downloads the book over FTP and opens it. */
@RunWith(RobolectricTestRunner.class)
public class PdfMaterialsTest {
	/**
	 * This device id's MD5 is registered with the account, so login passes the device check.
	 */
	private static final String DEVICE = "355000000000002";
	/**
	 * "137" plus 8 digits gives an 11-digit number, fresh on each run, so each test registers its
	 * own user.
	 */
	private final String user = "137" + String.format("%08d", System.nanoTime() % 100000000);

	/** from the start through the guest's board and 账号登录 to the main board of a registered user */
	private ExamMainActivity board() throws Exception {
		StandInServer.shared().exam.register(user, new Md5PwdEncoder().encodePassword("pw"), CommonData.Md5(DEVICE));
		// The phone reports the registered device id.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
		return ExamAppStartTest.logIn(user, "pw");
	}

	/** the board's PDF资料 */
	private static MainBrowserActivity books(ExamMainActivity board) throws Exception {
		board.findViewById(com.tellenix.zhongjikuaiji.R.id.pdf).performClick();
		return open(board, MainBrowserActivity.class);
	}

	/** the list's row, once the list is there */
	private static View row(MainBrowserActivity a, int i) throws Exception {
		// The list and its adapter appear only after the book list loads, which happens
		// asynchronously.
		waitFor(() -> list(a) != null && list(a).getAdapter() != null);
		// A null convertView makes the adapter build a fresh row.
		return list(a).getAdapter().getView(i, null, list(a));
	}

	/** 阅读: the book that the phone's PDF reader is asked to open */
	private static File read(MainBrowserActivity a, View row) throws Exception {
		row.findViewById(R.id.btn_read).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		return new File(open.getData().getPath());
	}

	@Test
	public void onlyACourseBuyerReadsItsBooks() throws Exception {
		ExamMainActivity board = board();
		books(board);
		// Before buying, PDF资料 gives only this toast and no list.
		waitFor(() -> "您尚未购买任何课程!".equals(ShadowToast.getTextOfLatestToast()));
		StandInServer.shared().ftp.buy(10018, user);
		MainBrowserActivity a = books(board);
		View row = row(a, 0);
		assertEquals("中级会计实务 讲义", ((TextView) row.findViewById(R.id.book_title)).getText().toString());
		File pdf = read(a, row);
		assertEquals("zjkj-shiwu.pdf", pdf.getName());
		// ISO-8859-1 maps each byte to one char, so the header comparison is byte-exact.
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	/** a book read online is kept: PDF资料 without network lists it and 阅读 opens it, until 删除 (at once after the download too) */
	@Test
	public void aBookReadOnlineIsListedOffline() throws Exception {
		ExamMainActivity board = board();
		StandInServer.shared().ftp.buy(10018, user);
		MainBrowserActivity a = books(board);
		View first = row(a, 0);
		File pdf = read(a, first);
		first.findViewById(R.id.btn_del).performClick(); // right after the download
		assertFalse(pdf.exists());
		read(a, row(a, 1));
		// With no active network, PDF资料 must list from the kept files.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		a = books(board);
		// Only the second book is listed, because the first was deleted right after its download.
		assertEquals(1, list(a).getCount());
		View row = row(a, 0);
		assertEquals("财务管理 讲义", ((TextView) row.findViewById(R.id.book_title)).getText().toString());
		assertEquals("zjkj-caiwu.pdf", read(a, row).getName());
		row.findViewById(R.id.btn_del).performClick();
		assertEquals(0, list(books(board)).getCount());
	}

	/** a row scrolled on to another book while its download runs shows that book's buttons, not a 删除 of the first */
	@Test
	public void aRowReusedDuringADownloadKeepsItsOwnBook() throws Exception {
		ExamMainActivity board = board();
		StandInServer.shared().ftp.buy(10018, user);
		MainBrowserActivity a = books(board);
		View row = row(a, 0);
		row.findViewById(R.id.btn_read).performClick();
		// Passing row as convertView rebinds it to book 1 while book 0's download still runs.
		list(a).getAdapter().getView(1, row, list(a));
		// Wait for the download to end, then check that it left the rebound row alone.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals("财务管理 讲义", ((TextView) row.findViewById(R.id.book_title)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.btn_del).getVisibility());
	}

	/** a failed download says why and closes its dialog: a listed book the server lacks, then the server down */
	@Test
	public void aFailedDownloadSaysWhyAndLeavesTheListUsable() throws Exception {
		ExamMainActivity board = board();
		FtpSite ftp = StandInServer.shared().ftp;
		ftp.buy(10018, user);
		// The book is listed at index 2 with no file on the server.
		String[] missing = { "zjkj-jingjifa.pdf", "经济法 讲义", "" };
		ftp.books.get(10018).add(missing);
		try {
			MainBrowserActivity a = books(board);
			failsWith(row(a, 2), "服务器上无该文件!");
			((Closeable) System.getProperties().remove(StandInServer.OWNER)).close(); // its FTP goes down
			failsWith(row(a, 0), "服务器连接失败,清检查网络后重试!");
		} finally {
			// Removed again so that other tests see the original book list.
			ftp.books.get(10018).remove(missing);
			StandInServer.shared();
		}
	}

	private static void failsWith(View row, String toast) throws Exception {
		row.findViewById(R.id.btn_read).performClick();
		// Both must hold: the toast is shown and the progress dialog is closed.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
	}

	private static ListView list(MainBrowserActivity a) {
		// Before the list is loaded, the content's first child is something else and this returns
		// null.
		View content = ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return content instanceof ListView ? (ListView) content : null;
	}
}
