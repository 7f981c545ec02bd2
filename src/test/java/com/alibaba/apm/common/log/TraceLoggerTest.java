/*
 * Checks that TraceLogger forwards info and warn to the installed SimpleLogger, passing a null
 * throwable for the one-argument forms.
 */
package com.alibaba.apm.common.log;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class TraceLoggerTest {

    @After
    public void tearDown() {
        TraceLogger.setSimpleLogger(null);
    }

    @Test
    public void infoAndWarnReachTheSimpleLoggerWithTheirThrowable() {
        // Logged before any logger is set, so it must not appear in the recorded lists.
        TraceLogger.info("dropped, no logger set");
        RecordingLogger logger = new RecordingLogger();
        TraceLogger.setSimpleLogger(logger);
        Exception error = new IllegalStateException("boom");

        TraceLogger.info("info");
        TraceLogger.info("info with error", error);
        TraceLogger.warn("warn");
        TraceLogger.warn("warn with error", error);

        assertEquals(Arrays.asList("info", "info with error"), logger.infos);
        assertEquals(Arrays.asList("warn", "warn with error"), logger.warns);
        // Throwables from both levels land in call order: null, error, null, error.
        assertEquals(Arrays.<Throwable>asList(null, error, null, error), logger.throwables);
    }
}
