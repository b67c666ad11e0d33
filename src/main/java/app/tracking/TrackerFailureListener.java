/*
 * Resets the tracker's recognitionState to 0 when the transition request fails, so
 * ensureRecognition can register again.
 */
package app.tracking;

import com.google.android.gms.tasks.OnFailureListener;

public final class TrackerFailureListener implements OnFailureListener {
    public final ActivityTracker tracker;

    public TrackerFailureListener(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void onFailure(Exception e) {
        tracker.recognitionState = 0;
    }
}
