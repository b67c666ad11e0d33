/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package ja;

/** A call to make on a connected client: (client, completion source). */
public interface p_2 {
    void accept(Object client, Object completionSource);
}
