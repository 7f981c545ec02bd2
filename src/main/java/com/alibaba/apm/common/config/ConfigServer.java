/*
 * Broadcasts configuration properties to every registered handler through one shared static
 * instance. Handlers are called in registration order; a handler that throws is logged by class
 * name and skipped, so later handlers still receive the same properties.
 */
package com.alibaba.apm.common.config;

import com.alibaba.apm.common.log.TraceLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 配置服务
 * <p>
 * 单例
 */
public class ConfigServer {

    private final static ConfigServer SINGLETON = new ConfigServer();

    private List<ConfigHandler> configHandlerList = new ArrayList<ConfigHandler>();

    public static void addConfigHandler(ConfigHandler configHandler) {
        SINGLETON.configHandlerList.add(configHandler);
    }

    public static void removeConfigHandler(ConfigHandler configHandler) {
        SINGLETON.configHandlerList.remove(configHandler);
    }

    /**
     * isGlobal is passed through unchanged; this class reads neither it nor the properties.
     */
    public static void processConfig(Properties prop, boolean isGlobal) {
        for (ConfigHandler configHandler : SINGLETON.configHandlerList) {
            try {
                configHandler.processConfig(prop, isGlobal);
            } catch (Exception e) {
                TraceLogger.warn("fail to process config, handler:" + configHandler.getClass().getSimpleName());
            }
        }
    }
}
