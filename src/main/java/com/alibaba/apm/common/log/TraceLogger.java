/*
 * Static logging front that delegates to one installed SimpleLogger. Until setSimpleLogger is
 * called, or after it is given null, every call is dropped without output. The one-argument
 * overloads pass a null Throwable.
 */
package com.alibaba.apm.common.log;

public class TraceLogger {
    private static SimpleLogger SIMPLE_LOGGER;

    public static void setSimpleLogger(SimpleLogger simpleLogger) {
        SIMPLE_LOGGER = simpleLogger;
    }

    public static void info(String info, Throwable throwable) {
        if (SIMPLE_LOGGER != null) {
            SIMPLE_LOGGER.info(info, throwable);
        }
    }

    public static void warn(String info, Throwable throwable) {
        if (SIMPLE_LOGGER != null) {
            SIMPLE_LOGGER.warn(info, throwable);
        }
    }

    public static void info(String info) {
        info(info, null);
    }

    public static void warn(String info) {
        warn(info, null);
    }
}
