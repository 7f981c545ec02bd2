/*
 * Broadcasts span lifecycle events to every registered SpanListener. The single shared instance
 * keeps its listeners in an ArrayList. Each after* method calls the method of the same name on
 * each listener, in registration order.
 */
package com.alibaba.apm.common.trace;

import com.alibaba.apm.common.model.SpanContext;

import java.util.ArrayList;
import java.util.List;

public class ArmsTraceObserver implements TraceObserverInterface {

    private static final ArmsTraceObserver SINGLETON = new ArmsTraceObserver();

    /**
     * Duplicates are allowed, so a listener registered twice is notified twice; remove deletes
     * only the first equal occurrence.
     */
    private List<SpanListener> spanListenerList = new ArrayList<SpanListener>();

    public static ArmsTraceObserver getInstance() {
        return SINGLETON;
    }

    @Override
    public void registerSpanListener(SpanListener spanListener) {
        spanListenerList.add(spanListener);
    }

    @Override
    public void removeSpanListener(SpanListener spanListener) {
        spanListenerList.remove(spanListener);
    }

    @Override
    public void afterClientSend(SpanContext spanContext) {
        for (SpanListener spanListener : spanListenerList) {
            // An exception thrown by a listener propagates out and skips the listeners after it.
            // Registering or removing a listener from inside a callback makes the loop throw
            // ConcurrentModificationException.
            spanListener.afterClientSend(spanContext);
        }
    }

    @Override
    public void afterClientRecv(SpanContext spanContext) {
        for (SpanListener spanListener : spanListenerList) {
            spanListener.afterClientRecv(spanContext);
        }
    }

    @Override
    public void afterServerRecv(SpanContext spanContext) {
        for (SpanListener spanListener : spanListenerList) {
            spanListener.afterServerRecv(spanContext);
        }
    }

    @Override
    public void afterServerSend(SpanContext spanContext) {
        for (SpanListener spanListener : spanListenerList) {
            spanListener.afterServerSend(spanContext);
        }
    }

}
