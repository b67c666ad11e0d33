/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package rb;

import com.google.android.gms.tasks.Task;

/** Turns a finished task into a value. */
public interface b_2 {
    Object a(Task task);
}
