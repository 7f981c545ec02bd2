/*
 * Named callback around host-level execution: both hooks get the invoker and its HostMetadata, and
 * a separate hook gets any exception.
 */
package com.alibaba.apm.common.scenario.handler;

import com.alibaba.apm.common.k8s.HostMetadata;

public interface HostEagleEyeInterceptorHandler {

    void setName(String name);

    String getName();

    void beforeExec(Object invoker, HostMetadata metadata);

    void afterExec(Object invoker, HostMetadata metadata);

    void afteException(Exception exception);
}
