/*
 * Drives the exam program's account screens against the shared server, each test with a fresh
 * phone account registered there and logged in locally through ExamAppStartTest.logIn. Clicks go
 * through real views. Text fields are filled with type, which also moves focus. Results come from
 * toasts, after the main looper is idled. SMS codes are read from the last SMSSDK log line. The
 * server's exam accounts and feedback list are then checked to see what each screen sent.
 * Background work that takes real time is awaited with waitFor before asserting.
 */
package com.tellenix.mainboard;

import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.tellenix.exam.CommonData;
import com.tellenix.tools.Md5PwdEncoder;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.zhongjikuaiji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.Accounts;
import standin.StandInServer;

/** The exam program's account screens against the server stand-in (socket and HTTP). */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
	/**
	 * Set as the device id in setUp; the server binds each account to its MD5, so logins from
	 * another device string are refused.
	 */
	private static final String DEVICE = "355000000000001";
	private StandInServer server;
	private String phone, pwd;

	@Before
	public void setUp() throws Exception {
		SMSSDK.unregisterAllEventHandler(); // screens of earlier tests are never destroyed
		server = StandInServer.shared();
		Context ctx = RuntimeEnvironment.getApplication();
		shadowOf(ctx.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
		// A new number per test from the last eight digits of nanoTime, zero-padded:
		// 12345678901234 gives "13978901234", so repeated runs on the shared server rarely
		// collide.
		phone = "139" + String.format("%08d", System.nanoTime() % 100000000);
		// The server stores the encoded password; the plain "oldpass" is what the screens are
		// typed with.
		pwd = new Md5PwdEncoder().encodePassword("oldpass");
		server.exam.register(phone, pwd, CommonData.Md5(DEVICE));
		ExamAppStartTest.logIn(phone, "oldpass"); // the local account, as the login screen leaves it
	}

	private static <T extends Activity> T open(Class<T> c) {
		// setup takes the activity through create, start and resume, so its views are ready to
		// click.
		return Robolectric.buildActivity(c).setup().get();
	}

	private static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.setText(text);
		// Also makes the edited field the activity's current focus, as typing on a device would.
		shadowOf(a).setCurrentFocus(e);
	}

	/** runs the main looper until the condition holds (background threads and HTTP take real time) */
	private static String toast() {
		// Runs tasks already posted to the main looper so the toast from the last click has been
		// shown.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	private String smsCode() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
		// The code is the last four characters of the newest SMSSDK log line, which must name this
		// phone; a line ending in "5821" gives "5821".
		String last = logs.get(logs.size() - 1).msg;
		assertTrue(last.contains(phone));
		return last.substring(last.length() - 4);
	}

	@Test
	public void securitySettingsOpenPasswordAndUnbindScreensForAPhoneAccount() {
		SecuritySetActivity a = open(SecuritySetActivity.class);
		assertEquals("帐号: " + phone, ((TextView) a.findViewById(R.id.account_text)).getText().toString());
		a.findViewById(R.id.more_page_row3).performClick();
		// getNextStartedActivity consumes the intent, so the next check sees only the unbind
		// screen's start.
		assertEquals(ModifyPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.more_page_row4).performClick();
		assertEquals(UnbindTelephone.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void securitySettingsRefuseTheGuest() {
		// Resetting the user info leaves the guest, as the next assertion shows.
		UserInfoManager.getInstance().ResetUserInfo(RuntimeEnvironment.getApplication());
		SecuritySetActivity a = open(SecuritySetActivity.class);
		assertEquals("帐号: guest", ((TextView) a.findViewById(R.id.account_text)).getText().toString());
		a.findViewById(R.id.more_page_row3).performClick();
		assertEquals("请先使用手机号注册一个账号，谢谢！", toast());
		a.findViewById(R.id.more_page_row4).performClick();
		assertEquals("请先注册一个账号，并登陆，谢谢", toast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void changePasswordAfterTheSmsCode() throws Exception {
		final ModifyPwdActivity a = open(ModifyPwdActivity.class);
		assertEquals(phone, ((EditText) a.findViewById(R.id.telephoneedit)).getText().toString());
		// Typing nothing gives the code field the focus before the code is requested.
		type(a, R.id.MDYidentifyedit, "");
		a.findViewById(R.id.MDYidentify_btn).performClick();
		type(a, R.id.newpwdedit, "newpass1");
		type(a, R.id.newpwdsure, "newpass1");
		// Read only after the request click, which is what writes the code to the log.
		type(a, R.id.MDYidentifyedit, smsCode());
		a.findViewById(R.id.modify_submit).performClick();
		// The change finishes off the main thread, so the test waits for the screen to finish
		// before reading the toast.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals("密码修改成功！", toast());
		assertEquals(Accounts.Login.OK, server.exam.login(phone, new Md5PwdEncoder().encodePassword("newpass1"), CommonData.Md5(DEVICE)));
	}

	@Test
	public void changePasswordRefusesAWrongSmsCode() {
		ModifyPwdActivity a = open(ModifyPwdActivity.class);
		type(a, R.id.MDYidentifyedit, "");
		a.findViewById(R.id.MDYidentify_btn).performClick();
		type(a, R.id.newpwdedit, "newpass1");
		type(a, R.id.newpwdsure, "newpass1");
		// Any four digits but the real code: "4321" when the code is "1234", otherwise "1234".
		type(a, R.id.MDYidentifyedit, smsCode().equals("1234") ? "4321" : "1234");
		a.findViewById(R.id.modify_submit).performClick();
		assertEquals("验证码错误", toast());
		// After the refusal the server still accepts the original password.
		assertEquals(Accounts.Login.OK, server.exam.login(phone, pwd, CommonData.Md5(DEVICE)));
	}

	@Test
	public void unbindFreesThePhoneOnTheServer() throws Exception {
		final UnbindTelephone a = open(UnbindTelephone.class);
		type(a, R.id.unbind_passwordedit, "oldpass");
		a.findViewById(R.id.unbind_submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		assertEquals("手机解绑定成功！", toast());
		// Once unbound, the same account logs in from a different device string.
		assertEquals(Accounts.Login.OK, server.exam.login(phone, pwd, "another-phone"));
	}

	@Test
	public void unbindNeedsThePassword() {
		UnbindTelephone a = open(UnbindTelephone.class);
		type(a, R.id.unbind_passwordedit, "");
		a.findViewById(R.id.unbind_submit).performClick();
		assertEquals("请输入密码", toast());
		// Without the password nothing is sent, so the account stays bound to DEVICE.
		assertEquals(Accounts.Login.WRONG_DEVICE, server.exam.login(phone, pwd, "another-phone"));
	}

	@Test
	public void aboutShowsTheVersion() {
		// The screen reads this static when it opens, so it must be set first.
		CommonData.version = "1.0";
		AboutUs a = open(AboutUs.class);
		assertEquals("版本号：1.0", ((TextView) a.findViewById(R.id.tv_about_version)).getText().toString());
	}

	@Test
	public void feedbackReachesTheServer() throws Exception {
		// The bank and question statics go into the feedback record, as the final assertion shows.
		CommonData.databaseType = 1101;
		CommonData.questionID = 7;
		final String text = "答案有误 " + phone;
		FeedbackActivity a = open(FeedbackActivity.class);
		type(a, R.id.error_describe_edit, text);
		type(a, R.id.edit_contactWay, "qq 12345");
		a.findViewById(R.id.submit_btn).performClick();
		// The screen finishes at once; the server receives the record later, hence the wait.
		assertTrue(a.isFinishing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return advice(text) != null;
			}
		});
		// Record fields in order: user, bank, question, text, contact.
		assertEquals("[" + phone + ", 1101, 7, " + text + ", qq 12345]", Arrays.toString(advice(text)));
	}

	@Test
	public void feedbackNeedsAText() throws Exception {
		FeedbackActivity a = open(FeedbackActivity.class);
		type(a, R.id.edit_contactWay, "qq 12345");
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("建议不能为空", toast());
		assertFalse(a.isFinishing());
	}

	/**
	 * Scans the server's feedback records for one whose fourth field is the text; null until it
	 * arrives, which waitFor polls.
	 */
	private String[] advice(String text) {
		for (String[] f : server.feedback)
			if (f[3].equals(text))
				return f;
		return null;
	}
}
