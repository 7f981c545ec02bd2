/*
 * Declares a view of an HTTP request with setters and getters for remote IP, URL, URI, query
 * string, method, headers, cookies and parameters, plus lookups by single name and helpers that
 * extract URI template variables for a given pattern.
 */
package com.alibaba.apm.common.wrapper;

import java.util.List;
import java.util.Map;

public interface HttpRequestWrapper {
    String getRemoteIp();

    void setRemoteIp(String remoteIp);

    String getUrl();

    void setUrl(String url);

    String getUri();

    void setUri(String uri);

    String getQueryString();

    void setQueryString(String queryString);

    void setHeaders(Map<String, String> headers);

    Map<String, String> getHeaders();

    String getHeader(String name);

    void setCookies(Map<String, String> cookies);

    Map<String, String> getCookies();

    String getCookie(String name);

    /**
     * The parameter is Object, so this interface needs no servlet type at compile time.
     */
    void setHttpServletRequest(Object httpServletRequest);

    /**
     * Each parameter name maps to a list so repeated values can be kept.
     */
    void setParameterMap(Map<String, List<String>> parameterMap);

    Map<String, List<String>> getParameterMap();

    String getParameter(String name);

    String getMethod();

    void setMethod(String method);

    Map<String, String> extractUriTemplateVariables(String bestMatchPattern);

    String extractUriTemplateVariable(String bestMatchPattern, String pathWithinApplication);
}
