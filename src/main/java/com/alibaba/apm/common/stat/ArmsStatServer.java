/*
 * Routes statistics calls by name to StatHandler instances held in a HashMap on the one shared
 * instance. Each forwarding method looks up the handler by name and does nothing when no handler
 * is registered under that name. Registering a handler whose name is already present replaces the
 * earlier one.
 */
package com.alibaba.apm.common.stat;

import java.util.HashMap;
import java.util.Map;

public class ArmsStatServer implements StatServerInterface {

    private static final ArmsStatServer SINGLETON = new ArmsStatServer();

    private ArmsStatServer() {
    }

    public static ArmsStatServer getInstance() {
        return SINGLETON;
    }

    /**
     * Every method reads this map through SINGLETON; because the constructor is private, that is
     * always this same instance.
     */
    private Map<String, StatHandler> statHandlerMap = new HashMap<String, StatHandler>();

    @Override
    public void addStatHandler(StatHandler statHandler) {
        if (statHandler != null) {
            // Keyed by getName(). A null handler is ignored, but HashMap does accept a null name
            // as a key.
            SINGLETON.statHandlerMap.put(statHandler.getName(), statHandler);
        }
    }

    @Override
    public void removeStatHandler(String name) {
        // Removing an unknown name has no effect.
        SINGLETON.statHandlerMap.remove(name);
    }

    @Override
    public void countAndSum(String name, String[] keys, long count, long sum) {
        StatHandler statHandler = SINGLETON.statHandlerMap.get(name);
        if (statHandler != null) {
            statHandler.countAndSum(keys, count, sum);
        }
    }

    @Override
    public void rpcStat(String name, String[] keys, long hit, long rt, long errHit, long errRt, long ext) {
        StatHandler statHandler = SINGLETON.statHandlerMap.get(name);
        if (statHandler != null) {
            statHandler.rpcStat(keys, hit, rt, errHit, errRt, ext);
        }
    }

    @Override
    public void batchAdd(String name, String[] keys, long... values) {
        StatHandler statHandler = SINGLETON.statHandlerMap.get(name);
        if (statHandler != null) {
            // values is passed on as the varargs array, which is empty when the caller supplies no
            // values.
            statHandler.batchAdd(keys, values);
        }
    }

    @Override
    public StatHandler getStatHandler(String name) {
        return SINGLETON.statHandlerMap.get(name);
    }
}
