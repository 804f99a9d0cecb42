package com.tellenix.ui.fragment;

import static com.tellenix.CourseApp.logIn;
import static com.tellenix.CourseApp.open;
import static com.tellenix.CourseApp.start;
import static com.tellenix.CourseApp.started;
import static com.tellenix.Looping.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.exam.ChaperTitleSecond;
import com.tellenix.exam.ChaperTitleThird;
import com.tellenix.exam.CommonData;
import com.tellenix.exam.ExamDatabaseActivity;
import com.tellenix.global.UserInfo;
import com.tellenix.mainboard.AboutUs;
import com.tellenix.mainboard.FeedbackActivity;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.tools.UserInfoManager;
import com.tellenix.ui.activity.SettingActivity3;
import com.tellenix.util.VersionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The course app's question-bank tab from SplashActivity, and the exam-practice screens it opens, on the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTabTest {
    private static final String DEVICE = "355000000000005";
    private StandInServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.shared();
        ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE);
    }

    @After
    public void logOut() {
        UserInfo.getInstance().resetUserInfo();
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void theExamScreensGetTheServerTheUserAndTheVersion() throws Exception {
        String user = "136" + String.format("%08d", System.nanoTime() % 100000000);
        logIn(user, DEVICE);
        Main2Activity main = start();
        waitFor(() -> user.equals(UserInfoManager.getInstance().getUserName(ctx)));

        // 章节练习: the first chapter's bank comes from the socket server
        main.findViewById(R.id.rl_chapter_practice).performClick();
        ExamDatabaseActivity sections = open(main, ExamDatabaseActivity.class);
        click((ListView) sections.findViewById(R.id.categorylist), 0);
        ChaperTitleSecond chapters = open(sections, ChaperTitleSecond.class);
        click((ListView) chapters.findViewById(R.id.categorylist), 0);
        started(chapters, ChaperTitleThird.class);
        assertTrue(DBAdapter.JudgeIsNull(1101, ctx) > 0);

        // settings' 意见反馈 reaches the server as this user; 关于 shows the version
        SettingActivity3 settings = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        settings.findViewById(R.id.rl_soft_feedback).performClick();
        FeedbackActivity feedback = open(settings, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.error_describe_edit)).setText("第3题答案有误");
        ((EditText) feedback.findViewById(R.id.edit_contactWay)).setText("qq 10001");
        feedback.findViewById(R.id.submit_btn).performClick();
        waitFor(() -> server.feedback.stream().anyMatch(f -> f[0].equals(user) && f[3].equals("第3题答案有误")));
        settings.findViewById(R.id.rl_about_soft).performClick();
        AboutUs about = open(settings, AboutUs.class);
        assertEquals("版本号：" + VersionUtil.getVersionName(), ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
    }
}
