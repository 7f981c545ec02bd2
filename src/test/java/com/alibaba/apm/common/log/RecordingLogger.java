/*
 * Keeps each info and warn message in its own list, and each throwable, nulls included, in one
 * shared list in call order.
 */
package com.alibaba.apm.common.log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 测试用：记录收到的日志
 */
public class RecordingLogger implements SimpleLogger {

    /**
     * Copy-on-write lists let worker threads log while the test thread reads them.
     */
    public final List<String> infos = new CopyOnWriteArrayList<String>();
    public final List<String> warns = new CopyOnWriteArrayList<String>();
    public final List<Throwable> throwables = new CopyOnWriteArrayList<Throwable>();

    @Override
    public void info(String info, Throwable throwable) {
        infos.add(info);
        throwables.add(throwable);
    }

    @Override
    public void warn(String info, Throwable throwable) {
        warns.add(info);
        throwables.add(throwable);
    }
}
