/*
 * Stand-in for part of Google Play services, a device service that cannot be had here: written
 * from the callers in app/location/internal.
 */
package ja;

/** Holds one listener until cleared and hands it to notifiers. */
public final class i_2 {
    private volatile Object listener;

    public i_2(Object listener) {
        this.listener = listener;
    }

    /** Gives the listener to the notifier, or tells it the listener is gone. */
    public void c(b_2 notifier) {
        Object current = listener;
        if (current == null) {
            notifier.b();
        } else {
            notifier.a(current);
        }
    }

    /** Clears the listener. */
    public void a() {
        listener = null;
    }

    public interface b_2 {
        void a(Object listener);

        void b();
    }
}
