/*
 * Named callback for client calls: runs before execution with the arguments, then gets the result
 * or the exception.
 */
package com.alibaba.apm.common.scenario.handler;

public interface ClientEagleEyeInterceptorHandler {

    void setName(String name);

    String getName();

    void beforeExec(Object invoker, Object[] arguments);

    void afterExec(Object invoker, Object object);

    void afteException(Exception exception);
}
