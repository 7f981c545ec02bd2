/*
 * Checks that stats sent under a name reach only the handler registered with that name, and reach
 * nothing after removal. The check runs on the static StatServer through an adapter and on the
 * ArmsStatServer singleton. Each handler call is recorded as one string of method, keys and
 * values, so the whole sequence is checked against a single list.
 */
package com.alibaba.apm.common.stat;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class StatServerTest {

    /**
     * 把静态的 StatServer 当作 StatServerInterface 使用
     */
    private static final StatServerInterface STATIC_STAT_SERVER = new StatServerInterface() {
        @Override
        public void addStatHandler(StatHandler statHandler) {
            StatServer.addStatHandler(statHandler);
        }

        @Override
        public void removeStatHandler(String name) {
            StatServer.removeStatHandler(name);
        }

        @Override
        public void countAndSum(String name, String[] keys, long count, long sum) {
            StatServer.countAndSum(name, keys, count, sum);
        }

        @Override
        public void rpcStat(String name, String[] keys, long hit, long rt, long errHit, long errRt, long ext) {
            StatServer.rpcStat(name, keys, hit, rt, errHit, errRt, ext);
        }

        @Override
        public void batchAdd(String name, String[] keys, long... values) {
            StatServer.batchAdd(name, keys, values);
        }

        @Override
        public StatHandler getStatHandler(String name) {
            return StatServer.getStatHandler(name);
        }
    };

    @Test
    public void statsReachTheHandlerOfThatNameOnly() {
        checkRouting(STATIC_STAT_SERVER);
        checkRouting(ArmsStatServer.getInstance());
    }

    private void checkRouting(StatServerInterface server) {
        RecordingStatHandler handler = new RecordingStatHandler("http");
        server.addStatHandler(handler);
        try {
            assertSame(handler, server.getStatHandler("http"));
            String[] keys = new String[]{"/api", "GET"};
            server.countAndSum("http", keys, 1, 20);
            // Argument order is hit, rt, errHit, errRt, ext, recorded as [2, 30, 1, 40, 5].
            server.rpcStat("http", keys, 2, 30, 1, 40, 5);
            server.batchAdd("http", keys, 7, 8, 9);
            // No handler is named unknown, so this call must be dropped without reaching http and
            // without throwing.
            server.countAndSum("unknown", keys, 100, 100);
            assertEquals(Arrays.asList(
                    "countAndSum [/api, GET] [1, 20]",
                    "rpcStat [/api, GET] [2, 30, 1, 40, 5]",
                    "batchAdd [/api, GET] [7, 8, 9]"), handler.calls);

            server.removeStatHandler("http");
            // After removal this call is dropped, so the list still holds three entries.
            server.batchAdd("http", keys, 1);
            assertEquals(3, handler.calls.size());
            assertNull(server.getStatHandler("http"));
        } finally {
            // Removing again in finally is expected not to throw; it frees the shared name if an
            // assertion failed first.
            server.removeStatHandler("http");
        }
    }

    private static class RecordingStatHandler implements StatHandler {
        final String name;
        final List<String> calls = new ArrayList<String>();

        RecordingStatHandler(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void countAndSum(String[] keys, long count, long sum) {
            record("countAndSum", keys, count, sum);
        }

        @Override
        public void rpcStat(String[] keys, long hit, long rt, long errHit, long errRt, long ext) {
            record("rpcStat", keys, hit, rt, errHit, errRt, ext);
        }

        @Override
        public void batchAdd(String[] keys, long... values) {
            record("batchAdd", keys, values);
        }

        /**
         * Joins call name, keys and values, for example countAndSum [/api, GET] [1, 20]; values
         * holds every long after keys.
         */
        private void record(String call, String[] keys, long... values) {
            calls.add(call + " " + Arrays.toString(keys) + " " + Arrays.toString(values));
        }
    }
}
