/*
 * Name-based front for StatHandler objects: it registers, removes or fetches a handler and
 * forwards each statistic call to the handler with that name.
 */
package com.alibaba.apm.common.stat;

public interface StatServerInterface {

    void addStatHandler(StatHandler statHandler);

    void removeStatHandler(String name);

    void countAndSum(String name, String[] keys, long count, long sum);

    void rpcStat(String name, String[] keys, long hit, long rt, long errHit, long errRt, long ext);

    void batchAdd(String name, String[] keys, long... values);

    StatHandler getStatHandler(String name);

}
