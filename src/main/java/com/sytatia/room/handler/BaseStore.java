/*
 * Routes typed actions to their registered handlers and publishes the events those handlers return
 * on the shared RxBus. The subclass supplies handlers through createHandlers(), and the
 * constructor indexes them by action name before registering the store with the EventDispatcher.
 * dispatch() drops null actions, untyped actions and repeats that arrive too soon, then passes the
 * action to handleAction(). A composite result is posted event by event; a single result is posted
 * as is.
 */
package com.sytatia.room.handler;

import android.text.TextUtils;
import android.util.Log;

import com.sytatia.action.Action;
import com.sytatia.bus.EventDispatcher;
import com.sytatia.event.CompositeStoreChangeEvent;
import com.sytatia.event.StoreChangeEvent;
import com.sytatia.genseelive.RxBus;
import com.sytatia.genseelive.listener.Releasable;
import com.sytatia.handler.ListStoreHandler;
import com.sytatia.handler.StoreHandler;
import com.sytatia.handler.StringStoreHandler;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseStore<T extends Action> implements Releasable {
    /**
     * Keyed by action type, this holds the most recent action of each type and is read only by
     * isNewAction().
     */
    protected  Map<String, T> lastActions = new ConcurrentHashMap(100);//每次数据记录

    /**
     * Maps each action name to exactly one handler; the constructor rejects a second handler for
     * the same name.
     */
    protected Map<String, StoreHandler> handlers = new ConcurrentHashMap(100);

    protected RxBus rxBus=RxBus.getInstance();

    public static final String TAG="Store";
    public static final boolean LOG_ENABLED=true;

    protected BaseStore() {




        // createHandlers() runs while the superclass is being constructed, before any subclass
        // field initializers, so handlers should read subclass state only when they handle an
        // action.
        List<StoreHandler> storeHandlers = createHandlers();
        if (storeHandlers == null || storeHandlers.isEmpty()) {
            throw new IllegalArgumentException("registerAllActionHandlers can't return empty null or empty");
        }

        // A handler that is neither a list handler nor a string handler is not indexed, so it
        // never receives actions.
        for (StoreHandler handler : storeHandlers) {
            if (handler instanceof ListStoreHandler) {
                List<String> items = ((ListStoreHandler)handler).getItems();
                for (String action : items) {
                    // put() returns the handler already stored for a repeated name, so two
                    // handlers claiming one action abort construction.
                    StoreHandler present=handlers.put(action, handler);
                    if (present!=null){
                        throw new IllegalArgumentException(action+" map over one IActionHandleAble.");
                    }
                }
            } else if (handler instanceof StringStoreHandler) {
                String action = ((StringStoreHandler) handler).getName();
                StoreHandler present=handlers.put(action, handler);
                if (present!=null){
                    throw new IllegalArgumentException(action+" map over one IActionHandleAble.");
                }
            }
        }

        EventDispatcher.getInstance().register(this);

    }


    /**
     * When no handler is registered for the type, this logs a warning and returns null; callers
     * treat null as nothing to post.
     */
    protected StoreChangeEvent handleAction(T action) {
        String type = action.getType();
        StoreHandler iHandler = handlers.get(type);
        StoreChangeEvent result;
        if (iHandler == null) {
            result = null;
            Log.w("Store","can not handle action with type:"+type+" ,don't exit specified actionHandler");
        } else {
            result = iHandler.handle(action);
        }
        return result;
    }
    protected void postResults(CompositeStoreChangeEvent compositeStoreChangeEvent) {

        // With no subscribers, this returns before posting anything.
        if (compositeStoreChangeEvent==null||!rxBus.hasObservers()){
            return;
        }

        List<StoreChangeEvent> events = compositeStoreChangeEvent.getEvents();
        if (!events.isEmpty()) {
            for (StoreChangeEvent event : events) {
                rxBus.post(event);
            }
        }
    }


    protected abstract List<StoreHandler> createHandlers();



    /**
     * 外部分发操作请求
     */
    public void dispatch(T action){
        if (action==null){
            return;
        }
        if (LOG_ENABLED) Log.d(TAG,action.toString());
        String type = action.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // isNewAction() also records this action, so it must run exactly once per dispatch.
        boolean isNewAction = isNewAction(action);
        if (!isNewAction) {
            return;
        }
        StoreChangeEvent storeChangeEvent=handleAction(action);

        if (storeChangeEvent instanceof CompositeStoreChangeEvent) {
            postResults((CompositeStoreChangeEvent) storeChangeEvent);
        }else {
            postEvent(storeChangeEvent);
        }

    }

    protected void postEvent(StoreChangeEvent storeChangeEvent) {
        if (storeChangeEvent==null||!rxBus.hasObservers()){
            return;
        }
        rxBus.post(storeChangeEvent);
    }

    @Override
    public void release() {
        EventDispatcher.getInstance().unregister(this);
    }


    /**
     * The first action of a type is always accepted. After that, an action is accepted only if its
     * time since the last recorded action of that type is at least that earlier action's
     * limitRepeatCycle. The action is stored even when rejected, so the gap is measured from the
     * last attempt. With a cycle of 500, actions at 1000, 1300 and 1700 give gaps of 300 and 400,
     * so both later ones are rejected.
     */
    protected boolean isNewAction(T action) {
        boolean isNewActionType=true;
        T lastAction = lastActions.get(action.getType());
        lastActions.put(action.getType(), action);
        if (lastAction != null) {
            long startTimeStamp=action.startTimeStamp - lastAction.startTimeStamp;
            isNewActionType= (startTimeStamp >=lastAction.limitRepeatCycle);
        }
        return  isNewActionType;
    }
}
