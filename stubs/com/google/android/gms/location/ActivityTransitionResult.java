/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/tracking.
 */
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A transition result: the events in time order, sent in an Intent under EXTRA. */
public final class ActivityTransitionResult implements Serializable {
    public static final String EXTRA = "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT";
    private final ArrayList<ActivityTransitionEvent> events;

    public ActivityTransitionResult(List<ActivityTransitionEvent> events) {
        this.events = new ArrayList<>(events);
    }

    /** The result an Intent carries, or null. */
    public static ActivityTransitionResult extractResult(Intent intent) {
        return (ActivityTransitionResult) intent.getSerializableExtra(EXTRA);
    }

    /** The events. */
    public List<ActivityTransitionEvent> getTransitionEvents() {
        return events;
    }
}
