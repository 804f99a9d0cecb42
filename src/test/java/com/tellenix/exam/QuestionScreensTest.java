/*
 * Robolectric tests of the exam program's question screens against the shared StandInServer. setUp
 * runs before each test: it fixes the telephony device id, loads the chapter names from res/xml
 * into CommonData, and logs a fresh user into the course app and starts it, so the screens get the
 * server address and user from there. logOut clears that user afterwards. Screens are chained by
 * building each next activity from the intent the previous one started, with waitFor used where
 * sockets and AsyncTasks answer. The tests cover a chapter's practice download and resume, a
 * scored and ranked mock exam with the server briefly down, and a paid paper being refused.
 */
package com.tellenix.exam;

import static com.tellenix.CourseApp.started;
import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.CourseApp;
import com.tellenix.global.UserInfo;
import com.tellenix.tools.XMLParse;
import com.tellenix.zhongjikuaiji.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Closeable;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The exam program's question screens: banks downloaded from the server stand-in, answering, scores, ranking. */
@RunWith(RobolectricTestRunner.class)
public class QuestionScreensTest {
	/**
	 * This device id is set on the telephony shadow and also passed to logIn, which binds the new
	 * account to it.
	 */
	private static final String DEVICE = "355000000000002";
	private StandInServer server;
	private Context ctx;
	private String user;

