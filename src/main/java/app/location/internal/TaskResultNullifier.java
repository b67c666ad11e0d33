/*
 * Continuation that drops a finished task's result. then returns null for every task, so a chained
 * task always completes with null.
 */
package app.location.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;


public final class TaskResultNullifier implements Continuation {
    public static final TaskResultNullifier INSTANCE = new TaskResultNullifier();

    @Override
    public final Object then(Task task) {
        Api.ClientKey clientKey = LocationApi.CLIENT_KEY;
        return null;
    }
}
