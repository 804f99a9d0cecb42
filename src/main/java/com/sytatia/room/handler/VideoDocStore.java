/*
 * Tracks whether the room shows voice only, video only, a document only or video plus a document,
 * using video-join, video-leave and document open and close actions, and turns view clicks into
 * toggle, media-state and flag events. Each handler built in createHandlers() reads or updates the
 * shared fields displayMode, docOnMain and videoEnabled, and the user and document maps. The mode
 * changes only when the first video user or document arrives or the last one leaves. Several
 * handlers post a video-enable click through MediaCallbackBridge instead of changing videoEnabled
 * themselves.
 */
package com.sytatia.room.handler;

import com.gensee.pdu.PduDoc;
import com.gensee.room.RtSdk;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.sytatia.action.ViewEvent;
import com.sytatia.action.MediaCallbackBridge;
import com.sytatia.handler.BaseListStore;
import com.sytatia.handler.FlagStore;
import com.sytatia.handler.StoreHandler;
import com.sytatia.event.CompositeStoreChangeEvent;
import com.sytatia.event.FlagValueEvent;
import com.sytatia.event.MediaStateEvent;
import com.sytatia.event.MessageEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.event.ToggleEvent;
import com.sytatia.event.VideoModeEvent;
import com.sytatia.event.BooleanEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 视频和文档 Store ， 其他无关 Store 另建
 */
public class VideoDocStore extends BaseStore<ViewEvent> {
    /**
     * A single shared store; release() clears it, so the next getInstance() builds and registers a
     * fresh one.
     */
    private static VideoDocStore instance;


    /**
     * Starts as OnlyVoice, the mode with neither video users nor documents.
     */
    private VideoModeEvent.VideoMode displayMode = VideoModeEvent.VideoMode.OnlyVoice;

    private boolean docOnMain = true;//文档是否位居主窗体
    private boolean videoEnabled = false;//视频开启与关闭

    /**
     * Keyed by user id and by document id; mode changes depend only on whether each map is empty.
     */
    private Map<Long, UserInfo> userInfos = new HashMap<>();
    private Map<Integer, PduDoc> docs = new HashMap<>();

    public static VideoDocStore getInstance() {

        if (instance==null) {

                synchronized (VideoDocStore.class) {
                    instance = new VideoDocStore();
                }

        }

        return instance;

    }


    /**
     * Bundles a result with BooleanEvent(true) and FlagValueEvent(false), the same pair the
     * show-controls handler posts.
     */
    protected CompositeStoreChangeEvent wrapAction(StoreChangeEvent res) {
        CompositeStoreChangeEvent events = CompositeStoreChangeEvent.of(res, new BooleanEvent(true), new FlagValueEvent(false));
        return events;
    }

    @Override
    protected StoreChangeEvent handleAction(ViewEvent action) {
        // A VideoModeEvent result updates docOnMain from its previousMode field. OnlyDoc puts the
        // document on the main window and OnlyVideo puts the video there; other modes have no case
        // and leave docOnMain unchanged.
        StoreChangeEvent event = super.handleAction(action);
        //记录上一次主窗体的窗体
        if (event instanceof VideoModeEvent) {
            switch (((VideoModeEvent) event).previousMode) {
                case OnlyDoc:
                    docOnMain = true;
                    break;
                case OnlyVideo:
                    docOnMain = false;
                    break;
            }
        }
        return event;
    }

