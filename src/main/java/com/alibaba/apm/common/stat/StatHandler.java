/*
 * Named sink for statistics keyed by string arrays: counts with sums, RPC hit, time and error
 * figures, or batches of values.
 */
package com.alibaba.apm.common.stat;

public interface StatHandler {

    String getName();

    void countAndSum(String[] keys, long count, long sum);

    void rpcStat(String[] keys, long hit, long rt, long errHit, long errRt, long ext);

    void batchAdd(String[] keys, long... values);
}
