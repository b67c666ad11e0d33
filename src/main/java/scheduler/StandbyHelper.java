/*
 * Keeps one periodic check job armed in the Android JobScheduler while PlaceEngine reports itself
 * started, removes it on cancel, and logs durations only when the debug switch is on.
 */
package scheduler;

import android.content.Context;

import com.alnozo.placeengine.PlaceEngine;

/** Keeps the periodic engine check (job 141224) armed while the engine runs. */
public abstract class StandbyHelper {
    public static final int CHECK_JOB = 141224;

    public static void scheduleIfEligible(Context context) {
        // A job that is already pending is left untouched, so repeated calls keep its existing
        // schedule.
        if (PlaceEngine.isStarted(context) && AlarmScheduler.scheduler(context).getPendingJob(CHECK_JOB) == null) {
            // The period is 15 * 60000 ms, which is 15 minutes.
            AlarmScheduler.job(context, CHECK_JOB, 0L, 15 * 60000L, null);
        }
    }

    public static void cancel(Context context) {
        AlarmScheduler.scheduler(context).cancel(CHECK_JOB);
    }

    public static void logDuration(long millis) {
        if (SchedulerConfig.debugEnabled) android.util.Log.d("placeengine", "duration " + millis + " ms");
    }
}
