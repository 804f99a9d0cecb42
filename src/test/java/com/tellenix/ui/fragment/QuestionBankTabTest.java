/*
 * Covers the course app's question-bank screens, run end to end against StandInServer: login,
 * chapter practice, favorites and notes, syncing those records on logout and login, ranking, the
 * daily test, profile data, product switching and settings. Each test logs in a new user, with a
 * number taken from the clock, on the fixed device id that setUp installs. It then starts
 * Main2Activity through CourseApp's helpers and follows the screens each click opens, using open
 * and started. The practise helper walks the chapter menus down to a TopicActivity once its first
 * chapter's bank is downloaded, and the other helpers build on that. The server, the product
 * manager and UserInfo are shared singletons, so logOut resets the product and the user after each
 * test.
 */
package com.tellenix.ui.fragment;

import static com.tellenix.CourseApp.logIn;
import static com.tellenix.CourseApp.open;
import static com.tellenix.CourseApp.start;
import static com.tellenix.CourseApp.started;
import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.DBdefine.DBHelper;
import com.tellenix.exam.ChaperTitleSecond;
import com.tellenix.exam.ChaperTitleThird;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.CompassContent;
import com.tellenix.exam.ExamDatabaseActivity;
import com.tellenix.exam.FavoriteShowList;
import com.tellenix.enumerate.MainTab;
import com.tellenix.exam.TopicActivity;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mainboard.AboutUs;
import com.tellenix.mainboard.FeedbackActivity;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.PapersRankActivity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.ui.activity.SplashActivity;
import com.tellenix.ui.activity.TeachCastListActivity;
import com.tellenix.ui.activity.TeachCastListActivityTest;
import com.tellenix.ui.activity.TestPaperActivity;
import com.tellenix.ui.activity.UserInfoActivity;
import com.tellenix.ui.dialog.QQJoinDialog;
import com.tellenix.util.VersionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.time.Duration;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import standin.CourseSite;
import standin.StandInServer;

