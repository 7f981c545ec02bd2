/*
 * Starts both the static ScheduleTaskService and the ArmsScheduleTaskService singleton with a task
 * that always throws, then waits for each task's second run. A second run shows that a throwing
 * task stays scheduled. The recorded thread name and daemon flag show which worker pool ran the
 * task, and the logger must hold each thrown exception.
 */
package com.alibaba.apm.common.schedule;

import com.alibaba.apm.common.log.RecordingLogger;
import com.alibaba.apm.common.log.TraceLogger;
import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

public class ScheduleTaskServiceTest {

    @Test
    public void tasksRunOnNamedDaemonWorkersAndKeepTheirScheduleAfterThrowing() throws Exception {
        RecordingLogger logger = new RecordingLogger();
        TraceLogger.setSimpleLogger(logger);
        ThrowingTask task = new ThrowingTask();
        ThrowingTask armsTask = new ThrowingTask();
        ScheduleTaskService.addScheduleTask(task);
        ArmsScheduleTaskService.getInstance().addScheduleTask(armsTask);
        ScheduleTaskService.start();
        ArmsScheduleTaskService.getInstance().start();
        try {
            // 首次执行对齐到下一个整分钟前 5 秒，最多约 60 秒
            assertTrue(task.secondRun.await(70, TimeUnit.SECONDS));
            // Short wait: both services were started together and the first wait has already
            // covered the initial delay.
            assertTrue(armsTask.secondRun.await(5, TimeUnit.SECONDS));
        } finally {
            ScheduleTaskService.stop();
            ArmsScheduleTaskService.getInstance().stop();
            TraceLogger.setSimpleLogger(null);
        }
        assertTrue(task.threadName.startsWith("profile-schedule-worker") && task.daemon);
        assertTrue(armsTask.threadName.startsWith("arms-profile-schedule-worker") && armsTask.daemon);
        assertTrue(logger.throwables.contains(task.error));
        assertTrue(logger.throwables.contains(armsTask.error));
    }

    private static class ThrowingTask implements ScheduleTask {
        /**
         * Counts down on each run, so reaching zero means the task ran twice.
         */
        final CountDownLatch secondRun = new CountDownLatch(2);
        final Exception error = new IllegalStateException("task failed");
        /**
         * Volatile because the worker thread writes these fields and the test thread reads them
         * after the waits.
         */
        volatile String threadName;
        volatile boolean daemon;

        @Override
        public void run() throws Exception {
            threadName = Thread.currentThread().getName();
            daemon = Thread.currentThread().isDaemon();
            secondRun.countDown();
            throw error;
        }

        @Override
        public long getIntervalWithMills() {
            return 200;
        }
    }
}
