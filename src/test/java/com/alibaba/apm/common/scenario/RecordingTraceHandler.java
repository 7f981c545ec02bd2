/*
 * Trace handler whose name and pattern come from the constructor or the setters. It keeps the last
 * request handed to beforeExec in a public field, so a test can run lookup and dispatch and then
 * inspect what the handler saw.
 */
package com.alibaba.apm.common.scenario;

import com.alibaba.apm.common.scenario.handler.TraceEagleEyeInterceptorHandler;
import com.alibaba.apm.common.wrapper.HttpRequestWrapper;

/**
 * 测试用：记录 beforeExec 收到的请求
 */
public class RecordingTraceHandler implements TraceEagleEyeInterceptorHandler {

    private String name;
    private String pattern;
    /**
     * Null until beforeExec runs; each call overwrites it.
     */
    public HttpRequestWrapper received;

    public RecordingTraceHandler(String name, String pattern) {
        this.name = name;
        this.pattern = pattern;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    @Override
    public String getPattern() {
        return pattern;
    }

    @Override
    public void beforeExec(Object invoker, HttpRequestWrapper httpRequest) {
        received = httpRequest;
    }

    @Override
    public void afterExec(Object invoker, String returnObj) {
    }

    @Override
    public void afteException(Exception e) {
    }
}
