/*
 * Sets the tracker's recognitionState to 2 when the transition request succeeds. A nonzero value
 * blocks re-registration in ensureRecognition.
 */
package app.tracking;

import com.google.android.gms.tasks.OnSuccessListener;

public final class TrackerStartListener implements OnSuccessListener<Void> {
    public final ActivityTracker tracker;

    public TrackerStartListener(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onSuccess(Void result) {
        tracker.recognitionState = 2;
    }
}
