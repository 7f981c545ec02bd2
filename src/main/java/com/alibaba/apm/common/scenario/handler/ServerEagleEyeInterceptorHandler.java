/*
 * Named server-side callback: gets the invoker and argument array before execution, then the
 * returned object or the exception.
 */
package com.alibaba.apm.common.scenario.handler;

public interface ServerEagleEyeInterceptorHandler {

    void setName(String name);

    String getName();

    void beforeExec(Object invoker, Object[] argumentArray);

    void afterExec(Object invoker, Object returnObj);

    void afteException(Exception e);

}
