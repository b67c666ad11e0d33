package app.location.internal;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.tasks.TaskCompletionSource;


public final class LastLocationExecutor implements RemoteCall {
    public static final LastLocationExecutor INSTANCE = new LastLocationExecutor();

    @Override
    public final void accept(Object obj, Object obj2) {
        TaskCompletionSource completionSource = (TaskCompletionSource) obj2;
        LocationClient client = (LocationClient) obj;
        // No state is kept and a new LastLocationRequest is made per call, so INSTANCE can be shared.
        client.getLastLocation(new LastLocationRequest.Builder().build(), completionSource);
    }
}
