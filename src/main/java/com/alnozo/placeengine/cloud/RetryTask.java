package com.alnozo.placeengine.cloud;

import android.os.SystemClock;

import retrofit2.Call;
import scheduler.StandbyHelper;

/**
 * A task that re-enqueues an HTTP call after a delay.
 * Used by {@link RetryingCallback} to schedule retry attempts with exponential backoff.
 */
public final class RetryTask implements Runnable {
    public final RetryingCallback callback;
    public final Call call;

    public RetryTask(RetryingCallback callback, Call call) {
        this.callback = callback;
        this.call = call;
    }

    @Override
    public void run() {
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - callback.createdAt;
        // Retries happen only within one hour (3600000 ms) of the callback's creation. Later
        // attempts log the elapsed time and drop the call.
        if (elapsed < 60 * 60 * 1000L) {
            callback.retryCount++;
            // The count is raised before enqueueing, so onFailure sees which attempt failed.
            call.clone().enqueue(callback);
        } else {
            StandbyHelper.logDuration(elapsed);
        }
    }
}
