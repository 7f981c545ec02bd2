/*
 * Carries an HTTP request's remote address, URL, query string, method, headers, cookies and
 * parameters behind HttpRequestWrapper, filled either from ready-made maps or from a live servlet
 * request. Header, parameter and cookie lookups use their explicit map whenever it is non-null,
 * even if empty, and fall back to the servlet request only when that map is null. URI template
 * helpers delegate to one shared path matcher and read the uri field, which only setUri fills.
 */
package com.alibaba.apm.common.wrapper;

import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import com.alibaba.apm.common.scenario.util.AntPathMatcher;
import com.alibaba.apm.common.scenario.util.PathMatcher;

public class EagleEyeHttpRequest implements HttpRequestWrapper {

    /**
     * A single matcher instance serves every wrapper; each call hands it all of its inputs as
     * arguments.
     */
    private final static PathMatcher pathMatcher = new AntPathMatcher();

    private String remoteIp;
    private String url;
    private String uri;
    private String method;
    private String queryString;

    private Map<String, String> headers;
    private Map<String, String> cookies;
    private Map<String, List<String>> parameterMap;

    private HttpServletRequest httpServletRequest;

    public EagleEyeHttpRequest() {
    }

    /**
     * Cookies and the servlet request stay null here, so getCookie returns null until setCookies
     * or setHttpServletRequest is called.
     */
    public EagleEyeHttpRequest(String remoteIp, String url, String queryString,
                               Map<String, String> headers,
                               Map<String, List<String>> parameterMap) {
        this.remoteIp = remoteIp;
        this.url = url;
        this.queryString = queryString;
        this.headers = headers;
        this.parameterMap = parameterMap;
    }

    /**
     * The header, cookie and parameter maps stay null, so every lookup is answered by the servlet
     * request.
     */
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
            // Only the first value counts: for a=1&a=2 this returns "1"; a missing or empty list
            // gives null without consulting the servlet request.
            return params != null && !params.isEmpty() ? params.get(0) : null;
        }
        if (null != httpServletRequest) {
            return httpServletRequest.getParameter(paramName);
        }
        return null;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, List<String>> getParameterMap() {
        return parameterMap;
    }

    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public String getCookie(String name) {
        if (null != cookies) {
            return cookies.get(name);
        }
        Cookie[] servletCookies = null != httpServletRequest ? httpServletRequest.getCookies() : null;
        if (null != servletCookies) {
            for (Cookie cookie : servletCookies) {
                // The scan is case-sensitive and returns the first cookie with that name; a null
                // name throws NullPointerException once any servlet cookie is present.
                if (name.equals(cookie.getName())) {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    /**
     * The Object is cast, so a non-servlet argument throws ClassCastException, while null clears
     * the servlet request.
     */
    public void setHttpServletRequest(Object httpServletRequest) {
        setHttpServletRequest((HttpServletRequest) httpServletRequest);
    }

    public Map<String, String> extractUriTemplateVariables(String bestMatchPattern) {
        // Matches against the uri field, not url; e.g. pattern "/users/{id}" with uri "/users/42"
        // yields {id=42}.
        return pathMatcher.extractUriTemplateVariables(bestMatchPattern, uri);
    }

    public String extractUriTemplateVariable(String bestMatchPattern, String pathWithinApplication) {
        return pathMatcher.extractPathWithinPattern(bestMatchPattern, pathWithinApplication);
    }
}
