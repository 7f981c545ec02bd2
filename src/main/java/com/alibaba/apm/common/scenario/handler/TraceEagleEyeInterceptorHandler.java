/*
 * Named trace callback that also holds a pattern string; before execution it gets the wrapped HTTP
 * request, afterwards a String result, or the exception.
 */
package com.alibaba.apm.common.scenario.handler;

import com.alibaba.apm.common.wrapper.HttpRequestWrapper;

public interface TraceEagleEyeInterceptorHandler {

    void setName(String name);

    String getName();

    void setPattern(String pattern);

    String getPattern();

    void beforeExec(Object invoker, HttpRequestWrapper httpRequest);

    void afterExec(Object invoker, String returnObj);

    void afteException(Exception e);
}
