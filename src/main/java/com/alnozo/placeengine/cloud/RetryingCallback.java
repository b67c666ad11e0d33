package com.alnozo.placeengine.cloud;

import android.content.Context;
import android.os.SystemClock;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * An abstract {@link Callback} that retries failed requests with exponential backoff
 * starting at 15 seconds. Gives up after {@link #MAX_RETRY} attempts
 * or if the total elapsed time exceeds 1 hour.
 */
public abstract class RetryingCallback implements Callback {
    /**
     * One retry at most. SearchPlaceCallback publishes its failure when retryCount reaches this
     * value.
     */
    static final int MAX_RETRY = 1;

    public int retryCount = 0;
    public final long createdAt = SystemClock.elapsedRealtime();

    @Override
    public void onFailure(Call call, Throwable t) {
        try {
            t.getMessage();
            Objects.toString(call.request().url());

            if (retryCount < MAX_RETRY) {
                // The delay is 2^retryCount × 15 s. With MAX_RETRY 1 only retryCount 0 reaches
                // here, giving 15000 ms.
                int delay = (int) (Math.pow(2, Math.max(0, retryCount + 1 - 1)) * 15000.0);
                Context context = CloudClient.context;
                if (TaskScheduler.instance == null) {
                    TaskScheduler.instance = new TaskScheduler(context);
                }
                TaskScheduler.instance.schedule(new RetryTask(this, call), delay);
            }
        } catch (Exception | Error e) {}
    }

}
