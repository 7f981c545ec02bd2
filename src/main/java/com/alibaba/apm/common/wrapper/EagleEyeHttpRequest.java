package com.alibaba.apm.common.wrapper;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class EagleEyeHttpRequest {

    private String remoteIp;
    private String url;
    private String queryString;

    private Map<String, String> headers;
    private Map<String, List<String>> parameterMap;

    private HttpServletRequest httpServletRequest;

    public EagleEyeHttpRequest() {
    }

    public EagleEyeHttpRequest(String remoteIp, String url, String queryString,
                               Map<String, String> headers,
                               Map<String, List<String>> parameterMap) {
        this.remoteIp = remoteIp;
        this.url = url;
        this.queryString = queryString;
        this.headers = headers;
        this.parameterMap = parameterMap;
    }

    public EagleEyeHttpRequest(String remoteIp, String url, String queryString,
                               HttpServletRequest httpServletRequest) {
        this.remoteIp = remoteIp;
        this.url = url;
        this.queryString = queryString;
        this.httpServletRequest = httpServletRequest;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQueryString() {
        return queryString;
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getHeader(String name) {
        if (null != headers) {
            return headers.get(name);
        }
        if (null != httpServletRequest) {
            return httpServletRequest.getHeader(name);
        }
        return null;
    }

    public void setHttpServletRequest(HttpServletRequest httpServletRequest) {
        this.httpServletRequest = httpServletRequest;
    }

    public void setParameterMap(Map<String, List<String>> parameterMap) {
        this.parameterMap = parameterMap;
    }

    public String getParameter(String paramName) {
        if (null != parameterMap) {
            List<String> params = parameterMap.get(paramName);
            return params != null && !params.isEmpty() ? params.get(0) : null;
        }
        if (null != httpServletRequest) {
            return httpServletRequest.getParameter(paramName);
        }
        return null;
    }

}
