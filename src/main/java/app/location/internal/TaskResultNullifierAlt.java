/*
 * Continuation identical in behaviour to TaskResultNullifier. then returns null for every task, so
 * a chained task completes with null.
 */
package app.location.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;


public final class TaskResultNullifierAlt implements Continuation {
    public static final TaskResultNullifierAlt INSTANCE = new TaskResultNullifierAlt();

    @Override
    public final Object then(Task task) {
        Api.ClientKey clientKey = LocationApi.CLIENT_KEY;
        return null;
    }
}
