/*
 * Dispatches data writes and flushes to storage handlers keyed by name in a shared map.
 * Registering a second handler with the same name replaces the first, and store or flush on an
 * unknown name does nothing.
 */
package com.alibaba.apm.common.store;

import java.util.HashMap;
import java.util.Map;

public class StoreServer {

    private final static StoreServer SINGLETON = new StoreServer();

    private StoreServer() {

    }

    private Map<String, StoreHandler> storeHandlerMap = new HashMap<String, StoreHandler>();

    public static void addStoreHandler(StoreHandler storeHandler) {
        if (storeHandler != null) {
            SINGLETON.storeHandlerMap.put(storeHandler.getName(), storeHandler);
        }
    }

    public static void removeStoreHandler(String name) {
        SINGLETON.storeHandlerMap.remove(name);
    }

    /**
     * Nothing is buffered here; the string goes straight to the handler's store call.
     */
    public static void store(String name, String data) {
        StoreHandler storeHandler = SINGLETON.storeHandlerMap.get(name);
        if (storeHandler != null) {
            storeHandler.store(data);
        }
    }

    public static void flush(String name) {
        StoreHandler storeHandler = SINGLETON.storeHandlerMap.get(name);
        if (storeHandler != null) {
            storeHandler.flush();
        }
    }
}
