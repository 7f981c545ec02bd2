/*
 * Runs registered periodic tasks on a single shared scheduler thread. Callers register
 * ScheduleTask objects with addScheduleTask, then call start, which schedules each listed task at
 * its own fixed-rate interval; tasks added after start are not scheduled. The first run is aligned
 * to five seconds before an upcoming wall-clock minute. Each run is wrapped so that a thrown error
 * is logged rather than ending the task's schedule. stop shuts the pool down and waits up to one
 * second before forcing termination.
 */
package com.alibaba.apm.common.schedule;

import com.alibaba.apm.common.factory.NamedThreadFactory;
import com.alibaba.apm.common.log.TraceLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ArmsScheduleTaskService implements ScheduleTaskServiceInterface {

    private static final ArmsScheduleTaskService SINGLETON = new ArmsScheduleTaskService();

    public static ArmsScheduleTaskService getInstance() {
        return SINGLETON;
    }

    private static ThreadFactory namedThreadFactory = new NamedThreadFactory("arms-profile-schedule-worker", true);
    /**
     * One core thread, so tasks never run in parallel; a slow task delays the runs of every other
     * task.
     */
    private static ScheduledThreadPoolExecutor scheduledThreadPool = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
    /**
     * Read only by start, in one pass, so the list must be complete before start is called.
     */
    private static List<ScheduleTask> taskList = new ArrayList<ScheduleTask>();

    @Override
    public void addScheduleTask(ScheduleTask task) {
        taskList.add(task);
    }

    @Override
    public void start() {
        // Tells the pool not to run pending delayed tasks once shutdown has been called.
        scheduledThreadPool.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
        for (ScheduleTask task : taskList) {
            // delay() is computed again for each task, so tasks scheduled together get nearly the
            // same first run; a task whose interval is zero or negative makes scheduleAtFixedRate
            // throw, and the tasks after it are then left unscheduled.
            scheduledThreadPool.scheduleAtFixedRate(new TaskWrapper(task), delay(), task.getIntervalWithMills(), TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void stop() {
        try {
            // Grace period for running tasks before shutdownNow interrupts them.
            int awaitTimeMills = 1000;
            scheduledThreadPool.shutdown();
            boolean done = false;
            if (awaitTimeMills > 0) {
                try {
                    done = scheduledThreadPool.awaitTermination(awaitTimeMills, TimeUnit.MILLISECONDS);
                } catch (Exception e) {
                    // ignore
                }
            }
            // Reached if the tasks did not finish within the second or the wait threw; shutdownNow
            // drops queued runs and interrupts the worker.
            if (!done) {
                scheduledThreadPool.shutdownNow();
            }
            TraceLogger.warn("[INFO] arms-profile-schedule-worker: worker ThreadPool shutdown successfully");
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Catches Throwable because an exception escaping a periodic run would cancel every later run
     * of that task.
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
     * Milliseconds from now until five seconds before the next whole minute.
     */
    private static long delay() {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, at now = 125,000 ms: 125,000 / 60,000 = 2, and adding 1 gives minute 3 =
        // 180,000; minus 5,000 gives 175,000, so the delay is 50,000.
        long clockOnTheWall = (currentTimeMillis / 1000 / 60 + 1) * 1000 * 60 - 5000;
        long delay = clockOnTheWall - currentTimeMillis;
        // This branch is taken when the target is at most 5 ms away or already past. For example,
        // at now = 177,000 the delay is -2,000, which plus 60,000 gives 58,000.
        if (delay <= 5) {
            // 最小延时
            delay += 60 * 1000;
        }
        return delay;
    }
}
