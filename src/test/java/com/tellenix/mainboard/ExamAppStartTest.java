package com.tellenix.mainboard;

import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.Toolbar;

import com.tellenix.CourseApp;
import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.enumerate.MainTab;
import com.tellenix.exam.ChaperTitleSecond;
import com.tellenix.exam.ChaperTitleThird;
import com.tellenix.exam.CompassContent;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.ExamCompass;
import com.tellenix.exam.ExamDatabaseActivity;
import com.tellenix.exam.ModelExamActivity;
import com.tellenix.exam.PreviousListActivity;
import com.tellenix.exam.TestCollectActivity;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.tools.Md5PwdEncoder;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.zhongjikuaiji.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Accounts;
import standin.StandInServer;

/**
 * Starts the exam-practice program as a phone would: the manifest's launcher DoctorText (splash) with
 * the server stand-in running, then LoginActivity, then the main board ExamMainActivity; prints what
 * the main board shows and writes a screenshot (exam-start.png in the build directory).
 * Also: registering with an SMS code, and a wrong password refused.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExamAppStartTest {
	/**
	 * This device id differs from AccountScreensTest's, so accounts bound by one test class do not
	 * clash with the other's.
	 */
	private static final String DEVICE = "355000000000002";
	private StandInServer server;
	private String phone;

	@Before
	public void setUp() throws Exception {
		server = StandInServer.shared();
		shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
		phone = "138" + String.format("%08d", System.nanoTime() % 100000000);
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** runs the main looper until the condition holds (threads, sockets and the splash's 4 s take real time) */
	private static <T extends Activity> T next(Activity from, Class<T> c) {
		// Each screen is built from the intent its predecessor started, so the extras carry over;
		// reading the intent also takes it off the started list.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		EditText e = (EditText) a.findViewById(id);
		e.setText(text);
		// Some screens act on the focused field, so typing also moves the focus.
		shadowOf(a).setCurrentFocus(e);
	}

	private static void login(final LoginActivity login, String name, String password) throws Exception {
		type(login, R.id.lgoin_accounts, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void startLogInAndReachTheMainBoard() throws Exception {
		// The account must exist on the server before the splash starts.
		server.exam.register(phone, new Md5PwdEncoder().encodePassword("secret1"), CommonData.Md5(DEVICE));
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
		List<String> launchers = new ArrayList<String>();
		for (ResolveInfo r : app().getPackageManager().queryIntentActivities(launcher, 0))
			launchers.add(r.activityInfo.name);
		// DoctorText must be among the manifest's launcher activities.
		assertTrue(launchers.contains(DoctorText.class.getName()));

		final DoctorText splash = Robolectric.buildActivity(DoctorText.class, launcher).setup().get();
		assertEquals("版本号:  1.0", text(splash, R.id.tv_splash_version));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return splash.isFinishing();
			}
		});
		assertEquals(server.socketHost(), CommonData.serverIp);

		// the first start leaves the guest account, so the login screen goes straight on
		ExamMainActivity guestBoard = next(next(splash, LoginActivity.class), ExamMainActivity.class);
		assertEquals("guest", text(guestBoard, R.id.account_info));
		// The log-off row is hidden until the side menu is opened.
		assertFalse(guestBoard.findViewById(R.id.layout_log_off).isShown());
		guestBoard.findViewById(R.id.back_button).performClick(); // the side menu
		assertTrue(guestBoard.findViewById(R.id.layout_log_off).isShown());
		guestBoard.findViewById(R.id.layout_log_off).performClick(); // 账号登录
		final LoginActivity login = next(guestBoard, LoginActivity.class);
		login(login, phone, "secret1");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return login.isFinishing();
			}
		});
		// A successful login also finishes the guest's board, so only one board remains.
		assertTrue(guestBoard.isFinishing());
		ExamMainActivity board = next(login, ExamMainActivity.class);
		assertEquals(phone, text(board, R.id.account_info));
		assertEquals("退出登录", text(board, R.id.log_off));
		assertEquals("章节练习", text(board, R.id.exam_database));
		assertEquals(phone, UserInfoManager.getInstance().getUserName(board));

		// Pending layout and posts are run before the texts are read and the screen drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View screen = board.getWindow().getDecorView();
		StringBuilder shown = new StringBuilder();
		texts(screen, shown);
		System.out.println("main board shows:" + shown);
		// Real pixels come only from the NATIVE graphics mode set on the class.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		Properties build = new Properties();
		// Robolectric's build configuration names the resource APK; the screenshot is written next
		// to it, in the build directory.
		build.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
		File png = new File(new File(build.getProperty("android_resource_apk")).getParentFile(), "exam-start.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG ignores the quality value of 100.
		assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
		out.close();
		System.out.println("screenshot: " + png);
	}

	/** the first start gets the question pictures (FTP), a bank; the next first-run start, corrections, marks, crash logs */
	@Test
	public void theFirstStartFetchesCorrectionsSyncsMarksAndUploadsCrashLogs() throws Exception {
		ExamMainActivity board = guestBoard();
		board.findViewById(R.id.exam_database).performClick(); // 章节练习: the pictures are missing
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 下载
		// The download is done once the last picture exists and the progress dialog is gone.
		waitFor(() -> new File(CommonData.LOCAL_FILE_PATH + "Picture/q2.png").exists() && !ShadowDialog.getLatestDialog().isShowing());
		board.findViewById(R.id.exam_database).performClick(); // now without the prompt
		ExamDatabaseActivity sections = next(board, ExamDatabaseActivity.class);
		ListView list = (ListView) sections.findViewById(R.id.categorylist);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		final ChaperTitleSecond chapters = next(sections, ChaperTitleSecond.class);
		list = (ListView) chapters.findViewById(R.id.categorylist);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // downloads the bank 1101
		// peek leaves the intent in place; the chapter opens only after the bank download.
		waitFor(() -> shadowOf(chapters).peekNextStartedActivity() != null);
		// An exception thrown on another thread reaches the app's crash handler, which writes a
		// log; join waits for the log to be written.
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("crash of " + phone);
		});
		crash.start();
		crash.join();

		// Integer.toHexString('B') is "42", so the entry reads "1101#1#B#42".
		server.corrections.add("1101#1#B#" + Integer.toHexString('B'));
		// Bank 1101 in the high 16 bits and question 1 in the low: 1101 << 16 | 1 = 72155137.
		server.favourites.put(1101 << 16 | 1, new AtomicInteger(1000));
		// the first start after an install over this data: no first-run mark
		app().getSharedPreferences("share", Context.MODE_PRIVATE).edit().remove("isFirstRun").commit();
		final DoctorText first = Robolectric.buildActivity(DoctorText.class).setup().get();
		// The start has done its work only when the splash is gone and question 1 carries the
		// corrected answer B.
		waitFor(() -> first.isFinishing() && DBAdapter.GetQuestionPartInfo(app(), 1, 3).size() > 0
				&& DBAdapter.GetQuestionPartInfo(app(), 1, 3).get(0).getTestAnswer().startsWith("B"));
		assertEquals("1", DBAdapter.GetQuestionPartInfo(app(), 1, 3).get(0).getTestID());
		// Uploaded logs are removed locally, so an empty folder means the upload is done.
		waitFor(() -> new File(CommonData.LOCAL_FILE_PATH + "Crash").list().length == 0);
		String uploaded = "";
		for (File log : new File(server.ftp.root, "ZJKUAIJI/Crash").listFiles())
			uploaded += new String(Files.readAllBytes(log.toPath()), "UTF-8");
		assertTrue(uploaded.contains("crash of " + phone));
	}

	/** a start: DoctorText leaves the guest, who goes on to the main board */
	public static ExamMainActivity guestBoard() throws Exception {
		StandInServer.shared();
		final DoctorText splash = Robolectric.buildActivity(DoctorText.class).setup().get();
		waitFor(() -> splash.isFinishing());
		return next(next(splash, LoginActivity.class), ExamMainActivity.class);
	}

	/** a start, then the main board's 账号登录 with a registered account */
	private ExamMainActivity loggedIn(String password) throws Exception {
		server.exam.register(phone, new Md5PwdEncoder().encodePassword(password), CommonData.Md5(DEVICE));
		return logIn(phone, password);
	}

	/** from DoctorText's start through the guest's board and 账号登录 to the board of the user, who is registered */
	public static ExamMainActivity logIn(String name, String password) throws Exception {
		ExamMainActivity guestBoard = guestBoard();
		// performClick works even while the side menu is closed.
		guestBoard.findViewById(R.id.layout_log_off).performClick();
		final LoginActivity login = next(guestBoard, LoginActivity.class);
		login(login, name, password);
		waitFor(() -> login.isFinishing());
		return next(login, ExamMainActivity.class);
	}

	@Test
	public void anActivationCodeIsRefused() throws Exception {
		ExamMainActivity board = loggedIn("secret4");
		board.findViewById(R.id.soft_register).performClick(); // 软件注册
		SoftRegister pay = next(board, SoftRegister.class);
		type(pay, R.id.edtCDcode, "1234-5678");
		pay.findViewById(R.id.sure_btnActivation).performClick(); // 充值码激活
		waitFor(() -> "充值码不正确，请您输入正确的充值码".equals(ShadowToast.getTextOfLatestToast()));
		// A refused code leaves the VIP level at "0".
		assertEquals("0", UserInfoManager.getInstance().getVIPLevel(pay));
	}

	/** 安全设置 > 修改密码 on the logged-in board: the local account keeps the new password, which the server takes */
	@Test
	public void aChangedPasswordIsKeptLocally() throws Exception {
		ExamMainActivity board = loggedIn("secret5");
		board.findViewById(R.id.layout_security_settings).performClick();
		SecuritySetActivity security = next(board, SecuritySetActivity.class);
		security.findViewById(R.id.more_page_row3).performClick(); // 修改密码
		// The controller is kept so the screen can be destroyed afterwards.
		ActivityController<ModifyPwdActivity> modify = Robolectric.buildActivity(ModifyPwdActivity.class,
				shadowOf(security).getNextStartedActivity()).setup();
		ModifyPwdActivity m = modify.get();
		type(m, R.id.MDYidentifyedit, ""); // the code's field has the focus
		m.findViewById(R.id.MDYidentify_btn).performClick();
		List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
		String code = sms.get(sms.size() - 1).msg;
		type(m, R.id.newpwdedit, "newpass5");
		type(m, R.id.newpwdsure, "newpass5");
		type(m, R.id.MDYidentifyedit, code.substring(code.length() - 4));
		m.findViewById(R.id.modify_submit).performClick();
		waitFor(() -> m.isFinishing());
		modify.destroy(); // left, so that its SMS handler takes no later code
		String stored = UserInfoManager.getInstance().GetUserInfo(m).password; // what the next requests send
		assertEquals(new Md5PwdEncoder().encodePassword("newpass5"), stored);
		assertEquals(Accounts.Login.OK, server.exam.login(phone, stored, CommonData.Md5(DEVICE)));
	}

	@Test
	public void checkingForUpdatesAsksTheServer() throws Exception {
		ExamMainActivity board = guestBoard();
		waitFor(() -> "1.0".equals(CommonData.server_Version)); // asked when the board started
		String release = server.release;
		server.release = "9.9"; // then a new release comes out
		try {
			board.findViewById(R.id.layout_update).performClick(); // 检查更新
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("检测到新版本9.9，是否更新？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		} finally {
			// The release is put back so later tests see no update.
			server.release = release;
		}
	}

	/** the page CompassContent (opened from the screen) loads: a file of the app's assets */
	private static String page(Activity from) throws Exception {
		CompassContent c = next(from, CompassContent.class);
		String url = shadowOf((WebView) c.findViewById(R.id.compass_web)).getLastLoadedUrl();
		// The asset path is the URL without the android_asset prefix; the \A delimiter reads the
		// whole file as one token.
		return new Scanner(c.getAssets().open(url.replace("file:///android_asset/", "")), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void examGuideChaptersAndTheUserAgreementHaveTheirPages() throws Exception {
		ExamMainActivity board = guestBoard();
		board.findViewById(R.id.test_collection).performClick(); // 考试指南
		TestCollectActivity guide = next(board, TestCollectActivity.class);
		guide.findViewById(R.id.kaodiansuji).performClick(); // 考点速记
		ExamCompass items = next(guide, ExamCompass.class);
		ExpandableListView list = (ExpandableListView) items.findViewById(R.id.expandablelistview);
		list.expandGroup(1); // 财务管理: its second item comes after the first group and the first item
		// Flat positions: 0 is group 0 (collapsed), 1 is group 1, 2 is its first item, 3 is its
		// second.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertTrue(page(items).contains("<h3>资本成本的计算</h3>"));

		board.findViewById(R.id.text_setting_number).performClick(); // 注册
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(board).getNextStartedActivity()).setup();
		register.get().findViewById(R.id.user_service).performClick(); // 《用户服务协议》
		assertTrue(page(register.get()).contains("<h3>用户服务协议</h3>"));
		register.destroy(); // left: its SMS handler would take the next registration's code too
	}

	/**
	 * Depth-first, in layout order; EditTexts count too, being TextViews.
	 */
	private static void texts(View v, StringBuilder into) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0)
			into.append(" [").append(((TextView) v).getText()).append(']');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			texts(((ViewGroup) v).getChildAt(i), into);
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		ActivityController<RegisterActivity> screen = register("secret2");
		RegisterActivity register = screen.get();
		// Confirming the dialog finishes the register screen.
		assertTrue(register.isFinishing());
		assertEquals(Accounts.Login.OK, server.exam.login(phone, new Md5PwdEncoder().encodePassword("secret2"), CommonData.Md5(DEVICE)));
		assertEquals(phone, UserInfoManager.getInstance().getUserName(register));
		// the new account is the local one: the login screen goes on to the main board
		CommonData.SwitchAccountState = false;
		assertEquals(phone, text(next(next(register, LoginActivity.class), ExamMainActivity.class), R.id.account_info));
		screen.destroy();
	}

	/** 注册 on the guest's board, with the code the SMS brings; the caller destroys the screen (its SMS handler would take later codes) */
	private ActivityController<RegisterActivity> register(String password) throws Exception {
		ExamMainActivity board = guestBoard();
		board.findViewById(R.id.text_setting_number).performClick(); // 注册
		ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class,
				shadowOf(board).getNextStartedActivity()).setup();
		RegisterActivity register = screen.get();
		type(register, R.id.register_user_edit, phone);
		register.findViewById(R.id.identify_btn).performClick();
		List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
		String code = sms.get(sms.size() - 1).msg;
		assertTrue(code.contains(phone));
		type(register, R.id.register_passwd_edit, password);
		type(register, R.id.register_identify_edit, code.substring(code.length() - 4));
		register.findViewById(R.id.register_btn).performClick();
		// Registration ends in a dialog whose positive button leaves the screen.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** one account for both programs: registered on DoctorText's 注册, it logs in to the course app, whose 模拟考试 gets the free paper */
	@Test
	public void anAccountRegisteredHereLogsInToTheCourseAppAndGetsItsFreeMockPaper() throws Exception {
		ActivityController<RegisterActivity> screen = register("secret6");
		RegisterActivity register = screen.get();
		CourseApp.started(register, LoginActivity.class);
		screen.destroy();

		Main2Activity main = CourseApp.start(); // the course app, as the guest
		((Toolbar) main.getSupportFragmentManager().findFragmentByTag(MainTab.TopicLib.name()).getView()
				.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_login, 0);
		Login2Activity login = CourseApp.open(main, Login2Activity.class);
		type(login, R.id.et_phone, phone);
		type(login, R.id.et_password, "secret6");
		login.findViewById(R.id.btn_login).performClick();
		try {
			waitFor(() -> login.isFinishing() && phone.equals(UserInfoManager.getInstance().getUserName(main)));
			main.findViewById(R.id.rl_practice_exam).performClick(); // 模拟考试
			PreviousListActivity exams = CourseApp.open(main, PreviousListActivity.class);
			ListView list = exams.getListView();
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
			// The flag is cleared first so the wait below sees this screen's own check.
			ModelExamActivity.CheckUser_Flag = false;
			ModelExamActivity papers = CourseApp.open(exams, ModelExamActivity.class);
			waitFor(() -> ModelExamActivity.CheckUser_Flag); // its login check, which shares the socket field, is done
			list = (ListView) papers.findViewById(R.id.categorylist);
			list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0); // the first paper is free
			CourseApp.started(papers, ChaperTitleThird.class);
			// The free paper stores every question of bank 2101 locally.
			assertEquals(server.banks.get(2101).size(), DBAdapter.JudgeIsNull(2101, app()));
		} finally {
			// The course app's user is reset even on failure, so later tests start as the guest.
			UserInfo.getInstance().resetUserInfo();
		}
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		server.exam.register(phone, new Md5PwdEncoder().encodePassword("secret3"), CommonData.Md5(DEVICE));
		CommonData.SwitchAccountState = true; // as the main board's 账号登录 leaves it
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login(login, phone, "wrong-password");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The refusal comes as this dialog; the screen stays open, no board starts, and the local
		// user name is not changed.
		assertEquals("由于更换了手机，软件需要解绑定", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.price)).getText().toString());
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(phone.equals(UserInfoManager.getInstance().getUserName(login)));
	}
}