	@Before
	public void setUp() throws Exception {
		// One server is shared by all tests, so data one test leaves stays for the next; a fresh
		// user per test keeps the accounts apart.
		server = StandInServer.shared();
		ctx = RuntimeEnvironment.getApplication();
		shadowOf(ctx.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
		// what the start screens leave: the chapter names from res/xml
		XMLParse.getInstance().init(ctx);
		// Chapter 0 names the chapter bank section and chapter 1 the mock exam section.
		List<XMLParse.Chapter> chapters = XMLParse.getChapters();
		CommonData.DATABASETESTString = chapters.get(0).getName();
		CommonData.EMULATETESTString = chapters.get(1).getName();
		// the course app, started logged in, hands the server's address and its user on to these screens
		user = "138" + String.format("%08d", System.nanoTime() % 100000000);
		CourseApp.logIn(user, DEVICE);
		CourseApp.start();
	}

	@After
	public void logOut() {
		// The UserInfo singleton outlives the test's activities, so its login is cleared here.
		UserInfo.getInstance().resetUserInfo();
	}

	private static void click(ListView list, int position) {
		// The row's view is built fresh by the adapter, and its position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static TopicActivity openTopics(Intent intent) throws Exception {
		final TopicActivity t = Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
		// paperId stays empty until the bank is loaded and the first question is shown.
		waitFor(() -> ((TextView) t.findViewById(R.id.paperId)).getText().length() > 0);
		return t;
	}

	private static ModelExamActivity openPapers(Intent intent) throws Exception {
		// CheckUser_Flag is static, so it is reset first; otherwise a true left by an earlier
		// screen would end the wait at once.
		ModelExamActivity.CheckUser_Flag = false;
		ModelExamActivity papers = Robolectric.buildActivity(ModelExamActivity.class, intent).setup().get();
		waitFor(() -> ModelExamActivity.CheckUser_Flag); // its login check, which shares the socket field, is done
		return papers;
	}

	/** the question the flipper shows */
	private static View page(Activity t) {
		return ((ViewGroup) t.findViewById(R.id.topic_container)).getChildAt(0);
	}

	private static RadioButton option(Activity t, int i) {
		return (RadioButton) ((RadioGroup) page(t).findViewById(R.id.RadioGroup1)).getChildAt(i);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void practisingAChapterDownloadsItsBankShowsRightAndWrongAndResumes() throws Exception {
		ExamDatabaseActivity sections = Robolectric.buildActivity(ExamDatabaseActivity.class).setup().get();
		click((ListView) sections.findViewById(R.id.categorylist), 0);
		ChaperTitleSecond chapters = Robolectric.buildActivity(ChaperTitleSecond.class,
				started(sections, ChaperTitleSecond.class)).setup().get();
		assertEquals("中级会计实务", text(chapters, R.id.app_title));
		click((ListView) chapters.findViewById(R.id.categorylist), 0);
		Intent modes = started(chapters, ChaperTitleThird.class);
		// By the time the chapter modes screen is started, bank 1101 is in the local database with
		// 13 questions, matching the 1/13 counter below.
		assertEquals(13, DBAdapter.JudgeIsNull(1101, ctx));
		ChaperTitleThird third = Robolectric.buildActivity(ChaperTitleThird.class, modes).setup().get();
		click((ListView) third.findViewById(R.id.categorylist), 1); // 试题练习
		Intent practice = started(third, TopicActivity.class);

		// The controller is kept so the screen can be paused, stopped and destroyed, as leaving it
		// would.
		ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, practice).setup();
		final TopicActivity t = c.get();
		waitFor(() -> text(t, R.id.paperId).length() > 0);
		assertEquals("1/13", text(t, R.id.paperId));
		assertTrue(((TextView) page(t).findViewById(R.id.paperTitle)).getText().toString()
				.contains("下列各项中，属于会计基本假设的是"));
		option(t, 1).performClick(); // B, the answer is A
		// Choosing a wrong option reveals the answer and colours the right option green and the
		// chosen one red.
		assertEquals("答案：A", ((TextView) page(t).findViewById(R.id.check)).getText().toString());
		assertEquals(Color.GREEN, option(t, 0).getCurrentTextColor());
		assertEquals(Color.RED, option(t, 1).getCurrentTextColor());
		t.findViewById(R.id.handinBtn).performClick(); // 下一题
		assertEquals("2/13", text(t, R.id.paperId));
		c.pause().stop().destroy();

		// A new screen built from the same intent resumes at the question reached, not at the
		// first.
		assertEquals("2/13", text(openTopics(practice), R.id.paperId));
	}

	@Test
	public void aMockExamIsScoredAndRankedAmongOtherUsers() throws Exception {
		// Seeds a score of 90 on paper 2101 by another user, so the ranking has two entries.
		server.scores.computeIfAbsent("2101", k -> new java.util.concurrent.ConcurrentHashMap<>()).put("other-user", 90);
		CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEEMULATETEST;
		PreviousListActivity exams = Robolectric.buildActivity(PreviousListActivity.class).setup().get();
		click(exams.getListView(), 0);
		ModelExamActivity papers = openPapers(started(exams, ModelExamActivity.class));
		click((ListView) papers.findViewById(R.id.categorylist), 0); // the first paper is free
		ChaperTitleThird third = Robolectric.buildActivity(ChaperTitleThird.class,
				started(papers, ChaperTitleThird.class)).setup().get();
		click((ListView) third.findViewById(R.id.categorylist), 0); // 试题测试
		TopicActivity t = openTopics(started(third, TopicActivity.class));

		option(t, 0).performClick(); // A: right, then the next question comes by itself
		// A right single-choice answer moves on to question 2 of 4 by itself.
		assertEquals("2/4", text(t, R.id.paperId));
		option(t, 3).performClick(); // D: right
		// The multiple-choice rows share the submit button's parent; children 1 and 2 hold the B
		// and C boxes, each as its first child.
		ViewGroup multiple = (ViewGroup) page(t).findViewById(R.id.submit_button).getParent();
		((CheckBox) ((ViewGroup) multiple.getChildAt(1)).getChildAt(0)).setChecked(true);
		((CheckBox) ((ViewGroup) multiple.getChildAt(2)).getChildAt(0)).setChecked(true);
		page(t).findViewById(R.id.submit_button).performClick(); // BC: right
		option(t, 1).performClick(); // 错: wrong
		t.findViewById(R.id.handinBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog score = ShadowDialog.getLatestDialog();
		// Three of four answers are right, so the score shows 3 points and 3/4 = 75%.
		assertEquals("3(75%)", ((TextView) score.findViewById(R.id.paper_percent)).getText().toString());
		assertEquals(1, DBAdapter.GetQuestionPartInfo(ctx, 2, 2).size()); // the wrong one went to the wrong set
		score.findViewById(R.id.sure_btn).performClick();

		final RankingByCredit ranking = Robolectric.buildActivity(RankingByCredit.class,
				started(t, RankingByCredit.class)).setup().get();
		assertEquals("您本次成绩是:75  您的平均成绩:75", text(ranking, R.id.wacount_text));
		// with the server down the network ranking says so, and a later tap asks again
		((Closeable) System.getProperties().remove(StandInServer.OWNER)).close();
		try {
			ranking.findViewById(R.id.net_rank_btn).performClick();
			waitFor(() -> "网络超时，请连接网络".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StandInServer.shared();
		}
		ranking.findViewById(R.id.personal_rank_btn).performClick();
		ranking.findViewById(R.id.net_rank_btn).performClick();
		waitFor(() -> text(ranking, R.id.scoretext).contains("总人数: 2"));
		// With scores of 90 and 75 on the paper, 75 ranks second of two.
		assertEquals("本次成绩: 75\r\n总人数: 2\r\n您的排名: 2", text(ranking, R.id.scoretext));
		// The server has stored this user's score under the paper id.
		assertEquals(Integer.valueOf(75), server.scores.get("2101").get(user));
	}

	@Test
	public void furtherMockPapersNeedCreditAndTheServerRefuses() throws Exception {
		CommonData.ExamMainActivity_tag_page = CommonData.MAINPAGEEMULATETEST;
		// The papers screen is opened directly with the section's first mock exam, index 0 and
		// user_longin set to RIGHT_USER.
		Intent intent = new Intent(ctx, ModelExamActivity.class)
				.putExtra("exam", XMLParse.getChapter(CommonData.EMULATETESTString).getExams().get(0))
				.putExtra("index", 0).putExtra("user_longin", CommonData.RIGHT_USER);
		ModelExamActivity papers = openPapers(intent);
		// Paper index 1 is past the free first paper.
		click((ListView) papers.findViewById(R.id.categorylist), 1);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("请到软件充值版块充值吧",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The refused paper's bank (2102) has no rows locally, and no screen was started.
		assertEquals(0, DBAdapter.JudgeIsNull(2102, ctx));
		assertEquals(null, shadowOf(papers).peekNextStartedActivity());
	}
}
