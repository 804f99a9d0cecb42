package com.tellenix.exam;

import static com.tellenix.CourseApp.open;
import static com.tellenix.CourseApp.started;
import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellenix.mainboard.ExamAppStartTest;
import com.tellenix.mainboard.ExamMainActivity;
import com.tellenix.zhongjikuaiji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The chapter banks the exam program downloads from the stand-in, practised as the guest DoctorText leaves. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBanksTest {

	/**
	 * Clicks a freshly built row, with the position as its id. Returns a so the call can be
	 * chained into open.
	 */
	private static Activity click(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.categorylist);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** the board's 章节练习 (跳过 the pictures), the section's first chapter: 试题测试 and 试题练习 */
	private static ChaperTitleThird chapter(ExamMainActivity board, int section) throws Exception {
		board.findViewById(R.id.exam_database).performClick();
		// The negative button skips the pictures.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The section picks the subject row, and row 0 of its chapter list is the first chapter.
		Activity chapters = open(click(open(board, ExamDatabaseActivity.class), section), ChaperTitleSecond.class);
		return open(click(chapters, 0), ChaperTitleThird.class);
	}

	/** the chapter's 试题测试 (mode 0) or 试题练习 (1), its questions shown */
	private static ActivityController<TopicActivity> topics(ChaperTitleThird chapter, int mode) throws Exception {
		ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class,
				started(click(chapter, mode), TopicActivity.class)).setup();
		// Questions load in the background, and paperId stays empty until they are shown.
		waitFor(() -> text(c.get(), R.id.paperId).length() > 0);
		return c;
	}

	private static TopicActivity practise(int section) throws Exception {
		return topics(chapter(ExamAppStartTest.guestBoard(), section), 1).get();
	}

	private static View page(TopicActivity t) {
		return ((ViewGroup) t.findViewById(R.id.topic_container)).getChildAt(0);
	}

	private static RadioButton option(TopicActivity t, int i) {
		return (RadioButton) ((RadioGroup) page(t).findViewById(R.id.RadioGroup1)).getChildAt(i);
	}

	/** a swipe across the question: to the next one (1) or back (-1) */
	private static void swipe(TopicActivity t, int to) {
		View v = t.findViewById(R.id.topic_container);
		long now = SystemClock.uptimeMillis();
		// DOWN, MOVE, UP, 20 ms apart. With to=1, x goes 160, 110, 60: a 100 px leftward swipe to
		// the next question.
		for (int i = 0; i < 3; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 160 - to * 50 * i, 200, 0));
	}

	/** 返回: the screen ends, keeping what was answered */
	private static void leave(ActivityController<TopicActivity> c) {
		c.get().findViewById(R.id.back_button).performClick();
		// The full stop-and-destroy runs so the screen saves its state as it would on leaving.
		c.pause().stop().destroy();
	}

	/** 交卷, 确认, then the score's 确定 */
	private static void handIn(TopicActivity t) {
		t.findViewById(R.id.handinBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_btn).performClick();
	}

	private static String title(TopicActivity t) {
		return ((TextView) page(t).findViewById(R.id.paperTitle)).getText().toString();
	}

	@Test
	public void eachSubjectHasItsOwnBankWithAnAnalysisQuestion() throws Exception {
		TopicActivity t = practise(1); // 财务管理 第一章
		assertEquals("1/4", text(t, R.id.paperId));
		assertTrue(title(t).contains("股东财富最大化"));
		t.findViewById(R.id.handinBtn).performClick(); // 下一题
		t.findViewById(R.id.handinBtn).performClick(); // the types in order: A, D, E, F
		// The title begins with the type's heading, then the question number.
		assertTrue(title(t).startsWith("【计算分析题】\n3. "));
		assertTrue(t.findViewById(R.id.analysis_fillin).isShown()); // answered in words
	}

	@Test
	public void theGuestGetsTheRechargePromptPastTheFreeQuestions() throws Exception {
		TopicActivity t = practise(0); // 中级会计实务 第一章, more questions than the free ones
		// FREE_QUESTION_NUM - 1 presses from 1/13 reach the last free question (10/13). One more
		// press stays there and prompts to recharge.
		for (int i = 1; i < CommonData.FREE_QUESTION_NUM; i++)
			t.findViewById(R.id.handinBtn).performClick(); // 下一题
		assertEquals("10/13", text(t, R.id.paperId));
		t.findViewById(R.id.handinBtn).performClick();
		assertEquals("10/13", text(t, R.id.paperId));
		assertEquals("亲！当前只能显示部分试题，获得全套试题请充值！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.price)).getText().toString());
	}

	/** answers and wrong marks stay on their questions, though the banks' files hold the types in another order */
	@Test
	public void answersLeftAndWrongMarksStayOnTheirQuestions() throws Exception {
		ExamMainActivity board = ExamAppStartTest.guestBoard();
		ChaperTitleThird chapter = chapter(board, 0); // 中级会计实务 第一章, 试题测试: A A A A A D D D E F F F F
		ActivityController<TopicActivity> c = topics(chapter, 0);
		TopicActivity t = c.get();
		// Eight swipes from the first question reach the 9th, the first E, which is the analysis
		// question.
		for (int i = 0; i < 8; i++)
			swipe(t, 1);
		((EditText) page(t).findViewById(R.id.analysis_fillin)).setText("20万元"); // the analysis question
		page(t).findViewById(R.id.analysis_btnSubmit).performClick();
		option(t, 0).performClick(); // 对 to 收付实现制: wrong; the guest stays on the 10th
		leave(c);
		// Reopening must resume at the question left on, with its answer still checked.
		t = topics(chapter, 0).get();
		assertEquals("10/13", text(t, R.id.paperId));
		assertTrue(option(t, 0).isChecked());
		handIn(t);

		chapter = chapter(board, 2); // 经济法 第一章: A B C D F V
		c = topics(chapter, 0);
		t = c.get();
		swipe(t, 1);
		option(t, 0).performClick(); // A to the matching question: wrong, on to the 3rd
		leave(c);
		t = topics(chapter, 0).get();
		// The reopened screen is on the 3rd question, so one swipe back shows the wrong-answered
		// 2nd.
		swipe(t, -1);
		assertTrue(title(t).contains("由国务院制定的是"));
		assertTrue(option(t, 0).isChecked());
		handIn(t);

		board.findViewById(R.id.wrong_redo).performClick(); // 错题重做
		ListView wrong = (ListView) open(board, FavoriteShowList.class).findViewById(R.id.favorite_list);
		// Three wrong answers in all: the matching question, the analysis answer and 收付实现制.
		assertEquals(3, wrong.getCount()); // by type: B, E, F
		assertTrue(wrong.getItemAtPosition(0).toString().contains("由国务院制定的是"));
		assertTrue(wrong.getItemAtPosition(1).toString().contains("计算20×5年的折旧额"));
		assertTrue(wrong.getItemAtPosition(2).toString().contains("收付实现制"));
	}
}
