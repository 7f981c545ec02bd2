/*
 * Lifecycle for scheduled jobs: register tasks, then start them and later stop them.
 */
package com.alibaba.apm.common.schedule;

/**
 * 定时任务服务
 */
public interface ScheduleTaskServiceInterface {

    void addScheduleTask(ScheduleTask scheduleTask);

    /**
     * 开始定时任务
     */
    void start();

    /**
     * 停止定时任务
     */
    void stop();
}
