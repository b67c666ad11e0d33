package scheduler;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;

import com.alnozo.placeengine.service.PeriodicJobService;

import storage.CacheStore;

/**
 * The engine's timers, as PeriodicJobService jobs: 20070303 the next Wi-Fi scan, 220112 a
 * tracking task's search, 221221 the wait for scan results, 221227 the night-time footprint retry.
 */
public abstract class AlarmScheduler {
    public static final int SCAN_JOB = 20070303;
    public static final int TASK_JOB = 220112;
    public static final int SCAN_DELAY_JOB = 221221;
    public static final int RETRY_JOB = 221227;

    public static void schedule(Context context, long delayMillis) {
        job(context, SCAN_JOB, delayMillis, 0L, null);
    }

    public static void cancel(Context context) {
        scheduler(context).cancel(SCAN_JOB);
    }

    /** The scan at the configured interval (key "40"). */
    public static void scheduleNextScan(Context context) {
        schedule(context, CacheStore.getInt(context, "40", 120000));
    }

    /** The tracking task's search, 30 s on. */
    public static void scheduleTask(Context context, int task) {
        Bundle extras = new Bundle();
        extras.putInt("engine_progress", task);
        job(context, TASK_JOB, 30000L, 0L, extras);
    }

    public static void scheduleScanDelay(Context context) {
        job(context, SCAN_DELAY_JOB, 10000L, 0L, null);
    }

    public static void scheduleRetry(Context context) {
        job(context, RETRY_JOB, 0L, 30 * 60000L, null);
    }

    public static void cancelRetry(Context context) {
        scheduler(context).cancel(RETRY_JOB);
    }

    /** Arms the retry again while one is pending (key "72"). */
    public static void scheduleShadowAreaRequest(Context context) {
        CacheStore.getInstance(context);
        if (CacheStore.preferences.getLong("72", 0L) > 0L && scheduler(context).getPendingJob(RETRY_JOB) == null) {
            scheduleRetry(context);
        }
    }

    static JobScheduler scheduler(Context context) {
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static void job(Context context, int id, long delayMillis, long periodMillis, Bundle extras) {
        JobInfo.Builder builder = new JobInfo.Builder(id, new ComponentName(context, PeriodicJobService.class));
        if (periodMillis > 0) builder.setPeriodic(periodMillis);
        else builder.setMinimumLatency(delayMillis);
        if (extras != null) builder.setTransientExtras(extras);
        scheduler(context).schedule(builder.build());
    }
}
