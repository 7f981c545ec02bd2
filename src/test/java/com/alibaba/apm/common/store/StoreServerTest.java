/*
 * Checks that store and flush go only to the handler whose name they carry. This runs on both the
 * static StoreServer through an adapter and the ArmsStoreServer singleton. Two handlers are
 * registered so a call meant for one can be seen not to reach the other.
 */
package com.alibaba.apm.common.store;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class StoreServerTest {

    /**
     * 把静态的 StoreServer 当作 StoreServerInterface 使用
     */
    private static final StoreServerInterface STATIC_STORE_SERVER = new StoreServerInterface() {
        @Override
        public void addStoreHandler(StoreHandler storeHandler) {
            StoreServer.addStoreHandler(storeHandler);
        }

        @Override
        public void removeStoreHandler(String name) {
            StoreServer.removeStoreHandler(name);
        }

        @Override
        public void store(String name, String data) {
            StoreServer.store(name, data);
        }

        @Override
        public void flush(String name) {
            StoreServer.flush(name);
        }
    };

    @Test
    public void storeAndFlushReachTheHandlerOfThatNameOnly() {
        checkRouting(STATIC_STORE_SERVER);
        checkRouting(ArmsStoreServer.getInstance());
    }

    private void checkRouting(StoreServerInterface server) {
        RecordingStoreHandler trace = new RecordingStoreHandler("trace");
        RecordingStoreHandler metric = new RecordingStoreHandler("metric");
        server.addStoreHandler(trace);
        server.addStoreHandler(metric);
        try {
            server.store("trace", "span-1");
            server.flush("metric");
            // No handler is named unknown, so this data is dropped and neither list grows.
            server.store("unknown", "lost");

            assertEquals(Arrays.asList("store span-1"), trace.calls);
            // metric sees only its own flush and not the trace store, which shows routing by name.
            assertEquals(Arrays.asList("flush"), metric.calls);
        } finally {
            // Both names are freed in finally because the servers are shared across tests.
            server.removeStoreHandler("trace");
            server.removeStoreHandler("metric");
        }
    }

    private static class RecordingStoreHandler implements StoreHandler {
        final String name;
        final List<String> calls = new ArrayList<String>();

        RecordingStoreHandler(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void store(String data) {
            calls.add("store " + data);
        }

        @Override
        public void flush() {
            calls.add("flush");
        }
    }
}
