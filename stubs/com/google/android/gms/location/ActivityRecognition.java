/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/tracking.
 */
package com.google.android.gms.location;

import android.content.Context;

public final class ActivityRecognition {
    private ActivityRecognition() {
    }

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context);
    }
}
