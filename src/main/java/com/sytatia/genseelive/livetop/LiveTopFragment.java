/*
 * Builds the live room's player area: a main window and a small window that hold a video view and
 * a document view, plus a top bar and a right-hand control column. onCreateView inflates the
 * layout and wires click listeners. onViewCreated hands both views to the controller and
 * subscribes to RxBus events, and onDestroyView clears those subscriptions. Each bus handler runs
 * on the main thread and changes one of these: which view sits in which window, view visibility
 * and z-order, the small window's size, or whether the controls show. Taps and clicks are passed
 * on through MediaCallbackBridge and RoomCallbackBridge posts.
 */
package com.sytatia.genseelive.livetop;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblelio.mygenseelive.R;
import com.sytatia.action.MediaCallbackBridge;
import com.sytatia.action.RoomCallbackBridge;
import com.sytatia.event.BaseEvent;
import com.sytatia.event.BooleanEvent;
import com.sytatia.event.FlagValueEvent;
import com.sytatia.event.LiveStateEvent;
import com.sytatia.event.MediaStateEvent;
import com.sytatia.event.StateFlagEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.event.ToggleEvent;
import com.sytatia.event.VideoModeEvent;
import com.sytatia.genseelive.RxBus;
import com.sytatia.genseelive.popup.LiveMenuPopup;
import com.sytatia.genseelive.listener.DocListeners;
import com.sytatia.genseelive.views.MainWindowFrame;
import com.sytatia.genseelive.views.MyDocView;
import com.sytatia.genseelive.views.MyVideoView;
import com.sytatia.genseelive.views.SmallWindowFrame;
import com.sytatia.genseelive.views.TouchListenerRelativeLayout;
import com.sytatia.room.handler.VideoDocStore;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class LiveTopFragment extends BaseLiveFragment implements DocListeners.DocViewCallback {

    public static final String TAG = "LiveTopFragment";

    /**
     * One bridge kept for the fragment's lifetime and used for click and tap reports; the other
     * handlers each create a fresh MediaCallbackBridge per call.
     */
    private MediaCallbackBridge statsTracker = new MediaCallbackBridge();

    private MyVideoView videoView;
    private MyDocView docView;
    private SmallWindowFrame smallWindow;
    private MainWindowFrame mainWindow;
    private View topLayout;
    private TextView stateText;
    private TextView titleText;
    private View fullscreenSwitch;
    private View videoSwitch;
    private View moreButton;
    private View backButton;
    private View voiceLayout;
    private View rightLayout;
    /**
     * Assigned from the VideoDocStore singleton in onCreateView. The more button and the
     * VideoModeEvent handler read the current display mode and window flags from it.
     */
    private VideoDocStore sessionManager;
    /**
     * Holds every bus subscription plus the pending auto-hide timer, so onDestroyView can drop
     * them all in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Every handler touches views, so delivery is moved to the Android main thread whatever thread
     * posts to the bus. The caller must add the returned Subscription to subscriptions, or it
     * outlives the view.
     */
    private <T extends StoreChangeEvent> Subscription subscribeEvent(final Class<T> eventType, final Action1<T> handler) {
        Observable<T> observable = RxBus.getInstance().toObservable(eventType);
        return observable.observeOn(AndroidSchedulers.mainThread()).subscribe(handler);
    }

    private void bindTopViews(View rootView) {
        topLayout = rootView.findViewById(R.id.gs_video_view_top_layout);
        backButton = rootView.findViewById(R.id.gs__top_back);
        stateText = (TextView) rootView.findViewById(R.id.gs_live_room_state);
        titleText = (TextView) rootView.findViewById(R.id.gs_live_room_title);
        moreButton = rootView.findViewById(R.id.gs_top_more);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back press goes to the room bridge first, and only then is the show-controls
                // request posted.
                RoomCallbackBridge callback = new RoomCallbackBridge();
                callback.onBackPress(v);

                MediaCallbackBridge callbackBridge = new MediaCallbackBridge();
                callbackBridge.postShowViewControls();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is built to match whether the store currently reports the combined
                // video-and-doc mode.
                boolean isVedoAndDoc = sessionManager.getDisplayMode()
                        == VideoModeEvent.VideoMode.VideoAndDoc;
                LiveMenuPopup menuPopup = new LiveMenuPopup(v.getContext(), isVedoAndDoc);
                menuPopup.showAsDropDown(v);
                MediaCallbackBridge callbackBridge = new MediaCallbackBridge();
                // While the menu is open the pending hide delay is cancelled; the dismiss listener
                // below posts show-controls again so the controls stay up after the popup closes.
                callbackBridge.postCancelViewControlHideDelay();
                menuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        MediaCallbackBridge callbackBridge = new MediaCallbackBridge();
                        callbackBridge.postShowViewControls();
                    }
                });
            }
        });
    }

    /**
     * Toggles the top bar and right column together, using GONE rather than INVISIBLE so they take
     * no layout space while hidden.
     */
    private void setControlsVisible(boolean visble) {
        if (visble) {
            rightLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定右侧控件
     */
    private void bindRightViews(View rootView) {
        rightLayout = rootView.findViewById(R.id.gs_player_right_layout);
        fullscreenSwitch = rootView.findViewById(R.id.gs_iv_fullscreen_switch);
        videoSwitch = rootView.findViewById(R.id.gs_iv_video_switch);

        // The click itself is reported through statsTracker with a fixed tag; the switch's
        // selected state is set elsewhere, in applyRoomMode.
        videoSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.postViewClick(v, "ONCLICK_VIDEO_ENABLE__NULL");
                MediaCallbackBridge callbackBridge = new MediaCallbackBridge();
                callbackBridge.postShowViewControls();
            }
        });

        fullscreenSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomCallbackBridge callbackBridge = new RoomCallbackBridge();
                callbackBridge.onFullScreenClick(v);
                MediaCallbackBridge mediaCallbackBridge = new MediaCallbackBridge();
                mediaCallbackBridge.postShowViewControls();
            }
        });
    }

    /**
     * When audioEnable is true, the small window and video view are hidden. Otherwise both are
     * shown. The video switch's selected state mirrors the flag.
     */
    private void applyRoomMode(boolean audioEnable) {
        if (audioEnable) {
            smallWindow.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        } else {
            smallWindow.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
        }
        videoSwitch.setSelected(audioEnable);
        // The video view is re-rendered to its default after every mode change, and z-order is
        // then recomputed because window visibility may have changed.
        videoView.renderDefault();
        updateZOrder();
    }

    /**
     * 切换大小窗口
     *
     * @param isMainDoc 当前主窗口是否为有缩放控件的视图（文档）
     */
    private void swapWindows(boolean isMainDoc) {
        // Both frames are emptied before re-adding, because an Android view can have only one
        // parent and adding one that still has a parent throws IllegalStateException.
        smallWindow.removeAllViews();
        mainWindow.removeAllViews();
        if (isMainDoc) {
            mainWindow.addView(docView);
            smallWindow.addView(videoView);

            // The doc view accepts touches only when it fills the main window, and the video
            // switch is offered only in this layout.
            docView.setTouchforbidden(false);
            videoSwitch.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(null);
            videoView.setClickable(false);
        } else {
            mainWindow.addView(videoView);
            smallWindow.addView(docView);

            // A clickable video view with an empty listener consumes taps in the main window
            // without acting on them.
            docView.setTouchforbidden(true);
            videoSwitch.setVisibility(View.GONE);
            videoView.setClickable(true);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Any of the three views left GONE by an earlier mode is made visible again so both
        // windows actually show their content; views that are INVISIBLE are left as they are.
        if (smallWindow.getVisibility() == View.GONE) smallWindow.setVisibility(View.VISIBLE);
        if (docView.getVisibility() == View.GONE) docView.setVisibility(View.VISIBLE);
        if (videoView.getVisibility() == View.GONE) videoView.setVisibility(View.VISIBLE);
    }

    /**
     * The arguments Bundle is empty; it is attached so the fragment can be recreated through the
     * standard no-argument path.
     */
    public static LiveTopFragment newInstance() {
        Bundle args = new Bundle();
        LiveTopFragment fragment = new LiveTopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called once from onViewCreated, after all view fields are bound, so handlers never see unset
     * views.
     */
    private void registerBusEvents() {
        subscriptions.add(subscribeEvent(BaseEvent.class, new Action1<BaseEvent>() {
            @Override
            public void call(BaseEvent event) {
                // Only BaseEvent instances whose position equals 100 change the title; all others
                // are ignored here.
                if (event.position == 100) {
                    titleText.setText(event.message);
                }
            }
        }));

        subscriptions.add(subscribeEvent(LiveStateEvent.class, new Action1<LiveStateEvent>() {
            @Override
            public void call(LiveStateEvent event) {
                if (stateText != null) stateText.setText(event.message);
                MediaCallbackBridge callbackBridge = new MediaCallbackBridge();
                callbackBridge.postShowViewControls();
            }
        }));

        subscriptions.add(subscribeEvent(VideoModeEvent.class, new Action1<VideoModeEvent>() {
            @Override
            public void call(VideoModeEvent event) {
                // Both flags are read from the store at the moment the event arrives, not from the
                // event, and are used only in the VideoAndDoc branch.
                boolean docsMode = sessionManager.isDocOnMain();
                boolean statsMode = sessionManager.isVideoEnabled();
                boolean isVoiceMode;
                // The layout is chosen from the event's previousMode field as it stands.
                switch (event.previousMode) {
                    // Voice-only hides every video and doc element; the voice layout is shown
                    // further down.
                    case OnlyVoice:
                        smallWindow.setVisibility(View.GONE);
                        videoSwitch.setVisibility(View.GONE);
                        videoView.setVisibility(View.GONE);
                        docView.setVisibility(View.GONE);
                        break;
                    case OnlyVideo:
                        smallWindow.setVisibility(View.GONE);
                        docView.setVisibility(View.GONE);
                        videoSwitch.setVisibility(View.GONE);
                        videoView.setVisibility(View.VISIBLE);
                        // Single-content modes rebuild the main window from scratch with just one
                        // view and leave the small window empty and hidden.
                        smallWindow.removeAllViews();
                        mainWindow.removeAllViews();
                        mainWindow.addView(videoView);
                        break;
                    case OnlyDoc:
                        smallWindow.setVisibility(View.GONE);
                        videoSwitch.setVisibility(View.GONE);
                        docView.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.GONE);
                        smallWindow.removeAllViews();
                        mainWindow.removeAllViews();
                        mainWindow.addView(docView);
                        break;
                    // The combined mode first applies video visibility from the store, then places
                    // doc or video in the main window according to isDocOnMain.
                    case VideoAndDoc:
                        applyRoomMode(statsMode);
                        swapWindows(docsMode);
                        break;
                }
                // Example: for OnlyVoice, voiceLayout becomes VISIBLE and mainWindow GONE; for any
                // other mode it is the reverse.
                isVoiceMode = event.previousMode == VideoModeEvent.VideoMode.OnlyVoice;
                voiceLayout.setVisibility(isVoiceMode ? View.VISIBLE : View.GONE);
                mainWindow.setVisibility(isVoiceMode ? View.GONE : View.VISIBLE);
                MediaCallbackBridge callbackBridge = new MediaCallbackBridge();
                callbackBridge.postShowViewControls();
                updateZOrder();
            }
        }));

        subscriptions.add(subscribeEvent(ToggleEvent.class, new Action1<ToggleEvent>() {
            @Override
            public void call(ToggleEvent event) {
                // Every toggle shows this toast before swapping; event.hidden is passed as the
                // isMainDoc flag, so true puts the doc view in the main window.
                Toast.makeText(getContext(), "切换大小窗口", Toast.LENGTH_SHORT).show();
                swapWindows(event.hidden);
                updateZOrder();
            }
        }));

        subscriptions.add(subscribeEvent(MediaStateEvent.class, new Action1<MediaStateEvent>() {
            @Override
            public void call(MediaStateEvent event) {
                applyRoomMode(event.isAudioEnabled());
                // Visibility is applied before onSdkReady runs, and onSdkReady is given the result
                // of the controller's disposeAll call.
                event.getMode().onSdkReady(getController().disposeAll());
            }
        }));

        subscriptions.add(subscribeEvent(StateFlagEvent.class, new Action1<StateFlagEvent>() {
            @Override
            public void call(StateFlagEvent event) {
                // Sizes are given in dp and converted to pixels with a truncating int cast.
                // Example at density 1.5: 133.5 dp is 200.25, stored as 200 px, and 25 dp is 37.5,
                // stored as 37 px.
                boolean isFull = event.visible;
                fullscreenSwitch.setSelected(isFull);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallWindow.getLayoutParams();
                if (isFull) {
                    // Full screen uses a 133.5 by 100 dp small window inset 25 dp; otherwise it is
                    // 80 by 60 dp inset 10 dp. The layout params object is edited in place.
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, getResources().getDisplayMetrics());
                    params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0f, getResources().getDisplayMetrics());
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, getResources().getDisplayMetrics());
                    params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 133.5f, getResources().getDisplayMetrics());
                } else {
                    params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());
                    params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getResources().getDisplayMetrics());
                    params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0f, getResources().getDisplayMetrics());
                    params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, getResources().getDisplayMetrics());
                }
            }
        }));

        subscriptions.add(subscribeEvent(BooleanEvent.class, new Action1<BooleanEvent>() {
            @Override
            public void call(BooleanEvent event) {
                setControlsVisible(event.value);
            }
        }));

        // Implements a restartable five-second auto-hide for the controls.
        subscriptions.add(subscribeEvent(FlagValueEvent.class, new Action1<FlagValueEvent>() {
            // Only this handler reads or writes sub, and only on the main thread. It holds the
            // timer that is currently pending, or null when none is.
            private Subscription sub;

            @Override
            public void call(FlagValueEvent event) {
                // Each new event cancels the previous timer and removes it from the composite, so
                // at most one hide is ever pending.
                if (sub != null) {
                    subscriptions.remove(sub);
                    sub.unsubscribe();
                    sub = null;
                }
                // A false value starts a new countdown; a true value only cancels. Example: false
                // at 0 s, then false at 3 s, hides at 8 s; false then true never hides.
                if (!event.getValue()) {
                    // 5秒后自动隐藏控制栏
                    sub = Observable.timer(5, TimeUnit.SECONDS)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Long>() {
                                @Override
                                public void call(Long aLong) {
                                    Log.d(TAG, "hideControlViewSubscription, long:" + aLong);
                                    setControlsVisible(false);
                                }
                            });
                    // The timer is also tracked in the composite so clearing on view destruction
                    // cancels it.
                    subscriptions.add(sub);
                }
            }
        }));
    }

    /**
     * A surface's z-order does not follow view order, so the small window's child is put on top of
     * the main window's surface. getChildAt returns null for an empty frame, so neither instanceof
     * check matches and nothing changes for that frame.
     */
    private void updateZOrder() {
        View child = smallWindow.getChildAt(0);
        if (child instanceof MyDocView) {
            ((MyDocView) child).setZOrderOnTop(true);
            ((MyDocView) child).setZOrderMediaOverlay(true);
        } else if (child instanceof MyVideoView) {
            ((MyVideoView) child).setZOrderOnTop(true);
        }

        // The main window's child is pushed back below so it cannot cover the small window.
        child = mainWindow.getChildAt(0);
        if (child instanceof MyDocView) {
            ((MyDocView) child).setZOrderOnTop(false);
        } else if (child instanceof MyVideoView) {
            ((MyVideoView) child).setZOrderOnTop(false);
        }
        // The control bars are raised last so they stay above both frames after any swap.
        topLayout.bringToFront();
        rightLayout.bringToFront();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout root must be a TouchListenerRelativeLayout; the cast below fails otherwise.
        View rootView = inflater.inflate(R.layout.gs_fragment_live_top, container, false);
        rootView.setKeepScreenOn(true);
        TouchListenerRelativeLayout touchRootLayout = (TouchListenerRelativeLayout) rootView;
        // Gesture results go only to statsTracker; the fragment does not change control visibility
        // directly on a tap.
        touchRootLayout.setTouchListener(new TouchListenerRelativeLayout.OnTouchAreaListener() {
            @Override
            public void onTouchEnd(MotionEvent e) {
                statsTracker.postViewClick(null, "ON_VIDEO_AREA_ON_ACTION_UP__NULL");
            }

            @Override
            public boolean onSingleTap(MotionEvent e) {
                // The tap report carries whether the controls are showing now, judged by the top
                // bar alone.
                boolean isShowControlLayout = topLayout.getVisibility() == View.VISIBLE;
                statsTracker.postVideoAreaSingleTap(isShowControlLayout);
                return true;
            }
        });

        videoView = (MyVideoView) rootView.findViewById(R.id.gs_my_video_view);
        docView = (MyDocView) rootView.findViewById(R.id.gs_my_doc_view);
        docView.setBackgroundColor(0x00000000);
        // Before any mode event arrives, the video surface starts on top with a transparent
        // default colour.
        videoView.setZOrderOnTop(true);
        videoView.setDefColor(Color.TRANSPARENT);
        voiceLayout = rootView.findViewById(R.id.gs_voice_layout);
        // Being clickable with an empty listener makes the voice layout consume taps so they do
        // not reach the views beneath it.
        voiceLayout.setClickable(true);
        voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        smallWindow = (SmallWindowFrame) rootView.findViewById(R.id.gs_small_view_frame);
        mainWindow = (MainWindowFrame) rootView.findViewById(R.id.gs_main_view_frame);

        smallWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statsTracker.postViewClick(v, "ONCLICK_SMALL_WINDOW__NULL");
            }
        });

        // sessionManager must be set before the more button or the VideoModeEvent handler runs,
        // which both read it.
        sessionManager = VideoDocStore.getInstance();
        bindTopViews(rootView);
        bindRightViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the CompositeSubscription here also drops every bus handler and any
        // pending auto-hide timer. Unlike unsubscribing, clearing leaves the composite usable,
        // so a second registerBusEvents on this instance still receives events.
        subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The controller gets both views before the bus subscriptions start, so handlers that call
        // getController see them already registered.
        getController().setVideoIndication(videoView);
        getController().setDocView(docView);
        registerBusEvents();
    }
}
