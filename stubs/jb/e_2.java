/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/tracking.
 */
package jb;

import java.io.Serializable;

/** A transition event: the activity type, entering (0) or leaving (1) it, and its time. */
public final class e_2 implements Serializable {
    private final int activityType;
    private final int transitionType;
    private final long elapsedRealtimeNanos;

    public e_2(int activityType, int transitionType, long elapsedRealtimeNanos) {
        this.activityType = activityType;
        this.transitionType = transitionType;
        this.elapsedRealtimeNanos = elapsedRealtimeNanos;
    }

    /** The activity type. */
    public int M() {
        return activityType;
    }

    /** The transition type. */
    public int O() {
        return transitionType;
    }
}
