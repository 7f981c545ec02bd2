/*
 * Builds an EagleEyeHttpRequest twice: once from header, parameter and cookie maps, and once
 * around a servlet request proxy backed by the same maps. It checks that a pattern-registered
 * trace handler reads the same values from both. Each request is matched by URL and passed to
 * beforeExec. It is then queried for a header, a parameter, a cookie and the id template variable,
 * and absent names are expected to give null.
 */
package com.alibaba.apm.common.wrapper;

import com.alibaba.apm.common.scenario.EagleEyeInterceptorHandlers;
import com.alibaba.apm.common.scenario.RecordingTraceHandler;
import com.alibaba.apm.common.scenario.handler.TraceEagleEyeInterceptorHandler;
import org.junit.After;
import org.junit.Test;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

public class EagleEyeHttpRequestTest {

    private static final String USER_PATTERN = "/user/{id}/info";

    private final Map<String, String> headers = Collections.singletonMap("X-Trace", "trace-1");
    /**
     * q has two values; getParameter is expected to return the first one, apm.
     */
    private final Map<String, List<String>> parameters = Collections.singletonMap("q", Arrays.asList("apm", "more"));
    private final Map<String, String> cookies = Collections.singletonMap("sid", "s-1");

    @After
    public void tearDown() {
        // The pattern map is static, so the handler is removed after each test.
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfPatterns().remove(USER_PATTERN);
    }

    @Test
    public void traceHandlerReadsTheRequestBuiltFromMapsOrFromAServletRequest() {
        RecordingTraceHandler handler = new RecordingTraceHandler("user", USER_PATTERN);
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfPatterns().put(USER_PATTERN, handler);

        EagleEyeHttpRequest fromMaps = new EagleEyeHttpRequest("10.0.0.1", "/user/42/info", "q=apm", headers, parameters);
        // The map-built request gets its cookies after construction; the servlet-backed one reads
        // them through getCookies.
        fromMaps.setCookies(cookies);
        checkReceived(fromMaps, handler);

        checkReceived(new EagleEyeHttpRequest("10.0.0.1", "/user/42/info", "q=apm", servletRequest()), handler);
    }

    private void checkReceived(EagleEyeHttpRequest request, RecordingTraceHandler handler) {
        // The URI is set from the URL before template extraction; for /user/42/info against
        // /user/{id}/info, id comes out as 42.
        request.setUri(request.getUrl());
        List<TraceEagleEyeInterceptorHandler> found = EagleEyeInterceptorHandlers.getMatchingTraceEagleEyeInterceptorHandlers(request.getUrl());
        assertEquals(Collections.<TraceEagleEyeInterceptorHandler>singletonList(handler), found);
        // Called directly with a null invoker, which RecordingTraceHandler never reads.
        found.get(0).beforeExec(null, request);

        HttpRequestWrapper received = handler.received;
        // The handler receives the request object itself, not another instance.
        assertSame(request, received);
        assertEquals("trace-1", received.getHeader("X-Trace"));
        assertEquals("apm", received.getParameter("q"));
        assertEquals("s-1", received.getCookie("sid"));
        assertEquals("42", received.extractUriTemplateVariables(handler.getPattern()).get("id"));
        assertNull(received.getHeader("absent"));
        assertNull(received.getParameter("absent"));
        assertNull(received.getCookie("absent"));
    }

    private HttpServletRequest servletRequest() {
        // The proxy answers only getHeader, getParameter and getCookies from the test maps; every
        // other method returns null.
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
                new Class<?>[]{HttpServletRequest.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if ("getHeader".equals(method.getName())) {
                            return headers.get(args[0]);
                        }
                        if ("getParameter".equals(method.getName())) {
                            List<String> values = parameters.get(args[0]);
                            // Returns a parameter's first value, as a servlet request does: apm
                            // for q.
                            return values == null ? null : values.get(0);
                        }
                        if ("getCookies".equals(method.getName())) {
                            return new Cookie[]{new Cookie("sid", cookies.get("sid"))};
                        }
                        return null;
                    }
                });
    }
}
