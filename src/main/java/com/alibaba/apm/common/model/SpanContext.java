/*
 * Read view of one traced call: trace and rpc ids, service, method, rpc type and name, timing,
 * remote IP, sizes, result code and app ids. It also offers writable user data, local user data,
 * attachments, a dump flag and named scenarios with optional values.
 */
package com.alibaba.apm.common.model;

import java.util.Map;

public interface SpanContext {
     String getTraceId();

    String getService();
    String getRpcId();

    String getMethod();

    int getRpcType();

    String getRpcName();

    long getStartTime();

    String getRemoteIp();

    Map<String, String> getUserData();
    String putUserData(String key, String val);
    Map<String, String> getLocalUserData();
    void putLocalUserData(String key, String val);

    Object putAttachment(String key, Object val);

    Object[] getEnterParams();

    int getReqSize();

    int getUseTime();

    String getResultCode();

    int getRespSize();

    String getAppId();
    void setDump(boolean dump);

    boolean addScenario(String scenario);

    boolean addScenario(String scenario, String value);

    boolean hasScenario(String scenario);

    Object getScenarios();

    String getParentAppId();

    boolean isMarkError();
}
