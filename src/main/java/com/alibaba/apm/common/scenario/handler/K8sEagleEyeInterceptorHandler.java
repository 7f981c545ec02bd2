/*
 * Named callback around Kubernetes-level execution: both hooks get the invoker and its
 * K8SMetadata, and a separate hook gets any exception.
 */
package com.alibaba.apm.common.scenario.handler;

import com.alibaba.apm.common.k8s.K8SMetadata;

public interface K8sEagleEyeInterceptorHandler {

    void setName(String name);

    String getName();

    void beforeExec(Object invoker, K8SMetadata metadata);

    void afterExec(Object invoker, K8SMetadata metadata);

    void afteException(Exception exception);
}
