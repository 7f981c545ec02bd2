/*
 * Dispatches store and flush calls by name to StoreHandler objects held in a HashMap on the one
 * shared instance. A call for an unregistered name does nothing. Registering a handler under a
 * name that is already present replaces the previous handler, and removing a name drops its
 * handler.
 */
package com.alibaba.apm.common.store;

import java.util.HashMap;
import java.util.Map;

public class ArmsStoreServer implements StoreServerInterface {

    private static final ArmsStoreServer SINGLETON = new ArmsStoreServer();

    private ArmsStoreServer() {
    }

    public static ArmsStoreServer getInstance() {
        return SINGLETON;
    }

    private Map<String, StoreHandler> storeHandlerMap = new HashMap<String, StoreHandler>();

    @Override
    public void addStoreHandler(StoreHandler storeHandler) {
        if (storeHandler != null) {
            // Keyed by getName(); a null handler is skipped rather than stored.
            SINGLETON.storeHandlerMap.put(storeHandler.getName(), storeHandler);
        }
    }

    @Override
    public void removeStoreHandler(String name) {
        SINGLETON.storeHandlerMap.remove(name);
    }

    @Override
    public void store(String name, String data) {
        StoreHandler storeHandler = SINGLETON.storeHandlerMap.get(name);
        if (storeHandler != null) {
            // data is forwarded as is, and with no matching handler it is discarded.
            storeHandler.store(data);
        }
    }

    @Override
    public void flush(String name) {
        StoreHandler storeHandler = SINGLETON.storeHandlerMap.get(name);
        if (storeHandler != null) {
            storeHandler.flush();
        }
    }
}