/** The course app's question-bank tab from SplashActivity, and the exam-practice screens it opens, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTabTest {
    /**
     * Installed as the phone's device id in setUp and passed to every logIn, so the server sees
     * the same device throughout.
     */
    private static final String DEVICE = "355000000000005";
    private StandInServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        ctx = RuntimeEnvironment.getApplication();
        // The device id is set on Robolectric's TelephonyManager shadow before any screen reads
        // it.
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
    }

    @After
    public void logOut() {
        // the singletons outlive the test: the next one starts with the default product and the guest
        AppProductManager.getInstance().setCurrentProduct(AppProductManager.createDefaultProduct(ctx));
        // The product change posts work to the main looper, which is drained before the user is
        // reset.
        shadowOf(Looper.getMainLooper()).idle();
        UserInfo.getInstance().resetUserInfo();
    }

    private static void click(ListView list, int position) {
        // The item view is built from the adapter, and the position serves as both the position
        // and the row id, so the list's click listener sees the same values a real tap would give.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theExamScreensGetTheServerTheUserAndTheVersion() throws Exception {
        // The number is zero-padded to 8 digits, so "136" plus it always makes 11 digits.
        String user = "136" + String.format("%08d", System.nanoTime() % 100000000);
        logIn(user, DEVICE);
        Main2Activity main = start();
        assertEquals(user, UserInfoManager.getInstance().getUserName(ctx));

        // 章节练习: the first chapter's bank comes from the socket server
        practise(main, 1);
        // The bank with id 1101 is expected to hold rows in the local database after practice
        // opened.
        assertTrue(DBAdapter.JudgeIsNull(1101, ctx) > 0);

        // settings' 意见反馈 reaches the server as this user; 关于 shows the version
        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        settings.findViewById(R.id.rl_soft_feedback).performClick();
        FeedbackActivity feedback = open(settings, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.error_describe_edit)).setText("第3题答案有误");
        ((EditText) feedback.findViewById(R.id.edit_contactWay)).setText("qq 10001");
        feedback.findViewById(R.id.submit_btn).performClick();
        // The server's feedback entries are arrays, with the user at index 0 and the description
        // at index 3. Polling covers the asynchronous submit.
        waitFor(() -> server.feedback.stream().anyMatch(f -> f[0].equals(user) && f[3].equals("第3题答案有误")));
        settings.findViewById(R.id.rl_about_soft).performClick();
        AboutUs about = open(settings, AboutUs.class);
        assertEquals("版本号：" + VersionUtil.getVersionName(), ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }

    /** 章节练习's first chapter, in the mode of ChaperTitleThird's row (0 试题测试, 1 试题练习), once its bank is downloaded */
    private static ActivityController<TopicActivity> practise(Main2Activity main, int mode) throws Exception {
        // Each click opens the next menu screen, and open takes the activity the previous one
        // started. Row 0 is chosen at both category levels, and mode picks the row on
        // ChaperTitleThird.
        main.findViewById(R.id.rl_chapter_practice).performClick();
        ExamDatabaseActivity sections = open(main, ExamDatabaseActivity.class);
        click((ListView) sections.findViewById(R.id.categorylist), 0);
        ChaperTitleSecond chapters = open(sections, ChaperTitleSecond.class);
        click((ListView) chapters.findViewById(R.id.categorylist), 0);
        ChaperTitleThird modes = open(chapters, ChaperTitleThird.class);
        click((ListView) modes.findViewById(R.id.categorylist), mode);
        // TopicActivity is built from the intent ChaperTitleThird started. The paperId text is
        // filled once its questions are loaded.
        ActivityController<TopicActivity> topics = Robolectric.buildActivity(TopicActivity.class, started(modes, TopicActivity.class)).setup();
        waitFor(() -> text(topics.get(), R.id.paperId).length() > 0);
        return topics;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void practisedAndMarkedQuestionsShowInTheTabsCountsAndRing() throws Exception {
        logIn("135" + String.format("%08d", System.nanoTime() % 100000000), DEVICE);
        ActivityController<TopicActivity> topics = practise(start(), 1);
        TopicActivity t = topics.get();
        // The collect and next clicks assume the question screen shows question 1 first.
        t.findViewById(R.id.collectBtn).performClick(); // the first question is kept
        t.findViewById(R.id.handinBtn).performClick(); // 下一题
        t.findViewById(R.id.collectBtn).performClick(); // the second too, with a note
        t.findViewById(R.id.btn_note).performClick();
        ((ViewGroup) t.findViewById(R.id.topic_container)).getChildAt(0).findViewById(R.id.btnNoteEdit).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.note_input)).setText("先判断是否属于基本假设");
        note.findViewById(R.id.save_btn).performClick();
        t.findViewById(R.id.handinBtn).performClick();
        // Closing the screen is expected to save the practice position, which the next
        // Main2Activity reads.
        topics.pause().stop().destroy();

        // the next start shows them
        Main2Activity main = start();
        waitFor(() -> text(main, R.id.tv_collect).equals("收藏 2"));
        assertEquals("笔记 1", text(main, R.id.tv_notes));
        assertEquals("错题 0", text(main, R.id.tv_wrong));
        // After two 下一题 clicks from question 1, practice stands at question 3, so the progress
        // line has to read the lastPracticeProgress string, whitespace, then 3 over any total.
        assertTrue(text(main, R.id.tv_topic_progress), text(main, R.id.tv_topic_progress).matches(
                main.getString(R.string.lastPracticeProgress) + "\\s+3/\\d+"));
        assertEquals("中级会计实务 > 第一章 总论", text(main, R.id.tv_chapter_progress));
    }

    @Test
    public void loggingInOnTheMainScreenHidesItsLoginButton() throws Exception {
        String user = "134" + String.format("%08d", System.nanoTime() % 100000000);
        server.course.register(user, "pw", "");
        Main2Activity main = start(); // as the guest
        // The login menu item sits on the toolbar of the fragment tagged with the question-bank
        // tab's name.
        Toolbar bar = (Toolbar) main.getSupportFragmentManager().findFragmentByTag(MainTab.TopicLib.name()).getView().findViewById(R.id.toolbar);
        assertTrue(bar.getMenu().findItem(R.id.action_login).isVisible());
        bar.getMenu().performIdentifierAction(R.id.action_login, 0);
        Login2Activity login = open(main, Login2Activity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText("pw");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only after the server answers, and the toast and the menu
        // change follow that.
        waitFor(() -> login.isFinishing());
        assertEquals(login.getString(R.string.login2_success), ShadowToast.getTextOfLatestToast());
        waitFor(() -> !bar.getMenu().findItem(R.id.action_login).isVisible());

        // logged in at the next start
        Main2Activity again = start();
        // A new Main2Activity reads the saved login, so its toolbar hides the item from the start.
        Toolbar next = (Toolbar) again.getSupportFragmentManager().findFragmentByTag(MainTab.TopicLib.name()).getView().findViewById(R.id.toolbar);
        assertFalse(next.getMenu().findItem(R.id.action_login).isVisible());
    }

    @Test
    public void aLoginsLateUpdateSkipsTheTabOfARecreatedMainScreen() throws Exception {
        Main2Activity main = start(); // as the guest
        // recreate destroys this instance. The login's update then arrives for the tab of a
        // destroyed screen, and the test passes if idling raises nothing and the screen stays
        // destroyed.
        main.recreate(); // as a product change does; the login's update comes after it
        logIn("130" + String.format("%08d", System.nanoTime() % 100000000), DEVICE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isDestroyed());
    }

    @Test
    public void favoritesAndNotesGoToTheServerAndComeBack() throws Exception {
        String user = "133" + String.format("%08d", System.nanoTime() % 100000000);
        logIn(user, DEVICE);
        keepTheFirstAndNoteTheSecond(practise(start(), 1), "与持续经营对比");

        // settings: 同步 on, then logging out sends the records
        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        settings.findViewById(R.id.rl_sync_cloud).performClick();
        // The two clicks are split by an idle, because the second click would be dropped within
        // the same frame.
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        settings.findViewById(R.id.rl_login_out).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.isFinishing() && server.site.favorites.containsKey(user));
        // Question ids put the bank in the upper bits and the question number in the low 16. 1101
        // << 16 | 1 is 72,155,137, so the favorites list prints as "[72155137]".
        assertEquals("[" + (1101 << 16 | 1) + "]", server.site.favorites.get(user).toString());
        assertEquals("与持续经营对比", server.site.notes.get(user).get(String.valueOf(1101 << 16 | 2)));

        // kept on the server from another device: a favorite and a note; logging in again brings them
        server.site.favorites.get(user).add(String.valueOf(1101 << 16 | 3));
        server.site.notes.get(user).put(String.valueOf(1101 << 16 | 4), "折旧范围");
        logIn(user, DEVICE);
        // Each record type then holds the local entry plus the server's, so both lists read from
        // the database are polled until they have two entries.
        waitFor(() -> DBAdapter.GetQuestionPartInfo(ctx, 1, 1).size() == 2 && DBAdapter.GetQuestionPartInfo(ctx, 1, 5).size() == 2);
        Main2Activity again = start();
        waitFor(() -> text(again, R.id.tv_collect).equals("收藏 2"));
        assertEquals("笔记 2", text(again, R.id.tv_notes));
        // The favorites screen lists both favorites as well, not only the counter.
        assertEquals(2, listed(again, R.id.tv_collect));
    }

    /** question 1 of bank 1101 is kept, question 2 gets the note, then the screen closes there */
    private static void keepTheFirstAndNoteTheSecond(ActivityController<TopicActivity> topics, String text) {
        TopicActivity t = topics.get();
        t.findViewById(R.id.collectBtn).performClick();
        t.findViewById(R.id.handinBtn).performClick();
        t.findViewById(R.id.btn_note).performClick();
        ((ViewGroup) t.findViewById(R.id.topic_container)).getChildAt(0).findViewById(R.id.btnNoteEdit).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.note_input)).setText(text);
        note.findViewById(R.id.save_btn).performClick();
        // Closing the question screen is expected to store the favorite and the note before the
        // next step.
        topics.pause().stop().destroy();
    }

    /** settings' 退出登录, which sends the user's records first */
    private void logOutInSettings(String user) throws Exception {
        // The wait ends only when the settings screen finished and the server holds a favorites
        // entry for the user. A user who logs out with no favorite would make it poll in vain.
        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        settings.findViewById(R.id.rl_login_out).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> settings.isFinishing() && server.site.favorites.containsKey(user));
    }

    private static int listed(Main2Activity main, int entry) throws Exception {
        main.findViewById(entry).performClick();
        // Opens the list that the entry's click starts and counts its adapter rows.
        return ((ListView) open(main, FavoriteShowList.class).findViewById(R.id.favorite_list)).getAdapter().getCount();
    }

    @Test
    public void aLogoutSendsTheUsersRecordsAndLeavesTheNextUserNone() throws Exception {
        String a = "129" + String.format("%08d", System.nanoTime() % 100000000);
        logIn(a, DEVICE);
        // The notes test sends the same two records, and this one checks that the next user on the
        // device starts with none of them.
        keepTheFirstAndNoteTheSecond(practise(start(), 1), "会计主体"); // and practice stopped at the second question
        logOutInSettings(a);
        assertEquals("[" + (1101 << 16 | 1) + "]", server.site.favorites.get(a).toString());
        assertEquals("会计主体", server.site.notes.get(a).get(String.valueOf(1101 << 16 | 2)));

        logIn("128" + String.format("%08d", System.nanoTime() % 100000000), DEVICE);
        Main2Activity main = start();
        waitFor(() -> text(main, R.id.tv_collect).equals("收藏 0"));
        assertEquals("笔记 0", text(main, R.id.tv_notes));
        // A user with no practice sees the dotopicRightNow text instead of a progress line.
        assertEquals(main.getString(R.string.dotopicRightNow), text(main, R.id.tv_topic_progress));
        assertEquals(0, listed(main, R.id.tv_collect));
    }

    @Test
    public void aNewPhoneMarksTheServersRecordsInTheChapterItDownloads() throws Exception {
        String user = "127" + String.format("%08d", System.nanoTime() % 100000000);
        logIn(user, DEVICE);
        keepTheFirstAndNoteTheSecond(practise(start(), 1), "会计分期");
        logOutInSettings(user);
        // Deleting the database leaves the phone with neither the bank nor any record. The
        // server's records can only come back into a chapter that is downloaded again.
        ctx.deleteDatabase(DBHelper.DATABSE_NAME); // reinstalled: no bank and no record on the phone

        logIn(user, DEVICE);
        // Opening practice downloads bank 1101 again, and the server's favorite and note are
        // expected to be marked in it.
        practise(start(), 1).pause().stop().destroy(); // 章节练习 downloads the chapter
        Main2Activity main = start();
        waitFor(() -> text(main, R.id.tv_collect).equals("收藏 1"));
        assertEquals("笔记 1", text(main, R.id.tv_notes));
        assertEquals(1, listed(main, R.id.tv_collect));
        assertEquals(1, listed(main, R.id.tv_notes));
    }

    @Test
    public void paperRankingShowsTheServersMostMarkedQuestions() throws Exception {
        logIn("132" + String.format("%08d", System.nanoTime() % 100000000), DEVICE);
        Main2Activity main = start();
        practise(main, 1).pause().stop().destroy(); // the first chapter's bank is on the device
        // marked most often by the server's users: question 2 kept, question 3 answered wrong
        server.favourites.put(1101 << 16 | 2, new AtomicInteger(1000));
        server.wrongs.put(1101 << 16 | 3, new AtomicInteger(1000));

        main.findViewById(R.id.rl_high_exams).performClick();
        PapersRankActivity ranking = open(main, PapersRankActivity.class);
        // The ranking lists hold plain question numbers ("2", "3") and not the shifted ids the
        // server uses.
        assertTrue(ids(DBAdapter.GetQuestionPartInfo(ctx, 1, 3)).contains("2")); // 热门收藏
        assertTrue(ids(DBAdapter.GetQuestionPartInfo(ctx, 1, 4)).contains("3")); // 热门错题
        ViewPager pages = (ViewPager) ranking.findViewById(R.id.vPager);
        // The pager holds two lists, and each has to be non-empty.
        assertEquals(2, pages.getChildCount());
        for (int i = 0; i < 2; i++) {
            assertTrue(((ListView) pages.getChildAt(i)).getAdapter().getCount() > 0);
        }
    }

    private static List<String> ids(List<DBAdapter.FavoriteTopicInfo> questions) {
        // Copies each entry's test id in list order, and an empty input gives an empty list.
        List<String> ids = new ArrayList<>();
        for (DBAdapter.FavoriteTopicInfo q : questions) {
            ids.add(q.getTestID());
        }
        return ids;
    }

    @Test
    public void takingTheDailyTestCountsTheTaker() throws Exception {
        logIn("131" + String.format("%08d", System.nanoTime() % 100000000), DEVICE);
        // today's test (the newest), which one other user has taken
        CourseSite.Paper today = new CourseSite.Paper("d" + System.nanoTime(), 30);
        today.takers.put("13900000001", System.currentTimeMillis());
        CourseSite.of(server.site.papers, AppProductManager.getCurrentProduct().getProductType()).add(today);
        Main2Activity main = start();
        waitFor(() -> text(main, R.id.tv_join_test_count).equals(main.getString(R.string.paperTestJoinCount, 1)));

        main.findViewById(R.id.rl_paper_test).performClick();
        Intent opened = started(main, TestPaperActivity.class);
        TestPaperActivity test = Robolectric.buildActivity(TestPaperActivity.class, opened).setup().get();
        WebView page = (WebView) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        // the page, as the WebView's engine fetches it
        HttpURLConnection get = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        assertEquals(200, get.getResponseCode());
        get.disconnect();
        test.onBackPressed();
        // Robolectric does not deliver results between activities by itself, so
        // TestPaperActivity's result code is handed to Main2Activity by hand. The join count then
        // rises from 1 to 2.
        shadowOf(main).receiveResult(opened, shadowOf(test).getResultCode(), null);
        waitFor(() -> text(main, R.id.tv_join_test_count).equals(main.getString(R.string.paperTestJoinCount, 2)));
    }

    @Test
    public void theServersQqGroupAndGenderShow() throws Exception {
        for (int i = 0; i < 3; i++) { // the app was started before
            Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        }
        String user = "130" + String.format("%08d", System.nanoTime() % 100000000);
        server.course.register(user, "pw", "");
        // Profile fields are set on the server's record before login, so the login response
        // carries them.
        server.course.get(user).qq = "123456789";
        server.course.get(user).key = "k9f3";
        server.course.get(user).gender = 1;
        logIn(user, DEVICE);

        Main2Activity main = start(); // the fourth start invites to the QQ group
        android.support.v4.app.DialogFragment invitation = (android.support.v4.app.DialogFragment)
                main.getSupportFragmentManager().findFragmentByTag(QQJoinDialog.class.getName());
        assertTrue(((TextView) invitation.getDialog().findViewById(android.R.id.message)).getText().toString().contains("123456789"));
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        // The last child of the tab bar is 我的.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick(); // 我的
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_account).performClick();
        UserInfoActivity profile = open(main, UserInfoActivity.class);
        // Gender 1 on the server is expected to show as 男.
        assertEquals("性别：男", text(profile, R.id.tv_user_gender));
    }

    @Test
    public void aProductSwitchEndsOnTheMainScreenWithItsChapters() throws Exception {
        // The server's product list is shared, so the second product is added only once over all
        // tests.
        if (server.products.stream().noneMatch(p -> p[0].equals("CJKUAIJI"))) {
            server.products.add(new String[]{"CJKUAIJI", "初级会计职称"}); // a second product for sale
        }
        // this install is the product collection, which starts on the product list
        AppProductManager.getInstance().setCurrentProduct(new AppProduct(ctx, AppProductManager.PRODUCT_TYPE_ESCOLLECTION, "会计题库合集"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Splash waits before moving on, so the looper is advanced two seconds of simulated time
        // to let it start the product list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ProductSelectActivity select = open(splash, ProductSelectActivity.class);
        waitFor(() -> select.findViewById(R.id.listview) != null && ((RecyclerView) select.findViewById(R.id.listview)).getAdapter() != null);
        RecyclerView list = (RecyclerView) select.findViewById(R.id.listview);
        // Robolectric does not lay out views on its own. Measuring and laying out at 1080×1920
        // makes the RecyclerView create rows that can be searched and clicked.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_detail)).getText().toString().equals("CJKUAIJI")) {
                list.getChildAt(i).performClick(); // not on the device: its data are downloaded
            }
        }
        Main2Activity main = open(select, Main2Activity.class);
        assertTrue(select.isFinishing());
        // Switching products downloads the new product's data, so the chapter title is polled
        // until it shows that product's first chapter.
        waitFor(() -> text(main, R.id.tv_chapter_progress).equals("初级会计实务 > 第一章 资产"));
        assertEquals("初级会计职称", AppProductManager.getCurrentProduct().getProductCnName());
        // the guest practises its first chapter (bank 1401) as the default product's guest
        practise(main, 1);
        // The guest name is expected to match the default product's guest even though the current
        // product is CJKUAIJI.
        assertEquals("guestZJKuaiJi", UserInfoManager.getInstance().getUserName(ctx));
        // the guest opens the timetable from a link and taps a lesson that has not started: its page opens
        long now = System.currentTimeMillis();
        List<CourseSite.Lesson> lessons = CourseSite.of(server.site.lessons, "CJKUAIJI");
        lessons.clear();
        // The lesson starts in one day (86,400,000 ms) and ends an hour later (90,000,000 ms), so
        // it has not started, and a tap opens its page instead of a room.
        lessons.add(new CourseSite.Lesson(9103, "经济法串讲", "张老师", "57", now + 86400000L, now + 90000000L));
        // The deep link names the timetable page. Splash is expected to open Main2Activity, which
        // in turn opens TeachCastListActivity.
        SplashActivity link = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("pelmerio://main?page=timeTable"))).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TeachCastListActivity timetable = open(open(link, Main2Activity.class), TeachCastListActivity.class);
        RecyclerView rows = (RecyclerView) ((ViewGroup) timetable.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> TeachCastListActivityTest.row(rows, "经济法串讲") != null);
        TeachCastListActivityTest.row(rows, "经济法串讲").findViewById(R.id.ll_teach_container).performClick();
        String page = started(timetable, CompassContent.class).getStringExtra("url");
        try (Scanner in = new Scanner(new URL(page).openStream(), "UTF-8")) {
            // The \A delimiter reads the whole page as one token, which has to contain the lesson
            // title.
            assertTrue(in.useDelimiter("\\A").next().contains("经济法串讲"));
        }

        // settings' 重置资源 downloads them again and shows their version
        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        settings.findViewById(R.id.rl_reset_topic_resource).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The reset runs in the background, and the success toast marks its end before the version
        // text is read.
        waitFor(() -> "数据更新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("题库版本：2016.03.15", text(settings, R.id.tv_reset_topic_resource_detail));
    }
}
