/*
 * Hosts the app's main screen and runs its start-up work. onCreate publishes the community SDK and
 * user globals, builds the view controller and presenter, and registers with EventBus, the network
 * and APK-download receivers, the user listener and the product listener; onDestroy unregisters
 * each of these. Auto login, the version check and the group-join dialog run only on the first
 * creation in the process. initAppData moves push setup, video setup, data validation and the
 * exam-practice handoff (server address, version, local user row) onto a background thread. Login
 * and logout reach the community SDK through userStateListener, and reach the local user row
 * through onLoginEvent.
 */
package com.tellenix.mvp.presenter.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bokecc.sdk.mobile.util.HttpUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.common.ui.util.BroadcastUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.tellenix.DBdefine.DBAdapter;
import com.tellenix.DBdefine.DBHelper;
import com.tellenix.db.AppInitChecker;
import com.tellenix.baidupush.PushManager;
import com.tellenix.bean.eventbusmsg.VideoPlayInfoMessage;
import com.tellenix.business.ActivityRouter;
import com.tellenix.enumerate.TopicRoleType;
import com.tellenix.exam.CommonData;
import com.tellenix.listener.UserInfoListener;
import com.tellenix.net.DataUpdateTask;
import com.tellenix.net.LoginTask;
import com.tellenix.net.VersionChecker;
import com.tellenix.global.AppProduct;
import com.tellenix.global.AppProductManager;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.mvp.model.MainPresenter;
import com.tellenix.mvp.presenter.base.BasePresenter;
import com.tellenix.mvp.viewcontroler.aty.Main2Viewcontroler;
import com.tellenix.receiver.ApkDownloadReceiver;
import com.tellenix.receiver.NetworkChangeReceiver;
import com.tellenix.service.PelmeRioService;
import com.tellenix.tools.Md5PwdEncoder;
import com.tellenix.ui.activity.Login2Activity;
import com.tellenix.ui.activity.ProductSelectActivity;
import com.tellenix.ui.dialog.QQJoinDialog;
import com.tellenix.ui.fragment.TopicLib3Fragment;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.CacheManager;
import com.tellenix.util.DateFormatUtil;
import com.tellenix.util.FileUtil;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ThreadUtils;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.VersionUtil;
import com.tellenix.util.constants.PrefKeys;
import com.tellenix.util.tools.ActivityNavigator;
import com.tellenix.util.tools.UserDataSync;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.LogcatHelper;
import com.tellenix.video.util.NetworkUtil;
import com.tellenix.video.util.VideoConfigUtil;
import com.sytatia.escode.R;
import com.sytatia.pelmerio.NoopActivityHook;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Main2Activity extends BasePresenter<MainPresenter,Main2Viewcontroler> {
    public static final String TAG = "Main2Activity";
    private Main2Viewcontroler viewController;
    private MainPresenter presenter;

    /**
     * Receives onCreate, onPause, onResume, onStop and onDestroy from this activity. The later
     * callbacks null-check it because it is only assigned partway through onCreate.
     */
    private NoopActivityHook lifecycleDelegate;

    /**
     * Kept in a field so onDestroy can remove it if no product change ever fired.
     */
    private AppProductManager.ProductListener productListener;

    /**
     * Passes a null Uri, so handleIntent routes null intent data.
     */
    public static void start(Context context) {
        startWithData(context,null);
    }

    /**
     * When the current product is the escollection one, the product select screen opens and the
     * uri is dropped. Either way the slide transition is applied to the caller, so the context
     * must be an Activity or the cast throws ClassCastException.
     */
    public static void startWithData(Context context,Uri uri){
        if (AppProductManager.getInstance().isCurrentEscollection()){
            LogUtil.debug(TAG," open product select page");
            ProductSelectActivity.start(context);

        }else {
            Intent intent = new Intent(context, Main2Activity.class);
            intent.setData(uri);
            context.startActivity(intent);
        }
        ((Activity) context).overridePendingTransition(R.anim.right_2_left_in, R.anim.right_2_left_out);
    }

    /**
     * Mirrors app user state into the community SDK. On logout it logs out of the SDK and then
     * broadcasts the logout. On login it signs in with the phone number as the community id and
     * then syncs the avatar.
     */
    UserInfoListener userStateListener = new UserInfoListener() {
        @Override
        public void onLogout() {
            super.onLogout();

            PelmeRioApplication.communitySDK.logout(getApplicationContext(), new LoginListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onComplete(int errorCode, CommUser user) {
                    LogUtil.debug(Main2Activity.class.getName(), "Umeng登出Log");
                    BroadcastUtils.sendUserLogoutBroadcast(getApplication());
                }
            });
        }

        @Override
        public void onUserInfoUpdate(UserInfo userInfo) {
            super.onUserInfoUpdate(userInfo);
        }

        @Override
        public void onLogin(final UserInfo userInfo) {
            super.onLogin(userInfo);
            String username = userInfo.getPhoneNum();
            String nickName = userInfo.getNickName();
            // 只有用户的昵称不为空的情况才设置
            if (!TextUtils.isEmpty(nickName)) {
                // The local named username actually holds the phone number, so the community
                // account is keyed by phone.
                CommUser commUser = new CommUser(username);
                commUser.name = nickName;


                // 直接用新的username登录
                PelmeRioApplication.communitySDK.loginToUmengServerBySelfAccount(getApplicationContext(), commUser, new LoginListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int status, CommUser user) {
                        // If the community account has an icon, a real app image (not empty and
                        // not "default") replaces it; otherwise a random default avatar is set. If
                        // the community account has no icon, the app image is pushed whenever it
                        // is non-empty and differs.
                        String img = UserInfo.getInstance().getImg();
                        /*** 刷新用户头像项目***/
                        if (!SpanUtil.isBlank(user.iconUrl)) {

                            // 如果当前头像名称不为空，且不为默认头像
                            if (!SpanUtil.isEmpty((CharSequence) img) && !img.equals("default")) {
                                PelmeRioApplication.communitySDK.updateUserProtrait(img,
                                        null);
                            } else {
                                // 随机更改头像项目
                                Random random = new Random();
                                // nextInt(3) returns 0 to 2, so imgId is 1, 2 or 3 and selects one
                                // of three numbered default avatars.
                                int imgId = random.nextInt(3) + 1;
                                PelmeRioApplication.communitySDK.updateUserProtrait(
                                        ("http://www.avatars.example/user/default"
                                                + imgId + ".png").trim(), null);

                            }


                        } else {
                            if (!SpanUtil.isEmpty((CharSequence) img) && !img.equals(user.iconUrl)) {
                                PelmeRioApplication.communitySDK.updateUserProtrait(img,
                                        null);
                            }
                        }
                    }
                });

            }
        }
    };

    /**
     * The listener removes itself after one product change, which starts the service with AppStart
     * and recreates the activity. The recreated instance's onCreate then registers a fresh
     * listener.
     */
    private void registerProductListener(){
        AppProductManager.getInstance().addListener(productListener = new AppProductManager.ProductListener(){
            @Override
            public void onCancel() {

            }

            @Override
            public void onProductChanged(AppProduct product) {
                PelmeRioService.start(getApplicationContext(), PelmeRioService.ServiceAction.AppStart);
                recreate();
                AppProductManager.getInstance().removeListener(this);
            }
        });
    }

    /**
     * The dialog needs both a group number and a key; if either is null or empty, nothing is shown
     * even when shouldShowQqJoin is true.
     */
    private void showQqJoinDialogIfNeeded() {
        if (shouldShowQqJoin()){
            String qq = UserInfo.getInstance().getQq();
            String key = UserInfo.getInstance().getKey();
            if (qq!=null&&!qq.isEmpty()&&key!=null&&!key.isEmpty()) {
                QQJoinDialog.newInstance(qq).show(getSupportFragmentManager(), QQJoinDialog.class.getName());
            }
        }
    }
