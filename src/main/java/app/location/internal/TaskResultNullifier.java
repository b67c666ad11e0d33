package app.location.internal;

import com.google.android.gms.tasks.Task;

import app.location.internal.m_2;

public final class TaskResultNullifier implements rb.b_2 {
    public static final TaskResultNullifier INSTANCE = new TaskResultNullifier();

    @Override
    public final Object a(Task task) {
        ia.a_2.g_2 clientKey = m_2.k;
        // Null is returned for every task, whatever its outcome, and the task's own result is
        // dropped.
        return null;
    }
}
