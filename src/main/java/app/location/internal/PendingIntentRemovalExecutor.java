package app.location.internal;

import android.app.PendingIntent;

import app.location.internal.m_2;
import app.location.internal.s0_2;

public final class PendingIntentRemovalExecutor implements ja.p_2 {
    public final PendingIntent pendingIntent;

    public PendingIntentRemovalExecutor(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // obj is the client and obj2 the completion source. Passing them in the other order makes
        // these casts throw.
        rb.i_2 completionSource = (rb.i_2) obj2;
        s0_2 client = (s0_2) obj;
        ia.a_2.g_2 clientKey = m_2.k;
        client.t0(pendingIntent, completionSource, null);
    }
}
