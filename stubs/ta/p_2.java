/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package ta;

import android.os.WorkSource;

public final class p_2 {
    private p_2() {
    }

    /** Adds the uid and package to the work source. */
    public static void a(WorkSource workSource, int uid, String packageName) {
        workSource.add(uid, packageName);
    }
}
