/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/tracking.
 */
package jb;

import android.content.Intent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A transition result: the events in time order, sent in an Intent under EXTRA. */
public final class g_2 implements Serializable {
    public static final String EXTRA = "com.google.android.location.internal.EXTRA_ACTIVITY_TRANSITION_RESULT";
    private final ArrayList<e_2> events;

    public g_2(List<e_2> events) {
        this.events = new ArrayList<>(events);
    }

    /** The result an Intent carries, or null. */
    public static g_2 extractResult(Intent intent) {
        return (g_2) intent.getSerializableExtra(EXTRA);
    }

    /** The events. */
    public List<e_2> N() {
        return events;
    }
}
