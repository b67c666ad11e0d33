/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package ka;

import java.util.Objects;

public final class i_2 {
    private i_2() {
    }

    /** Null-safe equality. */
    public static boolean b(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
