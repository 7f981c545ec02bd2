/*
 * Holds one process-wide application id, empty until set, read and written statically.
 */
package com.alibaba.apm.common;

public class EnvInfo {
    private static String appId = "";

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String appId) {
        EnvInfo.appId = appId;
    }
}
