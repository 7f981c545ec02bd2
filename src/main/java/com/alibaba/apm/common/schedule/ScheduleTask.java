/*
 * Periodic unit of work; run may throw, and the interval is in milliseconds.
 */
package com.alibaba.apm.common.schedule;

public interface ScheduleTask {

    void run() throws Exception;

    long getIntervalWithMills();
}
