/*
 * Read-only accessors for pod identity and addresses, its node and host IP, and its label and
 * annotation maps.
 */
package com.alibaba.apm.common.k8s;

import java.util.Map;

public interface K8SMetadata {
    String getPodName();
    String getPodNamespace();
    String getPodUID();
    String getPodIp();
    String getNodeName();
    String getHostIp();
    String getPodServiceAccount();

    public Map<String, String> getPodLabels();
    public Map<String, String> getPodAnnotations();
}
