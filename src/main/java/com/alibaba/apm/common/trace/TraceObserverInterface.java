/*
 * Registry of span listeners, plus the four span events it relays to them: client send and
 * receive, and server receive and send.
 */
package com.alibaba.apm.common.trace;

import com.alibaba.apm.common.model.SpanContext;

public interface TraceObserverInterface {

    void registerSpanListener(SpanListener spanListener);

    void removeSpanListener(SpanListener spanListener);

    void afterClientSend(SpanContext spanContext);

    void afterClientRecv(SpanContext spanContext);

    void afterServerRecv(SpanContext spanContext);

    void afterServerSend(SpanContext spanContext);

}
