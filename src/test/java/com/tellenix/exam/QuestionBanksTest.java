package com.tellenix.exam;

import static com.tellenix.CourseApp.open;
import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.mainboard.DoctorText;
import com.tellenix.mainboard.ExamMainActivity;
import com.tellenix.mainboard.LoginActivity;
import com.tellenix.zhongjikuaiji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The chapter banks the exam program downloads from the stand-in, practised as the guest DoctorText leaves. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBanksTest {

	private static Activity click(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.categorylist);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** from the start through 章节练习 (跳过 the pictures) to 试题练习 of the section's first chapter */
	private static TopicActivity practise(int section) throws Exception {
		StandInServer.shared();
		final DoctorText start = Robolectric.buildActivity(DoctorText.class).setup().get();
		waitFor(() -> start.isFinishing());
		ExamMainActivity board = open(open(start, LoginActivity.class), ExamMainActivity.class);
		board.findViewById(R.id.exam_database).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity chapters = open(click(open(board, ExamDatabaseActivity.class), section), ChaperTitleSecond.class);
		final TopicActivity t = open(click(open(click(chapters, 0), ChaperTitleThird.class), 1), TopicActivity.class);
		waitFor(() -> text(t, R.id.paperId).length() > 0);
		return t;
	}

	private static String title(TopicActivity t) {
		return ((TextView) ((ViewGroup) t.findViewById(R.id.topic_container)).getChildAt(0).findViewById(R.id.paperTitle))
				.getText().toString();
	}

	@Test
	public void eachSubjectHasItsOwnBankWithAnAnalysisQuestion() throws Exception {
		TopicActivity t = practise(1); // 财务管理 第一章
		assertEquals("1/4", text(t, R.id.paperId));
		assertTrue(title(t).contains("股东财富最大化"));
		t.findViewById(R.id.handinBtn).performClick(); // 下一题
		t.findViewById(R.id.handinBtn).performClick(); // the types in order: A, D, E, F
		assertTrue(title(t).startsWith("【计算分析题】\n3. "));
		assertTrue(t.findViewById(R.id.analysis_fillin).isShown()); // answered in words
	}

	@Test
	public void theGuestGetsTheRechargePromptPastTheFreeQuestions() throws Exception {
		TopicActivity t = practise(0); // 中级会计实务 第一章, more questions than the free ones
		for (int i = 1; i < CommonData.FREE_QUESTION_NUM; i++)
			t.findViewById(R.id.handinBtn).performClick(); // 下一题
		assertEquals("10/13", text(t, R.id.paperId));
		t.findViewById(R.id.handinBtn).performClick();
		assertEquals("10/13", text(t, R.id.paperId));
		assertEquals("亲！当前只能显示部分试题，获得全套试题请充值！",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.price)).getText().toString());
	}
}
