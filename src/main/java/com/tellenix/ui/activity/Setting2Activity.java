/*
 * Builds a settings screen whose rows open confirmation dialogs or start tasks: the cloud-sync and
 * MAC-address switches, log upload, local data reset, activation code entry, cache clearing and
 * logout. onCreate calls initViews, which inflates the layout, binds the view fields and wires the
 * listeners, then fills the toolbar, the cache size text and the version text. onResume re-reads
 * the "sync_cloud" preference so the sync switch matches what is stored, even if it changed while
 * the screen was paused. Most rows go through the shared onClick switch, while the two switches,
 * log upload and toolbar back button have their own anonymous listeners.
 */
package com.tellenix.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.db.AppInitChecker;
import com.tellenix.business.ChapterRepository;
import com.tellenix.business.topic.TopicRepository;
import com.tellenix.global.PelmeRioApplication;
import com.tellenix.global.UserInfo;
import com.tellenix.task.DataUpdateTask;
import com.tellenix.task.LogUploader;
import com.tellenix.net.LoginTask;
import com.tellenix.task.async.ActivationTask;
import com.tellenix.task.async.BaseTask;
import com.tellenix.net.async.ProgressTask;
import com.tellenix.task.data.LocalDataCleaner;
import com.tellenix.tracking.Trackable;
import com.tellenix.ui.activity.base.BaseActivity;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.ActivityNavigator;
import com.tellenix.util.tools.UserDataSync;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.NetworkUtil;
import com.sytatia.escode.R;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Activity that both handles clicks for most setting rows and owns their dialogs; its view fields
 * are assigned only in initViews, so they stay null until onCreate has run.
 */
