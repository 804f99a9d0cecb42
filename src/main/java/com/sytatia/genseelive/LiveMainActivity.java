/*
 * Runs the live classroom screen on the Gensee SDK. onCreate reads join parameters from the
 * intent, prepares the shared RoomEventHandler and two callback bridges, builds the RoomEventRelay
 * and RoomComponent, and starts initialization; the onInited callback then joins the room. Bus
 * events, delivered on the main thread, drive toasts, dialogs, fullscreen switching, diagnostic
 * upload, sharing, evaluation and speaker control. The screen has a top video area above detail
 * and chat tabs. The DocController methods hand out the RtSdk and pass doc and video views to the
 * relay. Panel lifecycle is mirrored to the bridge, and destroy ends the process.
 */
package com.sytatia.genseelive;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.net.RtComp;
import com.gensee.room.RtSdk;
import com.gensee.rtlib.ChatResource;
import com.gensee.utils.GenseeLog;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.IVideoIndication;
import com.oblelio.mygenseelive.R;
import com.sytatia.action.MediaCallbackBridge;
import com.sytatia.action.RoomCallbackBridge;
import com.sytatia.event.BaseEvent;
import com.sytatia.event.CloseEvent;
import com.sytatia.event.DialogEvent;
import com.sytatia.event.EvaluateEvent;
import com.sytatia.event.IntEvent;
import com.sytatia.event.LifecycleEvent;
import com.sytatia.event.LiveRoomErrorEvent;
import com.sytatia.event.MessageEvent;
import com.sytatia.event.RefreshEvent;
import com.sytatia.event.ReloadEvent;
import com.sytatia.event.RoomCallbackEvent;
import com.sytatia.event.StateFlagEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.event.TitleContentEvent;
import com.sytatia.genseelive.adapter.TabPagerAdapter;
import com.sytatia.genseelive.listener.DocListeners;
import com.sytatia.genseelive.livetop.BrowserFragment;
import com.sytatia.genseelive.livetop.ChatFragment;
import com.sytatia.genseelive.livetop.LiveTopFragment;
import com.sytatia.genseelive.room.RoomComponent;
import com.sytatia.genseelive.room.RoomEventRelay;
import com.sytatia.genseelive.utils.LiveHelper;
import com.sytatia.genseelive.views.AutoHeightVideoViewContainer;
import com.sytatia.room.handler.RoomEventHandler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * As the DocController, disposeAll returns the relay's RtSdk, while setDocView and
 * setVideoIndication forward views to the relay.
 */
public class LiveMainActivity extends ReleaseActivity implements DocListeners.DocController {
    public static final String TAG = "LiveMainActivity";

    static {
        // Runs once when the class loads, before any instance exists, so Gensee test log writing
        // is off from the start.
        GenseeLog.isWriteTestLog = false;
    }

    private DocListeners.DocViewCallback gensee;

    /**
     * Join parameters, filled by initParams from the intent and passed to initWithGensee at the
     * end of initGensee.
     */
    private InitParam initParam;


    /**
     * Holds every bus subscription, the volume timer and the upload work. It is created in
     * initModules, so nothing may add to it before that step.
     */
    private CompositeSubscription subscriptions;


    /**
     * Created in initGensee; its onInited callback triggers the room join.
     */
    private RoomComponent rtComp;
    /**
     * Built from both bridges; it supplies rtSdk and receives the doc and video views.
     */
    private RoomEventRelay roomEventRelay;
    /**
     * Shared singleton, given the room number and session id in initModules.
     */
    private RoomEventHandler store;
    /**
     * Taken from the relay in initGensee and returned by disposeAll; it stays null until then.
     */
    private RtSdk rtSdk;
    /**
     * Receives init errors and results, panel lifecycle and back presses, and posts room
     * notifications such as the low-volume notice.
     */
    private RoomCallbackBridge liveCallback;
    private MediaCallbackBridge sessionHelper;

    /**
     * Room number, nick name and password feed the fallback InitParam. The user name is used only
     * by the evaluate dialog.
     */
    public static final String EXTRA_LIVE_ROOM_NUM = "LIVE_ROOM_NUM";
    public static final String EXTRA_NICK_NAME = "NICK_NAME";
    public static final String EXTRA_USER_NAME = "USER_NAME";
    public static final String EXTRA_PASSWORD = "PASSWORD";

    /**
     * Read as a long twice, with different defaults: -1 for the InitParam user id and 0 for the
     * store's session id.
     */
    public static final String EXTRA_USER_ID = "USER_ID";

