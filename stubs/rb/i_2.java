/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package rb;

import com.google.android.gms.tasks.Task;

/** Completes its task once, with a result or an exception. */
public final class i_2 {
    public final Task<Object> task = new Task<>();

    public void c(Object result) {
        task.setResult(result);
    }

    public void b(Exception exception) {
        task.setException(exception);
    }
}
