package app.location.internal;

import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.location.internal.m_2;
import app.location.internal.s0_2;

public final class PendingIntentRemovalExecutor implements RemoteCall {
    public final PendingIntent pendingIntent;

    public PendingIntentRemovalExecutor(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // obj is the client and obj2 the completion source. Passing them in the other order makes
        // these casts throw.
        TaskCompletionSource completionSource = (TaskCompletionSource) obj2;
        s0_2 client = (s0_2) obj;
        Api.ClientKey clientKey = m_2.k;
        client.t0(pendingIntent, completionSource, null);
    }
}
