/*
 * Fans out span lifecycle events to listeners through the shared instance from getInstance. Client
 * send and receive and server receive and send each call the matching method on every listener in
 * registration order.
 */
package com.alibaba.apm.common.trace;

import com.alibaba.apm.common.model.SpanContext;

import java.util.ArrayList;
import java.util.List;

public class TraceObserver {
    private final static TraceObserver SINGLETON = new TraceObserver();

    public static TraceObserver getInstance() {
        return SINGLETON;
    }

    /**
     * A listener registered twice is called twice per event; remove drops only its first
     * occurrence.
     */
    private List<SpanListener> spanListenerList = new ArrayList<SpanListener>();

    public void registerSpanListener(SpanListener spanListener) {
        spanListenerList.add(spanListener);
    }

    public void removeSpanListener(SpanListener spanListener) {
        spanListenerList.remove(spanListener);
    }

    /**
     * Listener exceptions are not caught, so a throwing listener stops the rest and reaches the
     * caller.
     */
    public void afterClientSend(SpanContext spanContext) {
        for (SpanListener spanListener : spanListenerList) {
            spanListener.afterClientSend(spanContext);
        }
    }

    public void afterClientRecv(SpanContext spanContext) {
        for (SpanListener spanListener : spanListenerList) {
            spanListener.afterClientRecv(spanContext);
        }
    }

    public void afterServerRecv(SpanContext spanContext) {
        for (SpanListener spanListener : spanListenerList) {
            spanListener.afterServerRecv(spanContext);
        }
    }

    public void afterServerSend(SpanContext spanContext) {
        for (SpanListener spanListener : spanListenerList) {
            spanListener.afterServerSend(spanContext);
        }
    }
}
