/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package ia;

public final class a_2 {
    private a_2() {
    }

    /** The key an API's client is found under. */
    public static final class g_2 {
    }
}
