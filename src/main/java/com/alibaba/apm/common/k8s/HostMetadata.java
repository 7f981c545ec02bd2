/*
 * Read-only string accessors describing the host: provider, names and ids, network addresses,
 * account, image, region and zone.
 */
package com.alibaba.apm.common.k8s;

public interface HostMetadata {

    String getProvider();

    String getHostName();

    String getInstanceId();

    String getInstanceType();

    String getMac();

    String getSerialNumber();

    String getAccount();

    String getImageId();

    String getRegionId();

    String getZoneId();

    String getPrivateIp();
}
