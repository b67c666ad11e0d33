/*
 * Remote call that asks a LocationClient to stop updates tied to one PendingIntent. The result is
 * reported through the task's completion source.
 */
package app.location.internal;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;


public final class PendingIntentRemovalExecutor implements RemoteCall {
    public final PendingIntent pendingIntent;

    public PendingIntentRemovalExecutor(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        TaskCompletionSource completionSource = (TaskCompletionSource) obj2;
        LocationClient client = (LocationClient) obj;
        Api.ClientKey clientKey = LocationApi.CLIENT_KEY;
        // The third argument is passed as null; the completion source receives the outcome.
        client.removeLocationUpdates(pendingIntent, completionSource, null);
    }
}
