/*
 * Static registry of interceptor handlers keyed by name, split into trace, server, client, k8s and
 * host maps, plus three name-to-string-list maps. Trace handlers live in five maps, one per
 * NameMatchType, and getMatchingTraceEagleEyeInterceptorHandlers walks all five to collect each
 * handler whose key matches a service. The single-handler lookups parse a NameMatchType name to
 * pick one of those maps. Getters return the live maps and setters store the caller's map object
 * itself, so all readers see whatever map was last set or changed.
 */
package com.alibaba.apm.common.scenario;

import com.alibaba.apm.common.scenario.handler.ClientEagleEyeInterceptorHandler;
import com.alibaba.apm.common.scenario.handler.HostEagleEyeInterceptorHandler;
import com.alibaba.apm.common.scenario.handler.K8sEagleEyeInterceptorHandler;
import com.alibaba.apm.common.scenario.handler.ServerEagleEyeInterceptorHandler;
import com.alibaba.apm.common.scenario.handler.TraceEagleEyeInterceptorHandler;
import com.alibaba.apm.common.scenario.util.AntPathMatcher;
import com.alibaba.apm.common.scenario.util.PathMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EagleEyeInterceptorHandlers {

    /**
     * Trace handlers for exact name matches; this map is checked first in the matching scan.
     */
    private static Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlers = new HashMap<String, TraceEagleEyeInterceptorHandler>();

    /**
     * Server and client handlers by name; this class only stores and returns these maps.
     */
    private static Map<String, ServerEagleEyeInterceptorHandler> serverEagleEyeInterceptorHandlers = new HashMap<String, ServerEagleEyeInterceptorHandler>();

    private static Map<String, ClientEagleEyeInterceptorHandler> clientEagleEyeInterceptorHandlers = new HashMap<String, ClientEagleEyeInterceptorHandler>();

    /**
     * Prefix map: a key here matches any service name that starts with it.
     */
    private static Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlersOfStartsWith = new HashMap<String, TraceEagleEyeInterceptorHandler>();
    /**
     * Substring map: a key here matches any service name that contains it.
     */
    private static Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlersOfContains = new HashMap<String, TraceEagleEyeInterceptorHandler>();
    /**
     * Suffix map: a key here matches any service name that ends with it.
     */
    private static Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlersOfEndsWith = new HashMap<String, TraceEagleEyeInterceptorHandler>();
    /**
     * Pattern map: each key is passed to pathMatcher as the pattern, with the service name as the
     * path.
     */
    private static Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlersOfPatterns = new HashMap<String, TraceEagleEyeInterceptorHandler>();

    /**
     * K8s and host handlers by name; like the server and client maps, they are only stored and
     * returned here.
     */
    private static Map<String, K8sEagleEyeInterceptorHandler> k8sEagleEyeInterceptorHandlers = new HashMap<String, K8sEagleEyeInterceptorHandler>();

    private static Map<String, HostEagleEyeInterceptorHandler> hostEagleEyeInterceptorHandlers = new HashMap<String, HostEagleEyeInterceptorHandler>();

    /**
     * Name-to-list maps for trace, server and client; this class never reads their entries.
     */
    private static Map<String, List<String>> traceToAddScenario = new HashMap<String, List<String>>();
    private static Map<String, List<String>> serverToAddScenario = new HashMap<String, List<String>>();
    private static Map<String, List<String>> clientToAddScenario = new HashMap<String, List<String>>();

    /**
     * One shared matcher, used only for the pattern map.
     */
    private final static PathMatcher pathMatcher = new AntPathMatcher();

    public static Map<String, TraceEagleEyeInterceptorHandler> getTraceEagleEyeInterceptorHandlers() {
        return traceEagleEyeInterceptorHandlers;
    }

    public static Map<String, TraceEagleEyeInterceptorHandler> getTraceEagleEyeInterceptorHandlersOfStartsWith() {
        return traceEagleEyeInterceptorHandlersOfStartsWith;
    }

    public static Map<String, TraceEagleEyeInterceptorHandler> getTraceEagleEyeInterceptorHandlersOfContains() {
        return traceEagleEyeInterceptorHandlersOfContains;
    }

    public static Map<String, TraceEagleEyeInterceptorHandler> getTraceEagleEyeInterceptorHandlersOfEndsWith() {
        return traceEagleEyeInterceptorHandlersOfEndsWith;
    }

    public static Map<String, TraceEagleEyeInterceptorHandler> getTraceEagleEyeInterceptorHandlersOfPatterns() {
        return traceEagleEyeInterceptorHandlersOfPatterns;
    }

    /**
     * Returns a new list of the trace handlers that match service, scanned in this order: exact,
     * prefix, substring, suffix, pattern. A handler is added once per matching key, so one
     * registered under several keys or maps can appear more than once. For example, with prefix
     * key "com.demo" and suffix key "Service", the service "com.demo.OrderService" matches both
     * and yields two entries. Within each map the order follows HashMap iteration and is not
     * fixed.
     */
    public static List<TraceEagleEyeInterceptorHandler> getMatchingTraceEagleEyeInterceptorHandlers(String service) {
        List<TraceEagleEyeInterceptorHandler> res = new ArrayList<TraceEagleEyeInterceptorHandler>();

        // A null or empty service returns the empty list before any map is read, so even an empty
        // prefix or suffix key cannot match it.
        if(service == null || service.isEmpty()) {
            return res;
        }

        // If the exact key is mapped to null, that null is added to the result.
        if(traceEagleEyeInterceptorHandlers.containsKey(service)) {
            res.add(traceEagleEyeInterceptorHandlers.get(service));
        }

        for(Map.Entry<String, TraceEagleEyeInterceptorHandler> one : traceEagleEyeInterceptorHandlersOfStartsWith.entrySet()) {
            if(service.startsWith(one.getKey())) {
                res.add(one.getValue());
            }
        }

        for(Map.Entry<String, TraceEagleEyeInterceptorHandler> one : traceEagleEyeInterceptorHandlersOfContains.entrySet()) {
            if(service.contains(one.getKey())) {
                res.add(one.getValue());
            }
        }

        for(Map.Entry<String, TraceEagleEyeInterceptorHandler> one : traceEagleEyeInterceptorHandlersOfEndsWith.entrySet()) {
            if(service.endsWith(one.getKey())) {
                res.add(one.getValue());
            }
        }

        // The matcher alone decides whether a pattern key matches; its syntax is defined by
        // AntPathMatcher.
        for(Map.Entry<String, TraceEagleEyeInterceptorHandler> one : traceEagleEyeInterceptorHandlersOfPatterns.entrySet()) {
            if(pathMatcher.match(one.getKey(), service)) {
                res.add(one.getValue());
            }
        }

        return res;
    }

    /**
     * Checks whether traceName is a key in the map chosen by strNameMatchType, which must be an
     * exact constant name such as "STARTSWITH". Any other string makes valueOf throw
     * IllegalArgumentException, and a null one throws NullPointerException. Only the key is
     * tested, not whether it would match a service: ("com.demo", "STARTSWITH") returns true only
     * if "com.demo" itself is a prefix key.
     */
    public static boolean containsTraceEagleEyeInterceptorHandler(String traceName, String strNameMatchType) {
        NameMatchType nameMatchType = NameMatchType.valueOf(strNameMatchType);
        switch (nameMatchType)
        {
            case EQUALS:
                return traceEagleEyeInterceptorHandlers.containsKey(traceName);
            case STARTSWITH:
                return traceEagleEyeInterceptorHandlersOfStartsWith.containsKey(traceName);
            case CONTAINS:
                return traceEagleEyeInterceptorHandlersOfContains.containsKey(traceName);
            case ENDSWITH:
                return traceEagleEyeInterceptorHandlersOfEndsWith.containsKey(traceName);
            case PATTERNS:
                return traceEagleEyeInterceptorHandlersOfPatterns.containsKey(traceName);
            // Reached only by a constant that has no case above; all five current constants have
            // one.
            default:
                return false;
        }
    }

    /**
     * Returns the handler stored under traceName in the map chosen by strNameMatchType, with the
     * same parsing rules and exceptions as containsTraceEagleEyeInterceptorHandler. A null result
     * means either no entry or an entry mapped to null.
     */
    public static TraceEagleEyeInterceptorHandler getTraceEagleEyeInterceptorHandler(String traceName, String strNameMatchType) {
        NameMatchType nameMatchType = NameMatchType.valueOf(strNameMatchType);
        switch (nameMatchType)
        {
            case EQUALS:
                return traceEagleEyeInterceptorHandlers.get(traceName);
            case STARTSWITH:
                return traceEagleEyeInterceptorHandlersOfStartsWith.get(traceName);
            case CONTAINS:
                return traceEagleEyeInterceptorHandlersOfContains.get(traceName);
            case ENDSWITH:
                return traceEagleEyeInterceptorHandlersOfEndsWith.get(traceName);
            case PATTERNS:
                return traceEagleEyeInterceptorHandlersOfPatterns.get(traceName);
            default:
                return null;
        }
    }

    /**
     * Stores the caller's map itself, not a copy, so later changes the caller makes are seen by
     * lookups. A null map makes matching throw NullPointerException for any non-empty service.
     */
    public static void setTraceEagleEyeInterceptorHandlers(Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlers) {
        EagleEyeInterceptorHandlers.traceEagleEyeInterceptorHandlers = traceEagleEyeInterceptorHandlers;
    }

    /**
     * The same by-reference rule applies to the prefix, substring, suffix and pattern setters
     * below.
     */
    public static void setTraceEagleEyeInterceptorHandlersOfStartsWith(Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlersOfStartsWith) {
        EagleEyeInterceptorHandlers.traceEagleEyeInterceptorHandlersOfStartsWith = traceEagleEyeInterceptorHandlersOfStartsWith;
    }

    public static void setTraceEagleEyeInterceptorHandlersOfContains(Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlersOfContains) {
        EagleEyeInterceptorHandlers.traceEagleEyeInterceptorHandlersOfContains = traceEagleEyeInterceptorHandlersOfContains;
    }

    public static void setTraceEagleEyeInterceptorHandlersOfEndsWith(Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlersOfEndsWith) {
        EagleEyeInterceptorHandlers.traceEagleEyeInterceptorHandlersOfEndsWith = traceEagleEyeInterceptorHandlersOfEndsWith;
    }

    public static void setTraceEagleEyeInterceptorHandlersOfPatterns(Map<String, TraceEagleEyeInterceptorHandler> traceEagleEyeInterceptorHandlersOfPatterns) {
        EagleEyeInterceptorHandlers.traceEagleEyeInterceptorHandlersOfPatterns = traceEagleEyeInterceptorHandlersOfPatterns;
    }

    public static Map<String, ServerEagleEyeInterceptorHandler> getServerEagleEyeInterceptorHandlers() {
        return serverEagleEyeInterceptorHandlers;
    }

    /**
     * Server, client, k8s and host setters likewise keep the given map object as the shared one.
     */
    public static void setServerEagleEyeInterceptorHandlers(Map<String, ServerEagleEyeInterceptorHandler> serverEagleEyeInterceptorHandlers) {
        EagleEyeInterceptorHandlers.serverEagleEyeInterceptorHandlers = serverEagleEyeInterceptorHandlers;
    }

    public static Map<String, ClientEagleEyeInterceptorHandler> getClientEagleEyeInterceptorHandlers() {
        return clientEagleEyeInterceptorHandlers;
    }

    public static void setClientEagleEyeInterceptorHandlers(Map<String, ClientEagleEyeInterceptorHandler> clientEagleEyeInterceptorHandlers) {
        EagleEyeInterceptorHandlers.clientEagleEyeInterceptorHandlers = clientEagleEyeInterceptorHandlers;
    }

    /**
     * Returned live; callers may change the lists in place.
     */
    public static Map<String, List<String>> getTraceToAddScenario() {
        return traceToAddScenario;
    }

    public static void setTraceToAddScenario(Map<String, List<String>> traceToAddScenario) {
        EagleEyeInterceptorHandlers.traceToAddScenario = traceToAddScenario;
    }

    public static Map<String, List<String>> getServerToAddScenario() {
        return serverToAddScenario;
    }

    public static void setServerToAddScenario(Map<String, List<String>> serverToAddScenario) {
        EagleEyeInterceptorHandlers.serverToAddScenario = serverToAddScenario;
    }

    public static Map<String, List<String>> getClientToAddScenario() {
        return clientToAddScenario;
    }

    public static void setClientToAddScenario(Map<String, List<String>> clientToAddScenario) {
        EagleEyeInterceptorHandlers.clientToAddScenario = clientToAddScenario;
    }


    public static Map<String, K8sEagleEyeInterceptorHandler> getK8sEagleEyeInterceptorHandlers() {
        return k8sEagleEyeInterceptorHandlers;
    }

    public static void setK8sEagleEyeInterceptorHandlers(Map<String, K8sEagleEyeInterceptorHandler> k8sEagleEyeInterceptorHandlers) {
        EagleEyeInterceptorHandlers.k8sEagleEyeInterceptorHandlers = k8sEagleEyeInterceptorHandlers;
    }

    public static Map<String, HostEagleEyeInterceptorHandler> getHostEagleEyeInterceptorHandlers() {
        return hostEagleEyeInterceptorHandlers;
    }

    public static void setHostEagleEyeInterceptorHandlers(Map<String, HostEagleEyeInterceptorHandler> hostEagleEyeInterceptorHandlers) {
        EagleEyeInterceptorHandlers.hostEagleEyeInterceptorHandlers = hostEagleEyeInterceptorHandlers;
    }
}
