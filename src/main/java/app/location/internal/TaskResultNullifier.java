package app.location.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import app.location.internal.m_2;

public final class TaskResultNullifier implements Continuation {
    public static final TaskResultNullifier INSTANCE = new TaskResultNullifier();

    @Override
    public final Object then(Task task) {
        Api.ClientKey clientKey = m_2.k;
        // Null is returned for every task, whatever its outcome, and the task's own result is
        // dropped.
        return null;
    }
}