    @Override
    protected List<StoreHandler> createHandlers() {
        List<StoreHandler> handlers = new ArrayList<>();
        // One list handler serves both the small-window click and the menu switch-window click.
        handlers.add(
                new BaseListStore<ViewEvent>() {
                    @Override
                    public StoreChangeEvent handle(ViewEvent action) {
                        ToggleEvent toggleEvent = null;
                        // Outside VideoAndDoc this returns null, so dispatch() posts nothing.
                        if (displayMode == VideoModeEvent.VideoMode.VideoAndDoc) {
                            // With video on, no swap happens here. Instead it posts a video-enable
                            // click and then a small-window click, and returns null.
                            if (videoEnabled) {
                                //执行点击视频关闭
                                //执行点击小窗口
                                new MediaCallbackBridge().postViewClick(null, "ONCLICK_VIDEO_ENABLE__NULL");
                                new MediaCallbackBridge().postViewClick(null, "ONCLICK_SMALL_WINDOW__NULL");

                            }else {
                                // Example: with docOnMain true, muted becomes true, docOnMain
                                // flips to false and hidden becomes false. hidden always equals
                                // the new docOnMain, and muted always equals the old one.
                                toggleEvent = new ToggleEvent();
                                toggleEvent.muted = docOnMain;//记录当前主窗体是否为文档
                                docOnMain = !docOnMain;
                                toggleEvent.hidden = docOnMain;
                            }

                        }


                        return toggleEvent;

                    }

                    @Override
                    public List<String> getItems() {
                        return Arrays.asList("ONCLICK_SMALL_WINDOW__NULL", "ONCLICK_MENU_SWITCH_WINDOW__NULL");
                    }
                }
                );


        handlers.add(new FlagStore("ONCLICK_VIDEO_ENABLE__NULL") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {
                MediaStateEvent event = null;
                // This acts only in VideoAndDoc with the document on the main window; in any other
                // case it returns null and no event is posted.
                if (displayMode == VideoModeEvent.VideoMode.VideoAndDoc && docOnMain) {
                    boolean oldVis = videoEnabled;
                    videoEnabled = !videoEnabled;


                    //通知view更新(菜单) ,需要回调给媒体sdk,暂用callback方式
                    event = new MediaStateEvent(videoEnabled, oldVis, new MediaStateEvent.ModeCallback() {
                        @Override
                        public void onSdkReady(RtSdk rtSdk) {
                            Set<Long> integers = userInfos.keySet();
                            if (integers.isEmpty() || rtSdk == null) {
                                return;
                            }
                            // With video on, each known user's video is hidden through the SDK;
                            // with video off, it is shown. The ids come from the live key set of
                            // userInfos.
                            for (long userid : integers) {
                                if (videoEnabled) {
                                    rtSdk.unDisplayVideo(userid, null);
                                    GenseeLog.d("Store"," undisplayVideo manual,id+"+userid);
                                } else {
                                    rtSdk.displayVideo(userid, null);
                                    GenseeLog.d("Store"," displayVideo manual,id+"+userid);
                                }
                            }

                        }
                    });
                }


                return event;


            }
        });

