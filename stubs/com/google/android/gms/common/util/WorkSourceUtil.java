/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package com.google.android.gms.common.util;

import android.os.WorkSource;

public final class WorkSourceUtil {
    private WorkSourceUtil() {
    }

    /** Adds the uid and package to the work source. */
    public static void add(WorkSource workSource, int uid, String packageName) {
        workSource.add(uid, packageName);
    }
}
