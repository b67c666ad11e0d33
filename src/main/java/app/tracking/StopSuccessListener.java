/*
 * Completes removal of activity transition updates: it marks the tracker unregistered and cancels
 * the PendingIntent. When reschedule is set, it registers again and requests a task-8 update.
 */
package app.tracking;

import android.app.PendingIntent;

import com.google.android.gms.tasks.OnSuccessListener;

public final class StopSuccessListener implements OnSuccessListener<Void> {
    public final ActivityTracker tracker;
    public final PendingIntent intent;
    public final boolean reschedule;

    public StopSuccessListener(ActivityTracker tracker, PendingIntent intent, boolean reschedule) {
        this.tracker = tracker;
        this.intent = intent;
        this.reschedule = reschedule;
    }

    @Override
    public final void onSuccess(Void result) {
        // Setting 0 first is required, because ensureRecognition only registers while
        // recognitionState is 0.
        tracker.recognitionState = 0;
        intent.cancel();
        if (reschedule) {
            tracker.ensureRecognition();
            ActivityTracker.requestUpdate(ActivityTracker.context, 8);
        }
    }
}
