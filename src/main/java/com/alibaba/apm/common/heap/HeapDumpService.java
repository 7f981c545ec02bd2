/*
 * Forwards heap dump requests to one pluggable handler held by a shared instance; setting a
 * handler replaces the previous one.
 */
package com.alibaba.apm.common.heap;

/**
 * heapDump 服务
 * <p>
 * 单例
 */
public class HeapDumpService {

    private static final HeapDumpService SINGLETON = new HeapDumpService();

    private HeapDumpHandler heapDumpHandler = null;

    public static void setHeapDumpHandler(HeapDumpHandler heapDumpHandler) {
        SINGLETON.heapDumpHandler = heapDumpHandler;
    }

    /**
     * Returns false when no handler has been set.
     */
    public static boolean heapDump(boolean isManual, String desc) {
        if (SINGLETON.heapDumpHandler != null) {
            return SINGLETON.heapDumpHandler.heapDump(isManual, desc);
        }

        return false;
    }
}
