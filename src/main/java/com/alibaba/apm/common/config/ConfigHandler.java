/*
 * Callback that receives a Properties batch plus a flag marking it global.
 */
package com.alibaba.apm.common.config;

import java.util.Properties;

public interface ConfigHandler {
    void processConfig(Properties props, boolean isGlobal);
}
