/*
 * Checks how URLs are matched against the trace handler maps, one map for each match type: exact,
 * prefix, substring, suffix and Ant-style pattern. setUp puts one handler in each map and two in
 * the pattern map, each keyed by its own pattern. tearDown removes them, because the maps are
 * static and shared. The lookups by key and match type show that a handler is found only under the
 * type it was stored with.
 */
package com.alibaba.apm.common.scenario;

import com.alibaba.apm.common.scenario.handler.TraceEagleEyeInterceptorHandler;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class EagleEyeInterceptorHandlersTest {

    /**
     * Each handler's name records its match type, so results compare as sorted name lists.
     */
    private final RecordingTraceHandler equals = new RecordingTraceHandler("equals", "/health");
    private final RecordingTraceHandler startsWith = new RecordingTraceHandler("startsWith", "/api/");
    private final RecordingTraceHandler contains = new RecordingTraceHandler("contains", "admin");
    private final RecordingTraceHandler endsWith = new RecordingTraceHandler("endsWith", ".json");
    private final RecordingTraceHandler apiPattern = new RecordingTraceHandler("apiPattern", "/api/**");
    private final RecordingTraceHandler userPattern = new RecordingTraceHandler("userPattern", "/user/*/info");

    @Before
    public void setUp() {
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlers().put(equals.getPattern(), equals);
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfStartsWith().put(startsWith.getPattern(), startsWith);
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfContains().put(contains.getPattern(), contains);
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfEndsWith().put(endsWith.getPattern(), endsWith);
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfPatterns().put(apiPattern.getPattern(), apiPattern);
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfPatterns().put(userPattern.getPattern(), userPattern);
    }

    @After
    public void tearDown() {
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlers().remove(equals.getPattern());
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfStartsWith().remove(startsWith.getPattern());
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfContains().remove(contains.getPattern());
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfEndsWith().remove(endsWith.getPattern());
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfPatterns().remove(apiPattern.getPattern());
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfPatterns().remove(userPattern.getPattern());
    }

    @Test
    public void matchingReturnsExactlyTheHandlersWhoseKeyMatches() {
        assertEquals(Arrays.asList("equals"), matching("/health"));
        assertEquals(Arrays.asList("apiPattern", "startsWith"), matching("/api/orders/1"));
        // /admin/users.json contains admin and ends with .json, so two maps match at once.
        assertEquals(Arrays.asList("contains", "endsWith"), matching("/admin/users.json"));
        assertEquals(Arrays.asList("userPattern"), matching("/user/42/info"));
        assertEquals(Collections.<String>emptyList(), matching("/user/42/detail/info"));
        assertEquals(Collections.<String>emptyList(), matching(""));
        // Empty and null URLs yield an empty list rather than failing.
        assertEquals(Collections.<String>emptyList(), matching(null));
    }

    @Test
    public void handlerIsFoundUnderItsMatchTypeOnly() {
        // Match types are named by upper-case strings such as PATTERNS, STARTSWITH, CONTAINS and
        // EQUALS.
        assertTrue(EagleEyeInterceptorHandlers.containsTraceEagleEyeInterceptorHandler("/api/**", "PATTERNS"));
        assertFalse(EagleEyeInterceptorHandlers.containsTraceEagleEyeInterceptorHandler("/api/**", "STARTSWITH"));
        assertSame(contains, EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandler("admin", "CONTAINS"));
        assertNull(EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandler("admin", "EQUALS"));
    }

    private static List<String> matching(String service) {
        List<String> names = new ArrayList<String>();
        for (TraceEagleEyeInterceptorHandler handler : EagleEyeInterceptorHandlers.getMatchingTraceEagleEyeInterceptorHandlers(service)) {
            names.add(handler.getName());
        }
        // Sorted because the order of matches across maps is not asserted.
        Collections.sort(names);
        return names;
    }
}
