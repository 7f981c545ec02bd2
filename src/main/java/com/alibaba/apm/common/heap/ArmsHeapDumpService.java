/*
 * Forwards heap dump requests to one settable handler held on the shared instance. Setting a new
 * handler replaces the previous one. With no handler set, heapDump returns false and does nothing
 * else.
 */
package com.alibaba.apm.common.heap;

public class ArmsHeapDumpService implements HeapDumpServiceInterface {
    private static final ArmsHeapDumpService SINGLETON = new ArmsHeapDumpService();

    public static ArmsHeapDumpService getInstance() {
        return SINGLETON;
    }

    private HeapDumpHandler heapDumpHandler = null;

    @Override
    public void setHeapDumpHandler(HeapDumpHandler heapDumpHandler) {
        SINGLETON.heapDumpHandler = heapDumpHandler;
    }


    @Override
    public boolean heapDump(boolean isManual, String desc) {
        if (SINGLETON.heapDumpHandler != null) {
            return SINGLETON.heapDumpHandler.heapDump(isManual, desc);
        }
        return false;
    }
}