/**
 * 是否显示 QQ群加群入口
 */
private boolean shouldShowQqJoin() {
    // Returns true only when all four conditions hold: at least 4 recorded starts, a last launch
    // date that is not today, that date older than 5 days by DateFormatUtil, and a share count
    // under 2. For example, startCount 3 returns false at once; startCount 6 with shareCount 2
    // still returns false.
    boolean shouldShow = false;
    int startCount = SharedPrefs.getInt("StartCount:versionCode:3553", 0);
    if (startCount >= 4) {
        String lastLaunchData = SharedPrefs.getString("LastLauncherData",
                "2016-10-1");
        LogUtil.debug(TAG, lastLaunchData);

        // The stored date is compared as a string, so it only matches today when it was written in
        // this same yyyy-MM-dd pattern.
        String todayStr = new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(System.currentTimeMillis()));

        boolean shouldShowMarketScore1 = !lastLaunchData
                .equals(todayStr);

        boolean shouldShowMarketScore2 = DateFormatUtil.isOlderThanDays(
                lastLaunchData, 5);

        boolean shouldShowMarketScore0 = false;

        int shareCount = TopicRoleType
                .getShareCountInsp(
                        getApplicationContext(),
                        99);
        if (shareCount < 2) {
            shouldShowMarketScore0 = true;
        }
        if (shouldShowMarketScore1
                && shouldShowMarketScore2
                && shouldShowMarketScore0) {

            shouldShow = true;
        }
    }
    return shouldShow;
}

    private void startDataUpdate() {
        new DataUpdateTask(this).startWork();
    }


    /**
     * Runs from onCreate only on the first launch in the process.
     */
    private void checkVersion() {
        VersionChecker.check(this, true);
    }



    /**
     * Builds the error dialog runnable first so the background thread can post it with
     * runOnUiThread. The dialog cannot be cancelled, and its only button starts a data update. The
     * logcat helper and the HTTP log level are set on the calling thread straight away, without
     * waiting for the background work.
     */
    private void initAppData() {

        final Runnable dataErrorDialog = new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mContext)
                        .setTitle("数据错误")
                        .setMessage("请更新数据文件!")
                        .setPositiveButton(
                                R.string.verify,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        startDataUpdate();
                                    }
                                }).setCancelable(false).show().getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
            }
        };
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Cleared on every call, before any other initialization step.
                SharedPrefs.putBoolean(PrefKeys.RESET_ON_LAUNCH, false);
                PushManager.init(mContext);
                VideoConfigUtil.SetVideoPath(FileUtil.getVideoDir());
                //视频缓存恢复
                VideoDBManager.getInstance().resetDownloadingDownloadInfo2Pause();


                // The result only decides whether the error dialog appears; the rest of the
                // initialization runs either way.
                boolean dataOK = AppInitChecker.isDataValid(null);

                if (!dataOK) {
                    runOnUiThread(dataErrorDialog);
                }

                // Makes a NetOnly request and writes the database, which is why it sits inside the
                // background runnable.
                initInBackground();
                CommonUtils.saveComponentImpl(Main2Activity.this);
            }
        });

        LogcatHelper.getInstance(mContext.getApplicationContext())
                .start();
        // HttpUtil.LOG_LEVEL is a static field, so the change affects every HttpUtil user in the
        // process.
        HttpUtil.LOG_LEVEL = HttpUtil.HttpLogLevel.DETAIL;

    }

    /**
     * What DoctorText and LoginActivity set in the exam-practice program, whose screens the
     * question-bank tab opens: the socket server's address from showp.html, the version, and the
     * user as the local account row.
     */
    @Override
    protected void initInBackground() {
        // A null response leaves CommonData.serverIp unchanged. Otherwise the JSON is read as a
        // Map and its "p" entry is taken, so a document without "p" sets serverIp to null. A parse
        // failure is only logged.
        String showp = CacheManager.getInstance().request(CacheManager.CachePolicy.NetOnly, "http://www.exampleschool.example/showp.html");
        if (showp != null) {
            try {
                CommonData.serverIp = (String) new Gson().fromJson(showp, Map.class).get("p");
            } catch (JsonParseException e) {
                LogUtil.debug(TAG, "showp parse failed: " + e.getMessage());
            }
        }
        // Set whether or not the fetch above succeeded.
        CommonData.version = VersionUtil.getVersionName();
        handOnUser();
    }

    /** The user (password encoded as LoginActivity stores it), or the guest, as the exam-practice program's account row (UserId 1). */
    private void handOnUser() {
        // Called from initInBackground and from onLoginEvent, both off the UI thread. The database
        // is opened and closed on each call.
        UserInfo user = UserInfo.getInstance();
        ContentValues row = new ContentValues();
        row.put(DBAdapter.USERID, 1);
        row.put(DBAdapter.USERNAME, user.getUsername());
        // The password is MD5-encoded only for a logged-in user; for a guest the value from
        // getPassword is stored as is.
        row.put(DBAdapter.PASSWORD, user.hasLogin() ? new Md5PwdEncoder().encodePassword(user.getPassword()) : user.getPassword());
        row.put(DBAdapter.VIPLEVEL, user.getVIPLevel());
        SQLiteDatabase db = new DBHelper(this).getWritableDatabase();
        // SQLite replace deletes a row that conflicts on a unique key before inserting. With
        // USERID always 1, each call overwrites the earlier row if USERID is that key.
        db.replace(DBAdapter.USERINFO_TABLE, null, row);
        db.close();
    }

    private void registerUserListener() {
        // Removed again in onDestroy.
        UserInfo.getInstance().addListener(userStateListener);
    }

    private void autoLoginIfNeeded() {
        /**自动登录，只有每次启动，在现在登录状态，且当前网络可以访问的时候才会进行自动登录 */
        UserInfo userInfo = UserInfo.getInstance();
        boolean isLoginSafe = false;
        if (userInfo.hasLogin()) {
            if (NetworkUtil.isNetworkAvailable(mContext)) {
                isLoginSafe = true;
            }
        }
        if (isLoginSafe) {
            String username = userInfo.getPhoneNum();
            String password = userInfo.getPassword();
            String tmDevice = userInfo.getTmDevice();

            // Logs in again with the stored phone number, password and device id.
            LoginTask.LoginParams loginParam = new LoginTask.LoginParams(username, password,
                    tmDevice);

            LoginTask task = new LoginTask(mContext.getApplicationContext(),
                    loginParam, new LoginTask.LoginCallback() {

                // Both callbacks show a confirm dialog whose confirm action opens Login2Activity;
                // touching outside the dialog does not dismiss it.
                @Override
                public void onAuditionExpired() {
                    super.onAuditionExpired();

                    DialogUtil.showConfirmDialog(mContext,
                            getString(R.string.auditionInvalied),
                            getString(R.string.auditionAccountLoginTimeout),
                            getString(R.string.relogin),
                            getString(R.string.ignore), new Runnable() {
                                @Override
                                public void run() {
                                    ActivityNavigator.start(mContext, Login2Activity.class);
                                }
                            }).setCanceledOnTouchOutside(false);
                }

                @Override
                public void onLoginOnOtherDevice() {
                    super.onLoginOnOtherDevice();
                    DialogUtil
                            .showConfirmDialog(mContext,
                                    mContext.getString(R.string.loginWarn),
                                    mContext.getString(R.string.yourAccountHasLoginOnOthersDevice),
                                    mContext.getString(R.string.relogin),
                                    mContext.getString(R.string.ignore),
                                    new Runnable() {

                                        @Override
                                        public void run() {

                                            ActivityNavigator.start(mContext, Login2Activity.class);
                                        }
                                    }).setCanceledOnTouchOutside(false);
                }

            });
            // The task is started first and then handed to the task manager.
            task.execute();
            getTaskManager().add(task);
        }
    }

    public void selectTab(int i) {
        presenter.selectTab(i);
    }


    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Routing happens after the base class has handled the intent.
        ActivityRouter.route(this,intent.getData());
    }

    /**
     * Delivered on the main thread. Each message starts the service with UploadVideoPlayInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPlayInfoMessage(VideoPlayInfoMessage videoPlayInfoMessage){
        PelmeRioService.start(this, PelmeRioService.ServiceAction.UploadVideoPlayInfo);
    }

    /**
     * Fetches the topicRole history and the user's question records after a login, clears the
     * history after a logout; either way the exam-practice screens get the new user.
     * <p>
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onLoginEvent(LoginTask.LoginEvent event) {
        // Runs on an EventBus background thread, so the database write stays off the UI thread.
        // The row is rewritten before the branch, so it matches the new user after either login or
        // logout.
        handOnUser();
        if (event == LoginTask.LoginEvent.Logout) {
            TopicRoleType.clearTopicRoleHistory(this);
        } else {
            TopicRoleType.getTopicRoleHistoryFromRomete(this);
            UserDataSync.syncUserTopicData(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
         // A back press more than 2000 ms after the last recorded one goes to
         // viewController.handleBackPressed. The time is recorded only if that call returns true,
         // and a second press inside the window finishes and exits the app. Example: a handled
         // press at t=0, then one at t=1500 exits; one at t=2500 starts over. Back ACTION_UP and
         // all other keys fall through to super.
         boolean executed = false;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                if (viewController.handleBackPressed()) {
                    lastBackPressTime = System.currentTimeMillis();
                }
            } else {
                finish();
                PelmeRioApplication.getInstance().exit();
            }
            executed = true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            ToastUtil.show("Home", 0);
        }
        return executed || super.dispatchKeyEvent(event);
    }



    /**
     * Starts at 0, so the first back press is always outside the 2000 ms window.
     */
    long lastBackPressTime = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Forwards every result to tab 0, which must be a TopicLib3Fragment or the cast throws
     * ClassCastException.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((TopicLib3Fragment)presenter.getTabs().get(0).second).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main-activity reference, the community SDK and the user global are set before the
        // controller and presenter are built. This way the SDK exists before initSDK and before
        // anything the presenter starts.
        PelmeRioApplication.getInstance().setMainActivity(this);
        PelmeRioApplication.communitySDK = CommunityFactory.getCommSDK(mContext);
        PelmeRioApplication.userInfo = UserInfo.getInstance();
        PelmeRioApplication.communitySDK.initSDK(this.getApplicationContext());

        viewController = new Main2Viewcontroler(this,R.layout.activity_main2);
        presenter = new MainPresenter(this);

        // The presenter is initialized before bind, so the view controller binds to a ready
        // presenter.
        presenter.onCreate(savedInstanceState);
        viewController.bind(presenter);

        lifecycleDelegate = new NoopActivityHook();
        lifecycleDelegate.onCreate(this);
        EventBus.getDefault().register(this);

        NetworkChangeReceiver.register(this);
        ApkDownloadReceiver.register(this);

        // mainLaunchCount is 0 only on the first creation in the process. A recreate after a
        // product change skips auto login, the version check and the dialog. initAppData and both
        // listener registrations run on every creation.
        if (PelmeRioApplication.getInstance().mainLaunchCount==0){
            autoLoginIfNeeded();
            checkVersion();
            showQqJoinDialogIfNeeded();
        }
        initAppData();
        registerUserListener();
        registerProductListener();

        // Incremented last, so the first-launch check above sees 0 exactly once.
        PelmeRioApplication.getInstance().mainLaunchCount++;



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleDelegate!=null)
            lifecycleDelegate.onDestroy(this);
        EventBus.getDefault().unregister(this);
        // Cleared so the application stops holding this destroyed instance.
        PelmeRioApplication.getInstance().setMainActivity(null);
        UserInfo.getInstance().removeListener(
               userStateListener);
        if (productListener!=null)
            AppProductManager.getInstance().removeListener(productListener);
        NetworkChangeReceiver.unregister(mContext);
        ApkDownloadReceiver.unregister(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycleDelegate!=null)
            lifecycleDelegate.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycleDelegate!=null)
            lifecycleDelegate.onResume(this);

        LogUtil.info(this.getClass(), "onResume__:" + System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycleDelegate!=null)
            lifecycleDelegate.onStop(this);
    }
}
