/*
 * Registers a config handler, a stat handler and two trace handlers, then drives each with one
 * call or request and prints what reaches it. Config goes to every registered config handler and
 * stats go to the handler of the given name, both through the Arms singletons. Trace handlers are
 * kept in static maps held by EagleEyeInterceptorHandlers, one map for each match type. Each URL
 * is looked up across these maps, and beforeExec then runs on every handler that matches. Each
 * handler is registered before its dispatch call, because only registered handlers are reached.
 */
import com.alibaba.apm.common.config.ArmsConfigServer;
import com.alibaba.apm.common.config.ConfigHandler;
import com.alibaba.apm.common.scenario.EagleEyeInterceptorHandlers;
import com.alibaba.apm.common.scenario.handler.TraceEagleEyeInterceptorHandler;
import com.alibaba.apm.common.stat.ArmsStatServer;
import com.alibaba.apm.common.stat.StatHandler;
import com.alibaba.apm.common.wrapper.EagleEyeHttpRequest;
import com.alibaba.apm.common.wrapper.HttpRequestWrapper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

/**
 * Plays the agent: an extension hands in its handlers, the agent pushes config, stats and requests through them.
 */
public class Example {

    public static void main(String[] args) {
        // Must be added before processConfig below; a handler added later would not see that call.
        ArmsConfigServer.getInstance().addConfigHandler(new ConfigHandler() {
            @Override
            public void processConfig(Properties props, boolean isGlobal) {
                System.out.println("config handler got " + props + ", isGlobal=" + isGlobal);
            }
        });
        Properties props = new Properties();
        props.setProperty("profiler.enable", "true");
        // Dispatched with isGlobal true, so the handler prints the single profiler.enable entry
        // and isGlobal=true.
        ArmsConfigServer.getInstance().processConfig(props, true);

        // The name returned by getName is the key that countAndSum below routes by.
        ArmsStatServer.getInstance().addStatHandler(new StatHandler() {
            @Override
            public String getName() {
                return "http";
            }


            @Override
            public void countAndSum(String[] keys, long count, long sum) {
                System.out.println("stat handler 'http' got countAndSum " + Arrays.toString(keys) + " count=" + count + " sum=" + sum);
            }


            // Left empty: the example only sends countAndSum.
            @Override
            public void rpcStat(String[] keys, long hit, long rt, long errHit, long errRt, long ext) {
            }


            @Override
            public void batchAdd(String[] keys, long... values) {
            }
        });
        // Routed by the name http to the handler whose getName returns it; keys, count 1 and sum
        // 35 arrive unchanged.
        ArmsStatServer.getInstance().countAndSum("http", new String[]{"/api/orders", "GET"}, 1, 35);

        // Keyed by the handler's own pattern, so the map key and getPattern agree; the next map
        // takes a plain prefix instead of a template.
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfPatterns().put("/api/{module}/**", new PrintingTraceHandler("api-pattern", "/api/{module}/**"));
        EagleEyeInterceptorHandlers.getTraceEagleEyeInterceptorHandlersOfStartsWith().put("/api/orders", new PrintingTraceHandler("orders-prefix", "/api/orders"));
        // /static/logo.png starts with neither /api/orders nor /api/, so it prints an empty
        // handler list and no handler runs for it.
        for (String url : new String[]{"/api/orders/7", "/api/users/42", "/static/logo.png"}) {
            List<TraceEagleEyeInterceptorHandler> handlers = EagleEyeInterceptorHandlers.getMatchingTraceEagleEyeInterceptorHandlers(url);
            System.out.println(url + " -> " + handlers);
            EagleEyeHttpRequest request = new EagleEyeHttpRequest("127.0.0.1", url, "debug=1",
                    Collections.singletonMap("User-Agent", "example"), Collections.singletonMap("debug", Arrays.asList("1")));
            // The URI is set apart from the constructor's URL; EagleEyeHttpRequestTest does the
            // same before extracting template variables.
            request.setUri(url);
            for (TraceEagleEyeInterceptorHandler handler : handlers) {
                // The invoker is null here; PrintingTraceHandler never reads it.
                handler.beforeExec(null, request);
            }
        }
    }

    /**
     * Prints the header, parameter and, for templated patterns, the path variables that beforeExec
     * can read from the wrapper.
     */
    static class PrintingTraceHandler implements TraceEagleEyeInterceptorHandler {
        private String name;
        private String pattern;

        PrintingTraceHandler(String name, String pattern) {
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
            String received = "  trace handler '" + name + "' got " + httpRequest.getUrl() + ", User-Agent=" + httpRequest.getHeader("User-Agent")
                    + ", debug=" + httpRequest.getParameter("debug");
            // Only a pattern holding a brace has template variables, so the prefix handler for
            // /api/orders skips extraction.
            if (pattern.contains("{")) {
                received += ", template variables " + httpRequest.extractUriTemplateVariables(pattern);
            }
            System.out.println(received);
        }


        @Override
        public void afterExec(Object invoker, String returnObj) {
        }


        @Override
        public void afteException(Exception e) {
        }


        /**
         * Makes the handler list printed above show names such as api-pattern.
         */
        @Override
        public String toString() {
            return name;
        }
    }
}
