/*
 * Runs registered periodic tasks on a single-thread scheduled pool. Tasks must be added before
 * start, since start schedules only those already in the list; stop shuts the pool down, waits up
 * to one second, then forces it.
 */
package com.alibaba.apm.common.schedule;

import com.alibaba.apm.common.factory.NamedThreadFactory;
import com.alibaba.apm.common.log.TraceLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 定时任务
 *
 */
public class ScheduleTaskService {
    private static ThreadFactory namedThreadFactory = new NamedThreadFactory("profile-schedule-worker", true);
    private static ScheduledThreadPoolExecutor scheduledThreadPool = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
    private static List<ScheduleTask> taskList = new ArrayList<ScheduleTask>();

    public static void addScheduleTask(ScheduleTask task) {
        taskList.add(task);
    }

    public static void start() {
        // Cancels pending delayed runs once shutdown is called rather than letting them execute.
        scheduledThreadPool.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        for (ScheduleTask task : taskList) {
            // Every task gets the same first-run offset from delay(), then repeats at its own
            // interval in milliseconds.
            scheduledThreadPool.scheduleAtFixedRate(new TaskWrapper(task),delay(), task.getIntervalWithMills(), TimeUnit.MILLISECONDS);
        }
    }

    public static void stop() {
        try {
            final int awaitTimeMills = 1000;
            scheduledThreadPool.shutdown();
            boolean done = false;
            if (awaitTimeMills > 0) {
                try {
                    done = scheduledThreadPool.awaitTermination(awaitTimeMills, TimeUnit.MILLISECONDS);
                } catch (Exception e) {

                }
            }
            if (!done) {
                // Interrupts tasks still running after the wait.
                scheduledThreadPool.shutdownNow();
            }

            TraceLogger.warn("[INFO] profile-schedule-worker: worker ThreadPool shutdown successfully");
        } catch (Exception e) {

        }
    }

    /**
     * Catches every Throwable, because an exception escaping a fixed-rate task cancels all its
     * later runs.
     */
    private static class TaskWrapper implements Runnable {
        final ScheduleTask task;

        TaskWrapper(ScheduleTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.run();
            } catch (Throwable ex) {
                TraceLogger.warn("[WARN] exception while running ScheduleTask: " + task.getClass().getSimpleName(), ex);
            }
        }
    }

    /**
     * 首次执行的延迟：对齐到下一个整分钟前 5 秒，若剩余不足 5 毫秒则顺延一分钟
     * @return 延迟毫秒数
     */
    private static long delay() {
        long currentTimeMillis = System.currentTimeMillis();

        // Example: at 10:00:30.000 the target is 10:00:55.000, giving 25000; at 10:00:56.000 the
        // target has passed, so -1000 becomes 59000.
        long clockOnTheWall = ((currentTimeMillis / 1000 / 60) + 1) * 1000 * 60 - 5000;
        long delay = clockOnTheWall - currentTimeMillis;
        if (delay <= 5) {
            delay = delay + 60 * 1000;
        }

        return delay;
    }
}
