package org.lanreren.core;

import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanreren.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;

/** The exam program's PDF资料: the course's book list over HTTP, 阅读 downloads the book over FTP and opens it. */
@RunWith(RobolectricTestRunner.class)
public class PdfMaterialsTest {

	@Test
	public void aRegisteredUserReadsACourseBook() throws Exception {
		String user = "137" + String.format("%08d", System.nanoTime() % 100000000);
		StandInServer.shared().exam.register(user, "pw", "");
		// as the main board's PDF资料 opens it
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainBrowserActivity.class)
				.putExtra("com.tellenix.pdf_intent.username", user).putExtra("com.tellenix.pdf_intent.course", 10018)
				.putExtra("com.tellenix.pdf_intent.productName", "ZJKUAIJI");
		final MainBrowserActivity a = Robolectric.buildActivity(MainBrowserActivity.class, i).setup().get();
		waitFor(() -> books(a) != null && books(a).getAdapter() != null);
		View row = books(a).getAdapter().getView(0, null, books(a));
		assertEquals("中级会计实务 讲义", ((TextView) row.findViewById(R.id.book_title)).getText().toString());
		row.findViewById(R.id.btn_read).performClick();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("application/pdf", open.getType());
		File pdf = new File(open.getData().getPath());
		assertEquals("zjkj-shiwu.pdf", pdf.getName());
		assertTrue(new String(Files.readAllBytes(pdf.toPath()), "ISO-8859-1").startsWith("%PDF"));
	}

	private static ListView books(MainBrowserActivity a) {
		View content = ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		return content instanceof ListView ? (ListView) content : null;
	}
}
