package app.location.internal;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.location.internal.s0_2;

public final class LastLocationExecutor implements RemoteCall {
    public static final LastLocationExecutor INSTANCE = new LastLocationExecutor();

    @Override
    public final void accept(Object obj, Object obj2) {
        TaskCompletionSource completionSource = (TaskCompletionSource) obj2;
        s0_2 client = (s0_2) obj;
        // No state is kept and a new LastLocationRequest is made per call, so INSTANCE can be shared.
        client.n0(new LastLocationRequest.Builder().build(), completionSource);
    }
}
