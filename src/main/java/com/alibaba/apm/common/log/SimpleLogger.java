/*
 * Logging sink with info and warn levels, each taking a Throwable that may be null.
 */
package com.alibaba.apm.common.log;

public interface SimpleLogger {
    void info(String info, Throwable throwable);
    void warn(String info, Throwable throwable);
}
