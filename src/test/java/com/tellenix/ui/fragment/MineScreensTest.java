/*
 * Robolectric tests that register and log in a fresh user through LoginTask against StandInServer
 * before each test, then drive the Mine tab of Main2Activity and SettingActivity3 by clicking
 * views and checking started intents, dialogs, toasts and UserInfo state. Background answers are
 * waited for with settle, which runs the main looper until a condition holds. UserInfo is shared
 * across tests, so each test relies on logIn leaving it logged in and on tearDown putting back the
 * guest and unregistering from EventBus. Login events posted on the default EventBus are collected
 * in events.
 */
package com.tellenix.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sytatia.escode.R;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.presenter.activity.Main2Activity;
import com.tellenix.net.LoginTask;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tellenix.ui.activity.ScanActivity;
import com.tellenix.ui.activity.SettingActivity3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import standin.StandInServer;

/** The Mine tab of the course app's main screen and the settings screen it opens, logged in through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineScreensTest {

    /**
     * Only events posted after registration at the end of logIn land here, so the login's own
     * event is not counted and the logout test can expect the list to print as exactly [Logout].
     */
    private final List<LoginTask.LoginEvent> events = new ArrayList<>();
    private String user;

    @Subscribe
    public void onLoginEvent(LoginTask.LoginEvent event) {
        events.add(event);
    }

    @Before
    public void logIn() throws Exception {
        // the device's id (a logged-in user's device id is made from it)
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A name that differs between runs, so register on the shared server does not meet an
        // earlier user: for nanoTime 123456789012 the remainder is 56789012, giving "13756789012";
        // leading zeros of the remainder are dropped, so the name can be shorter.
        user = "137" + System.nanoTime() % 100000000;
        // bound to this device, as the app computes its id
        String device = UserInfo.getInstance().initTmDeviceId();
        // The user is registered with the same device id that LoginTask sends next; otherwise the
        // login would not match the binding.
        StandInServer.shared().course.register(user, "pw", device);
        // get() waits for the task's result, but hasLogin is still polled afterwards, because the
        // logged-in state can be applied later on the main looper.
        new LoginTask(RuntimeEnvironment.getApplication(), new LoginTask.LoginParams(user, "pw", device),
                new LoginTask.LoginListener()).startWork().get();
        settle(() -> UserInfo.getInstance().hasLogin());
        assertTrue(UserInfo.getInstance().hasLogin());
        // Registered only after the login has settled, for the reason given on events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // UserInfo is a singleton that outlives the test: the next tests start with the guest
        UserInfo.getInstance().resetUserInfo();
    }

    private interface Condition {
        boolean met();
    }

    /** Runs the main looper while background work (network, database) answers, until the condition holds. */
    private static void settle(Condition condition) throws InterruptedException {
        // At most 100 rounds of 50 ms, about five seconds; the loop stops early once the condition
        // holds and never fails itself, so callers assert the condition afterwards.
        for (int i = 0; i < 100 && !condition.met(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // One last idle runs whatever the final answer posted, even when the condition already
        // held on entry.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Main2Activity openMineTab() {
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
        TextView mineTab = null;
        // The tab is found by its label, not its position; if several children carry the label the
        // last one wins, and every child is assumed to be a TextView.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals(main.getString(R.string.Main_Mine))) {
                mineTab = (TextView) tabs.getChildAt(i);
            }
        }
        assertNotNull(mineTab);
        mineTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mineTab.isSelected());
        return main;
    }

    @Test
    public void mineTabShowsTheUserAndOpensSettings() throws Exception {
        Main2Activity main = openMineTab();
        TextView profession = (TextView) main.findViewById(R.id.tv_profession);
        assertTrue(profession.isShown());
        // The profession line joins the user name and the current product's name with a "|".
        assertEquals(user + "|" + AppProductManager.getCurrentProduct().getProductCnName(), profession.getText().toString());

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar_mime);
        // Triggers the settings menu item as if the user chose it; the activity it starts is read
        // from the shadow rather than launched.
        toolbar.getMenu().performIdentifierAction(R.id.action_mine_setting, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity3.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void minePagesAreTheSitesAndTheAnswerBoardShowsWhoAsked() throws Exception {
        Main2Activity main = openMineTab();
        // rows and headings are parallel arrays: each row's click must start an activity whose
        // "url" extra serves a page with the heading at the same index.
        int[] rows = {R.id.rl_coins, R.id.rl_report, R.id.rl_more_product, R.id.rl_agent, R.id.rl_answer_board};
        String[] headings = {"金币商城", "帮助中心", "更多产品", "代理加盟", "答疑板"};
        String page = null;
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The "\A" delimiter makes the whole stream one token, so next() returns the full
            // page.
            try (Scanner in = new Scanner(new URL(shadowOf(main).getNextStartedActivity().getStringExtra("url")).openStream(), "UTF-8")) {
                page = in.useDelimiter("\\A").next();
            }
            assertTrue(page, page.contains("<h1>" + headings[i] + "</h1>"));
        }
        // After the loop page holds the last row's page, the answer board, which must show the
        // logged-in user.
        assertTrue(page, page.contains(user));
    }

    @Test
    public void aScannedWebLoginCodeIsTakenForTheUser() throws Exception {
        Main2Activity main = openMineTab();
        ArrayList<View> scan = new ArrayList<>();
        // The scan button is found by its content description, not by an id.
        main.findViewById(R.id.toolbar_mime).findViewsWithText(scan, main.getString(R.string.scan), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        scan.get(0).performClick();
        // a phone set to silent: no beep
        RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        final ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the camera is a stand-in that sees nothing: the code the web shows is handed on as decoded
        String code = "w" + System.nanoTime();
        scanner.handleDecode(new Result("http://www.studyhub.example/xtk/scanLogin.do?code=" + code + "&optype=1", null, null, BarcodeFormat.QR_CODE), null);
        // The scanner finishing marks the end of the handling; the latest toast is the assertion
        // message, so a refusal shows its text.
        settle(() -> scanner.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), scanner.isFinishing());
        assertEquals(user, StandInServer.shared().web.webLogins.get(code));

        // another site's code is opened as a link: the device id and user name are not sent there
        ScanActivity second = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Not a login code of the course site, so it is expected to be handed to a viewer as the
        // intent's data.
        String other = "http://www.othersite.example/join.do?id=7&optype=1";
        second.handleDecode(new Result(other, null, null, BarcodeFormat.QR_CODE), null);
        assertEquals(Uri.parse(other), shadowOf(second).getNextStartedActivity().getData());
    }

    @Test
    public void settingsLogoutReturnsToTheGuest() throws Exception {
        final SettingActivity3 setting = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        setting.findViewById(R.id.rl_login_out).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the logout dialog; the activity then finishes once the logout has settled.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> setting.isFinishing());

        assertTrue(setting.isFinishing());
        assertFalse(UserInfo.getInstance().hasLogin());
        assertEquals(AppProductManager.getCurrentProduct().getGuestUserName(), UserInfo.getInstance().getUsername());
        assertEquals("[Logout]", events.toString());
    }

    @Test
    public void refusedActivationCodeLeavesTheUserWithoutVip() throws Exception {
        SettingActivity3 setting = Robolectric.buildActivity(SettingActivity3.class).setup().get();
        setting.findViewById(R.id.rl_register_topic_vip).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText code = findEditText((ViewGroup) dialog.getWindow().getDecorView());
        // A code the server refuses: the test expects some toast other than the success one, no
        // VIP, and the login kept.
        code.setText("ABCD-1234");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> ShadowToast.getTextOfLatestToast() != null);

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNotEquals("激活成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.getInstance().isVip());
        assertTrue(UserInfo.getInstance().hasLogin());
    }

    /**
     * Depth-first search returning the first EditText in child order, or null when the tree has
     * none.
     */
    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof EditText) {
                return (EditText) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
