/*
 * Creates threads named by a fixed prefix plus a running number, all with the same daemon flag.
 */
package com.alibaba.apm.common.factory;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Atomic and starting at 1, so concurrent calls get distinct names: prefix-1, prefix-2 and so
     * on.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String name;
    private final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + threadNumber.getAndIncrement());
        thread.setDaemon(daemon);
        return thread;
    }
}
