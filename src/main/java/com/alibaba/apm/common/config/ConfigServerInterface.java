/*
 * Contract for adding and removing config handlers and for dispatching Properties, with a global
 * flag, to them.
 */
package com.alibaba.apm.common.config;

import java.util.Properties;

/**
 * 配置服务接口
 */
public interface ConfigServerInterface {

    void addConfigHandler(ConfigHandler configHandler);

    void removeConfigHandler(ConfigHandler configHandler);
    void processConfig(Properties prop, boolean isGlobal);
}
