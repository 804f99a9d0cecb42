/*
 * Routes actions to stores by class through one shared instance from getInstance. register reads
 * the first generic type argument of the store's direct superclass and files the store under that
 * type's string; post looks up the action's runtime class string and calls dispatch on each store
 * filed there. Both keys match because a Class prints the same way in both places, as "class "
 * plus its full name, so a store must be registered before actions of its type are posted.
 */
package com.sytatia.bus;

import android.util.Log;

import com.sytatia.action.Action;
import com.sytatia.room.handler.BaseStore;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {

    public static final String TAG = "Dispatcher";
    private static EventDispatcher instance = null;
    private List<BaseStore> listeners;
    /**
     * Key is the printed action class; value is the stores in registration order, which is the
     * order dispatchEvent calls them.
     */
    private Map<String, List<BaseStore>> storeListeners;

    private EventDispatcher() {
        storeListeners = new HashMap<>();
        listeners = new ArrayList<>();
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                instance = new EventDispatcher();
            }
        }
        return instance;
    }

    private void dispatchEvent(Action event) {
        String actionClzName = event.getClass().toString();
        List<BaseStore> storesStore = storeListeners.get(actionClzName);
        if (storesStore == null || storesStore.isEmpty()) {
            Log.e(TAG, actionClzName + " dont't have specify store");
            return;
        }
        for (BaseStore store : storesStore) {
            store.dispatch(event);
        }
    }

    public void post(Action event) {
        dispatchEvent(event);
    }

    public void register(BaseStore store) {
        // The store's direct superclass must be a parameterized type, or this cast throws
        // ClassCastException. Registering one store twice adds it twice, so it is dispatched
        // twice.
        String storeClzName = ((ParameterizedType) (store.getClass().getGenericSuperclass())).getActualTypeArguments()[0].toString();
        List<BaseStore> storesStore = storeListeners.get(storeClzName);
        if (storesStore == null) {
            storesStore = new ArrayList<>();
        }
        storesStore.add(store);
        storeListeners.put(storeClzName, storesStore);
    }

    public void unregister(BaseStore store) {
        String storeClzName = ((ParameterizedType) (store.getClass().getGenericSuperclass())).getActualTypeArguments()[0].toString();
        List<BaseStore> storesStore = storeListeners.get(storeClzName);
        if (storesStore != null && !storesStore.isEmpty()) {
            // List.remove drops only the first occurrence, and the key stays in the map even when
            // its list empties.
            storesStore.remove(store);
        }
    }
}