    /**
     * The detail URL loads the first tab, and the share URL, title and description feed
     * RefreshEvent sharing. The course id, read as an int, becomes the store's room number.
     */
    public static final String EXTRA_DETAIL_URL = "DETAIL_URL";
    public static final String EXTRA_SHARE_URL = "SHARE_URL";
    public static final String EXTRA_COURSE_ID = "COURSE_ID";
    public static final String EXTRA_SHARE_TITLE = "SHARE_TITLE";
    public static final String EXTRA_SHARE_DESC = "SHARE_DESC";

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Switched between full and normal height by StateFlagEvent.
     */
    private AutoHeightVideoViewContainer topVideoContainer;
    /**
     * Holds the tabs; hidden in landscape fullscreen and shown again in portrait.
     */
    private LinearLayout bottomContainer;

    /**
     * Subscribes to bus events of the given type, delivered on the main thread.
     */
    private <T extends StoreChangeEvent> Subscription subscribeEvent(Class<T> eventClass, Action1<T> action1) {
        // observeOn moves delivery to the main thread so handlers can touch views. An error is
        // only logged, and under RxJava it ends that one subscription, so the handler gets no
        // further events.
        return RxBus.getInstance().toObservable(eventClass).observeOn(AndroidSchedulers.mainThread()).subscribe(action1, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.d(TAG, "toSubscription", throwable);
            }
        });
    }

    /**
     * Passes a ready InitParam as a serializable extra keyed by TAG, which makes initParams use it
     * instead of building one from separate extras.
     */
    public static void start(Context context, InitParam initParam) {
        Intent starter = new Intent(context, LiveMainActivity.class);
        starter.putExtra(TAG, initParam);
        context.startActivity(starter);
    }


    private void initParams() {
        // A launch without the TAG extra yields null here, so a TRAINING-type param is assembled
        // from the individual string and long extras.
        initParam = (InitParam) getIntent().getSerializableExtra(TAG);
        if (initParam == null) {
            initParam = new InitParam();
            initParam.setServiceType(ServiceType.TRAINING);
            initParam.setDomain("training.example");
            initParam.setNumber(getIntent().getStringExtra(EXTRA_LIVE_ROOM_NUM));
            initParam.setNickName(getIntent().getStringExtra(EXTRA_NICK_NAME));
            initParam.setJoinPwd(getIntent().getStringExtra(EXTRA_PASSWORD));
            // A missing USER_ID extra gives -1.
            initParam.setUserId(getIntent().getLongExtra(EXTRA_USER_ID, -1));
        }

        // Chat resources load on both paths, whichever one filled initParam.
        ChatResource.initChatResource(this);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // These ids must exist in gs_activity_live_main, which onCreate sets before calling this
        // method.
        topVideoContainer = (AutoHeightVideoViewContainer) findViewById(R.id.gs_live_main_top_flt);
        bottomContainer = (LinearLayout) findViewById(R.id.gs_live_main_bottom_flt);
        LiveTopFragment liveTopFragment = LiveTopFragment.newInstance();
        // commit() is scheduled rather than run at once, so LiveTopFragment is attached after this
        // method returns.
        getSupportFragmentManager().beginTransaction().add(R.id.gs_live_main_top_flt, liveTopFragment, "LiveTopFragment").commit();
        tabLayout = (TabLayout) findViewById(R.id.gs_live_main_tab_lyt);
        viewPager = (ViewPager) findViewById(R.id.gs_live_main_viewpager);
        //设置Adapter
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), Arrays.asList(
                new Pair<String, Fragment>("课程详情", BrowserFragment.newInstance(getIntent().getStringExtra(EXTRA_DETAIL_URL))),
                new Pair<String, Fragment>("聊天", ChatFragment.newInstance())));
        // The pager gets two pages, course detail from EXTRA_DETAIL_URL and then chat, and the tab
        // layout below builds its tabs from this adapter.
        viewPager.setAdapter(adapter);

        //将TabLayout与ViewPager绑定在一起
        tabLayout.setupWithViewPager(viewPager);


    }

    private void initModules() {

        store = RoomEventHandler.getInstance();
        // A missing or zero course id leaves the room number empty; for example, 1234 becomes
        // "1234".
        int courseId = getIntent().getIntExtra(EXTRA_COURSE_ID, 0);
        store.setRoomNumber(courseId == 0 ? "" : "" + courseId);
        // The session id reuses the user id extra, but defaults to 0 here rather than -1.
        store.setSessionId(getIntent().getLongExtra(EXTRA_USER_ID, 0));
        // The store goes into the inherited disposables collection, next to rtComp added in
        // initGensee.
        disposables.add(store);
        subscriptions = new CompositeSubscription();
        // Both bridges must exist before initGensee passes them to the relay and before any
        // handler calls liveCallback.
        liveCallback = new RoomCallbackBridge();
        sessionHelper = new MediaCallbackBridge();
    }

    private void initGensee() {

        // The relay is created first, so rtSdk and the join target exist before the component can
        // call onInited.
        roomEventRelay = RoomEventRelay.create(getApplication(), liveCallback, sessionHelper);
        rtSdk = roomEventRelay.getRtSdk();
        rtComp = new RoomComponent(getApplicationContext(), new RtComp.Callback() {

            @Override
            public void onErr(int i) {
                // Initialization errors are passed straight to the bridge with their code.
                liveCallback.onErr(i);
            }

            @Override
            public void onInited(String s) {
                // The relay joins with the string from initialization, and only after that is the
                // bridge told that init finished.
                roomEventRelay.joinWithParam("", s);
                liveCallback.onInited(s);
            }
        });
        disposables.add(rtComp);

        // initWithGensee comes last, after the listener is set, because its callbacks use
        // roomEventRelay and liveCallback.
        roomEventRelay.setEventListener(liveCallback);
        rtComp.initWithGensee(initParam);
    }

    private void checkNetwork() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMan.getActiveNetworkInfo();
        // With no active network, or one reported unavailable, a non-cancelable alert appears
        // whose OK finishes the activity; otherwise nothing happens. Room setup has already
        // started by this point.
        if (activeNetwork == null || !activeNetwork.isAvailable()) {
            new AlertDialog.Builder(this).setTitle(R.string.gs_notice).setMessage("网络未连接，请检查网络设置").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }

    }

    private void adjustVolume() {

        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Requests lasting focus on the music stream. The listener records the music volume on any
        // permanent or transient loss.
        mAudioManager.requestAudioFocus(new AudioManager.OnAudioFocusChangeListener() {
            private int savedVolume;

            @Override
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    // A permanent loss also abandons the request, so this listener gets no later
                    // focus changes.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        mAudioManager.abandonAudioFocus(this);
                        // falls through to save the volume
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        savedVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                        break;
                    // Ducking losses and focus gains are ignored.
                    default:
                        break;
                }
            }
        }, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);


        // Checks the music volume once, ten seconds after startup. The timer is kept in
        // subscriptions, so it is cancelled along with them.
        subscriptions.add(Observable.timer(10, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {

                int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                int streamMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // A zero maximum skips the check entirely.
                if (streamMaxVolume != 0) {
                    float percent = streamVolume * 1f / streamMaxVolume;
                    // Volume 2 of 15 gives 0.133, so the notice is posted; 3 of 15 gives exactly
                    // 0.2 and is not.
                    if (percent < 0.2f) {
                        LiveMainActivity.this.liveCallback.postRoomNotification(getString(R.string.gs_please_increase_the_volume));
                    }
                }
                Log.d(TAG, "streamVolume:" + streamVolume + ",streamMaxVolume" + streamMaxVolume);
            }
        }));
    }

    private void registerEventHandlers() {

        subscriptions.add(subscribeEvent(LiveRoomErrorEvent.class, new Action1<LiveRoomErrorEvent>() {
            @Override
            public void call(LiveRoomErrorEvent liveRoomErrorEvent) {

            }
        }));

        subscriptions.add(subscribeEvent(BaseEvent.class, new Action1<BaseEvent>() {
            @Override
            public void call(BaseEvent baseEvent) {

            }
        }));


        subscriptions.add(subscribeEvent(MessageEvent.class, new Action1<MessageEvent>() {

            // A single Toast is reused, so a new message replaces the text on screen instead of
            // queueing another toast.
            private Toast toast;

            @Override
            public void call(MessageEvent messageEvent) {
                // For example, sender "teacher" and message "hi" show "teacher:hi"; a null or
                // empty sender shows the message alone.
                String message = TextUtils.isEmpty(messageEvent.senderName) ? messageEvent.message : (messageEvent.senderName + ":" + messageEvent.message);
                if (toast == null) {
                    toast = Toast.makeText(LiveMainActivity.this, message, Toast.LENGTH_SHORT);
                } else {
                    toast.setText(message);
                }
                toast.show();
            }
        }));

        subscriptions.add(subscribeEvent(DialogEvent.class, new Action1<DialogEvent>() {

            // Open dialogs keyed by message2, so a later event with the same key can close the one
            // it opened.
            private Map<String, Dialog> dialogs = new HashMap<String, Dialog>();

            @Override
            public void call(DialogEvent o) {
                // A null dialog from the event means close and forget every tracked dialog.
                Dialog dialog = o.createDialog(LiveMainActivity.this);
                if (dialog == null) {
                    for (Dialog dialog1 : dialogs.values()) {
                        dialog1.dismiss();
                    }
                    dialogs.clear();
                } else {
                    // When dismissable is true, the new dialog is shown and stored under its key,
                    // and a repeated key overwrites the map entry. When false, the tracked dialog
                    // for that key is dismissed and dropped, and the dialog just created is never
                    // shown.
                    if (o.dismissable) {
                        dialog.show();
                        dialogs.put(o.message2, dialog);
                    } else {
                        Dialog dismissDialog = dialogs.get(o.message2);
                        if (dismissDialog != null) {
                            dismissDialog.dismiss();
                        }
                        dialogs.remove(o.message2);
                    }
                }
            }
        }));

        subscriptions.add(subscribeEvent(CloseEvent.class, new Action1<CloseEvent>() {
            @Override
            public void call(CloseEvent o) {

            }
        }));


        subscriptions.add(subscribeEvent(StateFlagEvent.class, new Action1<StateFlagEvent>() {
            @Override
            public void call(StateFlagEvent stateFlagEvent) {

                // True switches to landscape fullscreen: the bottom pane is hidden,
                // FLAG_FULLSCREEN is set and sensor landscape is requested. False undoes each step
                // and requests portrait.
                boolean isMaxPlayerAspectRatio = stateFlagEvent.visible;
                topVideoContainer.setFullHeight(isMaxPlayerAspectRatio);


                if (isMaxPlayerAspectRatio) {     // 竖屏转横屏


                    // 隐藏聊天，提问
                    bottomContainer.setVisibility(View.GONE);

                    WindowManager.LayoutParams attr = getWindow().getAttributes();
                    // The attributes are read, changed and written back, so the other window flags
                    // are kept.
                    attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getWindow().setAttributes(attr);

                    LiveMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);


                } else {     // 横屏转竖屏


                    // 显示聊天，提问
                    bottomContainer.setVisibility(View.VISIBLE);

                    WindowManager.LayoutParams attr = getWindow().getAttributes();
                    // ANDing with the complement clears only FLAG_FULLSCREEN.
                    attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getWindow().setAttributes(attr);

                    LiveMainActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }

            }
        }));


        subscriptions.add(subscribeEvent(RoomCallbackEvent.class, new Action1<RoomCallbackEvent>() {
            @Override
            public void call(RoomCallbackEvent roomCallbackEvent) {
                // Events without a callback are ignored.
                if (roomCallbackEvent.callback != null) {
                    // The callback receives this activity and the RtSdk from disposeAll.
                    roomCallbackEvent.callback.onRoomReady(LiveMainActivity.this, disposeAll());
                }
            }
        }));


        subscriptions.add(subscribeEvent(ReloadEvent.class, new Action1<ReloadEvent>() {
            @Override
            public void call(ReloadEvent o) {
                // The progress dialog is indeterminate and cannot be cancelled, so it blocks the
                // screen until doOnTerminate dismisses it.
                final ProgressDialog progressDialog = ProgressDialog.show(LiveMainActivity.this, null, "上传中", true, false);
                progressDialog.show();
                // The diagnostic report runs on an io thread, and its work is added to
                // subscriptions like the bus handlers.
                subscriptions.add(Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        subscriber.onNext(GenseeLog.reportDiagonse(LiveMainActivity.this.getApplicationContext(), "错误报告", ServiceType.TRAINING));
                        subscriber.onCompleted();
                    }
                }).subscribeOn(Schedulers.io()).doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        progressDialog.dismiss();
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Toast.makeText(LiveMainActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Toast.makeText(LiveMainActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
                    }
                }));
            }
        }));

        subscriptions.add(subscribeEvent(TitleContentEvent.class, new Action1<TitleContentEvent>() {
            @Override
            public void call(TitleContentEvent o) {
                String title = o.title;
                // The display time is 300 ms per title character, clamped to between 3 s and 60 s.
                // An empty title counts as 10 characters, which gives 3000 ms; 5 characters give
                // 1500, raised to 3000; 50 give 15000; 200 or more hit the 60000 cap.
                long duration = Math.min(60 * 1000l, Math.max(3 * 1000l, 300 * (TextUtils.isEmpty(title) ? 10 : title.length())));
                com.tapadoo.a.b_2.a(LiveMainActivity.this).a(o.content).b(title).a(duration).c(R.color.gs_ColorAccent).a();
            }
        }));

        subscriptions.add(subscribeEvent(RefreshEvent.class, new Action1<RefreshEvent>() {
            @Override
            public void call(RefreshEvent o) {
                // Each RefreshEvent shares using the launch intent's share URL, title and
                // description, read again on every event.
                com.tellenix.ShareHelper.share(getBaseContext(), getIntent().getStringExtra(EXTRA_SHARE_URL), getIntent().getStringExtra(EXTRA_SHARE_TITLE), getIntent().getStringExtra(EXTRA_SHARE_DESC), null);
            }
        }));

        subscriptions.add(subscribeEvent(LifecycleEvent.class, new Action1<LifecycleEvent>() {

            // Fetched once, when registerEventHandlers builds this handler.
            private NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            @Override
            public void call(LifecycleEvent event) {


                // data must hold a non-null Boolean; otherwise the cast or unboxing throws, and
                // that ends this subscription through the logging error handler.
                boolean isActRes = (Boolean) event.data;
                LifecycleEvent.LifecycleType lastLifecycle = event.lastLifecycle;

                // Acts only when the flag is true. A last lifecycle of OnPause closes the speaker,
                // while OnResume opens it and cancels all of this app's notifications; other
                // states do nothing.
                if (isActRes) {
                    if (lastLifecycle == LifecycleEvent.LifecycleType.OnPause) { // 先Pause
                        disposeAll().audioCloseSpeaker(null);
                        Log.d(TAG, "audioCloseSpeaker");

                    } else if (lastLifecycle == LifecycleEvent.LifecycleType.OnResume) { // 先Resume
                        disposeAll().audioOpenSpeaker(null);
                        Log.d(TAG, "audioOpenSpeaker");
                        notificationManager.cancelAll();

                    }
                }

            }
        }));

        subscriptions.add(subscribeEvent(IntEvent.class, new Action1<IntEvent>() {
            @Override
            public void call(IntEvent event) {


            }
        }));


        subscriptions.add(subscribeEvent(EvaluateEvent.class, new Action1<EvaluateEvent>() {
            @Override
            public void call(EvaluateEvent evaluateEvent) {
                // The user name extra may be absent, in which case null is passed.
                evaluateEvent.showDialog(LiveMainActivity.this, getIntent().getStringExtra(EXTRA_USER_NAME));
            }
        }));


    }

    /**
     * Despite the name, this only returns the relay's RtSdk and releases nothing; the speaker and
     * room callback handlers reach the SDK through it.
     */
    @Override
    public RtSdk disposeAll() {
        return rtSdk;
    }

    @Override
    public void setDocView(GSDocViewGx gsDocViewGx) {
        roomEventRelay.setGSDocViewGx(gsDocViewGx);
    }

    @Override
    public void setVideoIndication(IVideoIndication iVideoIndication) {
        roomEventRelay.setVideoView(iVideoIndication);
    }


    @Override
    public void setData(Object o) {

    }

    public void setViewVisible(boolean b) {

    }


    /**
     * super is not called, so back never finishes the activity by itself; the bridge decides what
     * happens.
     */
    @Override
    public void onBackPressed() {
        liveCallback.onBackPress(null);
    }

    public LiveMainActivity() {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Order matters here. The layout must be set before initViews looks up its views. initModules
     * creates the bridges and subscriptions that initGensee, registerEventHandlers and
     * adjustVolume use. onPanelShow is reported last, once everything is set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_activity_live_main);
        LiveHelper.setContext(getApplicationContext());
        initParams();
        initModules();
        initGensee();
        registerEventHandlers();
        initViews();
        checkNetwork();
        adjustVolume();
        liveCallback.onPanelShow();
    }


    /**
     * The bridge is told first. After super, the whole process is killed, which stops every other
     * component running in it.
     */
    @Override
    protected void onDestroy() {
        liveCallback.onPanelDestroy();
        super.onDestroy();
        //强制退出
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The bridge hears hide after the framework pause, and reset after the framework resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        liveCallback.onPanelHide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        liveCallback.onPanelReset();
    }

}
