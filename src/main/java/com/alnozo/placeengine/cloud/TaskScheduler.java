/*
 * Runs retry tasks on a single-thread scheduled pool and can cancel pending work together with
 * CloudSender's queued and running HTTP calls. resetExecutor points both executor fields at the
 * same new pool, so the queue checks on monitorExecutor see the tasks that executor holds.
 */
package com.alnozo.placeengine.cloud;

import android.content.Context;

import java.util.Objects;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler {

    public static TaskScheduler instance;

    public ScheduledThreadPoolExecutor executor;
    public ScheduledThreadPoolExecutor monitorExecutor;


    public TaskScheduler(Context c) {
        resetExecutor();
    }

    public final void resetExecutor() {
        executor = monitorExecutor = new ScheduledThreadPoolExecutor(1);
    }

    public final void schedule(RetryTask task, int delayInMilliSec) {

        // A shut-down pool, for example after cancelAll, is replaced before scheduling.
        if (executor.isShutdown()) {
            resetExecutor();
        }

        // At most one task waits at a time. If one is already queued, everything is cancelled and
        // a fresh pool is built, so a retry queued for 5000 ms is dropped when a new schedule
        // arrives.
        if (monitorExecutor.getQueue().size() >= 1) {
            cancelAll();
            resetExecutor();
        }

        try {
            executor.schedule(task, delayInMilliSec, TimeUnit.MILLISECONDS);
            int delayInSec = delayInMilliSec / 1000;
            monitorExecutor.getQueue().size();
        } catch (RejectedExecutionException e) {
            Objects.toString(e.getCause());
        }
    }

    public final void cancelAll() {
        int activeTaskCount = monitorExecutor.getActiveCount();
        int waitingTaskCount = monitorExecutor.getQueue().size();
        // shutdownNow interrupts the running task and drops queued ones. OkHttp calls on the
        // shared session client are cancelled only when a session call or retry is recorded.
        executor.shutdownNow();
        if (CloudSender.sessionCall != null || CloudSender.sessionRetry != null) {
            if (CloudSender.sessionClient != null) {
                for (okhttp3.Call call : CloudSender.sessionClient.dispatcher().queuedCalls()) {
                    call.cancel();
                }
                for (okhttp3.Call call : CloudSender.sessionClient.dispatcher().runningCalls()) {
                    call.cancel();
                }
            }
        }
    }
}
