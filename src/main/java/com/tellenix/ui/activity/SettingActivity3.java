/*
 * Settings screen that shows the state of two preferences, the local cache size and the data
 * version, and runs the action tied to whichever row is tapped. onCreate inflates the layout,
 * binds the fields, and then initViews reads the switch states from SharedPrefs and starts filling
 * the cache-size and version texts. Every row click goes through onClick, which switches on the
 * view id. The actions are entering an activation code, re-downloading data, flipping a
 * preference, clearing the cache, uploading logs, opening feedback or about screens, and logging
 * out. Slow work runs off the main thread through RxJava's io scheduler or ProgressTask, and
 * results are written back to views on the main thread.
 */
package com.tellenix.ui.activity;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sytatia.escode.R;
import com.tellenix.db.AppInitChecker;
import com.tellenix.business.ChapterRepository;
import com.tellenix.business.topic.TopicRepository;
import com.tellenix.lifecycle.TaskHandle;
import com.tellenix.mainboard.AboutUs;
import com.tellenix.mainboard.FeedbackActivity;
import com.tellenix.net.DataUpdateTask;
import com.tellenix.net.LogUploader;
import com.tellenix.net.LoginTask;
import com.tellenix.net.async.ActivationTask;
import com.tellenix.net.async.BaseAsyncTask;
import com.tellenix.net.async.ProgressTask;
import com.tellenix.net.data.LocalDataCleaner;
import com.tellenix.global.UserInfo;
import com.tellenix.tools.BaseActivity;
import com.tellenix.ui.widget.DialogUtil;
import com.tellenix.util.CacheManager;
import com.tellenix.util.LogUtil;
import com.tellenix.util.SharedPrefs;
import com.tellenix.util.SpanUtil;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.tools.UserDataSync;
import com.tellenix.video.db.VideoDBManager;
import com.tellenix.video.util.NetworkUtil;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingActivity3 extends BaseActivity {
    @Bind(R.id.toolbar_setting)
    Toolbar mToolbarSetting;
    /**
     * Anchor view for the Snackbars shown after clearing the cache or uploading logs.
     */
    @Bind(com.oblelio.ccvideo.R.id.ll_main)
    LinearLayout mLlMain;
    @Bind(R.id.rl_register_topic_vip)
    RelativeLayout mRlRegisterTopicVip;
    @Bind(R.id.tv_reset_topic_resource_detail)
    TextView mTvResetTopicResourceDetail;
    @Bind(R.id.rl_reset_topic_resource)
    RelativeLayout mRlResetTopicResource;
    /**
     * Mirrors the "sync_cloud" preference. It is set from SharedPrefs in initViews and flipped
     * only by the row click.
     */
    @Bind(R.id.switch_sync_cloud)
    SwitchCompat mSwitchSyncCloud;
    @Bind(R.id.rl_sync_cloud)
    RelativeLayout mRlSyncCloud;
    /**
     * Mirrors the "USE_MAC_ADDRESS_AS_DEVICE_ID" preference, with the same row-driven toggling as
     * the sync switch.
     */
    @Bind(R.id.switch_use_mac_address)
    SwitchCompat mSwitchUseMacAddress;
    @Bind(R.id.rl_user_mac_address)
    RelativeLayout mRlUserMacAddress;
    @Bind(R.id.tv_cache_size)
    TextView mTvCacheSize;
    @Bind(R.id.rl_clear_cache)
    RelativeLayout mRlClearCache;
    @Bind(R.id.rl_upload_log)
    RelativeLayout mRlUploadLog;
    @Bind(R.id.rl_soft_feedback)
    RelativeLayout mRlSoftFeedback;
    @Bind(R.id.rl_about_soft)
    RelativeLayout mRlAboutSoft;
    /**
     * Shown only while a user is logged in, as decided once in initViews.
     */
    @Bind(R.id.rl_login_out)
    RelativeLayout mRlLoginOut;

    /**
     * Opens the screen with a right-to-left slide. The overridden finish plays the matching
     * left-to-right pair. overridePendingTransition has to follow startActivity so that it applies
     * to this transition.
     */
    public static void start(Activity mContext) {
        Intent intent = new Intent(mContext, SettingActivity3.class);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.right_2_left_in,
                R.anim.right_2_left_out);
    }

    /**
     * Formats the version string resource with the version reported by ChapterRepository. Any
     * exception is logged and leaves the previous text in place. It runs at start-up and again
     * after a successful data reset.
     */
    private void setVersionText() {

        try {
            final ChapterRepository chapterRepository = ChapterRepository.getInstance(getApplicationContext());
            String version = getString(R.string.version, chapterRepository.getVersion());
            mTvResetTopicResourceDetail.setText(version);
        } catch (Exception e) {
            LogUtil.logException(getClass(), e);
        }
    }

    private void initViews() {
        ((Toolbar) findViewById(R.id.toolbar_setting)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish here goes through the override below, so the toolbar's back arrow plays
                // the same exit animation as the system back action.
                mActivity.finish();
            }
        });
        // A missing key reads as false, so both switches start unchecked on a fresh install.
        mSwitchSyncCloud.setChecked(SharedPrefs.getBoolean("sync_cloud", false));
        mSwitchUseMacAddress.setChecked(SharedPrefs.getBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", false));

        loadCacheSize();
        setVersionText();
        // Visibility is checked only here. A login or logout that happens while the screen is open
        // does not change the row until the screen is opened again.
        mRlLoginOut.setVisibility(UserInfo.getInstance().hasLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Computes the cache size on the io scheduler, because CacheManager.getCacheSize is handed a
     * Context and may touch storage. It then shows the string on the main thread. It is called
     * once at start-up and again after each cache clear so the text matches the new size.
     */
    public void loadCacheSize() {

        Observable.create(new Observable.OnSubscribe<String>() {
            public void loadSize(Subscriber<? super String> subscriber) {
                // Emits exactly one size string and then completes, so the subscriber's call runs
                // once per loadCacheSize.
                subscriber.onNext(CacheManager.getInstance().getCacheSize(getBaseContext()));
                subscriber.onCompleted();
            }

            @Override
            public void call(Subscriber<? super String> subscriber) {
                loadSize(subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    public void showCacheSize(String size) {
                        // This runs on the main thread because of observeOn, which is what makes
                        // setText on the view allowed here.
                        mTvCacheSize.setText(size);
                    }

                    @Override
                    public void call(String size) {
                        showCacheSize(size);
                    }
                });
    }

    @Override
    public void finish() {
        // super.finish comes first and overridePendingTransition after it, so the left-to-right
        // pair replaces the default exit animation.
        super.finish();
        overridePendingTransition(R.anim.left_2_right_in,
                R.anim.left_2_right_out);
    }

    @OnClick({R.id.rl_register_topic_vip, R.id.rl_reset_topic_resource, R.id.rl_sync_cloud, R.id.rl_user_mac_address,
            R.id.rl_clear_cache, R.id.rl_upload_log, R.id.rl_soft_feedback, R.id.rl_about_soft, R.id.rl_login_out})
    public void onClick(View v) {
        // Dispatches on the id of the clicked row. Ids that match no case do nothing.
        switch (v.getId()) {
            case R.id.rl_register_topic_vip:
                // The input is built in code and declared final so the dialog's button listeners
                // below can read and fill it.
                final EditText et = new EditText(this);
                et.setSingleLine();
                // Custom cursor drawable, only settable through the hidden TextView field
                try {
                    // Any reflection failure is swallowed, which leaves the platform's default
                    // cursor and still shows the dialog.
                    Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                    f.setAccessible(true);
                    f.set(et, R.drawable.shape_text_cursor);
                } catch (Exception ignored) {
                }
                et.setHint("注册码");
                // Input is capped at 20 characters. The filter also applies to setText, so a
                // 25-character clipboard paste keeps only its first 20 characters.
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                et.setBackgroundColor(Color.TRANSPARENT);
                et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.shape_line_blue));
                et.setCompoundDrawablePadding(10);
                // Buttons can be looked up only after show() has built the dialog, which is why
                // the styling below follows show().
                final AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("星题库激活")
                        .setView(et, 80, 10, 80, 10)
                        .setMessage("请输入激活码")
                        .setPositiveButton("激活", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Without a session, the login screen opens and the typed code is
                                // discarded. Either way, the default positive-button handling
                                // closes the dialog.
                                if (UserInfo.getInstance().hasLogin()) {
                                    String activateNo = et.getText().toString().trim();
                                    // The code is trimmed before sending, so " AB12 " is submitted
                                    // as "AB12". An empty input is still submitted.
                                    new ActivationTask(mActivity, "正在提交...", activateNo).execute();
                                } else {
                                    Login2Activity.launch(mActivity);
                                }
                            }
                        }).setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.TextColorLightGray));
                // The neutral button pastes the clipboard text into the input
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText("复制粘贴板");
                // No neutral button is declared on the builder, so it is made visible and labelled
                // by hand here. Setting a View.OnClickListener directly on the button bypasses the
                // dialog's own handling, so pasting does not close the dialog.
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setVisibility(View.VISIBLE);
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.textColorBlue));
                dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        // Each guard leaves the input unchanged: no clip, no first item, or null
                        // or empty text.
                        if (cmb.hasPrimaryClip()) {
                            ClipData.Item item = cmb.getPrimaryClip().getItemAt(0);
                            if (item != null) {
                                CharSequence cs = item.getText();
                                if (cs != null && !cs.toString().isEmpty()) {
                                    et.setText(cs);
                                    // Moves the cursor to the end of the pasted text so further
                                    // typing appends to it.
                                    et.setSelection(et.getText().length());
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.rl_reset_topic_resource:
                // A warning dialog guards the reset. The null negative listener just closes it.
                final AlertDialog dialog2 = new AlertDialog.Builder(mActivity)
                        .setTitle(SpanUtil.colorText("警告", getResources()
                                .getColor(R.color.textColorYellow)))
                        .setMessage("此功能仅在软件出现数据问题情况下使用,或在客服指导下操作")
                        .setNegativeButton(R.string.cancle, null)
                        .setPositiveButton("继续操作", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The anonymous DataUpdateTask refreshes the version text only
                                // when the result is exactly true. A null or false result keeps
                                // the old version shown.
                                new DataUpdateTask((SettingActivity3.this)) {
                                    @Override
                                    protected void onResult(Boolean b) {
                                        super.onResult(b);
                                        if (b != null && b) {
                                            setVersionText();
                                        }
                                    }
                                }.startWork();
                            }
                        }).show();
                dialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
                dialog2.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.textColorBlue));
                break;
            case R.id.rl_sync_cloud:
                // The new value is the inverse of what the switch shows. It is saved to
                // SharedPrefs first and then reflected on the switch, so both stay equal.
                boolean sync = !mSwitchSyncCloud.isChecked();
                SharedPrefs.putBoolean(getApplicationContext(), "sync_cloud", sync);
                mSwitchSyncCloud.setChecked(sync);
                break;
            case R.id.rl_user_mac_address:
                boolean useMacAddress = !mSwitchUseMacAddress.isChecked();
                SharedPrefs.putBoolean("USE_MAC_ADDRESS_AS_DEVICE_ID", useMacAddress);
                mSwitchUseMacAddress.setChecked(useMacAddress);
                break;
            case R.id.rl_clear_cache:
                // DialogUtil runs the Runnable only when the user confirms. The result of
                // clearCache picks the Snackbar text, and the size is then recomputed so the shown
                // value drops to whatever is left.
                DialogUtil.showConfirmDialog(this, 0, SpanUtil.colorText("确定清除", getResources().getColor(R.color.textColorBlue)),
                        "将会删除网络缓存和图片", "清除", "取消",
                        new Runnable() {
                            @Override
                            public void run() {
                                boolean cleared = CacheManager.getInstance().clearCache(getApplicationContext());
                                Snackbar.make(mLlMain, cleared ? "清除成功" : "操作失败", Snackbar.LENGTH_SHORT).show();
                                loadCacheSize();
                            }
                        });
                break;
            case R.id.rl_upload_log:
                // The ProgressTask shows its progress message while LogUploader.upload runs in
                // doInBackground. Its integer result code is handled on the main thread.
                BaseAsyncTask<Void, Void, Integer> uploadTask = new ProgressTask<Void, Void, Integer>(this, "上传中...") {
                    @Override
                    protected Integer doInBackground(Void... params) {
                        return new LogUploader().upload();
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        String msg = null;
                        // Codes 0, 1 and 2 map to the no-logs, success and failure messages. No
                        // other code is given a text.
                        switch (integer) {
                            case 0:
                                msg = "暂无日志";
                                break;
                            case 1:
                                msg = "上传成功";
                                break;
                            case 2:
                                msg = "上传失败";
                                break;
                        }
                        Snackbar.make(mLlMain, msg, Snackbar.LENGTH_LONG).show();
                    }
                }.startWork();
                // The upload task is registered with the activity's task manager only when it
                // implements TaskHandle. Otherwise it runs untracked.
                if (uploadTask instanceof TaskHandle) {
                    getTaskManager().addTask((TaskHandle) uploadTask);
                }
                break;
            case R.id.rl_soft_feedback:
                FeedbackActivity.start(this);
                break;
            case R.id.rl_about_soft:
                AboutUs.start(this);
                break;
            case R.id.rl_login_out:
                // Logout first syncs user data, so it is refused with a toast when there is no
                // network. Nothing is cleared in that case.
                if (!NetworkUtil.isNetworkAvailable(this)) {
                    ToastUtil.show("请设置网络连接，保证网络畅通", Toast.LENGTH_SHORT);
                } else {
                    DialogUtil.showConfirmDialog(this, 0, "退出提示",
                            "退出之前会同步个人记录到晨光云端，您确定要退出登录吗？", "确认退出", "取消", new Runnable() {
                                @Override
                                public void run() {
                                    // The second confirmation's Runnable starts the sync-and-clear
                                    // work under a progress dialog.
                                    new ProgressTask<Void, Void, Void>(mActivity, "正在同步，请稍侯") {
                                        @Override
                                        protected Void doInBackground(Void... params) {
                                            // Order matters: pending user data are uploaded
                                            // before the topic data they are read from are
                                            // cleared, and local data, init state and the
                                            // video DB wiped before the session is reset on the
                                            // main thread.
                                            UserDataSync.uploadPendingData();
                                            TopicRepository.clearTopicData(getApplicationContext());
                                            new LocalDataCleaner().clear();
                                            AppInitChecker.reset();
                                            com.tellenix.video.db.VideoDBManager.getInstance().cleanDb();
                                            return null;
                                        }

                                        @Override
                                        protected void onPostExecute(Void aVoid) {
                                            // This runs on the main thread after every wipe step
                                            // in doInBackground has returned. The in-memory
                                            // session is reset, the Logout event is posted on the
                                            // default EventBus for its subscribers, and the screen
                                            // then closes with its exit animation.
                                            UserInfo.getInstance().resetUserInfo();
                                            EventBus.getDefault().post(LoginTask.LoginEvent.Logout);
                                            ToastUtil.show("上传成功。", Toast.LENGTH_SHORT);
                                            SettingActivity3.this.finish();
                                        }
                                    }.startWork();

                                }
                            }
                    );
                }
                break;
        }
    }

    /**
     * The order is required. setContentView must come before ButterKnife.bind, or the required
     * views are not found. bind must come before initViews, which reads the bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting3);
        ButterKnife.bind(this);
        initViews();
    }
}
