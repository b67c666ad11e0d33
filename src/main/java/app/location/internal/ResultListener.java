/*
 * Notifier that LocationEventDispatcher.onRemoved hands to its listener holder. When run, it
 * records a notice on the dispatcher's LocationRegistration.
 */
package app.location.internal;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationListener;

public final class ResultListener implements ListenerHolder.Notifier {
    public final LocationEventDispatcher owner;

    public ResultListener(LocationEventDispatcher locationEventDispatcher) {
        owner = locationEventDispatcher;
    }

    @Override
    public final void notifyListener(Object result) {
        // The result must be a LocationListener; anything else throws ClassCastException here.
        LocationListener listener = (LocationListener) result;
        owner.getClient().countNotice();
    }

    /**
     * When notification fails, nothing is counted or reported.
     */
    @Override
    public final void onNotifyListenerFailed() {
    }
}
