/*
 * Callback invoked with a manual flag and a description; returns a boolean result.
 */
package com.alibaba.apm.common.heap;

public interface HeapDumpHandler {
    boolean heapDump(boolean isManual, String description);
}
