/*
 * Turns live-room SDK callbacks and activity actions into UI events, and keeps a single store of
 * room state. createHandlers registers one handler per action type name (or list of names). Each
 * handler updates shared fields such as join, reconnect, publish, lock and full-screen state, and
 * returns an event or null. handleAction takes the base class's result and, when it is a
 * LiveRoomErrorEvent, swaps it for a toast or dialog event built by handleCommand. The getters
 * expose the recorded state to other code, and release drops the shared instance so the next
 * getInstance starts from fresh state.
 */
package com.sytatia.room.handler;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.gensee.room.RtSdk;
import com.gensee.routine.IDCInfo;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.oblelio.mygenseelive.R;
import com.sytatia.action.ActionEvent;
import com.sytatia.event.BaseEvent;
import com.sytatia.event.CompositeStoreChangeEvent;
import com.sytatia.event.DialogEvent;
import com.sytatia.event.EvaluateEvent;
import com.sytatia.event.IntEvent;
import com.sytatia.event.LifecycleEvent;
import com.sytatia.event.LiveRoomErrorEvent;
import com.sytatia.event.LiveStateEvent;
import com.sytatia.event.MessageEvent;
import com.sytatia.event.PairEvent;
import com.sytatia.event.ReconnectEvent;
import com.sytatia.event.RefreshEvent;
import com.sytatia.event.ReleaseEvent;
import com.sytatia.event.ReloadEvent;
import com.sytatia.event.RoomCallbackEvent;
import com.sytatia.event.StateFlagEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.event.TitleContentEvent;
import com.sytatia.genseelive.exception.LiveException;
import com.sytatia.handler.ListStore;
import com.sytatia.handler.StoreHandler;
import com.sytatia.handler.StringStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fields here are written only by the handlers from createHandlers and read through the getters,
 * so their values reflect the last matching action received.
 */
public class RoomEventHandler extends BaseStore<ActionEvent> {
    /**
     * Cleared by release so that the next getInstance call builds a new store with default field
     * values.
     */
    private static RoomEventHandler instance;
    /**
     * Holds the lifecycle mapped from the latest ACTIVITY_* action; null until the first one
     * arrives.
     */
    private LifecycleEvent.LifecycleType lifecycleState;
    private boolean sdkInitialized;
    private Map<String, String> settings;
    private String compInitSuccessMsg;
    private boolean locked;
    private State publishState;
    /**
     * Raw code of the last ROOM_JOIN_STATE action, stored whether or not the join succeeded.
     */
    private int joinState;
    private boolean joinSuccessful;
    private UserInfo userInfo;
    /**
     * Wall-clock time of the last successful join; stays 0 until a join succeeds.
     */
    private long joinTimeMillis = 0;
    // 重连状态
    private boolean reconnecting;
    /**
     * Flipped by the full-screen button, and flipped back by a back press while it is true.
     */
    private boolean fullScreen;
    /**
     * Together with roomNumber, passed to EvaluateEvent.create when leaving the room or exiting by
     * back press.
     */
    private long sessionId;
    private String roomNumber;
    /**
     * Keyed by user id from join and leave actions; its size is what the IntEvent results report.
     */
    private Map userInfoMap;

    private RoomEventHandler() {
        settings = new HashMap<>();
        userInfoMap = new ConcurrentHashMap();
    }

    /**
     * Creates the store lazily on the first call and returns that same object until release clears
     * it.
     */
    public static RoomEventHandler getInstance() {
        if (instance == null) {
            synchronized (RoomEventHandler.class) {
                instance = new RoomEventHandler();
            }
        }
        return instance;
    }