        handlers.add(new FlagStore("ON_VIDEO_JOIN__USERINFO") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {
                CompositeStoreChangeEvent events = null;
                // A null user is ignored. A repeated id replaces its entry, and because the map
                // was already non-empty, no mode change follows.
                UserInfo userInfo = (UserInfo) action.getObject();
                if (userInfo == null) {
                    return events;
                }

                boolean first = userInfos.isEmpty();

                userInfos.put(userInfo.getId(), userInfo);

                // Only the first user to join changes the mode. OnlyDoc becomes VideoAndDoc, and
                // any other mode without video, such as OnlyVoice, becomes OnlyVideo. The two
                // modes that already show video stay as they are.
                if (!first) {
                    return events;
                }
                VideoModeEvent event = new VideoModeEvent();
                // mode holds the mode before the switch; previousMode, set after the switch, holds
                // the mode after it.
                event.mode = displayMode;
                switch (displayMode) {
                    case VideoAndDoc:
                    case OnlyVideo:
                        break;
                    case OnlyDoc:
                        displayMode = VideoModeEvent.VideoMode.VideoAndDoc;
                        break;
                    default:
                        displayMode = VideoModeEvent.VideoMode.OnlyVideo;
                        break;
                }
                // The video-enable click is posted before the composite is returned, and it runs
                // even when the mode did not change.
                new MediaCallbackBridge().postViewClick(null, "ONCLICK_VIDEO_ENABLE__NULL");

                event.previousMode = displayMode;

                events = CompositeStoreChangeEvent.of(event, new MessageEvent(null, "直播视频源开启"));


                return events;

            }
        });

        handlers.add(new FlagStore("ON_VIDEO_LEAVE__LONG") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {
                CompositeStoreChangeEvent events = null;
                Long userId = (Long) action.getObject();
                if (userId == null) {
                    return events;
                }

                // Removing an unknown id still reaches the mode change if the map is empty
                // afterwards.
                userInfos.remove(userId);

                if (!userInfos.isEmpty()) {
                    return events;
                }

                VideoModeEvent event = new VideoModeEvent();
                event.mode = displayMode;
                // When the last user leaves, video is dropped from the mode. VideoAndDoc becomes
                // OnlyDoc and OnlyVideo becomes OnlyVoice; the other modes have no case and stay.
                switch (displayMode) {
                    case VideoAndDoc:
                        displayMode = VideoModeEvent.VideoMode.OnlyDoc;
                        break;
                    case OnlyVideo:
                        displayMode = VideoModeEvent.VideoMode.OnlyVoice;
                        break;

                }

                event.previousMode = displayMode;

                new MediaCallbackBridge().postViewClick(null, "ONCLICK_VIDEO_ENABLE__NULL");//关闭视频

                events = CompositeStoreChangeEvent.of(event, new MessageEvent(null, ""));

                return events;


            }
        });


        handlers.add(new FlagStore("ON_DOC_OPENED__PDUDOC") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {
                CompositeStoreChangeEvent events = null;
                PduDoc pduDoc = (PduDoc) action.getObject();
                if (pduDoc == null) {
                    return events;
                }
                // first is read before put(), so only the document that makes the map non-empty
                // changes the mode.
                boolean first = docs.isEmpty();

                docs.put(pduDoc.getDocId(), pduDoc);

                if (!first) {
                    return events;
                }
                VideoModeEvent event = new VideoModeEvent();
                event.mode = displayMode;
                // OnlyVideo becomes VideoAndDoc, and any other mode without a document becomes
                // OnlyDoc. Modes that already show a document stay as they are.
                switch (displayMode) {
                    case VideoAndDoc:
                    case OnlyDoc:
                        break;
                    case OnlyVideo:
                        displayMode = VideoModeEvent.VideoMode.VideoAndDoc;
                        break;
                    default:
                        displayMode = VideoModeEvent.VideoMode.OnlyDoc;
                        break;
                }


                event.previousMode = displayMode;

                events = CompositeStoreChangeEvent.of(event, new MessageEvent(null, ""));


                return events;

            }
        });

        handlers.add(new FlagStore("ON_DOC_CLOSED__INTEGER") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {
                CompositeStoreChangeEvent events = null;
                // The object is unboxed to an int and boxed again by remove(), which matches the
                // Integer keys written by the open handler.
                int id = (int) action.getObject();


                docs.remove(id);

                if (!docs.isEmpty()) {
                    return events;
                }
                VideoModeEvent event = new VideoModeEvent();
                event.mode = displayMode;


                // With the last document gone, VideoAndDoc becomes OnlyVideo and OnlyDoc becomes
                // OnlyVoice; the other modes stay.
                switch (displayMode) {
                    case VideoAndDoc:
                        displayMode = VideoModeEvent.VideoMode.OnlyVideo;
                        break;
                    case OnlyDoc:
                        displayMode = VideoModeEvent.VideoMode.OnlyVoice;
                        break;

                }

                event.previousMode = displayMode;

                events = CompositeStoreChangeEvent.of(event, new MessageEvent(null, ""));
                return events;

            }
        });
        handlers.add(new FlagStore("ON_VIDEO_AREA_ON_ACTION_UP__NULL") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {
                return new FlagValueEvent(false);
            }
        });
        handlers.add(new FlagStore("ON_VIDEO_AREA_SINGLE_TAP__BOOLEAN") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {

                 // This only stores the tap's boolean in controlsVisible, then returns a composite
                 // built from no events.
                 controlsVisible = (boolean) action.getObject();
                CompositeStoreChangeEvent events = CompositeStoreChangeEvent.of();

                return events;


            }
        });
        handlers.add(new FlagStore("SHOW_VIEW_CONTROL_AND_HIDE_DELAY__NULL") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {
                // postResults() posts these in order: BooleanEvent(true), then
                // FlagValueEvent(false).
                CompositeStoreChangeEvent events = CompositeStoreChangeEvent.of
                        (new BooleanEvent(true),new FlagValueEvent(false));
                return events;

            }
        });
        handlers.add(new FlagStore("CANCEL_VIEW_CONTOL_HIDE_DELAY__NULL") {
            @Override
            public StoreChangeEvent handle(ViewEvent action) {
                // Sends FlagValueEvent(true), the opposite value to the FlagValueEvent(false) sent
                // by the show-controls and action-up handlers.
                return new FlagValueEvent(true);

            }
        });

        return handlers;
    }

    @Override
    public void release() {
        super.release();
        // Clearing the singleton lets getInstance() create a new store, which registers itself
        // again in the BaseStore constructor.
        instance = null;
    }

    /**
     * Returns the store's own map rather than a copy, so callers see later changes, and changes
     * they make affect the mode logic.
     */
    public Map<Long, UserInfo> getUserInfos() {
        return userInfos;
    }

    public Map<Integer, PduDoc> getDocs() {
        return docs;
    }

    public boolean isDocOnMain() {
        return docOnMain;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /**
     * Set from the single-tap action's boolean; starts as true.
     */
    private boolean controlsVisible = true;

    public VideoModeEvent.VideoMode getDisplayMode() {
        return displayMode;
    }
}
