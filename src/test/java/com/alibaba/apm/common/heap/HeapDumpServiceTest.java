/*
 * Checks that heapDump returns false when no handler is set, and otherwise returns whatever the
 * handler answers, passing isManual and description through unchanged. It runs against the static
 * HeapDumpService through an adapter and against the ArmsHeapDumpService singleton.
 */
package com.alibaba.apm.common.heap;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HeapDumpServiceTest {

    /**
     * 把静态的 HeapDumpService 当作 HeapDumpServiceInterface 使用
     */
    private static final HeapDumpServiceInterface STATIC_HEAP_DUMP_SERVICE = new HeapDumpServiceInterface() {
        @Override
        public void setHeapDumpHandler(HeapDumpHandler heapDumpHandler) {
            HeapDumpService.setHeapDumpHandler(heapDumpHandler);
        }

        @Override
        public boolean heapDump(boolean isManual, String description) {
            return HeapDumpService.heapDump(isManual, description);
        }
    };

    @Test
    public void heapDumpAnswersWhatTheHandlerReturns() {
        checkHeapDump(STATIC_HEAP_DUMP_SERVICE);
        checkHeapDump(ArmsHeapDumpService.getInstance());
    }

    private void checkHeapDump(HeapDumpServiceInterface service) {
        // Assumes no handler is set yet; with one set, this call would return the handler's answer
        // instead.
        assertFalse(service.heapDump(true, "no handler"));

        final StringBuilder seen = new StringBuilder();
        service.setHeapDumpHandler(new HeapDumpHandler() {
            @Override
            public boolean heapDump(boolean isManual, String description) {
                seen.append(isManual).append(' ').append(description);
                return true;
            }
        });
        try {
            assertTrue(service.heapDump(true, "oom"));
            assertEquals("true oom", seen.toString());
        } finally {
            // Resets to null so the next service and later tests start with no handler.
            service.setHeapDumpHandler(null);
        }
    }
}
