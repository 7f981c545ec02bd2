/*
 * Keeps one shared list of config handlers and passes each Properties batch, with its global flag,
 * to every handler in the order they were added. All methods act on the single static instance's
 * list, so handlers added through getInstance() receive every later processConfig call.
 */
package com.alibaba.apm.common.config;

import com.alibaba.apm.common.log.TraceLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class ArmsConfigServer implements ConfigServerInterface {
    private static final ArmsConfigServer SINGLETON = new ArmsConfigServer();

    public static ArmsConfigServer getInstance() {
        return SINGLETON;
    }

    private List<ConfigHandler> configHandlerList = new ArrayList<ConfigHandler>();

    @Override
    public void addConfigHandler(ConfigHandler configHandler) {
        // Duplicates are kept, so a handler added twice runs twice. remove drops only the first
        // equal entry.
        SINGLETON.configHandlerList.add(configHandler);
    }

    @Override
    public void removeConfigHandler(ConfigHandler configHandler) {
        SINGLETON.configHandlerList.remove(configHandler);
    }


    @Override
    public void processConfig(Properties prop, boolean isGlobal) {
        // A handler that throws is logged by class name, without the exception, and skipped; the
        // remaining handlers still run.
        for (ConfigHandler configHandler : SINGLETON.configHandlerList) {
            try {
                configHandler.processConfig(prop, isGlobal);
            } catch (Exception e) {
                TraceLogger.warn("fail to process config, handler:" + configHandler.getClass().getSimpleName());
            }
        }
    }
}
