/*
 * Robolectric tests of two rules. First, bank text stored as hex of UTF-8 bytes decodes back
 * through DBAdapter.EndecodeString in either letter case. Second, CheckUserRightToAllExam refuses
 * a guest past FREE_QUESTION_NUM on a chapter page, but not on a paper page or for a VIP.
 */
package com.tellenix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.mainboard.ExamAppStartTest;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The question bank's text format and the free-question limit. */
@RunWith(RobolectricTestRunner.class)
public class CommonDataTest {

	@Test
	public void bankTextIsUtf8InHexAndDecodesBack() throws Exception {
		String text = "下列各项中，属于存货的是（ A&B ）";
		StringBuilder hex = new StringBuilder();
		for (byte b : text.getBytes("UTF-8"))
			hex.append(String.format("%02X", b & 0xff));
		assertEquals(text, DBAdapter.EndecodeString(hex.toString()));
		assertEquals(text, DBAdapter.EndecodeString(hex.toString().toLowerCase()));
	}

	@Test
	public void nonVipUsersGetTheFirstQuestionsOfAChapterOnly() throws Exception {
		Activity a = ExamAppStartTest.guestBoard(); // the guest's account, as the first start leaves it
		CommonData.ExamMainActivity_tag_page = 1101;
		// A question number equal to the limit is still allowed (false), while one past it is
		// refused (true) and shows a tip.
		assertFalse(CommonData.CheckUserRightToAllExam(a, CommonData.FREE_QUESTION_NUM));
		assertTrue(CommonData.CheckUserRightToAllExam(a, CommonData.FREE_QUESTION_NUM + 1));
		Dialog tip = ShadowDialog.getLatestDialog();
		// Cancelling the tip opens SoftRegister.
		tip.findViewById(R.id.cancel_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.tellenix.mainboard.SoftRegister", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		CommonData.ExamMainActivity_tag_page = 2101;	// a paper is paid for when it is downloaded
		assertFalse(CommonData.CheckUserRightToAllExam(a, CommonData.FREE_QUESTION_NUM + 1));
		CommonData.ExamMainActivity_tag_page = 1101;
		UserInfoManager vip = UserInfoManager.getInstance().GetUserInfo(a);
		// Raising the stored VIP level to 9 and writing it back lifts the limit for the same
		// question number.
		vip.VIPLevel = "9";
		UserInfoManager.getInstance().UpdateUserInfoToDB(vip, a);
		assertFalse(CommonData.CheckUserRightToAllExam(a, CommonData.FREE_QUESTION_NUM + 1));
	}
}
