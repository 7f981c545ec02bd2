/*
 * Checks that each span event passed to the observer reaches every registered listener in call
 * order, and that a removed listener gets nothing more. The same check runs on the TraceObserver
 * singleton through an adapter and on the ArmsTraceObserver singleton. One shared SpanContext
 * proxy is sent, and each listener notes whether it received that exact instance.
 */
package com.alibaba.apm.common.trace;

import com.alibaba.apm.common.model.SpanContext;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class TraceObserverTest {

    /**
     * 把 TraceObserver 当作 TraceObserverInterface 使用
     */
    private static final TraceObserverInterface TRACE_OBSERVER = new TraceObserverInterface() {
        @Override
        public void registerSpanListener(SpanListener spanListener) {
            TraceObserver.getInstance().registerSpanListener(spanListener);
        }

        @Override
        public void removeSpanListener(SpanListener spanListener) {
            TraceObserver.getInstance().removeSpanListener(spanListener);
        }

        @Override
        public void afterClientSend(SpanContext spanContext) {
            TraceObserver.getInstance().afterClientSend(spanContext);
        }

        @Override
        public void afterClientRecv(SpanContext spanContext) {
            TraceObserver.getInstance().afterClientRecv(spanContext);
        }

        @Override
        public void afterServerRecv(SpanContext spanContext) {
            TraceObserver.getInstance().afterServerRecv(spanContext);
        }

        @Override
        public void afterServerSend(SpanContext spanContext) {
            TraceObserver.getInstance().afterServerSend(spanContext);
        }
    };

    /**
     * A dynamic proxy whose every method returns null; only its identity matters, since listeners
     * compare it with ==.
     */
    private static final SpanContext SPAN_CONTEXT = (SpanContext) Proxy.newProxyInstance(
            SpanContext.class.getClassLoader(), new Class<?>[]{SpanContext.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return null;
                }
            });

    @Test
    public void spanEventsReachEveryRegisteredListener() {
        checkEvents(TRACE_OBSERVER);
        checkEvents(ArmsTraceObserver.getInstance());
    }

    private void checkEvents(TraceObserverInterface observer) {
        RecordingSpanListener first = new RecordingSpanListener();
        RecordingSpanListener second = new RecordingSpanListener();
        observer.registerSpanListener(first);
        observer.registerSpanListener(second);
        try {
            observer.afterClientSend(SPAN_CONTEXT);
            observer.afterClientRecv(SPAN_CONTEXT);
            observer.afterServerRecv(SPAN_CONTEXT);
            // second is removed before the last event, so its list must stop at afterServerRecv
            // while first gets all four events.
            observer.removeSpanListener(second);
            observer.afterServerSend(SPAN_CONTEXT);

            assertEquals(Arrays.asList("afterClientSend", "afterClientRecv", "afterServerRecv", "afterServerSend"),
                    first.events);
            assertEquals(Arrays.asList("afterClientSend", "afterClientRecv", "afterServerRecv"), second.events);
        } finally {
            // Removed in finally so listeners do not leak into the other observer's run or into
            // later tests; removing second twice is expected not to throw.
            observer.removeSpanListener(first);
            observer.removeSpanListener(second);
        }
    }

    private static class RecordingSpanListener implements SpanListener {
        final List<String> events = new ArrayList<String>();

        @Override
        public void afterClientSend(SpanContext spanContext) {
            record("afterClientSend", spanContext);
        }

        @Override
        public void afterClientRecv(SpanContext spanContext) {
            record("afterClientRecv", spanContext);
        }

        @Override
        public void afterServerRecv(SpanContext spanContext) {
            record("afterServerRecv", spanContext);
        }

        @Override
        public void afterServerSend(SpanContext spanContext) {
            record("afterServerSend", spanContext);
        }

        private void record(String event, SpanContext spanContext) {
            // Any other SpanContext instance is tagged, so a wrapped or copied context would fail
            // the list comparison.
            events.add(spanContext == SPAN_CONTEXT ? event : event + " with another SpanContext");
        }
    }
}