@Deprecated
public class Setting2Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout aboutLayout;
    private RelativeLayout assetsLayout;
    private Toolbar toolbar;
    private LinearLayout mainLayout;
    private RelativeLayout registerVipLayout;
    private TextView cacheSizeText;
    private SwitchCompat syncSwitch;
    /**
     * Holds the "sync_cloud" value last read in onResume; the sync dialog works from the switch's
     * current checked state, not from this field.
     */
    private boolean syncCloud;
    /**
     * Mirrors the "USE_MAC_ADDRESS_AS_DEVICE_ID" preference, read once when the views are built
     * and rewritten only when its dialog is confirmed.
     */
    private SwitchCompat macAddressSwitch;
    private RelativeLayout clearCacheLayout;
    RelativeLayout loginOutLayout;
    private TextView versionText;
    /**
     * Binds every view before any listener or helper uses it, which is why initToolbar,
     * loadCacheSize and showVersionName run last.
     */
    private void initViews() {
        setContentView(R.layout.setting_activity);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_about);
        assetsLayout = (RelativeLayout) findViewById(R.id.rl_assets);
        mainLayout = (LinearLayout) findViewById(com.oblelio.ccvideo.R.id.ll_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        loginOutLayout = (RelativeLayout) findViewById(R.id.rl_login_out);
        versionText = (TextView) findViewById(R.id.tv_resource_version);
        syncSwitch = (SwitchCompat) findViewById(R.id.btn_sync);
        registerVipLayout= (RelativeLayout) findViewById(R.id.rl_register_vip);

        // INVISIBLE rather than GONE keeps the logout row's space in the layout; onResume can
        // later make it visible after a login.
        if(PelmeRioApplication.userInfo.hasLogin()){
            loginOutLayout.setVisibility(View.VISIBLE);
        }else {
            loginOutLayout.setVisibility(View.INVISIBLE);
        }
        findViewById(R.id.rl_soft_feedback).setOnClickListener(this);
        ((View) syncSwitch.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one-element array lets the dialog listener change a value captured by the
                // inner class; it starts at the switch state when the row is tapped, so OK turns
                // checked true into false, stores it and shows it, while cancel leaves both
                // unchanged.
                final boolean[] a = {syncSwitch.isChecked()};
                AlertDialog d = new AlertDialog.Builder(Setting2Activity.this)
                        .setTitle(R.string.notice)
                        .setMessage(R.string.open_sync_data_switch_notice)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                a[0] = !a[0];
                                // Stored under the same "sync_cloud" key that onResume reads back.
                                SharedPrefs.put(Setting2Activity.this.getApplicationContext(), "sync_cloud", a[0]);
                                syncSwitch.setChecked(a[0]);
                            }
                        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                // getButton is called after show() because the dialog's buttons are created when
                // it is shown.
                d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
                d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textColorGray));
            }
        });

        aboutLayout.setOnClickListener(this);
        assetsLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        registerVipLayout.setOnClickListener(this);
        loginOutLayout.setOnClickListener(this);

        macAddressSwitch = (SwitchCompat) findViewById(R.id.switch_use_mac_address);
        macAddressSwitch.setChecked(SharedPrefs.getBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", false));
        ((View) macAddressSwitch.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the roles are swapped: the positive button only closes the dialog, and the
                // negative button, labelled OK, is the one that flips and stores the value.
                final boolean[] a = {macAddressSwitch.isChecked()};
                AlertDialog d = new AlertDialog.Builder(Setting2Activity.this)
                        .setTitle(R.string.notice)
                        .setMessage(R.string.user_mac_address_message)
                        .setPositiveButton("手抖了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                a[0] = !a[0];
                                // Uses the SharedPrefs overload without a Context, matching the
                                // getBoolean call that loaded the initial state.
                                SharedPrefs.put("USE_MAC_ADDRESS_AS_DEVICE_ID", a[0]);
                                macAddressSwitch.setChecked(a[0]);
                            }
                        }).show();
                d.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
                d.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textColorGray));
            }

        });
        findViewById(R.id.rl_log_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ProgressTask displays the given progress text while doWork runs, then passes the
                // integer returned by LogUploader.upload to onResult.
                BaseTask logUploadTask = new ProgressTask<Void,Void,Integer>(Setting2Activity.this,"上传中..."){
                    @Override
                    protected Integer doWork(Void... params) {
                        return new LogUploader().upload();
                    }

                    @Override
                    protected void onResult(Integer integer) {
                        String showMessage  = null;
                        // Result codes map to messages: 0 means there were no logs, 1 means upload
                        // succeeded, 2 means it failed.
                        switch (integer){
                            case 0:
                                showMessage = "暂无日志";
                                break;
                            case 1:
                                showMessage = "上传成功";
                                break;
                            case 2:
                                showMessage = "上传失败";
                                break;
                        }
                        Snackbar.make(mainLayout,showMessage,Snackbar.LENGTH_LONG).show();
                    }
                }.startWork();
                // Only tasks that implement Trackable are registered with the tracker from
                // BaseActivity.
                if(logUploadTask instanceof Trackable){
                    getTaskTracker().track((Trackable)logUploadTask);
                }
            }
        });
        // These three run after binding because they write to toolbar, cacheSizeText and
        // versionText.
        initToolbar();
        loadCacheSize();
        showVersionName();
    }

    private void initToolbar() {

        // The title text color is set before setSupportActionBar so the toolbar shows the white
        // title once it becomes the action bar.
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("设置");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fanhui);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen through the activity reference inherited from BaseActivity.
                activity.finish();

            }
        });
        toolbar.setNavigationContentDescription("返回");

    }

    /**
     * Shows a warning whose positive button is the only path to resetLocalData; the positive
     * button is colored red and the cancel button blue.
     */
    private void showAssetsWarning() {
        Window window = new AlertDialog.Builder(activity)
                .setTitle(SpanUtil.colorize("警告", getResources().getColor(R.color.textColorYellow)))
                .setMessage("此功能仅在软件出现数据问题情况下使用,或在客服指导下操作")
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton("继续操作", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetLocalData();

                    }
                }).show().getWindow();
        // button1 and button2 are the platform ids of a dialog's positive and negative buttons,
        // looked up through the window returned by show().
        Button buttonPositive = (Button) window.findViewById(android.R.id.button1);
        buttonPositive.setTextColor(getResources().getColor(R.color.red));
        Button buttonNegative = (Button) window.findViewById(android.R.id.button2);
        buttonNegative.setTextColor(getResources().getColor(R.color.textColorBlue));


    }

    /**
     * Fills the version row from the version reported by the ChapterRepository singleton; any
     * exception is logged and the text keeps its layout value.
     */
    private void showVersionName() {
        try {
            versionText.setText(getString(R.string.version, ChapterRepository.getInstance(this.getApplicationContext()).getVersion()));

        }catch (Exception e){
            LogUtil.error(this.getClass(), e);

        }
    }

    private void resetLocalData() {
        // The anonymous subclass adds one step after DataUpdateTask's own post-execute handling.
        DataUpdateTask task = new DataUpdateTask(this){
            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // Refreshes the version text only for a non-null true result, so a failed or null
                // update leaves the old version shown.
                if(result != null && result){
                    showVersionName();

                }
            }
        };
        task.startWork();
    }

    /**
     * Computes the cache size on the io scheduler and sets the text on the main thread; it is also
     * called again after the cache is cleared so the row shows the new size.
     */
    public void loadCacheSize() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The subscriber receives exactly one size string followed by completion.
                String size = CacheManager.getInstance().getCacheSize(Setting2Activity.this);
                subscriber.onNext(size);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String text) {
                        cacheSizeText.setText(text);
                    }
                });
    }

    /**
     * Builds an activation-code input in code rather than from a layout, then adds a
     * paste-from-clipboard button next to the positive and negative buttons.
     */
    public void showActivationDialog() {
        final EditText pass = new EditText(this);
        pass.setSingleLine();
        //定义游标颜色
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(pass, R.drawable.shape_text_cursor);   //这里设置自定义游标颜色
        } catch (Exception e) {
        }
        pass.setHint("注册码");
        // Limits the code to at most 20 characters; longer typed or pasted text is cut by the
        // filter.
        pass.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        pass.setBackgroundColor(Color.TRANSPARENT);
        pass.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_line_blue));
        pass.setCompoundDrawablePadding(10);
        // The four numbers after the view are left, top, right and bottom padding around the input
        // field.
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("星题库激活")
                .setView(pass, 80, 10, 80, 10)
                .setMessage("请输入激活码")
                .setPositiveButton("激活", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Login is checked when Activate is pressed, not when the dialog opens;
                        // without a login the typed code is not sent and the login screen opens
                        // instead.
                        if (UserInfo.getInstance().hasLogin()) {
                            // Surrounding whitespace is trimmed, so pasted text with spaces or
                            // line breaks at either end still submits only the code.
                            final String code = pass.getText().toString().trim();
                            new ActivationTask(activity, "正在提交...", code).execute();
                        } else {
                            Login2Activity.start(activity);
                        }
                    }
                }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.TextColorLightGray));
        // No neutral button is set on the builder, so it is made visible, labeled and given a
        // listener by hand after show().
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText("复制粘贴板");
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.textColorBlue));
        alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the first item of the primary clip is read, and only non-empty text
                // replaces the field's contents.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm.hasPrimaryClip()) {
                    ClipData.Item item = cm.getPrimaryClip().getItemAt(0);
                    if (item != null) {
                        CharSequence text = item.getText();
                        if (text != null && !text.toString().isEmpty()) {
                            pass.setText(text);
                            // Puts the cursor at the end of the pasted text.
                            pass.setSelection(pass.getText().length());
                        }
                    }
                }
            }
        });

    }


    /**
     * A logged-out user is sent to the login screen; a logged-in user must have network before the
     * logout confirmation appears, otherwise a toast is shown and nothing else happens.
     */
    public void confirmLogout() {
        if (!PelmeRioApplication.userInfo.hasLogin()) {
            startActivity(new Intent(this, Login2Activity.class));
        } else {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.show("请设置网络连接，保证网络畅通", Toast.LENGTH_SHORT);
                return;
            }

            DialogUtil.showConfirmDialog(this, 0, "退出提示", "退出之前会同步个人记录到天枢云端，您确定要退出登录吗？", "确认退出", "取消", logoutRunnable);

        }
    }

    /**
     * Runs only when the logout confirmation is accepted; all cleanup happens in doWork and the
     * in-memory logout in onResult.
     */
    Runnable logoutRunnable = new Runnable() {
        @Override
        public void run() {
            new ProgressTask(activity, "正在同步，请稍侯") {
                @Override
                protected Object doWork(Object[] params) {
                    // Clears user topic data, uploads pending records, cleans local data, resets
                    // the init checker and empties the video database, in that order.
                    TopicRepository.clearUserData(getApplicationContext());
                    UserDataSync.uploadPendingData();
                    new LocalDataCleaner().clean();
                    AppInitChecker.reset();
                    VideoDBManager.getInstance().cleanDb();
                    return null;
                }

                @Override
                protected void onResult(Object result) {
                    // The user info is reset and the Logout event posted only after doWork has
                    // returned, then the screen closes.
                    PelmeRioApplication.userInfo.resetUserInfo();
                    EventBus.getDefault().post(LoginTask.LoginEvent.Logout);
                    ToastUtil.show("上传成功。",Toast.LENGTH_SHORT);
                    finish();
                }
            }.startWork();
        }
    };

    /**
     * Every call to finish on this activity also plays the left-to-right exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.left_2_right_in, R.anim.left_2_right_out);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; only rows registered with this listener in
        // initViews reach these cases.
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rl_about:
                ActivityNavigator.start(this, AboutActivity.class);
                break;
            case R.id.rl_register_vip:
                showActivationDialog();
                break;
            case R.id.rl_assets:
                showAssetsWarning();
                break;
            case R.id.rl_clear_cache:
                DialogUtil.showConfirmDialog( this, 0, SpanUtil.colorize("确定清除", getResources().getColor(R.color.textColorBlue)), "将会删除网络缓存和图片",
                        "清除", "取消", new Runnable() {
                            @Override
                            public void run() {
                                // Clears the cache, reports the result in a Snackbar, then reloads
                                // the size so the row reflects what was removed.
                                boolean isSuccess = CacheManager.getInstance().clearCache(getApplicationContext());
                                Snackbar.make(mainLayout, isSuccess ? "清除成功" : "操作失败", Snackbar.LENGTH_SHORT).show();
                                loadCacheSize();
                            }
                        });
                break;
            case R.id.rl_soft_feedback:
                SoftFeedbackActivity.start(this);
                break;
            case R.id.rl_login_out:
                confirmLogout();
                break;
             default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reading the stored value here keeps the switch in step with changes made on other
        // screens.
        syncCloud = SharedPrefs.getBoolean(this.getApplicationContext(), "sync_cloud", false);
        syncSwitch.setChecked(syncCloud);
        // This only shows the logout row after a login; it never hides it again on resume.
        if (UserInfo.getInstance().hasLogin()) {
            loginOutLayout.setVisibility(View.VISIBLE);
        }
    }

}
