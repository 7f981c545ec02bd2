/*
 * Routes statistics calls to handlers looked up by name in one shared map. Each call names a
 * handler; when none is registered under that name the call does nothing, so reports made before
 * registration or after removal are dropped.
 */
package com.alibaba.apm.common.stat;

import java.util.HashMap;
import java.util.Map;

public class StatServer {

    private final static StatServer SINGLETON = new StatServer();

    private StatServer() {

    }

    private Map<String, StatHandler> statHandlerMap = new HashMap<String, StatHandler>();

    public static void addStatHandler(StatHandler statHandler) {
        if (statHandler != null) {
            // A handler whose name is already registered replaces the earlier one; null handlers
            // are ignored.
            SINGLETON.statHandlerMap.put(statHandler.getName(), statHandler);
        }
    }

    public static void removeStatHandler(String name) {
        SINGLETON.statHandlerMap.remove(name);
    }

    public static void countAndSum(String name, String[] keys, long count, long sum) {
        StatHandler statHandler = SINGLETON.statHandlerMap.get(name);
        if (statHandler != null) {
            statHandler.countAndSum(keys, count, sum);
        }
    }

    public static void rpcStat(String name, String[] keys, long hit, long rt, long errHit, long errRt, long ext) {
        StatHandler statHandler = SINGLETON.statHandlerMap.get(name);
        if (statHandler != null) {
            statHandler.rpcStat(keys, hit, rt, errHit, errRt, ext);
        }
    }

    /**
     * values arrive as the varargs array; calling with no values passes an empty array.
     */
    public static void batchAdd(String name, String[] keys, long ... values) {
        StatHandler statHandler = SINGLETON.statHandlerMap.get(name);
        if (statHandler != null) {
            statHandler.batchAdd(keys, values);
        }
    }

    /**
     * Returns null if the name is not registered.
     */
    public static StatHandler getStatHandler(String name) {
        return SINGLETON.statHandlerMap.get(name);
    }
}