    /**
     * Maps an error level to UI events. ShowToast gives a MessageEvent, and the two dialog levels
     * give one DialogEvent each. Every other level returns the composite with nothing added.
     */
    protected CompositeStoreChangeEvent handleCommand(ActionEvent action, LiveRoomErrorEvent errorEvent) {
        CompositeStoreChangeEvent event = CompositeStoreChangeEvent.of();
        // 一些错误行为决策放在这里
        switch (errorEvent.errorLevel) {
            case ShowToast:
                // The action's what becomes the title and its message the text.
                event.add(new MessageEvent(action.what, action.message));
                break;
            case ShowDialog2ClickDismiss:
                // Plain notice: OK only dismisses the dialog, and the builder leaves it
                // cancelable.
                event.add(new DialogEvent(action.getType(), true) {
                    @Override
                    public Dialog createDialog(final AppCompatActivity activity) {
                        return new AlertDialog.Builder(activity)
                                .setTitle(action.what)
                                .setMessage(action.message)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                    }
                });
                break;
            case ShowDialog2ClickActivityExit:
                // Fatal error: the dialog cannot be cancelled, so its OK button, which finishes
                // the activity, is the only way to close it.
                event.add(new DialogEvent(action.getType(), true) {
                    @Override
                    public Dialog createDialog(final AppCompatActivity activity) {
                        return new AlertDialog.Builder(activity)
                                .setTitle(action.what)
                                .setMessage(action.message)
                                .setCancelable(false)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        activity.finish();
                                    }
                                })
                                .create();
                    }
                });
                break;
            case ShowInMessageArea:
                ReleaseEvent releaseEvent = new ReleaseEvent();
                releaseEvent.code = action.code;
                releaseEvent.actionWhat = action.what;
                releaseEvent.message = action.message;
                break;
            default:
                break;
        }
        return event;
    }

    @Override
    protected StoreChangeEvent handleAction(ActionEvent action) {
        // The base result is computed first; only error events are rewritten, and any other
        // result, null included, passes through unchanged.
        StoreChangeEvent event = super.handleAction(action);
        if (event instanceof LiveRoomErrorEvent) {
            // 错误处理中心。根据错误的严重等级，弹dialog，或者toast之类的，由活动里面检测到这里来消费处理
            return handleCommand(action, (LiveRoomErrorEvent) event);
        }
        return event;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    @Override
    protected List<StoreHandler> createHandlers() {
        ArrayList<StoreHandler> stores = new ArrayList<>();
        // sdk初始化
        stores.add(new StringStore("SDK_INIT__BOOLEAN") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // A null payload is ignored, so the previous flag is kept. The handler produces no
                // UI event either way.
                if (action.getObject() == null) {
                    return null;
                }
                sdkInitialized = (boolean) action.getObject();
                BaseEvent baseEvent = new BaseEvent();
                baseEvent.actionWhat = action.what;
                baseEvent.message = action.message;
                return null;
            }
        });
        // sdk组件初始化
        stores.add(new StringStore("RT_COMP_INIT_SUCCESS__STRING") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // Stores the payload as is, so a null payload clears an earlier message.
                compInitSuccessMsg = (String) action.getObject();
                return null;
            }
        });
        // sdk组件初始化报错
        stores.add(new StringStore("RT_COMP_INIT_ERROR__CODE_AND_MSG") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // A component init failure is always treated as fatal: the dialog exits the
                // activity.
                return new LiveRoomErrorEvent(action.what, LiveRoomErrorEvent.ErrorLevel.ShowDialog2ClickActivityExit, new LiveException(action.code, action.message));
            }
        });
        stores.add(new StringStore("ROOM_SETTING_CONFIG_CALL_BACK__Pair_Str_Str") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // Every pair is recorded in settings. Only the "training.class.name" key also
                // yields an event, a BaseEvent with position 100 carrying the value as its
                // message.
                Pair<String, String> pair = (Pair<String, String>) action.getObject();
                settings.put(pair.first, pair.second);
                if (TextUtils.equals(pair.first, "training.class.name")) {
                    BaseEvent event = new BaseEvent(null);
                    event.position = 100;
                    event.message = pair.second;
                    return event;
                }
                return null;
            }
        });
        // 房间加入结果监听
        stores.add(new StringStore("ROOM_JOIN_STATE__MAP") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                if (action.getObject() == null) {
                    return null;
                }
                // The map must hold "UserInfo" and a boolean "isSuccessed". The action code is
                // kept as joinState whatever the outcome.
                Map map = (HashMap) action.getObject();
                joinState = action.code;
                userInfo = (UserInfo) map.get("UserInfo");
                joinSuccessful = (boolean) map.get("isSuccessed");
                // A successful join stamps the time and ends any reconnect in progress, then
                // returns an empty composite instead of null. A failed join yields the fatal exit
                // dialog.
                if (joinSuccessful) {
                    // 加入成功
                    joinTimeMillis = System.currentTimeMillis();
                    reconnecting = false;
                    return emptyResult();
                } else {
                    // 进房间错误了
                    return new LiveRoomErrorEvent(action.what, LiveRoomErrorEvent.ErrorLevel.ShowDialog2ClickActivityExit, new LiveException(action.code, action.message));
                }
            }
        });
        // 房间离开结果监听
        stores.add(new StringStore("ROOM_LEAVE_REASON__MAP") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                if (action.getObject() == null) {
                    return null;
                }
                Map map = (HashMap) action.getObject();
                // A normal leave produces no event. Any other leave ends in the fatal exit dialog
                // unless the code is 3 and EvaluateEvent.create returns a non-null event, which is
                // then shown instead.
                boolean isNormal = (boolean) map.get("isNormal");
                if (isNormal) {
                    return null;
                }
                // 非正常离开
                if (action.code == 3) {
                    BaseEvent event = EvaluateEvent.create(sessionId, roomNumber, true);
                    if (event != null) {
                        return event;
                    }
                }
                return new LiveRoomErrorEvent(action.what, LiveRoomErrorEvent.ErrorLevel.ShowDialog2ClickActivityExit, new LiveException(action.code, action.message));
            }
        });
        // 重连中
        stores.add(new StringStore("ROOM_RECONNECTING__MSG") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // The flag stays true until the next successful join resets it, which also changes
                // the exit rule used by back presses.
                reconnecting = true;
                // Three events together: a progress dialog that cannot be cancelled (its positive
                // button finishes the activity), a message with the same text, and a Reconnecting
                // notice.
                return CompositeStoreChangeEvent.of(new DialogEvent(getName(), true) {
                    @Override
                    public Dialog createDialog(final AppCompatActivity activity) {
                        ProgressDialog dialog = new ProgressDialog(activity);
                        dialog.setCancelable(false);
                        dialog.setTitle(action.what);
                        dialog.setMessage(action.message);
                        dialog.setButton(ProgressDialog.BUTTON_POSITIVE, "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                activity.finish();
                            }
                        });
                        return dialog;
                    }
                }, new MessageEvent(action.what, action.message), ReconnectEvent.create(ReconnectEvent.ReconnectType.Reconnecting));
            }
        });
        // 房间锁定状态
        stores.add(new StringStore("ROOM_LOCK_STATE__CHANGE__BOOLEAN") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // A null payload leaves the previous lock state unchanged.
                if (action.getObject() != null) {
                    locked = (boolean) action.getObject();
                }
                return null;
            }
        });
        // 直播/回看状态改变激活
        stores.add(new StringStore("ROOM_PUBLISH_STATE_CHANGE__STATE") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                if (action.getObject() == null) {
                    return null;
                }
                // The old value is kept so LiveStateEvent carries the transition from old to new;
                // on the first change the old state is null.
                State oldState = publishState;
                publishState = (State) action.getObject();
                return CompositeStoreChangeEvent.of(new LiveStateEvent(action.what, action.message, oldState, publishState), new MessageEvent(action.what, action.message));
            }
        });
        stores.add(new ListStore(Arrays.asList("ROOM_BROAD_CAST_MSG__STRING",
                "ROOM_NOTIFICATION__STRING")) {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // Note the argument order: the message is passed first and what second.
                return new TitleContentEvent(action.message, action.what);
            }
        });
        // 窗口状态
        stores.add(new ListStore(Arrays.asList(
                "ACTIVITY_ON_CREATE_NULL",
                "ACTIVITY_ON_PAUSE__NULL",
                "ACTIVITY_ON_RESUME_NULL",
                "ACTIVITY_ON_DESTORY_NULL"
        )) {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // The event's lifecycle field gets the previous state and lastLifecycle gets the
                // new one. For example, a resume after a pause gives lifecycle OnPause and
                // lastLifecycle OnResume. A type matching no case would leave lastState null and
                // so clear lifecycleState.
                LifecycleEvent.LifecycleType oldState = lifecycleState;
                LifecycleEvent.LifecycleType lastState = null;
                switch (action.getType()) {
                    case "ACTIVITY_ON_CREATE_NULL":
                        lastState = LifecycleEvent.LifecycleType.OnCreate;
                        break;
                    case "ACTIVITY_ON_PAUSE__NULL":
                        lastState = LifecycleEvent.LifecycleType.OnPause;
                        break;
                    case "ACTIVITY_ON_RESUME_NULL":
                        lastState = LifecycleEvent.LifecycleType.OnResume;
                        break;
                    case "ACTIVITY_ON_DESTORY_NULL":
                        lastState = LifecycleEvent.LifecycleType.OnDestory;
                        break;
                    default:
                        break;
                }

                lifecycleState = lastState;
                LifecycleEvent event = new LifecycleEvent();
                event.lifecycle = oldState;
                event.lastLifecycle = lastState;
                // Passes the join outcome along so the consumer can react to lifecycle changes
                // depending on whether the room was joined.
                event.data = joinSuccessful;
                return event;
            }
        });
        // 返回键处理
        stores.add(new StringStore("ON_BACK_PRESS__BOOLEAN") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                boolean hasFunction = (boolean) action.getObject();
                // In full screen, back only leaves full screen: enabled is true, visible becomes
                // false and fullScreen is reset, with no exit step.
                if (fullScreen) {
                    StateFlagEvent event = new StateFlagEvent();
                    event.enabled = fullScreen;
                    fullScreen = !fullScreen;
                    event.visible = fullScreen;
                    return event;
                }
                // Exit needs all three conditions: a successful join, no reconnect in progress,
                // and a publish state of running or paused (a null publish state counts as false).
                List<Boolean> exitList = Arrays.asList(joinSuccessful,
                        !reconnecting,
                        null == publishState ? false : (publishState.getValue() == State.S_RUNNING.getValue()
                                || publishState.getValue() == State.S_PAUSED.getValue()));
                // For example, joined, not reconnecting and S_PAUSED gives [true, true, true], so
                // exit is true; with a null publishState the list holds a false and the
                // confirmation dialog is used.
                boolean exit = !exitList.contains(false);
                if (exit) {
                    // Even when the conditions hold, a null result from EvaluateEvent.create falls
                    // through to the confirmation dialog below.
                    BaseEvent event = EvaluateEvent.create(sessionId, roomNumber, false);
                    if (event != null) {
                        return event;
                    }
                }
                // Confirmation dialog: OK finishes the activity, Cancel (or back, since it is
                // cancelable) keeps the user in the room.
                return new DialogEvent(action.getType(), true) {
                    @Override
                    public Dialog createDialog(final AppCompatActivity activity) {
                        return new AlertDialog.Builder(activity)
                                .setTitle(R.string.gs_notice)
                                .setMessage(R.string.gs_exit_live_room_notice)
                                .setCancelable(true)
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        activity.finish();
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                    }
                };
            }
        });
        // 全屏
        stores.add(new StringStore("ON_FULL_SCREEN_BUTTON_CLICK__NULL") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // enabled carries the state before the toggle and visible the state after. For
                // example, from windowed mode enabled is false and visible is true.
                StateFlagEvent event = new StateFlagEvent();
                event.enabled = fullScreen;
                fullScreen = !fullScreen;
                event.visible = fullScreen;
                return event;
            }
        });
        // 选择网络线路
        stores.add(new StringStore("ONCLICK_MENU_SELECT_NET__NULL") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // The work is deferred to a callback that receives the activity and the SDK once
                // the room is ready, because choosing a line needs the live SDK instance.
                return new RoomCallbackEvent(new RoomCallbackEvent.RoomCallback() {
                    @Override
                    public void onRoomReady(final AppCompatActivity activity, final RtSdk rtSDK) {
                        final IDCInfo[] idcInfos = rtSDK.getIDCs();
                        String curIDCId = rtSDK.getCurIDC();
                        // With no lines available, only a toast is shown and no dialog opens.
                        if (null == idcInfos || idcInfos.length == 0) {
                            Toast.makeText(activity, "无法获得可选择的网络列表", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Line names fill the choices. The entry whose id matches the current line
                        // is preselected, and index 0 is used when none match.
                        String[] ips = new String[idcInfos.length];
                        int which = 0;
                        for (int i = 0; i < idcInfos.length; i++) {
                            IDCInfo idcInfo = idcInfos[i];
                            ips[i] = idcInfo.getName();
                            if (TextUtils.equals(idcInfo.getId(), curIDCId)) {
                                which = i;
                            }
                        }
                        // A one-element array lets the anonymous listeners update the choice from
                        // inside their callbacks; initial remembers the preselected index for
                        // comparison.
                        final int[] checked = {which};
                        final int initial = which;
                        new AlertDialog.Builder(activity)
                                .setCancelable(true)
                                .setTitle(action.what)
                                .setSingleChoiceItems(ips, which, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        checked[0] = which;
                                    }
                                })
                                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Choosing the already active line skips setCurIDC, so the
                                        // SDK is asked to switch only when the selection really
                                        // changed.
                                        if (checked[0] == initial) {
                                            // 做了初始选择，跳过setCurIDC
                                            return;
                                        }
                                        rtSDK.setCurIDC(idcInfos[checked[0]].getId(), null);
                                        dialog.dismiss();
                                    }
                                })
                                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                });
            }
        });
        // 发送错误报告
        stores.add(new StringStore("ONCLICK_MENU_SEND_ERROR_REPORT__NULL") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // The error-report menu item is answered only with a ReloadEvent.
                return new ReloadEvent();
            }
        });
        // 聊天模式改变
        stores.add(new StringStore("ROOM_CHAT_MODE_CHANGE__CODE_AND_MSG") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // The chat mode code and message are packed into a single pair for the consumer.
                return new PairEvent(new Pair<>(action.code, action.message));
            }
        });
        // 分享
        stores.add(new StringStore("ONCLICK_MENU_SHARE__NULL") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                // The share menu item is answered only with a RefreshEvent.
                return new RefreshEvent();
            }
        });
        stores.add(new StringStore("ROOM_USERINFO_JOIN__USERINFO") {

            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                UserInfo userInfo = (UserInfo) action.getObject();
                // Keyed by id, so a repeated join of the same id replaces the entry and the
                // reported count stays the same.
                userInfoMap.put(userInfo.getId(), userInfo);
                return new IntEvent(userInfoMap.size());
            }
        });
        stores.add(new StringStore("ROOM_USERIFNO_LEAVE__USERINFO") {
            @Override
            public StoreChangeEvent handle(ActionEvent action) {
                UserInfo userInfo = (UserInfo) action.getObject();
                // Removing an id that is not in the map leaves the count unchanged; the current
                // count is reported either way.
                userInfoMap.remove(userInfo.getId());
                return new IntEvent(userInfoMap.size());
            }
        });
        return stores;
    }

    @Override
    public void release() {
        // Releases the base store first, then drops the shared instance so later getInstance calls
        // start with fresh state.
        super.release();
        instance = null;
    }

    /**
     * Gives a new composite with no events rather than null, used to mark a successful join.
     */
    protected CompositeStoreChangeEvent emptyResult() {
        return CompositeStoreChangeEvent.of();
    }

    /**
     * True from a reconnecting action until the next successful join.
     */
    public boolean isReconnecting() {
        return reconnecting;
    }

    /**
     * The lifecycle from the latest activity action, or null before any arrives.
     */
    public LifecycleEvent.LifecycleType getLifecycleState() {
        return lifecycleState;
    }

    public String getCompInitSuccessMsg() {
        return compInitSuccessMsg;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * Null until the first publish state change with a payload.
     */
    public State getPublishState() {
        return publishState;
    }

    /**
     * The raw code of the latest join action, whether the join succeeded or failed.
     */
    public int getJoinState() {
        return joinState;
    }

    public boolean isJoinSuccessful() {
        return joinSuccessful;
    }

    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * The user info taken from the latest join result map.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }
}
