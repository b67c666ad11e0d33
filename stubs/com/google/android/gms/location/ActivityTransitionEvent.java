/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/tracking.
 */
package com.google.android.gms.location;

import java.io.Serializable;

/** A transition event: the activity type, entering (0) or leaving (1) it, and its time. */
public final class ActivityTransitionEvent implements Serializable {
    private final int activityType;
    private final int transitionType;
    private final long elapsedRealtimeNanos;

    public ActivityTransitionEvent(int activityType, int transitionType, long elapsedRealtimeNanos) {
        this.activityType = activityType;
        this.transitionType = transitionType;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
    }

    /** The activity type. */
    public int getActivityType() {
        return activityType;
    }

    /** The transition type. */
    public int getTransitionType() {
        return transitionType;
    }
}
