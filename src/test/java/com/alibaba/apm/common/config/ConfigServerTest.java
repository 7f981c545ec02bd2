/*
 * Checks that config dispatch reaches every registered handler even when one of them throws, and
 * that a handler stops being reached once it is removed. The same check runs against the static
 * ConfigServer through an adapter and against the ArmsConfigServer singleton. A RecordingLogger is
 * installed first so the warning logged for the throw can be counted.
 */
package com.alibaba.apm.common.config;

import com.alibaba.apm.common.log.RecordingLogger;
import com.alibaba.apm.common.log.TraceLogger;
import org.junit.After;
import org.junit.Test;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ConfigServerTest {

    /**
     * 把静态的 ConfigServer 当作 ConfigServerInterface 使用
     */
    private static final ConfigServerInterface STATIC_CONFIG_SERVER = new ConfigServerInterface() {
        @Override
        public void addConfigHandler(ConfigHandler configHandler) {
            ConfigServer.addConfigHandler(configHandler);
        }

        @Override
        public void removeConfigHandler(ConfigHandler configHandler) {
            ConfigServer.removeConfigHandler(configHandler);
        }

        @Override
        public void processConfig(Properties prop, boolean isGlobal) {
            ConfigServer.processConfig(prop, isGlobal);
        }
    };

    @After
    public void tearDown() {
        // Clears the shared static logger so later tests do not write into this test's recorder.
        TraceLogger.setSimpleLogger(null);
    }

    @Test
    public void everyHandlerGetsTheConfigEvenWhenOneThrows() {
        checkDispatch(STATIC_CONFIG_SERVER);
        checkDispatch(ArmsConfigServer.getInstance());
    }

    private void checkDispatch(ConfigServerInterface server) {
        RecordingLogger logger = new RecordingLogger();
        TraceLogger.setSimpleLogger(logger);
        // Registered first and set to throw, so the second handler still getting the same
        // Properties shows that one failure does not stop dispatch.
        RecordingConfigHandler throwing = new RecordingConfigHandler(true);
        RecordingConfigHandler second = new RecordingConfigHandler(false);
        server.addConfigHandler(throwing);
        server.addConfigHandler(second);
        try {
            Properties props = new Properties();
            server.processConfig(props, true);

            assertSame(props, throwing.props);
            assertSame(props, second.props);
            assertTrue(second.isGlobal);
            // Exactly one warning, naming the failing handler's class, is expected for the one
            // throw.
            assertEquals(1, logger.warns.size());
            assertTrue(logger.warns.get(0).contains("RecordingConfigHandler"));

            server.removeConfigHandler(second);
            // Cleared first, so a null value afterward proves the removed handler was not called.
            second.props = null;
            server.processConfig(new Properties(), false);
            assertNull(second.props);
        } finally {
            // Both are removed in finally because the servers are shared singletons; removing
            // second a second time is expected not to throw.
            server.removeConfigHandler(throwing);
            server.removeConfigHandler(second);
        }
    }

    private static class RecordingConfigHandler implements ConfigHandler {
        final boolean fail;
        Properties props;
        boolean isGlobal;

        RecordingConfigHandler(boolean fail) {
            this.fail = fail;
        }

        @Override
        public void processConfig(Properties props, boolean isGlobal) {
            this.props = props;
            this.isGlobal = isGlobal;
            if (fail) {
                throw new IllegalStateException("bad config");
            }
        }
    }
}
