/*
 * Contract for setting a heap dump handler and requesting a dump.
 */
package com.alibaba.apm.common.heap;

public interface HeapDumpServiceInterface {
    void setHeapDumpHandler(HeapDumpHandler heapDumpHandler);
    boolean heapDump(boolean isManual, String description);
}
